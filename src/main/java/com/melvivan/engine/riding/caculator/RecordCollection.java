/*
 * Wraps ContentResolver calls on WorkoutContentProvider URIs for the workout-state row, riding
 * records and the account user id. It delegates record lookups, updates, deletes and GPS inserts
 * to DBManager using the stored context. The state row lives at workUri, the same URI
 * WorkoutManager observes. The query helpers return -1 or "00000" when the cursor is null or
 * empty.
 */
package com.melvivan.engine.riding.caculator;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;

public class RecordCollection {
    private final Context mContext;

    RecordCollection(Context context) {
        mContext = context;
    }

    /**
     * Stores the session id with state 1 and returns the new row's id parsed from the returned
     * Uri, not the session id itself.
     */
    long saveWorkoutSate(String sessionID) {
        ContentValues values = new ContentValues();
        values.put("unFinishedSessionID", sessionID);
        values.put("workState", 1);
        Uri uri = mContext.getContentResolver().insert(WorkoutContentProvider.workUri, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Passing a null selection deletes every row at workUri; the method returns the number
     * removed.
     */
    int delWorkoutState() {
        return mContext.getContentResolver().delete(WorkoutContentProvider.workUri, null, null);
    }


    /**
     * Passing a null selection sets workState on every row at workUri, not just the latest one.
     */
    int updateWorkoutState(int work_status) {
        ContentValues values = new ContentValues();
        values.put("workState", work_status);
        return mContext.getContentResolver().update(WorkoutContentProvider.workUri, values, null, null);
    }

    int getWorkoutState() {
        String[] project = {"workState"};
        Cursor cursor = mContext.getContentResolver().query(WorkoutContentProvider.workUri, project, null, null, null);
        if (cursor == null)
            return -1;

        try {
            if (cursor.getColumnCount() > 0 && cursor.getCount() != 0) {
                // The loop overwrites i on each row, so the result is the workState of the last
                // row in the provider's default order.
                int i = -1;
                while (cursor.moveToNext()) {
                    i = (cursor.getInt(cursor.getColumnIndex("workState")));
                }
                return i;
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Only these eight columns are written; the new record's id is parsed from the returned Uri.
     */
    long insertRecord(DBRidingRecordBean riding) {
        ContentValues values = new ContentValues();
        values.put("user_id", riding.userId);
        values.put("start_time", riding.start_time);
        values.put("name", riding.name);
        values.put("loc_type", riding.locType);
        values.put("map_type", riding.mapType);
        values.put("upload", riding.uploaded);
        values.put("valid", riding.valid);
        values.put("calorie", riding.calorie);

        Uri uri = mContext.getContentResolver().insert(WorkoutContentProvider.ridingRecordUri, values);
        return ContentUris.parseId(uri);
    }

    public String getUserId() {
        String userId = "00000";
        String[] project = {"al_user_id"};
        Cursor cursor = mContext.getContentResolver().query(WorkoutContentProvider.accountUri, project, null, null, null);
        if (cursor == null)
            return "00000";

        try {
            if (cursor.getColumnCount() > 0 && cursor.getCount() != 0) {
                // As in getWorkoutState, the last row's value wins.
                while (cursor.moveToNext()) {
                    userId = (cursor.getString(cursor.getColumnIndex("al_user_id")));
                }
                return userId;
            }
        } finally {
            cursor.close();
        }
        return "00000";
    }

    long getUnfinishedRecordId() {
        String[] project = {"unFinishedSessionID"};
        // Ordering by _ID DESC makes the first row the most recently inserted state row.
        Cursor cursor = mContext.getContentResolver().query(WorkoutContentProvider.workUri, project, null, null, "_ID DESC");
        if (cursor == null)
            return -1;

        try {
            if (cursor.getColumnCount() > 0 && cursor.getCount() != 0) {
                long id = -1;
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("unFinishedSessionID"));
                }
                return id;
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * These helpers pass the stored context to DBManager; findRecordWithId converts the id to the
     * String form it expects.
     */
    DBRidingRecordBean findRecordWithId(long id) {
        return DBManager.getInstance().findRecordWithId(mContext, String.valueOf(id));
    }

    int delRecord(long id) {
        return DBManager.getInstance().delRecordWithId(mContext, id);
    }

    int updateRecordTotalTime(long id, long time) {
        return DBManager.getInstance().updateRecordTotalTime(mContext, time, id);
    }

    int updateRunningRecord(DBRidingRecordBean riding) {
        return DBManager.getInstance().updateRunningRecord(mContext, riding);
    }

    long insertGpsData(DBGPSBean gps, long recordId) {
        return DBManager.getInstance().insertGpsData(mContext, gps, recordId);
    }
}
