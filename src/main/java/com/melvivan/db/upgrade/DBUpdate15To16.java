/*
 * Moves ride records from the old lb_path_list table and its side tables into a riding_record
 * table plus one gps_<id> point table per ride, all in a single transaction. updateRecordTable
 * creates riding_record, reads the not-uploaded old rows through operate(Cursor) into
 * DBRidingRecordBean objects, and hands them to convertData. For each ride, convertData inserts
 * the record, which also creates that ride's gps_ table, gathers the ride's coordinate, distance,
 * speed, elevation, cadence and heart-rate series from the old tables, and passes them to
 * parseData to write one gps_ row per coordinate. The seven old tables are dropped only after
 * every ride has been copied.
 */
package com.melvivan.db.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melvivan.application.AppConfig;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.map.LatLng;
import unnamed.GsonUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理数据库升级：把旧骑行记录表迁移到 riding_record 和 gps_ 表
 */
public class DBUpdate15To16 {

    /**
     * TAG is a compile-time constant, so it already has its value here even though it is declared
     * on the next line.
     */
    private final LogUtils log = new LogUtils(TAG);
    private static final String TAG = "DBHelper";

    /**
     * Entry point for the upgrade; the whole migration runs in updateRecordTable on the given
     * database, which must be open for writing.
     */
    public void updateDatabase(SQLiteDatabase db){
        updateRecordTable(db);
    }

    private void updateRecordTable(SQLiteDatabase db){
        // Declared outside the try so the finally block can close it whatever step fails.
        Cursor cursor = null;
        try{
            // Every statement below belongs to this one transaction, so the new tables and the
            // drops of the old ones either all take effect or none do.
            db.beginTransaction();
            // IF NOT EXISTS lets this step succeed when riding_record is already present; user_id
            // must match an al_user_id in lb_account_list, and deleting that account cascades to
            // its records.
            db.execSQL("CREATE TABLE IF NOT EXISTS [riding_record] (\n" +
                    "  [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \n" +
                    "  [distance] DOUBLE, \n" +
                    "  [speed_ava] FLOAT, \n" +
                    "  [speed_max] FLOAT, \n" +
                    "  [total_second] INT64 , \n" +
                    "  [riding_second] INT64 , \n" +
                    "  [start_time] INT64, \n" +
                    "  [max_altitude] DOUBLE, \n" +
                    "  [min_altitude] DOUBLE, \n" +
                    "  [calorie] FLOAT NOT NULL, \n" +
                    "  [upload] INTEGER, \n" +
                    "  [loc_type] INTEGER, \n" +
                    "  [elevation_up] FLOAT, \n" +
                    "  [elevation_down] FLOAT, \n" +
                    "  [avg_heart] INTEGER, \n" +
                    "  [max_heart] INTEGER, \n" +
                    "  [avg_circle] INTEGER, \n" +
                    "  [map_type] INTEGER, \n" +
                    "  [valid] INTEGER, \n" +
                    "  [name] TEXT, \n" +
                    "  [thumb_url] TEXT, \n" +
                    "  [user_id] TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE, \n" +
                    "  [server_id] INT64);");
            // Only rows whose pl_is_upload is "0" are read, and rows with any other value
            // disappear when lb_path_list is dropped below.
            cursor = db.query("lb_path_list",null,"pl_is_upload = ?",new String[]{"0"},null,null,null);
            // The old tables must still exist here, because convertData reads each ride's series
            // from them before they are dropped.
            List<DBRidingRecordBean> ridingRecordBeans = operate(cursor);
            convertData(db, ridingRecordBeans);
            // No IF EXISTS is used, so a missing old table throws, and the catch below then rolls
            // everything back.
            db.execSQL("DROP TABLE lb_path_list");
            db.execSQL("DROP TABLE lb_path_latlon_list");
            db.execSQL("DROP TABLE lb_distance_list");
            db.execSQL("DROP TABLE lb_speed_list");
            db.execSQL("DROP TABLE lb_altitude_list");
            db.execSQL("DROP TABLE lb_cadence_list");
            db.execSQL("DROP TABLE lb_heart_rate_list");
            // Reached only when every step above succeeded; without it endTransaction discards all
            // the changes.
            db.setTransactionSuccessful();
            log.e("DBUpdate15To16 更新数据库成功---==");
        }catch (Exception e){
            e.printStackTrace();
            log.e("DBUpdate15To16 更新数据库失败---"+e.getMessage());
        }finally {
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
            // Runs on success and on failure, committing or rolling back depending on whether
            // setTransactionSuccessful was called.
            db.endTransaction();
        }
    }

