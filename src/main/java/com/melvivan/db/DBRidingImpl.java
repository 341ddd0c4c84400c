/*
 * Stores and reads workout records in the SQLite table riding_record, and keeps each record's
 * track points in a separate table named "gps_" followed by the record's row id. Inserting a
 * record creates its gps table once the new row id is known. Point inserts first add any missing
 * timestamp, br or hrv columns and then write the point. Deleting a record can drop its gps table
 * inside the same transaction. Most methods work on a SQLiteDatabase passed in by the caller,
 * while the Context overloads go through the content resolver with WorkoutContentProvider URIs.
 * Reads map cursor rows onto DBRidingRecordBean or DBGPSBean, either as full rows or as a reduced
 * set of columns, and most list reads leave out records whose distance is not above zero.
 */
package com.melvivan.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import unnamed.AppSettings;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.WorkoutData;
import unnamed.CursorUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code in com.melvivan.db can call it. Every method receives its database
 * or context as an argument, and the logger is the only field.
 */
class DBRidingImpl {
    private static final String TAG = "DBRidingImpl";
    private final LogUtils log = new LogUtils(TAG);

    /**
     * Returns -1 if the insert throws. Otherwise it returns the new row id and creates the
     * matching gps table. The 25 column names, the 25 placeholders and the 25 array entries are
     * matched by position, so a column added to one of them must be added to the other two at the
     * same index. Here calorie comes last, unlike in the table definition.
     */
    int insertRidingRecord(SQLiteDatabase db, DBRidingRecordBean bean){
        log.e("insertRidingRecord==="+bean);
        try {
            // Most numbers are bound as their string form through "" + value. The REAL and INTEGER
            // column affinities of the numeric columns turn well-formed numeric text back into
            // numbers when the row is stored.
            db.execSQL("INSERT INTO riding_record(distance, speed_ava, speed_max, total_second, riding_second, start_time, max_altitude, min_altitude, " +
                            "loc_type, elevation_up, elevation_down, avg_heart, max_heart, " +
                            "avg_circle, map_type, upload, name, valid, server_id, thumb_url, user_id, ride_feelings, label, activity_type, calorie) " +
                            "VALUES (?, ?, ?, " +
                            "?, ?, ?, " +
                            "?, ?, ?, " +
                            "?, ?, ?, " +
                            "?, ?, ?, " +
                            "?, ?, ?," +
                            "?, ?, ?, " +
                            "?, ?, ?,?);",
                    new Object[]{"" + bean.distance,
                            "" + bean.speed_ava, "" + bean.speed_max, "" + bean.total_second,
                            "" + bean.riding_second,
                            "" + bean.start_time,
                            "" + bean.max_altitude, "" + bean.min_altitude,
                            "" + bean.locType,
                            "" + bean.elevation_up,
                            "" + bean.elevation_down, "" + bean.avgHeartRate, "" + bean.maxHeartRate,
                            "" + bean.avgCircle, "" + bean.mapType, "" + bean.uploaded, bean.name,
                            "" + bean.valid, "" + bean.server_id, bean.thumb_url, "" +bean.userId,
                            bean.ride_feelings, bean.label,bean.activityType,
                            "" + bean.calorie});
        }catch (Exception e){
            // On failure no gps table is created, and callers must treat -1 as "no record".
            log.e(e.getMessage()+"==="+e.getCause());
            e.printStackTrace();
            return -1;
        }

        // last_insert_rowid() belongs to the connection, so this query has to run straight after
        // the insert above. Any other insert on the same connection in between would change the id
        // it returns.
        int id = selectLastInsertRowid(db);

        // The table name comes from the row id. For example, id 42 gives gps_42, and delRecord,
        // isExistGpsPoint and selectGPSTable build the same name. The result is ignored, so if
        // gps_42 already exists, the failed CREATE is only printed and 42 is still returned.
        createRidingGPSTable(db, "gps_" + id);

        return id;
    }

    /**
     * db.insert reports failure by returning -1 rather than throwing. The value is the new row id,
     * or -1 when the row could not be stored even after the single retry below.
     */
    long insertRidingRecord(SQLiteDatabase db,ContentValues values){
        long id = db.insert("riding_record", null, values);

        if (id == -1) {
            {
                // The retry only happens when the whole riding_record table is missing. A failure
                // with any other cause, such as a NOT NULL column absent from values, leaves id at
                // -1 and is only logged.
                if (!tabIsExist(db, "riding_record")) {
                    // calorie and user_id are NOT NULL, so values must carry both or the retried
                    // insert still fails. user_id references lb_account_list and is declared to
                    // cascade on delete of that account row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS [riding_record] ("
                            +"\n  [id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                            +"\n  [distance] DOUBLE, "
                            +"\n  [speed_ava] FLOAT, "
                            +"\n  [speed_max] FLOAT, "
                            +"\n  [total_second] INT64 , "
                            +"\n  [riding_second] INT64 , "
                            +"\n  [start_time] INT64, "
                            +"\n  [max_altitude] DOUBLE, "
                            +"\n  [min_altitude] DOUBLE, "
                            +"\n  [calorie] FLOAT NOT NULL, "
                            +"\n  [upload] INTEGER, "
                            +"\n  [loc_type] INTEGER, "
                            +"\n  [elevation_up] FLOAT, "
                            +"\n  [elevation_down] FLOAT, "
                            +"\n  [avg_heart] INTEGER, "
                            +"\n  [max_heart] INTEGER, "
                            +"\n  [avg_circle] INTEGER, "
                            +"\n  [map_type] INTEGER, "
                            +"\n  [activity_type] INTEGER, "
                            +"\n  [valid] INTEGER, "
                            +"\n  [name] TEXT, "
                            +"\n  [thumb_url] TEXT, "
                            +"\n  [gpx_url] TEXT, "
                            +"\n  [ride_feelings] TEXT, "
                            +"\n  [label] TEXT, "
                            +"\n  [user_id] TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE, "
                            +"\n  [server_id] INT64);");

                    // Single retry against the freshly created table. Its result falls through to
                    // the -1 check below.
                    id = db.insert("riding_record", null, values);

                    // Logs that the table was missing, whether or not the retry worked.
                    AppSettings.saveLog(ElnetroApp.sContext,"tabIsExist = false");
                }
                if(id == -1){
                    AppSettings.saveLog(ElnetroApp.sContext,"recordId = -1");
                }
            }
        }

