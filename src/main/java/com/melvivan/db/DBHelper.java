/*
 * Defines and migrates the app's SQLite schema in livebike.db at schema version 24. A fresh file
 * gets onCreate, which builds all twelve tables in their latest layout and seeds the light-scene
 * table. An older file gets onUpgrade, which enters the switch at its stored version and falls
 * through each later case, applying every step in order up to the 23-to-24 change. Some steps come
 * from separate updater classes and some are inline SQL. tabIsExist is the sqlite_master lookup
 * used by the version-20 step.
 */
package com.melvivan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvivan.application.AppConfig;
import com.melvivan.db.upgrade.DBUpdate15To16;
import com.melvivan.db.upgrade.DBUpdater13To14;
import com.melvivan.db.upgrade.DBUpdater14To15;
import com.melvivan.db.upgrade.DBUpdater16To17;

/**
 * Only the version number and the three callbacks below decide the schema; SQLiteOpenHelper
 * chooses between onCreate and onUpgrade when the database is first opened.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Opens or creates livebike.db with the default cursor factory at version 24.
        // SQLiteOpenHelper compares this number with the version stored in the file: a file with
        // no schema gets onCreate, and a lower stored version gets onUpgrade(old, 24). Raising it
        // needs a new case at the end of the onUpgrade switch and the same change in onCreate, or
        // new and upgraded installs end up with different tables.
        super(context, "livebike.db", null, 24);
    }

    /**
     * Runs only when the file has no schema yet, and the helper then records version 24, so none
     * of the onUpgrade steps ever run on it. Each table is therefore created here in its latest
     * form: riding_record already has label, gpx_url and activity_type, and lb_emergency_list
     * already has el_email, which later upgrade cases add with ALTER TABLE. IF NOT EXISTS turns a
     * statement into a no-op for a table that is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //1. RidingRecord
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
                "  [activity_type] INTEGER, \n" +
                "  [valid] INTEGER, \n" +
                "  [name] TEXT, \n" +
                "  [thumb_url] TEXT, \n" +
                "  [gpx_url] TEXT, \n" +
                "  [ride_feelings] TEXT, \n" +
                "  [label] TEXT, \n" +
                "  [user_id] TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE, \n" +
                "  [server_id] INT64);");
        //2. also create spl_table
        db.execSQL("CREATE TABLE IF NOT EXISTS lb_splite_post_list(spl_pl_index TEXT NOT NULL REFERENCES 'lb_path_list'('pl_index') ON DELETE CASCADE, spl_content TEXT, spl_index INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");
        //3. account_list
        db.execSQL("CREATE TABLE IF NOT EXISTS lb_account_list(al_user_id TEXT PRIMARY KEY NOT NULL ," +
                "al_user_account TEXT NOT NULL ," +
                "al_user_pwd TEXT ," +
                "al_login_type INTEGER ," +
                "al_head_url TEXT ," +
                "al_user_nick TEXT ," +
                "al_sport_level INTEGER ," +
                "al_user_birth TEXT ," +
                "al_user_height TEXT ," +
                "al_user_weight TEXT ," +
                "al_user_cover_url TEXT ," +
                "al_user_times INTEGER ," +
                "al_user_wishplace TEXT ," +
                "al_user_sex INTEGER);");
        //4. create emergency table
        db.execSQL("CREATE TABLE IF NOT EXISTS lb_emergency_list(el_user_id TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE," +
                "el_phone_num TEXT NOT NULL ," +
                "el_email TEXT ," +
                "el_contact_name TEXT NOT NULL ," +
                "el_contact_zone TEXT NOT NULL ," +
                "el_index INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);");
        //5. create device table
        db.execSQL("create table if not exists lb_device_list (al_index INTEGER PRIMARY KEY AUTOINCREMENT , dl_device_id TEXT , dl_user_id TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id'),dl_device_name TEXT,dl_device_company TEXT,dl_device_type INTEGER); ");
        //6. light scene
        db.execSQL("create table if not exists lb_light_project (lp_index TEXT NOT NULL , lp_name TEXT NOT NULL , lp_content TEXT NOT NULL); ");
        //7. music table
        db.execSQL("create table if not exists lb_music_list(title TEXT ," +
                "album TEXT ," +
                "duration INTEGER NOT NULL ," +
                "artist TEXT ," +
                "displayName TEXT ," +
                "data_url TEXT NOT NULL UNIQUE ," +
                "album_id TEXT NOT NULL ," +
                "music_id TEXT PRIMARY KEY NOT NULL);");
        //8. music folder list
        db.execSQL("create table if not exists music_folder_list(folder_id TEXT PRIMARY KEY NOT NULL," +
                "folder_title TEXT NOT NULL UNIQUE);");
        //9. music play list
        db.execSQL("create table if not exists MUSIC_PLAY_LIST(music_id TEXT NOT NULL,folder_id TEXT REFERENCES 'music_folder_list'('folder_id') ON DELETE CASCADE);");
        //10. work table
        db.execSQL("CREATE TABLE IF NOT EXISTS work (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "workState INTEGER, " +
                "unFinishedSessionID INTEGER);");
        //11 mac address table
        db.execSQL("CREATE TABLE IF NOT EXISTS device_address (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mac_address TEXT, " +
                "spp_address TEXT);");

        //12 error api table
        db.execSQL("CREATE TABLE IF NOT EXISTS error_collect (" +
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "err_code TEXT, " +
                "err_desc TEXT, " +
                "app_data_sample TEXT, " +
                "api_addr TEXT, " +
                "api_params TEXT, " +
                "api_return TEXT, " +
                "err_time TEXT, " +
                "version TEXT, " +
                "lang TEXT);");

        //13. light commands
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"1\",\"1\",\"[55AA12130101030803080001003FFFFF0000FF0000FF000002,55AA13110104024001F60013FFFF0000FF0000FF000002]\");");
        // The nine seed rows each use the same string for lp_index and lp_name (1 to 5 and 101 to
        // 104). lp_content is kept verbatim as text in the form of a bracketed, comma-separated
        // list of hex strings. lb_light_project has no primary key or unique constraint, so
        // identical rows are not rejected.
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"2\",\"2\",\"[55AA12130101002800F80200003FFFFF0000FF0000FF000002,55AA130B0103024001F60014FFFF000002]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"3\",\"3\",\"[55AA130B010200001F1F01F0FE00FF6E02,55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"4\",\"4\",\"[55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"5\",\"5\",\"[55AA130B010200001F1F01F0FE00FF6E02]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"101\",\"101\",\"[55AA121301050264026402E8007FFFFF0000FF0000FF000002]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"102\",\"102\",\"[55AA121301050001000104E8007FFFFF0000FF0000FF000002]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"103\",\"103\",\"[55AA100201081002]\");");
        db.execSQL("insert into lb_light_project (lp_index,lp_name,lp_content) values(\"104\",\"104\",\"[55AA130B0103023F01F401F4FEFF000002,55AA820601090AFF00001F02]\");");
    }

    /**
     * Called with the stored version as oldVersion and 24 as newVersion; newVersion is not read.
     * Each case applies the step from that version to the next and has no break, so control falls
     * into every later case. Example: a file at version 21 runs case 21 (el_email on
     * lb_emergency_list), case 22 (gpx_url on riding_record) and case 23 (activity_type, default
     * 0), ending at the version-24 layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An oldVersion below 13 or above 23 matches no case, and the switch changes nothing.
        switch (oldVersion) {
            case 13:
                DBUpdater13To14 updater13To14 = new DBUpdater13To14();
                updater13To14.updateDatabase(db);
            case 14:
                // The 14-to-15 step is skipped when AppConfig.isOverseaVersion is true, and
                // execution still falls through to case 15.
                if (!AppConfig.isOverseaVersion) {
                    DBUpdater14To15 updater14To15 = new DBUpdater14To15();
                    updater14To15.updateDatabase(db);
                }
            case 15:
                DBUpdate15To16 updater15To16 = new DBUpdate15To16();
                updater15To16.updateDatabase(db);
            case 16:
                DBUpdater16To17 updater16To17 = new DBUpdater16To17();
                updater16To17.updateDatabase(db);
            // Both tables are created with IF NOT EXISTS, so a file that already has them keeps
            // them unchanged.
            case 17:
                //新增work表
                //记录app还没有完整运动结束的sessionID
                db.execSQL("CREATE TABLE IF NOT EXISTS work (" +
                        "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "workState INTEGER, " +
                        "unFinishedSessionID INTEGER);");
                //设备地址表
                db.execSQL("CREATE TABLE IF NOT EXISTS device_address (" +
                        "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "mac_address TEXT, " +
                        "spp_address TEXT);");
            case 18:
                //新增API错误收集表
                db.execSQL("CREATE TABLE IF NOT EXISTS error_collect (" +
                        "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "err_code TEXT, " +
                        "err_desc TEXT, " +
                        "app_data_sample TEXT, " +
                        "api_addr TEXT, " +
                        "api_params TEXT, " +
                        "api_return TEXT, " +
                        "err_time TEXT, " +
                        "version TEXT, " +
                        "lang TEXT);");
            // SQLite rejects ADD COLUMN for a column that already exists, so these ALTER steps
            // depend on each running once per file. An exception here leaves onUpgrade, and
            // SQLiteOpenHelper then does not record the new version.
            case 19:
                db.execSQL("ALTER TABLE riding_record ADD COLUMN 'label' TEXT;");
            //20:创建work表单
            case 20:
                // The work table may already exist from case 17. The lookup only decides between
                // creating it and writing the info log, since the CREATE also carries IF NOT
                // EXISTS.
                if (!tabIsExist(db, "work")) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS work (" +
                            "_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "workState INTEGER, " +
                            "unFinishedSessionID INTEGER);");
                } else {
                    Log.i("DBHelper", "DBHelper update WORK_TABLE exist");
                }
            case 21:
                db.execSQL("ALTER TABLE lb_emergency_list ADD COLUMN 'el_email' TEXT;");
            case 22:
                db.execSQL("ALTER TABLE riding_record ADD COLUMN 'gpx_url' TEXT;");
            case 23:
                // DEFAULT 0 fills activity_type with 0 for every existing riding_record row. This
                // is the last case and the only one run for a file at version 23.
                db.execSQL("ALTER TABLE riding_record ADD COLUMN 'activity_type' INTEGER DEFAULT 0;");
        }
    }

    /**
     * 判断数据库表是否存在
     *
     * @param db      数据库
     * @param tabName 表名
     * @return 表存在时返回 true
     */
    private boolean tabIsExist(SQLiteDatabase db, String tabName) {
        boolean result = false;
        // A null name returns false without querying the database.
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Counts sqlite_master rows of type table with the trimmed name, bound as a parameter,
            // so a view or index of the same name does not count. The = comparison uses SQLite's
            // default binary text comparison, so the case must match the stored name.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            // Any query error is printed, and the method reports false, so a failure looks the
            // same as a missing table.
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the success path and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