    /**
     * Copies each ride into riding_record and its gps_ table; a null or empty list does nothing.
     */
    private void convertData(SQLiteDatabase db, List<DBRidingRecordBean> mDatas) {
        if (mDatas!=null&&mDatas.size()>0){
            for (int i=0;i<mDatas.size();i++){
                DBRidingRecordBean mdb=mDatas.get(i);
                // The stored map type depends only on the AppConfig.isOverseaVersion flag (1 when
                // it is set, 2 otherwise), not on anything in the old row.
                if (AppConfig.isOverseaVersion){
                    mdb.mapType=1;
                }else {
                    mdb.mapType=2;
                }
                // The record is inserted first because its new row id names the gps_ table that
                // parseData fills.
                int riding_index = insertRidingRecordTable(mdb,db);
                // Every old side table is keyed by the old pl_index value kept in mdb.id, not by
                // the new id; coordinate chunks are sorted by pll_index so joining them keeps
                // track order.
                Cursor mLatlongCursor = db.rawQuery("SELECT * FROM lb_path_latlon_list WHERE pl_index = ? ORDER BY pll_index ASC", new String[]{""+mdb.id});
                List<String> mLatlongDatas = operate(mLatlongCursor, "pll_content");
                Cursor mDisCursor = db.rawQuery("SELECT * FROM lb_distance_list WHERE road_id = ?;", new String[]{""+mdb.id});
                List<String> mDisDatas = operate(mDisCursor, "distance_data");
                Cursor mSpeedCursor = db.rawQuery("SELECT * FROM lb_speed_list WHERE road_id = ?;", new String[]{""+mdb.id});
                List<String> mSpeedsDatas = operate(mSpeedCursor, "speed_data");
                Cursor mElevCursor = db.rawQuery("SELECT * FROM lb_altitude_list WHERE road_id = ?;", new String[]{""+mdb.id});
                List<String> mElevDatas = operate(mElevCursor, "altitude_data");
                Cursor mCadCursor = db.rawQuery("SELECT * FROM lb_cadence_list WHERE road_id = ?;", new String[]{""+mdb.id});
                List<String> mCadDatas = operate(mCadCursor, "cadence_data");
                Cursor mHeartCursor = db.rawQuery("SELECT * FROM lb_heart_rate_list WHERE road_id = ?;", new String[]{""+mdb.id});
                List<String> mHeartDatas = operate(mHeartCursor, "heart_rate_data");
                // Each side-table row holds a JSON array of strings, and the arrays are joined in
                // cursor order; for example, rows ["80","82"] and ["85"] give [80, 82, 85], while
                // null or empty arrays add nothing.
                List<String> mCadArr = null;
                if(mCadDatas != null && mCadDatas.size() >0){
                    mCadArr = new ArrayList<>();
                    for(String c : mCadDatas){
                        List<String> mTempArr = GsonUtils.fromJson(c, new TypeToken<List<String>>(){}.getType());
                        if(mTempArr != null && mTempArr.size() >0){
                            mCadArr.addAll(mTempArr);
                        }
                    }
                }

                List<String> mHeartArr = null;
                if(mHeartDatas != null && mHeartDatas.size() >0){
                    mHeartArr = new ArrayList<>();
                    for(String c : mHeartDatas){
                        List<String> mTempArr = GsonUtils.fromJson(c, new TypeToken<List<String>>(){}.getType());
                        if(mTempArr != null && mTempArr.size() >0){
                            mHeartArr.addAll(mTempArr);
                        }
                    }
                }

                // Each coordinate chunk is a JSON array of "lat,lng" strings; for example,
                // "30.5,120.1" becomes LatLng(30.5, 120.1), and entries that do not split into
                // exactly two parts are skipped.
                List<LatLng> mLatLngs = null;
                if(mLatlongDatas != null && mLatlongDatas.size() > 0){
                    mLatLngs = new ArrayList<>();
                    int size = mLatlongDatas.size();
                    for(int j=0;j<size;j++){
                        List<String> mTempArr = GsonUtils.fromJson(mLatlongDatas.get(j), new TypeToken<List<String>>() {}.getType());
                        for (String entry : mTempArr) {
                            String[] parts = entry.split(",");
                            if(parts.length == 2){
                                mLatLngs.add(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
                            }
                        }
                    }
                }

                List<String> mDisArr = null;
                if(mDisDatas != null && mDisDatas.size() >0){
                    mDisArr = new ArrayList<>();
                    for(String c : mDisDatas){
                        List<String> mTempArr = GsonUtils.fromJson(c, new TypeToken<List<String>>() {}.getType());
                        if(mTempArr != null && mTempArr.size() >0){
                            mDisArr.addAll(mTempArr);
                        }
                    }
                }

                List<String> mElevArr = null;
                if(mElevDatas != null && mElevDatas.size() >0){
                    mElevArr = new ArrayList<>();
                    for(String c : mElevDatas){
                        List<String> mTempArr = GsonUtils.fromJson(c, new TypeToken<List<String>>() {}.getType());
                        if(mTempArr != null && mTempArr.size() >0){
                            mElevArr.addAll(mTempArr);
                        }
                    }
                }

                List<String> mSpeedArr = null;
                if(mSpeedsDatas != null && mSpeedsDatas.size() >0){
                    mSpeedArr = new ArrayList<>();
                    for(String c : mSpeedsDatas){
                        List<String> mTempArr = GsonUtils.fromJson(c, new TypeToken<List<String>>() {}.getType());
                        if(mTempArr != null && mTempArr.size() >0){
                            mSpeedArr.addAll(mTempArr);
                        }
                    }
                }
                // The new row id is passed as text because parseData only uses it to build the
                // gps_ table name.
                parseData(db, riding_index+"",mCadArr,mHeartArr,mLatLngs,mDisArr,mElevArr,mSpeedArr);
            }
        }
    }

    /**
     * Writes one gps_ row per coordinate. The i-th element of each series belongs to the i-th
     * coordinate, and a series that is null or empty, or an element that is null, leaves that
     * field of DBGPSBean at its default.
     */
    private void parseData(SQLiteDatabase db, String riding_index, List<String> mCadArr, List<String> mHeartArr ,List<LatLng> mLatLngs, List<String> mDisArr,List<String> mElevArr,List<String> mSpeedArr){
        if (mLatLngs!=null&&mLatLngs.size()>0){
            int size = mLatLngs.size();
            String gpsTable = "gps_" + riding_index;
            for (int i=0;i<size;i++){
                LatLng latLng = mLatLngs.get(i);
                DBGPSBean ggps = new DBGPSBean();
                ggps.lat = latLng.latitude;
                ggps.lon = latLng.longitude;
                if(mDisArr != null && mDisArr.size() > 0){
                    String s = mDisArr.get(i);
                    log.e(s);
                    if(s != null){
                        // A non-numeric value makes valueOf throw, which propagates to
                        // updateRecordTable and rolls back the whole migration; the same holds for
                        // the conversions below.
                        ggps.distance = Double.valueOf(s);
                    }
                }
                if(mSpeedArr != null && mSpeedArr.size() > 0){
                    String s = mSpeedArr.get(i);
                    if(s != null){
                        ggps.speed = Float.valueOf(s);
                    }
                }

                if(mElevArr != null && mElevArr.size() >0){
                    String s = mElevArr.get(i);
                    if(s != null){
                        ggps.elevation = Float.valueOf(s);
                    }
                }
                if(mCadArr != null && mCadArr.size() >0){
                    String s = mCadArr.get(i);
                    if(s != null){
                        ggps.cadence = Integer.valueOf(s);
                    }
                }
                if(mHeartArr != null && mHeartArr.size() >0){
                    String s =mHeartArr.get(i);
                    if (s!=null){
                        ggps.heart=Integer.valueOf(s);
                    }
                }
                log.e("添加数据 ggps =="+ggps);
                // The result is only logged, so a skipped point does not stop the loop.
                int insertResult=insertGPSTable(ggps, gpsTable, db);
                log.e("添加数据 i =="+insertResult);
            }
        }
    }

    /**
     * Inserts one point into the named gps_ table and returns 1 on success, or -1 when a
     * coordinate is NaN or the statement fails.
     */
    synchronized int insertGPSTable(DBGPSBean mdb,String table_name, SQLiteDatabase db) {

        int i = -1;
        // A NaN coordinate cannot go into the NOT NULL lat and lon columns as a number, so such
        // points are skipped.
        if (Double.isNaN(mdb.lat)) {
            log.e("isNaN  lat");
            return i;
        }

        if (Double.isNaN(mdb.lon)) {
            log.e("isNaN  lon");
            return i;
        }

        try {
            // Values are joined into the SQL text with Java's number formatting, for example 30.5;
            // speed_ava and riding_second are never set by parseData and keep the bean's defaults.
            db.execSQL("insert into "+table_name+"(lat"+", distance"+", speed"+", speed_ava"+", riding_second"+", heart"+", cadence"+", elevation" + ", lon" +") values (" + mdb.lat+
                    ", " + mdb.distance + ", " + mdb.speed + ", " + mdb.speed_ava + ", " + mdb.riding_second +
                    ", " + mdb.heart + ", " + mdb.cadence + ", " + mdb.elevation + ", " + mdb.lon + ");");
            i = 1;
        } catch (Exception e) {
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return i;
    }

    /**
     * Collects the non-empty values of one named column; it returns an empty list, never null, for
     * a null or empty cursor.
     */
    private List<String> operate(Cursor cursor, String content) {
        List<String> mDatas = new ArrayList<>();
        if (cursor != null && cursor.getCount() >0) {
            int content_index = cursor.getColumnIndex(content);
            while (cursor.moveToNext()){
                String content_data = cursor.getString(content_index);
                if (!TextUtils.isEmpty(content_data)) {
                    mDatas.add(content_data);
                }
            }
        }
        // The cursor is closed in every case, so convertData does not close the cursors it opens.
        if (cursor != null) {
            cursor.close();
        }
        return mDatas;
    }

    /**
     * Inserts one ride and creates its gps_ table, returning the new row id.
     */
    synchronized int insertRidingRecordTable(DBRidingRecordBean mdb,SQLiteDatabase db) {
        int _id = -1;
        try {
            // Numbers are bound as strings, and SQLite converts numeric text to numbers because
            // the columns have numeric affinity; name and thumb_url are bound as they are.
            db.execSQL(
                    "INSERT INTO riding_record(distance, speed_ava, speed_max, total_second, riding_second, start_time, max_altitude, min_altitude, loc_type, elevation_up, elevation_down, avg_heart, max_heart, avg_circle, map_type, upload, name, valid, server_id, thumb_url, user_id, calorie) VALUES " +
                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
                    new Object[]{
                            "" + mdb.distance, "" + mdb.speed_ava,
                            "" + mdb.speed_max, "" + mdb.total_second,
                            "" + mdb.riding_second, "" + mdb.start_time, "" + mdb.max_altitude, "" + mdb.min_altitude,
                            "" + mdb.locType, "" + mdb.elevation_up, "" + mdb.elevation_down, "" + mdb.avgHeartRate, "" + mdb.maxHeartRate, "" + mdb.avgCircle,
                            "" + mdb.mapType, "" + mdb.uploaded, mdb.name, "" + mdb.valid, "" + mdb.server_id, mdb.thumb_url, "" + mdb.userId,
                            "" + mdb.calorie
                    });
        }catch(Exception e){
            log.e(e.getMessage()+"==="+e.getCause());
            e.printStackTrace();
        }
        // The id comes from last_insert_rowid and names the point table; for example, id 7 gives
        // gps_7.
        _id = selectLastInsertRowid(db);
        createRidingGPSTable("gps_"+_id,db);
        return _id;
    }

    /**
     * The parameter holds the full table name, such as gps_7; there is no IF NOT EXISTS, so an
     * existing table of that name throws and the upgrade rolls back.
     */
    private void createRidingGPSTable(String _id,SQLiteDatabase db){
        log.e("create gps table="+_id);
        db.execSQL("CREATE TABLE "+_id+" (" +
                "  [lat] DOUBLE NOT NULL, " +
                "  [distance] DOUBLE NOT NULL, " +
                "  [speed] FLOAT NOT NULL, " +
                "  [speed_ava] FLOAT NOT NULL, " +
                "  [riding_second] INT64 NOT NULL, " +
                "  [heart] INTEGER , " +
                "  [cadence] INTEGER, " +
                "  [elevation] FLOAT, " +
                "  [lon] DOUBLE NOT NULL);");
    }

    /**
     * 查询最新插入数据的_id
     */
    private int selectLastInsertRowid(SQLiteDatabase db) {
        // last_insert_rowid() is per connection, and selecting it FROM riding_record returns the
        // same value on each row, so only the first row is read; if there is no row the method
        // returns -1.
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid() from riding_record;", null);
        int record_index = -1;
        if (cursor.moveToFirst()) {
            record_index = cursor.getInt(0);
        }
        cursor.close();
        return record_index;
    }

    /**
     * Turns each lb_path_list row into a DBRidingRecordBean, returns an empty list for a null or
     * empty cursor, and always closes the cursor.
     */
    private List<DBRidingRecordBean> operate(Cursor cursor)
    {
        List<DBRidingRecordBean> mDatas = new ArrayList<>();
        if (cursor != null && cursor.getCount() >0)
        {
            int path_index = cursor.getColumnIndex("pl_index");
            int path_status = cursor.getColumnIndex("pl_path_status");
            int avg_circle = cursor.getColumnIndex("pl_avg_circle");
            int avg_speed = cursor.getColumnIndex("pl_avg_speed");
            int distance = cursor.getColumnIndex("pl_distance");
            int end_pos = cursor.getColumnIndex("pl_end_pos");
            int is_upload = cursor.getColumnIndex("pl_is_upload");
            int max_speed = cursor.getColumnIndex("pl_max_speed");
            int name = cursor.getColumnIndex("pl_name");
            int pos_type = cursor.getColumnIndex("pl_pos_type");
            int server_id = cursor.getColumnIndex("pl_server_id");
            int start_pos = cursor.getColumnIndex("pl_start_pos");
            int start_time = cursor.getColumnIndex("pl_start_time");
            int thumb_url = cursor.getColumnIndex("pl_thumb_url");
            int total_altitude_down = cursor.getColumnIndex("pl_total_altitude_down");
            int total_altitude_up = cursor.getColumnIndex("pl_total_altitude_up");
            int total_cals = cursor.getColumnIndex("pl_total_cals");
            int total_time = cursor.getColumnIndex("pl_total_time");
            int web_thumb_url = cursor.getColumnIndex("pl_web_thumb_url");
            int helmet_status = cursor.getColumnIndex("pl_helmet_status");
            int jet_status = cursor.getColumnIndex("pl_jet_status");
            int cadence_status = cursor.getColumnIndex("pl_cadence_status");
            int pause_time = cursor.getColumnIndex("pl_pause_time");
            int path_invalid = cursor.getColumnIndex("pl_path_invalid");
            int avg_heart = cursor.getColumnIndex("pl_avg_heart");
            int low_elevation = cursor.getColumnIndex("pl_low_elevation");
            int top_elevation = cursor.getColumnIndex("pl_top_elevation");
            int max_heart = cursor.getColumnIndex("pl_max_heart");
            int path_race = cursor.getColumnIndex("pl_path_race");
            int point_flag = cursor.getColumnIndex("pl_point_flag");
            while (cursor.moveToNext())
            {
                String riding_index = cursor.getString(path_index);
                DBRidingRecordBean ride_bean = new DBRidingRecordBean();
                // The old pl_index goes into id only so that convertData can find the ride's
                // side-table rows; the new record gets its own autoincrement id.
                ride_bean.id = Integer.valueOf(riding_index);
                // This column index is looked up again for every row instead of once before the
                // loop.
                String al_id = cursor.getString(cursor.getColumnIndex("pl_user_id"));
                ride_bean.userId= al_id;
                ride_bean.avgCircle= cursor.getInt(avg_circle);
                ride_bean.speed_ava= (float) cursor.getDouble(avg_speed);
                ride_bean.distance = cursor.getDouble(distance);
                ride_bean.uploaded= cursor.getInt(is_upload);
                ride_bean.speed_max = (float) cursor.getDouble(max_speed);
                ride_bean.name = cursor.getString(name);
                ride_bean.locType = cursor.getInt(pos_type);
                // A null or non-numeric pl_server_id is read as 0.
                ride_bean.server_id= cursor.getLong(server_id);
                String pl_s_t = cursor.getString(start_time);
                // The stored start time is multiplied by 1000; for example, 1500 becomes 1500000.
                // Text that is not a whole number throws and rolls the migration back.
                ride_bean.start_time= (Long.parseLong(pl_s_t))*1000;
                ride_bean.elevation_down = (float) cursor.getDouble(total_altitude_down);
                ride_bean.elevation_up= (float) cursor.getDouble(total_altitude_up);
                ride_bean.calorie= (float) cursor.getDouble(total_cals);
                // total_second is run time plus pause time and riding_second subtracts the pause
                // again; for example, total 3600 and pause 600 give total_second 4200 and
                // riding_second 3600.
                ride_bean.total_second= (int) (cursor.getLong(total_time) + cursor.getLong(pause_time));
                String pl_p_t = cursor.getString(pause_time);
                // A null or non-integer pl_pause_time makes parseInt throw, which aborts the whole
                // upgrade.
                int pl_pt = Integer.parseInt(pl_p_t);
                ride_bean.riding_second = ride_bean.total_second - pl_pt;
                // valid takes the value of pl_path_invalid unchanged.
                ride_bean.valid= cursor.getInt(path_invalid);
                // Heart rates are read as floats and truncated to int; for example, 72.8 becomes
                // 72.
                ride_bean.avgHeartRate= (int) cursor.getFloat(avg_heart);
                // The minimum and maximum altitudes come from the old low and top elevation
                // columns.
                ride_bean.min_altitude = cursor.getFloat(low_elevation);
                ride_bean.max_altitude = cursor.getFloat(top_elevation);
                ride_bean.maxHeartRate= (int) cursor.getFloat(max_heart);
                mDatas.add(ride_bean);
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return mDatas;
    }

}
