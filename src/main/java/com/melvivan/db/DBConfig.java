/*
 * Holds the database file name, the schema version and the SQL text that creates each local table,
 * plus default rows for the light-project table. Every constant is implicitly public, static and
 * final, and each table-name constant matches the name used inside its CREATE statement. Each
 * CREATE statement uses IF NOT EXISTS, so running it again leaves an existing table and its
 * columns as they are.
 */
package com.melvivan.db;

public interface DBConfig {
    String DB_NAME = "livebike.db";
    /**
     * riding_record, lb_device_list, MUSIC_PLAY_LIST, lb_emergency_list and lb_splite_post_list
     * declare REFERENCES clauses; SQLite enforces these, ON DELETE CASCADE included, only while
     * foreign keys are switched on for the connection.
     */
    interface SQLTable {
        String USER_ACCOUNT_NAME = "lb_account_list";
        String RIDING_TABLE_NAME = "riding_record";
        String WORK_TABLE_NAME = "work";
        String DEVICE_TABLE_NAME = "lb_device_list";
        String DEVICE_ADDRESS_NAME = "device_address";
        String MUSIC_TABLE_NAME = "lb_music_list";
        String MUSIC_FOLDER_TABLE_NAME = "music_folder_list";
        String MUSIC_FOLDER_LIST_TABLE_NAME = "MUSIC_PLAY_LIST";
        String LIGHT_TABLE_NAME = "lb_light_project";
        String EMERGENCY_TABLE_NAME = "lb_emergency_list";
        String SPLIT_POST_TABLE_NAME = "lb_splite_post_list";
        /**
         * ApiReqErrorImpl uses this name for all of its inserts, deletes and queries.
         */
        String ERROR_COLLECT_TABLE_NAME = "error_collect";

        /**
         * 创建账号表的语句
         */
        String SQL_USE_ACCOUNT_TABLE = "CREATE TABLE IF NOT EXISTS lb_account_list(al_user_id TEXT PRIMARY KEY NOT NULL " +
                ",al_user_account TEXT NOT NULL " +
                ",al_user_pwd TEXT " +
                ",al_login_type INTEGER " +
                ",al_head_url TEXT " +
                ",al_user_nick TEXT " +
                ",al_sport_level INTEGER " +
                ",al_user_birth TEXT " +
                ",al_user_height TEXT " +
                ",al_user_weight TEXT " +
                ",al_user_cover_url TEXT " +
                ",al_user_times INTEGER " +
                ",al_user_wishplace TEXT " +
                ",al_user_sex INTEGER);";

        /**
         * 创建运动记录表的语句
         */
        String SQL_RIDING_TABLE = "CREATE TABLE IF NOT EXISTS [riding_record] (\n" +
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
                "  [server_id] INT64);";
        /**
         * Builds the same riding_record table as SQL_RIDING_TABLE but without the activity_type,
         * gpx_url, ride_feelings and label columns; with IF NOT EXISTS on both, whichever
         * statement runs first fixes the table's columns.
         */
        String SQL_CREATE_RIDING_RECORD_SQL = "CREATE TABLE IF NOT EXISTS [riding_record] (\n" +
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
                "  [server_id] INT64);";
        /**
         * An autoincrement key and two integer columns, with no link to the account table.
         */
        String SQL_WORK_TABLE = "CREATE TABLE IF NOT EXISTS work (_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "workState INTEGER, " +
                "unFinishedSessionID INTEGER" +
                ");";

        /**
         * dl_user_id references the account table without ON DELETE CASCADE, unlike riding_record
         * and lb_emergency_list, and no uniqueness is declared on device id and user;
         * DBDeviceImpl.add checks for an existing device id and user pair before inserting.
         */
        String SQL_DEVICE_TABLE = "create table if not exists lb_device_list (al_index INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " dl_device_id TEXT ," +
                " dl_user_id TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id')," +
                "dl_device_name TEXT," +
                "dl_device_company TEXT," +
                "dl_device_type INTEGER); ";

        /**
         * mac_address carries no UNIQUE constraint; DBDeviceImpl.add(DeviceModel) looks the mac up
         * first and refuses a known one.
         */
        String SQL_DEVICE_ADDRESS_TABLE = "CREATE TABLE IF NOT EXISTS device_address (_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mac_address TEXT, " +
                "spp_address TEXT" +
                ");";