        // The gps table is created only for a real row id, so a failed insert never leaves a
        // gps_-1 table.
        if (id != -1) {
            createRidingGPSTable(db, "gps_" + id);
        }
        return id;
    }

    /**
     * The id is narrowed from the 64-bit row id to int.
     */
    private int selectLastInsertRowid(SQLiteDatabase db) {
        int recordId = -1;
        // With FROM riding_record, the query yields one row per record, and every row carries the
        // same connection-wide value. moveToFirst reads the first of these. If the table is empty
        // there is no row and -1 is returned.
        Cursor cursor = db.rawQuery("SELECT last_insert_rowid() from riding_record;", null);
        if (cursor.moveToFirst()) {
            recordId = cursor.getInt(0);
        }
        cursor.close();
        return recordId;
    }

    /**
     * Returns 1 on success and -1 on any failure. The plain CREATE TABLE has no IF NOT EXISTS, so
     * a name that already exists lands in the catch. A fresh table already has timestamp, br and
     * hrv, so updateTableColumn finds nothing to add to it.
     */
    private int createRidingGPSTable(SQLiteDatabase db, String name) {
        log.i("create gps table="+name);
        try {
            String sql = "CREATE TABLE " + name + " ("
                    + "  [lat] DOUBLE NOT NULL, "
                    + "  [distance] DOUBLE NOT NULL, "
                    + "  [speed] FLOAT NOT NULL, "
                    + "  [speed_ava] FLOAT NOT NULL, "
                    + "  [riding_second] INT64 NOT NULL, "
                    + "  [heart] INTEGER , "
                    + "  [br] INTEGER , "
                    + "  [hrv] INTEGER , "
                    + "  [cadence] INTEGER, "
                    + "  [elevation] FLOAT, "
                    + "  [timestamp] INTEGER DEFAULT 0, "
                    + "  [lon] DOUBLE NOT NULL);";
            db.execSQL(sql);
            return 1;
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Sets user_id on the row whose id matches bean.id. It returns the number of rows changed,
     * which is 0 when no such row exists, or -1 if the update throws. In that case endTransaction
     * runs without setTransactionSuccessful and rolls the change back.
     */
    int updateRecordUserId(SQLiteDatabase db, DBRidingRecordBean bean){
        int i = -1;
        try {
            //更新原有的骑行数据
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("user_id", bean.userId);
            i = db.update("riding_record", cv, "id = ?", new String[]{bean.id + ""});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            log.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Stores actType.getType() in activity_type for the row with the given string id. It returns
     * the changed row count, or -1 after a rolled-back failure.
     */
    int updateRidingType(SQLiteDatabase db, ActivityType actType,String id){
        int i = -1;
        try {
            //更新原有的骑行数据
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("activity_type", actType.getType());
            i = db.update("riding_record", cv, "id = ?", new String[]{id});

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            log.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Moves every record owned by oldUserId to newUserId in one UPDATE. For example, five records
     * under the old id return 5. The count is logged only after the transaction is marked
     * successful.
     */
    int transformRecordToOtherUser(SQLiteDatabase db, String newUserId, String oldUserId){
        int i = -1;
        try {
            //更新原有的骑行数据
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("user_id", newUserId);
            i = db.update("riding_record", cv, "user_id = ?", new String[]{oldUserId});

            db.setTransactionSuccessful();
            log.e("transformRecordToOtherUser ==" +newUserId
                    +"; oldUserId =="+oldUserId+"; i =="+i);
        } catch (Exception e) {
            e.printStackTrace();
            log.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * The return value is the delete's row count, or -1 if the delete itself throws. The comment
     * below explains when the gps table is also dropped.
     */
    int delRecord(SQLiteDatabase db, long recordId, String id) {
        int i = -1;
        try {
            db.beginTransaction();

            // With an empty id, only recordId is matched. For example, delRecord(db, 7, "")
            // removes row 7 of any user and drops gps_7. delRecord(db, 7, "u1") removes row 7 only
            // when it belongs to "u1", and otherwise leaves both the row and gps_7 in place.
            if(TextUtils.isEmpty(id)) {
                i = db.delete("riding_record", "id = ?;", new String[]{recordId + ""});
            }else{
                i = db.delete("riding_record", "id = ? AND user_id = ?;", new String[]{recordId + "", id});
            }

            // The gps table is dropped when it exists and either no user id was given or a record
            // row was deleted. Both steps share one transaction, so a failed drop also undoes the
            // row delete.
            if ((TextUtils.isEmpty(id) || i > 0) && tabIsExist(db, "gps_" + recordId)) {
                db.execSQL("DROP TABLE gps_" + recordId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            log.e(e.getMessage());
            log.e("deleteRecordTable recordId =="+recordId+"; userId =="+id+"; i =="+i);
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Counts sqlite_master entries of type 'table' whose name equals the trimmed argument. It
     * returns false for a null name, for no match, and when the query throws.
     */
    boolean tabIsExist(SQLiteDatabase db, String tabName) {
        if (tabName == null) {
            return false;
        }
        boolean result = false;
        Cursor cursor = null;
        try {
            // The name is bound as a parameter rather than concatenated, so any string can be
            // checked as a value.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        log.e("tabIsExist tabName =="+tabName+"; result=="+result);
        return result;
    }

    /**
     * Returns -1 when lat or lon is NaN or when the insert throws, and 1 otherwise. Each value is
     * written into the SQL text through Java's string conversion, e.g. 31.5 and 120.25, instead of
     * being bound.
     */
    int insertGPSData(SQLiteDatabase db, DBGPSBean b,String name) {
        //直接过滤NAN值
        if (Double.isNaN(b.lat) || Double.isNaN(b.lon)) {
            return -1;
        }
        updateTableColumn(db, name);
        try {
            db.execSQL("insert into " +
                    name + "(lat, distance, speed, speed_ava, riding_second, heart, cadence, br, hrv, timestamp, elevation, lon) values (" +
                    b.lat + ", " + b.distance + ", " + b.speed + ", " + b.speed_ava + ", " + b.riding_second + ", " + b.heart + ", " + b.cadence
                    + ", " + b.br + ", " + b.hrv + ", " + b.timestamp
                    + ", " + b.elevation + ", " + b.lon + ");");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Brings an existing gps table up to the column set that createRidingGPSTable defines.
     * timestamp is checked on its own. br and hrv are added as a pair whenever br is missing, so a
     * table that already has br is assumed to have hrv too.
     */
    private void updateTableColumn(SQLiteDatabase db, String name) {
        //新增加timestamp字段
        boolean containColumn = checkColumnExists(db, name,"timestamp");
        if(!containColumn){
            addIntColumnToTable(db,name,"timestamp");
        }

        //新增加br、hrv字段
        containColumn = checkColumnExists(db, name,"br");
        if(!containColumn){
            addIntColumnToTable(db,name,"br");

            addIntColumnToTable(db,name,"hrv");
        }
    }

    /**
     * All points go in under one transaction. NaN coordinates are skipped, and a failing single
     * insert is printed and skipped, so the remaining points still commit. An exception from
     * updateTableColumn, such as an ALTER on a table that does not exist, is not caught here. It
     * leaves the method, and endTransaction then rolls back.
     */
    void insertGPSData(SQLiteDatabase db, List<DBGPSBean> list,String name) {
        db.beginTransaction();
        try {
            updateTableColumn(db, name);

            for (DBGPSBean b : list) {
                if (Double.isNaN(b.lat) || Double.isNaN(b.lon)) {
                    continue;
                }

                try {
                    db.execSQL("insert into " + name +
                            "(lat, distance, speed, speed_ava, riding_second, heart, cadence, br, hrv, timestamp, elevation, lon) values (" +
                            b.lat + ", " + b.distance + ", " + b.speed + ", " + b.speed_ava + ", " +
                            b.riding_second + ", " + b.heart + ", " + b.cadence
                            + ", " + b.br + ", " + b.hrv + ", " + b.timestamp
                            + ", " + b.elevation + ", " + b.lon + ");");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Existing rows get 0 in the new column. execSQL throws if the column already exists or the
     * table is missing, so callers check with checkColumnExists first.
     */
    void addIntColumnToTable(SQLiteDatabase db, String tableName,String columnName)
    {
        String sql = "alter table " + tableName + " add column " + columnName + " INTEGER DEFAULT 0";
        db.execSQL(sql);
    }

    /**
     * Matches when the table has a column named exactly columnName, ignoring ASCII case.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName,String columnName)
    {
        boolean result = false;
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            while (null != cursor && cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Inserts one point through the provider, addressed by appending recordId to gpsUri.
     * Returns the new row id, or -1 after reporting a failed insert.
     */
    long insertGpsData(Context context, DBGPSBean bean, long recordId) {
        // NaN coordinates are not filtered on this path. Every field is handed to the provider as
        // it is.
        ContentValues values = new ContentValues();
        values.put("lat", bean.lat);
        values.put("distance", bean.distance);
        values.put("speed", bean.speed);
        values.put("speed_ava", bean.speed_ava);
        values.put("riding_second", bean.riding_second);
        values.put("heart", bean.heart);
        values.put("cadence", bean.cadence);
        values.put("elevation", bean.elevation);
        values.put("lon", bean.lon);
        values.put("timestamp", bean.timestamp);
        values.put("br", bean.br);
        values.put("hrv", bean.hrv);
        // The record id becomes the last path segment, e.g. recordId 42 turns gpsUri into
        // gpsUri/42.
        Uri uri = ContentUris.withAppendedId(WorkoutContentProvider.gpsUri,recordId);
        Uri insertUri = context.getContentResolver().insert(uri, values);
        if (null == insertUri) {
            AppSettings.saveLog(context, "insertGps == null");
            return -1;
        }else{
            // parseId reads the trailing path segment of the returned URI as the new row id.
            return ContentUris.parseId(insertUri);
        }
    }

    /**
     * Overwrites only total_second. It returns the number of rows updated, which is 0 when
     * recordId matches no record.
     */
    int updateRecordTotalTime(SQLiteDatabase db,long totalTime,long recordId){
        ContentValues values = new ContentValues();
        values.put("total_second", totalTime);
        return db.update("riding_record", values, "id = ?", new String[]{recordId + ""});
    }

    /**
     * Same update as the SQLiteDatabase overload, but sent through the provider with a selection,
     * and returns the provider's count.
     */
    int updateRecordTotalTime(Context context,long totalTime,long recordId){
        ContentValues values = new ContentValues();
        values.put("total_second", totalTime);
        return context.getContentResolver().update(
                WorkoutContentProvider.ridingRecordUri,
                values,
                "id = ?",
                new String[]{recordId + ""});
    }

    /**
     * Writes the 13 summary statistics and leaves start_time, name, map and location types, upload
     * state and user_id untouched. Exceptions are not caught here.
     */
    int updateAssignRecordData(SQLiteDatabase db, DBRidingRecordBean stats,long recordId) {
        ContentValues values = new ContentValues();
        values.put("distance", stats.distance);
        values.put("speed_ava", stats.speed_ava);
        values.put("speed_max", stats.speed_max);
        values.put("total_second", stats.total_second);
        values.put("riding_second", stats.riding_second);
        values.put("max_altitude", stats.max_altitude);
        values.put("min_altitude", stats.min_altitude);
        values.put("elevation_up", stats.elevation_up);
        values.put("elevation_down", stats.elevation_down);
        values.put("avg_heart", stats.avgHeartRate);
        values.put("max_heart", stats.maxHeartRate);
        values.put("avg_circle", stats.avgCircle);
        values.put("calorie", stats.calorie);
        return db.update("riding_record", values, "id = ?", new String[]{recordId + ""});
    }

    /**
     * Same 13 columns as updateAssignRecordData, routed through the resolver and ridingRecordUri
     * instead of a direct database handle.
     */
    int updateRunningRecord(Context context, DBRidingRecordBean stats, long recordId) {
        ContentValues values = new ContentValues();
        values.put("distance", stats.distance);
        values.put("speed_ava", stats.speed_ava);
        values.put("speed_max", stats.speed_max);
        values.put("total_second", stats.total_second);
        values.put("riding_second", stats.riding_second);
        values.put("max_altitude", stats.max_altitude);
        values.put("min_altitude", stats.min_altitude);
        values.put("elevation_up", stats.elevation_up);
        values.put("elevation_down", stats.elevation_down);
        values.put("avg_heart", stats.avgHeartRate);
        values.put("max_heart", stats.maxHeartRate);
        values.put("avg_circle", stats.avgCircle);
        values.put("calorie", stats.calorie);

        return context.getContentResolver().update(
                WorkoutContentProvider.ridingRecordUri,
                values,
                "id = ?",
                new String[]{recordId + ""});
    }

    /**
     * Returns the updated row count. Any exception passes through to the caller.
     */
    int updateRecordName(SQLiteDatabase db,String name,long recordId){
        ContentValues values = new ContentValues();
        values.put("name", name);
        return  db.update("riding_record", values, "id = ?", new String[]{recordId + ""});
    }

    /**
     * Unlike updateAssignRecordData, this sets map_type, loc_type and ride_feelings but not
     * distance. gpx_url is written only when non-empty, so an empty value never clears a stored
     * URL. It returns 1 whenever the update does not throw, including when 0 rows matched, because
     * the real count only goes to the log.
     */
    int updateRecord(SQLiteDatabase db, DBRidingRecordBean stats,long recordId) {
        try {
            ContentValues values = new ContentValues();
            values.put("map_type", stats.mapType);
            values.put("loc_type", stats.locType);
            values.put("speed_ava", stats.speed_ava);
            values.put("speed_max", stats.speed_max);
            values.put("total_second", stats.total_second);
            values.put("riding_second", stats.riding_second);
            values.put("max_altitude", stats.max_altitude);
            values.put("min_altitude", stats.min_altitude);
            values.put("elevation_up", stats.elevation_up);
            values.put("elevation_down", stats.elevation_down);
            values.put("avg_heart", stats.avgHeartRate);
            values.put("max_heart", stats.maxHeartRate);
            values.put("avg_circle", stats.avgCircle);
            values.put("ride_feelings", stats.ride_feelings);
            values.put("calorie", stats.calorie);

            if(!TextUtils.isEmpty(stats.gpx_url)){
                values.put("gpx_url", stats.gpx_url);
            }

            int i = db.update("riding_record", values, "id = ?", new String[]{recordId + ""});
            log.e("updateRecord ==="+i);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Matches on server_id rather than the local id, so every local row carrying that server id
     * gets the label. It returns the count, or -1 if the update throws.
     */
    int updateRecordLabel(SQLiteDatabase db,String activityId,String label) {
        try {
            ContentValues values = new ContentValues();
            values.put("label", label);

            return db.update("riding_record", values, "server_id = ?", new String[]{activityId});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Writes the same four columns as updateThumbAndUploadFlag, keyed by bean.id, and returns the
     * row count or -1.
     */
    int updateRidingRecordForUploaded(SQLiteDatabase db,DBRidingRecordBean bean) {
        try {
            ContentValues values = new ContentValues();
            values.put("upload", bean.uploaded);
            values.put("valid", bean.valid);
            values.put("server_id", bean.server_id);
            values.put("thumb_url", bean.thumb_url);

            return db.update("riding_record", values, "id = ?", new String[]{bean.id + ""});
        } catch (Exception e) {
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return -1;
    }

    /**
     * Addresses the record by appending its id to ridingRecordUri, with no selection. It returns
     * whatever count the provider reports.
     */
    int delRecordWithId(Context context, long id) {
        Uri uri = ContentUris.withAppendedId(WorkoutContentProvider.ridingRecordUri,id);
        return context.getContentResolver().delete(
                uri,
                null,
                null);
    }

    /**
     * True only when the table exists and holds at least one row. A missing table is answered
     * without running the count query.
     */
    boolean isExistGpsPoint(SQLiteDatabase db, String table) {
        if (!tabIsExist(db, table)) {
            return false;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT count (*) FROM " + table + ";", null);
            if (c == null) {
                return false;
            }

            // count(*) always returns exactly one row, so moveToFirst has a row to land on.
            c.moveToFirst();
            if(c.getInt(0) <=0 ){
                return false;
            }

        } finally {
            CursorUtils.closeCursor(c);
        }
        return true;
    }

    /**
     * A missing table gives an empty list, never null. There is no ORDER BY, so points come back
     * in SQLite's scan order.
     */
    ArrayList<DBGPSBean> selectGPSTable(SQLiteDatabase db, String name) {
        ArrayList<DBGPSBean> result = new ArrayList<>();
        if (!tabIsExist(db, name)) {
            return result;
        }
        String sql = "select * from " + name + ";";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            DBGPSBean dbgpsBean = new DBGPSBean();
            double lat = c.getDouble(c.getColumnIndex("lat"));
            double elevation = c.getDouble(c.getColumnIndex("elevation"));
            double lon = c.getDouble(c.getColumnIndex("lon"));

            double distance = c.getDouble(c.getColumnIndex("distance"));
            float speed = c.getFloat(c.getColumnIndex("speed"));
            float speed_ava = c.getFloat(c.getColumnIndex("speed_ava"));
            long riding_second = c.getLong(c.getColumnIndex("riding_second"));
            int heart = c.getInt(c.getColumnIndex("heart"));
            int cadence = c.getInt(c.getColumnIndex("cadence"));

            // timestamp, br and hrv are read only when the cursor has them, because a gps table
            // that has not yet gone through updateTableColumn lacks them. A missing column leaves
            // the value at 0.
            long timestamp = 0;
            int columnIndex = c.getColumnIndex("timestamp");
            if(columnIndex != -1){
                timestamp = c.getLong(columnIndex);
            }
            int br = 0;
            columnIndex = c.getColumnIndex("br");
            if(columnIndex != -1){
                br = c.getInt(columnIndex);
            }

            int hrv = 0;
            columnIndex = c.getColumnIndex("hrv");
            if(columnIndex != -1){
                hrv = c.getInt(columnIndex);
            }

            dbgpsBean.lat = lat;
            dbgpsBean.lon = lon;
            dbgpsBean.distance = distance;
            dbgpsBean.speed = speed;
            dbgpsBean.speed_ava = speed_ava;
            dbgpsBean.riding_second = riding_second;
            dbgpsBean.heart = heart;
            dbgpsBean.cadence = cadence;
            dbgpsBean.elevation = elevation;
            dbgpsBean.timestamp = timestamp;
            dbgpsBean.br = br;
            dbgpsBean.hrv = hrv;
            result.add(dbgpsBean);
        }
        c.close();
        return result;
    }

    /**
     * Returns null when the resolver gives no cursor or no row matches. Otherwise it returns the
     * first matching row filled in by getValue. The cursor is closed in finally on every path
     * after the null check.
     */
    DBRidingRecordBean findRecordWithId(Context context, String id) {
        Cursor c = context.getContentResolver().query(
                WorkoutContentProvider.ridingRecordUri,
                null,
                "id = ?",
                new String[]{String.valueOf(id)},
                null
        );
        if (c == null) {
            return null;
        }

        DBRidingRecordBean bean = null;
        try {
            // The column and row counts are checked before moving, so an empty result leaves bean
            // null instead of returning a half-filled object.
            if (c.getColumnCount() > 0 && c.getCount() != 0) {
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                if (c.moveToFirst()) {
                    getValue(recordBean, c);
                    bean = recordBean;
                }
            }
        } finally {
            c.close();
        }
        return bean;
    }

    /**
     * Returns null when no row has this id. The id set here is overwritten from the row by
     * getValue when one is found.
     */
    DBRidingRecordBean selectRidingRecordTable(SQLiteDatabase db, long id) {
        String queryId = id + "";
        DBRidingRecordBean recordBean = new DBRidingRecordBean();
        recordBean.id = id;

        Cursor c = db.rawQuery("select * from riding_record where id = ?;",
                new String[]{queryId});
        if (c == null) {
            return null;
        }
        if (c.moveToFirst()) {
            getValue(recordBean, c);
        } else {
            recordBean = null;
        }
        c.close();
        return recordBean;
    }

    /**
     * Copies one full riding_record row into the bean. Only activity_type and gpx_url are looked
     * up with a -1 check, so a cursor without them leaves those fields at the bean's defaults.
     * Every other column must be present in the cursor.
     */
    private void getValue(DBRidingRecordBean recordBean, Cursor c) {
        recordBean.distance = c.getDouble(c.getColumnIndex("distance"));
        recordBean.speed_ava = c.getFloat(c.getColumnIndex("speed_ava"));
        recordBean.speed_max = c.getFloat(c.getColumnIndex("speed_max"));
        recordBean.total_second = c.getLong(c.getColumnIndex("total_second"));
        recordBean.riding_second = c.getLong(c.getColumnIndex("riding_second"));
        recordBean.start_time = c.getLong(c.getColumnIndex("start_time"));
        recordBean.max_altitude = c.getDouble(c.getColumnIndex("max_altitude"));
        recordBean.min_altitude = c.getDouble(c.getColumnIndex("min_altitude"));
        recordBean.calorie = c.getFloat(c.getColumnIndex("calorie"));
        recordBean.server_id = c.getLong(c.getColumnIndex("server_id"));
        recordBean.mapType = c.getInt(c.getColumnIndex("map_type"));
        recordBean.avgCircle = c.getInt(c.getColumnIndex("avg_circle"));
        recordBean.uploaded = c.getInt(c.getColumnIndex("upload"));
        recordBean.avgHeartRate = c.getInt(c.getColumnIndex("avg_heart"));
        recordBean.maxHeartRate = c.getInt(c.getColumnIndex("max_heart"));
        recordBean.elevation_up = c.getFloat(c.getColumnIndex("elevation_up"));
        recordBean.elevation_down = c.getFloat(c.getColumnIndex("elevation_down"));
        recordBean.locType = c.getInt(c.getColumnIndex("loc_type"));
        recordBean.id = c.getLong(c.getColumnIndex("id"));
        recordBean.userId = c.getString(c.getColumnIndex("user_id"));

        recordBean.name = c.getString(c.getColumnIndex("name"));
        recordBean.thumb_url = c.getString(c.getColumnIndex("thumb_url"));
        recordBean.valid = c.getInt(c.getColumnIndex("valid"));

        int columnIndex = c.getColumnIndex("activity_type");
        if(columnIndex != -1){
            recordBean.activityType = c.getInt(columnIndex);
        }
        recordBean.ride_feelings = c.getString(c.getColumnIndex("ride_feelings"));

        recordBean.label = c.getString(c.getColumnIndex("label"));

        columnIndex = c.getColumnIndex("gpx_url");
        if(columnIndex != -1){
            recordBean.gpx_url = c.getString(columnIndex);
        }
    }

    /**
     * 查询骑行记录的简单数据
     */
    List<DBRidingRecordBean> selectSimpleRidingRecordTables(SQLiteDatabase db,String user_id1) {
        // An empty or null user id lists every user's records. Otherwise only rows with that
        // user_id are returned. The result is an empty list, never null.
        List<DBRidingRecordBean> result = new ArrayList<>();
        Cursor c;
        if(TextUtils.isEmpty(user_id1)){
            c = db.query("riding_record", getSimpleColumns(), null, null, null, null, null);
        }else {
            c = db.query("riding_record", getSimpleColumns(), "user_id = ?", new String[]{user_id1}, null, null, null);
        }

        if (c == null) {
            return result;
        }

        try {
            while (c.moveToNext()) {
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                getSimpleVal(c, recordBean);
                // A record whose distance is 0.0 or negative is left out of the list.
                if(recordBean.distance > 0) {
                    result.add(recordBean);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Returns full rows, with the same user-id rule and distance filter as the simple variant. It
     * gives an empty list when nothing matches, and null only if rawQuery returns no cursor.
     */
    List<DBRidingRecordBean> selectRidingRecordTables(SQLiteDatabase db,String userId) {
        List<DBRidingRecordBean> result = new ArrayList<>();
        Cursor c;
        if(TextUtils.isEmpty(userId)){
            String sql = "SELECT * FROM riding_record ;";
            c = db.rawQuery(sql, null);
        }else {
            String sql = "SELECT * FROM riding_record WHERE user_id = ?;";
            c = db.rawQuery(sql, new String[]{userId});
        }
        if (c == null) {
            return null;
        }

        try {
            while (c.moveToNext()) {
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                getValue(recordBean, c);
                if(recordBean.distance > 0) {
                    result.add(recordBean);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Pages through one user's records, newest start_time first, and excludes the unfinished
     * session. LIMIT ?, ? means offset then count, so startPos 20 and batch 10 select the 21st to
     * 30th rows. The distance filter runs after paging, so a page can hold fewer than batch
     * records.
     */
    List<DBRidingRecordBean> findRidingRecords(SQLiteDatabase db,int startPos, int batch,long unFinishedSessionId,String userID) {
        log.e("findRidingRecords ==unfinishedId="+unFinishedSessionId);
        String sql = "SELECT * FROM riding_record WHERE user_id = ? AND id != ? ORDER BY start_time DESC limit ?, ?;";
        Cursor c = db.rawQuery(sql,
                new String[]{userID,unFinishedSessionId+"",startPos+"", batch + ""});

        if (c == null) {
            return null;
        }

        // An empty page returns null rather than an empty list.
        if ((c.getColumnCount() == 0) || c.getCount() == 0) {
            c.close();
            return null;
        }

        List<DBRidingRecordBean> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                getValue(recordBean, c);
                if(recordBean.distance > 0) {
                    result.add(recordBean);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Loads every full record for the user, or for all users when the id is empty, and filters in
     * memory. It keeps rows with upload exactly 0 that are not the unfinished session. The result
     * is always a list, possibly empty.
     */
    List<DBRidingRecordBean> findUnUploadRecordData(SQLiteDatabase db,String user_id,long unFinishedSessionId) {
        List<DBRidingRecordBean> result = new ArrayList<>();
        List<DBRidingRecordBean> recordBeanList = selectRidingRecordTables(db,user_id);
        if (recordBeanList != null && recordBeanList.size() > 0) {
            for (DBRidingRecordBean bean : recordBeanList) {
                // The SQL-side variant below keeps any upload value other than 1, so a row with
                // upload 2 is listed there but not here.
                if (bean.uploaded == 0) {
                    if (bean.id == unFinishedSessionId) continue;//过滤未完成
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * 查询未上传的骑行记录简单数据
     * @param start  开始时间戳
     * @param end 结束时间戳
     */
    List<DBRidingRecordBean> findUnUploadSimpleRecordData(SQLiteDatabase db,String user_id,long unFinishedSessionId,long start,long end) {
        // Both time bounds are inclusive. For example, start 1000 and end 2000 keep start_time
        // values 1000 and 2000. The user filter is dropped when user_id is empty.
        List<DBRidingRecordBean> result = new ArrayList<>();
        Cursor c = null;
        try{
            if(TextUtils.isEmpty(user_id)){
                c = db.query("riding_record", getSimpleColumns(),  "upload != ? AND id != ? AND start_time >= ? AND start_time <= ?",
                        new String[]{String.valueOf(1),String.valueOf(unFinishedSessionId), String.valueOf(start),String.valueOf(end)}, null, null, null);
            }else {
                c = db.query("riding_record", getSimpleColumns(),  "upload != ? AND id != ? AND user_id = ? AND start_time >= ? AND start_time <= ?",
                        new String[]{String.valueOf(1),String.valueOf(unFinishedSessionId),user_id, String.valueOf(start),String.valueOf(end)}, null, null, null);
            }

            if (c == null) {
                return result;
            }

            while(c.moveToNext()){
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                getSimpleVal(c,recordBean);
                if(recordBean.distance > 0) {
                    result.add(recordBean);
                }
            }
        }finally {
            if(c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * The eight columns that list views need. getSimpleVal reads exactly these, each behind a -1
     * index check.
     */
    private String[] getSimpleColumns() {
        return new String[]{
                "id",
                "server_id",
                "avg_circle",
                "distance",
                "speed_max",
                "start_time",
                "calorie",
                "riding_second"
        };
    }

    /**
     * Fills only the fields whose column is present in the cursor, so a narrower projection leaves
     * the rest at the bean's defaults.
     */
    private void getSimpleVal(Cursor c, DBRidingRecordBean recordBean) {
        int columnIndex = c.getColumnIndex("distance");
        if(columnIndex != -1){
            recordBean.distance = c.getDouble(columnIndex);
        }
        columnIndex = c.getColumnIndex("server_id");
        if(columnIndex != -1){
            recordBean.server_id = c.getLong(columnIndex);
        }
        columnIndex = c.getColumnIndex("avg_circle");
        if(columnIndex != -1){
            recordBean.avgCircle = c.getInt(columnIndex);
        }
        columnIndex = c.getColumnIndex("speed_max");
        if(columnIndex != -1){
            recordBean.speed_max = c.getFloat(columnIndex);
        }
        columnIndex = c.getColumnIndex("start_time");
        if(columnIndex != -1){
            recordBean.start_time = c.getLong(columnIndex);
        }

        columnIndex = c.getColumnIndex("riding_second");
        if(columnIndex != -1){
            recordBean.riding_second = c.getLong(columnIndex);
        }
        columnIndex = c.getColumnIndex("id");
        if(columnIndex != -1){
            // The id is read with getInt, so it is narrowed to int before being stored.
            recordBean.id = c.getInt(columnIndex);
        }
        columnIndex = c.getColumnIndex("calorie");
        if(columnIndex != -1){
            recordBean.calorie = c.getFloat(columnIndex);
        }
    }

    /**
     * 更新远端记录上传状态，serverId、thumb、upload
     */
    int updateThumbAndUploadFlag(SQLiteDatabase db,DBRidingRecordBean recordBean) {
        try {
            ContentValues values = new ContentValues();
            values.put("upload",recordBean.uploaded);
            values.put("valid",recordBean.valid);
            values.put("server_id",recordBean.server_id);
            values.put("thumb_url",recordBean.thumb_url);
            return db.update("riding_record",values,"id = ?",new String[]{recordBean.id+""});
        }catch (Exception e){
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return -1;
    }

    /**
     * 更新和id对应的thumbUrl
     */
    int updateThumb(SQLiteDatabase db,DBRidingRecordBean recordBean) {
        try {
            ContentValues values = new ContentValues();
            values.put("thumb_url",recordBean.thumb_url);
            return db.update("riding_record",values,"id = ?",new String[]{recordBean.id+""});
        }catch (Exception e){
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return -1;
    }

    /**
     * Writes gpx_url even when it is null or empty, unlike updateRecord, which skips an empty
     * value.
     */
    int updateGpx(SQLiteDatabase db,DBRidingRecordBean recordBean) {
        try {
            ContentValues values = new ContentValues();
            values.put("gpx_url",recordBean.gpx_url);
            return db.update("riding_record",values,"id = ?",new String[]{recordBean.id+""});
        }catch (Exception e){
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return -1;
    }

    /**
     * Sets upload to the given value for one record. The value is compared against 0 and 1 by the
     * unuploaded queries above.
     */
    int updateUploadFlag(SQLiteDatabase db, int uploaded, int recordId) {
        try {
            ContentValues values = new ContentValues();
            values.put("upload",uploaded);
            return db.update("riding_record",values,"id = ?",new String[]{recordId+""});
        }catch (Exception e){
            e.printStackTrace();
            log.e(e.getMessage());
        }
        return -1;
    }

    /**
     * True as soon as any row has this server_id. The finally block closes the cursor on both the
     * early-true path and the fall-through path.
     */
    boolean recordIsExists(SQLiteDatabase db, String actID) {
        Cursor c = null;
        try
        {
            c = db.query("riding_record", new String[]{
                            "server_id"},
                    "server_id=?",
                    new String[]{actID},null,null,null);
            if(c.moveToNext()) {
                return true;
            }
            c.close();
        }
        finally {
            CursorUtils.closeCursor(c);
        }
        return false;
    }

    /**
     * There is no catch, so an exception propagates to the caller after endTransaction rolls the
     * update back. On success it returns the changed row count.
     */
    int updateRidingFeeling(SQLiteDatabase db,String sessionId,String feeling) {
        int i;
        try {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("ride_feelings", feeling);
            i = db.update("riding_record", cv, "id = ?", new String[]{sessionId});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Same inclusive start_time window as findUnUploadSimpleRecordData, but user_id is always
     * required and upload state is ignored. It returns null when no row matches.
     */
    List<DBRidingRecordBean> findRidingRecordsTime(SQLiteDatabase db,long start, long end,long unFinishedSessionId,String user_id) {
        Cursor c = db.query("riding_record", getSimpleColumns(), "start_time >= ? AND start_time <= ? AND id != ? AND user_id = ?",
                new String[]{String.valueOf(start),String.valueOf(end), String.valueOf(unFinishedSessionId),user_id}, null, null, null);
        if (c == null) {
            return null;
        }

        if ((c.getColumnCount() == 0) || c.getCount() == 0) {
            c.close();
            return null;
        }

        List<DBRidingRecordBean> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                DBRidingRecordBean recordBean = new DBRidingRecordBean();
                getSimpleVal(c, recordBean);
                if(recordBean.distance > 0) {
                    result.add(recordBean);
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Reads the newest row of the work table, since _ID DESC puts it first. It yields its
     * workState and unfinished session id. With a null context, no cursor or no rows, it returns a
     * WorkoutData holding only its defaults.
     */
    WorkoutData getWorkData(Context context) {
        WorkoutData data = new WorkoutData();
        if(context == null) return data;

        String[] columns = new String[]{"unFinishedSessionID, workState"};//需要获取的列
        String order = "_ID DESC";//排序方式
        Cursor c= context.getContentResolver().query(WorkoutContentProvider.workUri,columns,null,null,order);
        if (c == null) {
            return data;
        }
        try {
            if ((c.getColumnCount() == 0) || c.getCount() == 0) {
                return data;
            }
            if (c.moveToFirst()) {
                data.workState = c.getInt(c.getColumnIndex("workState"));
                data.sessionId = c.getLong(c.getColumnIndex("unFinishedSessionID"));
            }
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Uses a DISTINCT query, so each user_id appears once. A table with no records gives null
     * instead of an empty list.
     */
    List<String> queryUserIds(SQLiteDatabase db) {
        Cursor c = db.query(true, "riding_record", new String[]{"user_id"}, null, null, null, null, null, null);

        if (c == null) {
            return null;
        }

        if ((c.getColumnCount() == 0) || c.getCount() == 0) {
            c.close();
            return null;
        }

        List<String> result = new ArrayList<>();
        try {
            int columnIndex = c.getColumnIndex("user_id");
            String val;
            while (c.moveToNext()) {
                val = c.getString(columnIndex);
                // Rows whose user_id equals the "00000" literal are skipped and never appear in
                // the result.
                if("00000".equals(val)){
                    continue;
                }
                result.add(val);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
