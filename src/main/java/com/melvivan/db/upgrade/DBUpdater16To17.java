/*
 * Adds a nullable TEXT column, ride_feelings, to riding_record for the 16 to 17 upgrade. exeSql
 * opens the transaction and runs the ALTER, and updateDatabase's finally block closes it.
 */
package com.melvivan.db.upgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.utils.LogUtils;

public class DBUpdater16To17 {

    private static final String TAG = "DBHelper";
    private final LogUtils log = new LogUtils(TAG);

    private static final String SQL_UPDATE = "alter table riding_record add column 'ride_feelings' TEXT";

    public void updateDatabase(SQLiteDatabase db){
        try {
            exeSql(db);
            log.e("DBHelperupdateDatabase 升级数据库结束-------------");
        } catch (SQLException e) {
            e.printStackTrace();
            log.e("DBHelperupdateDatabase 升级数据库出错------"+(e.getMessage() == null ? "":e.getMessage()));
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Leaves its transaction open, so the caller must call endTransaction.
     */
    private void exeSql(SQLiteDatabase db){
        db.beginTransaction();
        db.execSQL(SQL_UPDATE);
        db.setTransactionSuccessful();
    }


}
