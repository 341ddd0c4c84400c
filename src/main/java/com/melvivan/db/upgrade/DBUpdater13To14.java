/*
 * Upgrades the SQLite schema from version 13 to 14 inside one transaction. It adds two columns to
 * lb_path_list and rebuilds lb_path_latlon_list with a foreign key and an autoincrement key. It
 * then drops five helmet tables and drops and recreates the three music tables. updateDatabase is
 * the only entry point and works on a database the caller has already opened.
 */
package com.melvivan.db.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.utils.LogUtils;

public class DBUpdater13To14 {

    private static final String TAG = "DBHelper";
    private LogUtils log = new LogUtils(TAG);

    private static final String SQL_UPDATE_PATH_1 = "alter table lb_path_list add column 'pl_path_race' TEXT";
    /**
     * The DEFAULT 1 gives every existing path row a pl_point_flag of 1 rather than NULL.
     */
    private static final String SQL_UPDATE_PATH_2 = "alter table lb_path_list add column 'pl_point_flag' INTEGER DEFAULT 1";

    /**
     * New definition for the point table. With foreign key enforcement on, deleting a row in
     * lb_path_list also deletes the points that share its pl_index.
     */
    String CREATE_SQL = "CREATE TABLE IF NOT EXISTS lb_path_latlon_list("
            + "pl_index TEXT NOT NULL REFERENCES 'lb_path_list'('pl_index') ON DELETE CASCADE, "
            + "pll_content TEXT, pll_index INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL );";

    //头盔数据库6
    private static final String SQL_UPDATE_PATH_6 = "DROP TABLE IF EXISTS lb_group_chat_record_list";
    //头盔数据库7
    private static final String SQL_UPDATE_PATH_7 = "DROP TABLE IF EXISTS lb_group_list";
    //头盔数据库8
    private static final String SQL_UPDATE_PATH_8 = "DROP TABLE IF EXISTS lb_group_member_list";
    //头盔数据库10
    private static final String SQL_UPDATE_PATH_10 = "DROP TABLE IF EXISTS lb_magic_wheel";
    //头盔数据库12
    private static final String SQL_UPDATE_PATH_12 = "DROP TABLE IF EXISTS lb_session_list";

    /**
     * 蓝牙音乐播放列表
     */
    private static final String SQL_UPDATE_PATH_13 = "DROP TABLE IF EXISTS lb_music_list";
    private static final String SQL_UPDATE_PATH_14 = "DROP TABLE IF EXISTS music_folder_list";
    private static final String SQL_UPDATE_PATH_15 = "DROP TABLE IF EXISTS MUSIC_PLAY_LIST";

    /**
     * music_id is the primary key and data_url is UNIQUE, so inserting a second row with the same
     * file path fails.
     */
    private static final String SQL_UPDATE_PATH_16 = "create table if not exists lb_music_list(" +
            "title TEXT ,album TEXT ,duration INTEGER NOT NULL ,artist TEXT ,displayName TEXT ," +
            "data_url TEXT NOT NULL UNIQUE ,album_id TEXT NOT NULL ,music_id TEXT PRIMARY KEY NOT NULL);";

    private static final String SQL_UPDATE_PATH_17 = "create table if not exists music_folder_list" +
            "(folder_id TEXT PRIMARY KEY NOT NULL," +
            "folder_title TEXT NOT NULL UNIQUE);";

    /**
     * Links a music_id to a folder, and the rows go away when their folder row is deleted under
     * cascade.
     */
    private static final String SQL_UPDATE_PATH_18 = "create table if not exists MUSIC_PLAY_LIST" +
            "(music_id TEXT NOT NULL," +
            "folder_id TEXT REFERENCES 'music_folder_list'('folder_id') ON DELETE CASCADE);";

    /**
     * synchronized stops two threads from running the upgrade on the same instance at the same
     * time.
     */
    public synchronized void updateDatabase(SQLiteDatabase db){
        try{
            log.e("updateDatabase 升级数据库13到14开始----------");
            // Every statement up to setTransactionSuccessful runs as one unit. If any of them
            // throws, success is never marked and endTransaction rolls the whole upgrade back.
            db.beginTransaction();
            //骑行数据库的升级
            db.execSQL(SQL_UPDATE_PATH_1);
            db.execSQL(SQL_UPDATE_PATH_2);
            // SQLite's ALTER TABLE cannot add constraints to an existing table. The table is
            // therefore renamed, recreated from CREATE_SQL, refilled and the temp copy dropped,
            // and this order must hold.
            db.execSQL("ALTER TABLE lb_path_latlon_list RENAME TO lb_path_latlon_list_temp");
            db.execSQL(CREATE_SQL);
            // pll_index is left out of the copy, so AUTOINCREMENT assigns new values and the old
            // pll_index numbers are not kept.
            db.execSQL("INSERT INTO lb_path_latlon_list(pl_index, pll_content) SELECT lb_path_latlon_list_temp.pl_index, lb_path_latlon_list_temp.pll_content FROM lb_path_latlon_list_temp");
            db.execSQL("DROP TABLE lb_path_latlon_list_temp");
            //头盔数据库
            db.execSQL(SQL_UPDATE_PATH_6);
            db.execSQL(SQL_UPDATE_PATH_7);
            db.execSQL(SQL_UPDATE_PATH_8);
            db.execSQL(SQL_UPDATE_PATH_10);
            db.execSQL(SQL_UPDATE_PATH_12);
            //音乐列表
            db.execSQL(SQL_UPDATE_PATH_13);
            db.execSQL(SQL_UPDATE_PATH_14);
            db.execSQL(SQL_UPDATE_PATH_15);

            db.execSQL(SQL_UPDATE_PATH_16);
            db.execSQL(SQL_UPDATE_PATH_17);
            db.execSQL(SQL_UPDATE_PATH_18);

            db.setTransactionSuccessful();
            log.e("updateDatabase 升级数据库结束-------------");
        }catch (SQLException e){
            e.printStackTrace();
            // Only SQLException is caught. It is logged and swallowed, so the caller gets no
            // signal that the upgrade failed.
            log.e("updateDatabase 升级数据库失败-------------"+(null ==e.getMessage() ? "":e.getMessage()));
        }finally {
            db.endTransaction();
        }
    }
}
