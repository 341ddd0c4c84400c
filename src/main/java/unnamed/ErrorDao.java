/*
 * Stores, deletes and reads back error records in the error_collect table of a caller-supplied
 * SQLite database, mapping each ErrorData field to a column of the same name. Records are deleted
 * by matching their err_time text, and queries sort on it newest first, so the time string acts as
 * both the record key and the ordering value.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.entities.ErrorData;

import java.util.ArrayList;
import java.util.List;

public class ErrorDao {

    /**
     * Returns the new row ID from SQLiteDatabase.insert, which gives -1 when the insert fails; a
     * null error also returns -1 without touching the database.
     */
    public long insertError(SQLiteDatabase sqldb, ErrorData error) {
        if (error == null) return -1;
        ContentValues cv = new ContentValues();
        cv.put("err_code", error.err_code);
        cv.put("err_desc", error.err_desc);
        cv.put("app_data_sample", error.app_data_sample);
        cv.put("api_addr", error.api_addr);
        cv.put("api_params", error.api_params);
        cv.put("api_return", error.api_return);
        cv.put("err_time", error.err_time);
        cv.put("version", error.version);
        cv.put("lang", error.lang);
        return sqldb.insert("error_collect", null, cv);
    }

    /**
     * Deletes every row with this record's err_time, so two errors logged with the same time
     * string are removed together; returns the number of deleted rows, or -1 for null input.
     */
    public int deleteError(SQLiteDatabase sqldb, ErrorData error) {
        if (error == null) return -1;
        return sqldb.delete("error_collect", "err_time=?",
                new String[]{error.err_time});
    }

    /**
     * 查找缓存信息
     * @return 缓存的错误信息
     */
    public List<ErrorData> queryErrors(SQLiteDatabase sqldb) {
        Cursor c = null;
        try {
            c = sqldb.query("error_collect", null,
                    null, null, null, null, "err_time DESC");
            // A null or column-less cursor returns null rather than an empty list, while an empty
            // table returns an empty list, so callers see both outcomes.
            if (c == null || c.getColumnCount() <= 0) return null;
            List<ErrorData> list = new ArrayList<>();
            while (c.moveToNext()) {
                ErrorData data = new ErrorData();
                data.isCache = true;
                data.err_code = c.getString(c.getColumnIndex("err_code"));
                data.err_desc = c.getString(c.getColumnIndex("err_desc"));
                data.app_data_sample = c.getString(c.getColumnIndex("app_data_sample"));
                data.api_addr = c.getString(c.getColumnIndex("api_addr"));
                data.api_params = c.getString(c.getColumnIndex("api_params"));
                data.api_return = c.getString(c.getColumnIndex("api_return"));
                data.err_time = c.getString(c.getColumnIndex("err_time"));
                data.version = c.getString(c.getColumnIndex("version"));
                data.lang = c.getString(c.getColumnIndex("lang"));
                list.add(data);
            }
            return list;
        } finally {
            // Runs on every exit path, including the early null return and any exception from
            // getString.
            CursorUtils.closeCursor(c);
        }
    }
}
