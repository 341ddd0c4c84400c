/*
 * Stores, removes and reads back API error records in the error_collect table, one row per
 * ErrorData with each field in a same-named TEXT column. Each method works on the open database
 * handed in by the caller. findAllErrors returns rows newest first by the err_time text, and
 * deleteError uses that same err_time string to pick the rows it removes.
 */
package com.melvivan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.entities.ErrorData;
import unnamed.CursorUtils;

import java.util.ArrayList;
import java.util.List;

class ApiReqErrorImpl {
    long insertError(SQLiteDatabase db, ErrorData errorData) {
        // A null record returns -1, which is also what SQLiteDatabase.insert returns on failure,
        // so callers cannot tell the two cases apart.
        if (errorData == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("err_code", errorData.err_code);
        values.put("err_desc", errorData.err_desc);
        values.put("app_data_sample", errorData.app_data_sample);
        values.put("api_addr", errorData.api_addr);
        values.put("api_params", errorData.api_params);
        values.put("api_return", errorData.api_return);
        values.put("err_time", errorData.err_time);
        values.put("version", errorData.version);
        values.put("lang", errorData.lang);
        return db.insert(DBConfig.SQLTable.ERROR_COLLECT_TABLE_NAME, null, values);
    }

    int deleteError(SQLiteDatabase db, ErrorData item) {
        if (item == null) {
            return -1;
        }
        // Every row whose err_time equals the item's is deleted, so two errors stamped with the
        // same time string go together; the result is the deleted row count, or -1 for a null
        // item.
        return db.delete(DBConfig.SQLTable.ERROR_COLLECT_TABLE_NAME, "err_time=?", new String[]{item.err_time});
    }

    List<ErrorData> findAllErrors(SQLiteDatabase db) {
        List<ErrorData> errorDataList = null;
        Cursor cursor = null;
        try {
            // err_time is TEXT, so DESC orders by string comparison: "9" sorts ahead of "10".
            cursor = db.query(DBConfig.SQLTable.ERROR_COLLECT_TABLE_NAME, null, null, null, null, null, "err_time DESC");
            // Requesting all columns means an empty table still reports its columns, so an empty
            // table yields an empty list, not null.
            if (cursor == null || cursor.getColumnCount() <= 0) {
                return null;
            }
            errorDataList = new ArrayList<>();
            int index_err_code = cursor.getColumnIndex("err_code");
            int index_err_desc = cursor.getColumnIndex("err_desc");
            int index_err_sample = cursor.getColumnIndex("app_data_sample");
            int index_err_addr = cursor.getColumnIndex("api_addr");
            int index_err_params = cursor.getColumnIndex("api_params");
            int index_err_result = cursor.getColumnIndex("api_return");
            int index_err_time = cursor.getColumnIndex("err_time");
            int index_err_version = cursor.getColumnIndex("version");
            int index_err_lang = cursor.getColumnIndex("lang");
            while (cursor.moveToNext()) {
                ErrorData errorData = new ErrorData();
                errorData.isCache = true;
                errorData.err_code = cursor.getString(index_err_code);
                errorData.err_desc = cursor.getString(index_err_desc);
                errorData.app_data_sample = cursor.getString(index_err_sample);
                errorData.api_addr = cursor.getString(index_err_addr);
                errorData.api_params = cursor.getString(index_err_params);
                errorData.api_return = cursor.getString(index_err_result);
                errorData.err_time = cursor.getString(index_err_time);
                errorData.version = cursor.getString(index_err_version);
                errorData.lang = cursor.getString(index_err_lang);
                errorDataList.add(errorData);
            }
        } finally {
            // Runs on every exit, including the early null return, so the cursor is always closed.
            CursorUtils.closeCursor(cursor);
        }
        return errorDataList;
    }
}
