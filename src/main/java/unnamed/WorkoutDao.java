/*
 * Data access for workout sessions, riding records and GPS points. Session rows live behind
 * WorkoutContentProvider.workUri and are read and written through the ContentResolver. The user id
 * comes from accountUri. Riding records are inserted through ridingRecordUri. Lookups, deletes and
 * GPS writes are delegated to LocalDatabase with this DAO's context. Missing data reads as -1, or
 * "00000" for the user id.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;

public class WorkoutDao {
    public final Context context;

    public WorkoutDao(Context context) {
        this.context = context;
    }

    /**
     * Adds a row that marks sessionId as unfinished with workState 1, and returns the id parsed
     * from the inserted row's Uri.
     */
    public long insertSession(String sessionId) {
        ContentValues cv = new ContentValues();
        cv.put("unFinishedSessionID", sessionId);
        cv.put("workState", 1);
        return ContentUris.parseId(context.getContentResolver().insert(WorkoutContentProvider.workUri, cv));
    }

    /**
     * No selection is given, so every row under workUri gets the new state; returns how many rows
     * changed.
     */
    public int updateWorkState(int workState) {
        ContentValues cv = new ContentValues();
        cv.put("workState", workState);
        return context.getContentResolver().update(WorkoutContentProvider.workUri, cv, null, null);
    }

    /**
     * Rows come back sorted by _ID descending, so the first row is the newest session. Returns -1
     * when there is no cursor, no columns or no rows. The value is read with getInt and widened to
     * long.
     */
    public long getUnfinishedSessionId() {
        String[] arrID = {"unFinishedSessionID"};
        Cursor cursor = context.getContentResolver().query(WorkoutContentProvider.workUri, arrID, null, null, "_ID DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getColumnCount() > 0) {
                if (cursor.getCount() == 0) {
                    return -1;
                }
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("unFinishedSessionID"));
                }
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * A null selection removes every row under workUri; returns the number deleted.
     */
    public int deleteAllSessions() {
        return context.getContentResolver().delete(WorkoutContentProvider.workUri, null, null);
    }

   /**
    * Delegates to LocalDatabase, passing the id as a string.
    */
   public DBRidingRecordBean getRidingRecord(long id){
        return LocalDatabase.getInstance().queryRidingRecord(context, String.valueOf(id));
    }

   public int deleteRecord(long id){
        return LocalDatabase.getInstance().deleteRecordGps(context, id);
    }

   public int updateRecordTimes(long startTime,long endTime){
        return LocalDatabase.getInstance().deleteGpsPoints(context, endTime, startTime);
    }

   public int updateRidingRecord(DBRidingRecordBean record){
        return LocalDatabase.getInstance().updateRidingRecord(context, record);
    }

    public long insertGpsData(DBGPSBean bean , long record_id){
        return LocalDatabase.getInstance().insertGpsPoint(context, bean, record_id);
    }

    /**
     * Walks every row and keeps the last row's al_user_id, so with several rows the last one
     * returned wins.
     */
    public String getAlUserId() {
        String user_id = "00000";
        String[] arrID = {"al_user_id"};
        Cursor cursor = context.getContentResolver().query(WorkoutContentProvider.accountUri, arrID, null, null, null);
        if (cursor == null) {
            return user_id;
        }
        try {
            if (cursor.getColumnCount() > 0) {
                if (cursor.getCount() == 0) {
                    return user_id;
                }

                while (cursor.moveToNext()) {
                    user_id = cursor.getString(cursor.getColumnIndex("al_user_id"));
                }
            }
        } finally {
            cursor.close();
        }
        return user_id;
    }

    /**
     * Returns the last row's workState, with no sort order requested; -1 when there is no cursor,
     * no columns or no rows.
     */
    public int getWorkState() {
        String[] arrID = {"workState"};
        Cursor cursor = context.getContentResolver().query(WorkoutContentProvider.workUri, arrID, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getColumnCount() > 0) {
                if (cursor.getCount() == 0) {
                    return -1;
                }
                int state = -1;
                while (cursor.moveToNext()) {
                    state = cursor.getInt(cursor.getColumnIndex("workState"));
                }
                return state;
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Copies eight fields of the record into columns and returns the id parsed from the Uri that
     * the insert returns.
     */
    public long insertRidingRecord(DBRidingRecordBean record) {
        ContentValues cv = new ContentValues();
        cv.put("user_id",                   record.userId);
        cv.put("start_time",                record.start_time);
        cv.put("name",                      record.name);
        cv.put("loc_type",                  record.locType);
        cv.put("map_type",                  record.mapType);
        cv.put("upload",                    record.uploaded);
        cv.put("valid",                     record.valid);
        cv.put("calorie",                   record.calorie);
        return ContentUris.parseId(context.getContentResolver().insert(WorkoutContentProvider.ridingRecordUri, cv));
    }
}