        /**
         * music_id is the key and data_url must be unique, so a second row with an existing
         * data_url fails on the constraint.
         */
        String SQL_MUSIC_TABLE = "create table if not exists lb_music_list(title TEXT "
                + ",album TEXT "
                + ",duration INTEGER NOT NULL "
                + ",artist TEXT "
                + ",displayName TEXT "
                + ",data_url TEXT NOT NULL UNIQUE "
                + ",album_id TEXT NOT NULL "
                + ",music_id TEXT PRIMARY KEY NOT NULL);";

        /**
         * Folder titles must be unique as well as folder ids.
         */
        String SQL_MUSIC_FOLDER_TABLE = "create table if not exists music_folder_list(folder_id TEXT PRIMARY KEY NOT NULL" +
                ",folder_title TEXT NOT NULL UNIQUE);";

        /**
         * No key covers the pair, so the same music_id can appear in one folder more than once;
         * deleting a music_folder_list row removes its entries here through the cascade.
         */
        String SQL_FOLDER_LIST_TABLE = "create table if not exists MUSIC_PLAY_LIST(music_id TEXT NOT NULL," +
                "folder_id TEXT REFERENCES 'music_folder_list'('folder_id') ON DELETE CASCADE);";

        /*
         *light sqlite table and default data
         */
        String SQL_LIGHT_TABLE = "create table if not exists lb_light_project (lp_index TEXT NOT NULL , " +
                "lp_name TEXT NOT NULL , " +
                "lp_content TEXT NOT NULL); ";

        /**
         * Default rows for lb_light_project, read back by DBDeviceImpl.queryLightCommand;
         * lp_content is a bracketed, comma-separated list of hex strings kept as text. The table
         * declares no key or unique column, so each run of one of these inserts adds another row.
         */
        String TABLE_INSERT_LIGHT_PROJECT_BH100_1_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"1\",\"1\",\"[55AA12130101030803080001003FFFFF0000FF0000FF000002,55AA13110104024001F60013FFFF0000FF0000FF000002]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH100_2_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"2\",\"2\",\"[55AA12130101002800F80200003FFFFF0000FF0000FF000002,55AA130B0103024001F60014FFFF000002]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH100_3_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"3\",\"3\",\"[55AA130B010200001F1F01F0FE00FF6E02,55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH100_4_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"4\",\"4\",\"[55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH100_5_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"5\",\"5\",\"[55AA130B010200001F1F01F0FE00FF6E02]\");";

        /**
         * This group uses lp_index values 101 to 104, distinct from the 1 to 5 of the group above.
         */
        String TABLE_INSERT_LIGHT_PROJECT_BH60_1_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"101\",\"101\",\"[55AA121301050264026402E8007FFFFF0000FF0000FF000002]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH60_2_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"102\",\"102\",\"[55AA121301050001000104E8007FFFFF0000FF0000FF000002]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH60_3_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"103\",\"103\",\"[55AA100201081002]\");";
        String TABLE_INSERT_LIGHT_PROJECT_BH60_4_SQL = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"104\",\"104\",\"[55AA130B0103023F01F401F4FEFF000002,55AA820601090AFF00001F02]\");";

        /**
         * 紧急联系人表
         */
        String SQL_EMERGENCY_TABLE = "CREATE TABLE IF NOT EXISTS lb_emergency_list(el_user_id TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE," +
                "el_phone_num TEXT NOT NULL " +
                ",el_email TEXT " +
                ",el_contact_name TEXT NOT NULL " +
                ",el_contact_zone TEXT NOT NULL " +
                ",el_index INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";

        /*
         *split post sqlite table
         */
        String SQL_SPLIT_POST_TABLE = "CREATE TABLE IF NOT EXISTS lb_splite_post_list(spl_pl_index TEXT NOT NULL REFERENCES 'lb_path_list'('pl_index') ON DELETE CASCADE, spl_content TEXT, spl_index INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL);";

        /**
         * api_error 错误信息收集表
         */

        String SQL_ERROR_COLLECT_TABLE = "CREATE TABLE IF NOT EXISTS error_collect (_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "err_code TEXT, " +
                "err_desc TEXT, " +
                "app_data_sample TEXT, " +
                "api_addr TEXT, " +
                "api_params TEXT, " +
                "api_return TEXT, " +
                "err_time TEXT, " +
                "version TEXT, " +
                "lang TEXT" +
                ");";

    }

    /**
     * Only a prefix string; no statement in this interface builds a table with it.
     */
    String GPS_TABLE_PREFIX = "gps_";
    /**
     * 数据库版本
     */
    int DB_VERSION = 24;
}
