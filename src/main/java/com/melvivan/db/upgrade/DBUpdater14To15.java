/*
 * Upgrades the schema from version 14 to 15 by dropping lb_light_project and recreating it with
 * nine preset rows. updateDatabase runs the drop, then exeSql opens a transaction, creates the
 * table, inserts the rows and marks success. The finally block in updateDatabase closes that
 * transaction.
 */
package com.melvivan.db.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.utils.LogUtils;

public class DBUpdater14To15 {

    private static final String TAG = "DBHelper";
    private final LogUtils log = new LogUtils(TAG);

    public void updateDatabase(SQLiteDatabase db){
        try {
            log.e("DBHelperupdateDatabase 升级数据库14到15开始----------");
            // This drop runs before exeSql begins the transaction, so a rollback of the inserts
            // does not bring the dropped table back.
            db.execSQL("drop table lb_light_project");
            exeSql(db);
            log.e("DBHelperupdateDatabase 升级数据库结束-------------");

        } catch (SQLException e) {
            e.printStackTrace();
            log.e("DBHelperupdateDatabase 升级数据库出错------"+(e.getMessage() == null ? "":e.getMessage()));
        }finally {
            // Closes the transaction that exeSql opened, committing it only if exeSql reached
            // setTransactionSuccessful.
            db.endTransaction();
        }
    }

    /**
     * Opens a transaction and never closes it, so it must only be called from updateDatabase,
     * whose finally block ends it.
     */
    private void exeSql(SQLiteDatabase db){
        db.beginTransaction();
        // All three columns are TEXT NOT NULL with no key, so duplicate lp_index values are
        // accepted.
        String lf_sql="create table if not exists lb_light_project (lp_index TEXT NOT NULL , lp_name TEXT NOT NULL , lp_content TEXT NOT NULL); ";
        db.execSQL(lf_sql);
        // In each preset row lp_index and lp_name are equal. lp_content is a bracketed,
        // comma-separated list of hex strings stored as given.
        String sql = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"1\",\"1\",\"[55AA12130101030803080001003FFFFF0000FF0000FF000002,55AA13110104024001F60013FFFF0000FF0000FF000002]\");";
        db.execSQL(sql);
        String sql2 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"2\",\"2\",\"[55AA12130101002800F80200003FFFFF0000FF0000FF000002,55AA130B0103024001F60014FFFF000002]\");";
        db.execSQL(sql2);
        String sql3 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"3\",\"3\",\"[55AA130B010200001F1F01F0FE00FF6E02,55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");";
        db.execSQL(sql3);
        String sql4 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"4\",\"4\",\"[55AA12130101002800F802000000FEFF000000FFAAFF00AA02]\");";
        db.execSQL(sql4);
        String sql5 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"5\",\"5\",\"[55AA130B010200001F1F01F0FE00FF6E02]\");";
        db.execSQL(sql5);
        // The presets come in two index groups, 1 to 5 and 101 to 104, and all are kept as text.
        String sql6 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"101\",\"101\",\"[55AA121301050264026402E8007FFFFF0000FF0000FF000002]\");";
        db.execSQL(sql6);
        String sql7 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"102\",\"102\",\"[55AA121301050001000104E8007FFFFF0000FF0000FF000002]\");";
        db.execSQL(sql7);
        String sql8 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"103\",\"103\",\"[55AA100201081002]\");";
        db.execSQL(sql8);
        String sql9 = "insert into lb_light_project (lp_index,lp_name,lp_content) values(\"104\",\"104\",\"[55AA130B0103023F01F401F4FEFF000002,55AA820601090AFF00001F02]\");";
        db.execSQL(sql9);
        db.setTransactionSuccessful();
    }
}
