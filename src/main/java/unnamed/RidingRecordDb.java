/*
 * Reads and writes workout records kept in the riding_record table and their track points kept in
 * one gps_<id> table per record. It works either directly on a SQLiteDatabase the caller opens and
 * owns, or through WorkoutContentProvider URIs with a Context. insertRecord and insertRecordValues
 * create the track table named from the new row id, and deleteRecord drops that table in the same
 * transaction as the row. Track tables lacking newer columns are extended by ensureGpsColumns
 * before points are written. Rows are mapped to DBRidingRecordBean by readRecord for full rows or
 * readBriefRecord for the recordColumns set, and every method returning a list of records skips
 * those with distance 0 or less.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.WorkoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the {@code riding_record} table and the per-record {@code gps_<recordId>} tables.
 */
public class RidingRecordDb {

    /**
     * Tag passed to AppLogger for the messages this class writes; most of them, including routine
     * results such as row counts, go out at error level.
     */
    public final AppLogger log = new AppLogger("DBRidingImpl");

    /** Returns whether a table with the given name exists. */
    public boolean tableExists(SQLiteDatabase db, String tabName) {
        // A null name reports false without touching the database; other names are trimmed first,
        // so " gps_7 " matches gps_7. A query error is printed and also reported as false, so
        // false means either missing or unreadable.
        if (tabName == null) return false;
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Every call logs its outcome, including the pre-checks made from deleteRecord,
        // hasRecords, queryGpsPoints and insertRecordValues.
        log.error("tabIsExist tabName ==" + tabName + "; result==" + result);
        return result;
    }

    /** Moves all records of {@code oldUserId} to {@code newUserId}. */
    public int reassignRecordsToUser(SQLiteDatabase db, String newUserId, String oldUserId) {
        // -1 stays the result when the update throws, which keeps an error apart from 0, meaning
        // no record carried oldUserId. Only riding_record rows change; the gps_<id> tables are
        // keyed by record id and hold no user column.
        int i = -1;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("user_id", newUserId);
            i = db.update("riding_record", cv, "user_id = ?", new String[]{oldUserId});
            // Marking success before endTransaction commits the update; when update throws this
            // line is skipped and endTransaction rolls the change back.
            db.setTransactionSuccessful();
            log.error("transformRecordToOtherUser ==" + newUserId + "; oldUserId ==" + oldUserId + "; i ==" + i);
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /** Updates the gpx URL of a record. */
    public int updateGpxUrl(SQLiteDatabase db, DBRidingRecordBean ridingRecord) {
        // The row is chosen by the bean's id, not its server_id; the result is the number of rows
        // changed, 0 when no row has that id, or -1 when the update throws.
        try {
            ContentValues cv = new ContentValues();
            cv.put("gpx_url", ridingRecord.gpx_url);
            return db.update("riding_record", cv, "id = ?",
                    new String[]{"" + ridingRecord.id});
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
            return -1;
        }
    }

    /** Updates the summary metrics of a record; returns 1 on success, -1 on error. */
    public int updateRecord(SQLiteDatabase db, DBRidingRecordBean ridingRecord, long recordId) {
        // Writes the summary columns onto the row whose id is recordId, which is passed separately
        // and need not equal ridingRecord.id. distance, start_time, upload, server_id, name, label
        // and activity_type stay as stored; updateRecordViaProvider by contrast writes distance
        // but skips map_type, loc_type and ride_feelings.
        try {
            ContentValues cv = new ContentValues();
            cv.put("map_type", ridingRecord.mapType);
            cv.put("loc_type", ridingRecord.locType);
            cv.put("speed_ava", ridingRecord.speed_ava);
            cv.put("speed_max", ridingRecord.speed_max);
            cv.put("total_second", ridingRecord.total_second);
            cv.put("riding_second", ridingRecord.riding_second);
            cv.put("max_altitude", ridingRecord.max_altitude);
            cv.put("min_altitude", ridingRecord.min_altitude);
            cv.put("elevation_up", ridingRecord.elevation_up);
            cv.put("elevation_down", ridingRecord.elevation_down);
            cv.put("avg_heart", ridingRecord.avgHeartRate);
            cv.put("max_heart", ridingRecord.maxHeartRate);
            cv.put("avg_circle", ridingRecord.avgCircle);
            cv.put("ride_feelings", ridingRecord.ride_feelings);
            cv.put("calorie", ridingRecord.calorie);

            // gpx_url is written only when the bean holds a non-empty value, so a null or empty
            // URL in the bean leaves the stored one in place.
            if (!TextUtils.isEmpty(ridingRecord.gpx_url)) {
                cv.put("gpx_url", ridingRecord.gpx_url);
            }

            // The row count i is only logged; the method returns 1 once update completes, also
            // when no row had recordId, and -1 only when an exception is thrown.
            int i = db.update("riding_record", cv, "id = ?", new String[]{"" + recordId});
            log.error("updateRecord ===" + i);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Updates the label of the record with the given server id. */
    public int updateLabelByServerId(SQLiteDatabase db, String serverId, String label) {
        // The WHERE clause matches every row carrying this server id, so all of them get the label
        // and the return value counts them all; -1 means the update threw.
        try {
            ContentValues cv = new ContentValues();
            cv.put("label", label);
            return db.update("riding_record", cv, "server_id = ?", new String[]{serverId});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Updates the name of a record. */
    public int updateName(SQLiteDatabase db, String name, long recordId) {
        // This updater catches nothing, so an SQLite exception reaches the caller; otherwise the
        // result is the count of rows changed, 0 when recordId is not found.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        return db.update("riding_record", cv, "id = ?", new String[]{"" + recordId});
    }

    /** Updates the total seconds of a record through the content provider. */
    public int updateTotalSecondViaProvider(Context context, long totalSecond, long recordId) {
        // Goes through the content resolver with the same id = ? selection as updateTotalSecond,
        // so it needs a Context rather than an open database and returns whatever count the
        // provider reports.
        ContentValues cv = new ContentValues();
        cv.put("total_second", totalSecond);
        return context.getContentResolver().update(WorkoutContentProvider.ridingRecordUri, cv, "id = ?", new String[]{"" + recordId});
    }

    /** Updates the total seconds of a record. */
    public int updateTotalSecond(SQLiteDatabase db, long totalSecond, long recordId) {
        // Same column and selection as updateTotalSecondViaProvider, applied directly to the given
        // database with no exception handling.
        ContentValues cv = new ContentValues();
        cv.put("total_second", totalSecond);
        return db.update("riding_record", cv, "id = ?", new String[]{"" + recordId});
    }

    /** Updates the ride feelings of a record. */
    public int updateRideFeelings(SQLiteDatabase db, String feelings, String recordId) {
        // The record id arrives as a String and is bound as given. There is no catch block: if
        // update throws, endTransaction rolls back without the success mark and the exception
        // reaches the caller.
        int i = -1;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("ride_feelings", feelings);
            i = db.update("riding_record", cv, "id = ?", new String[]{recordId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /** Updates upload status, validity, server id and thumb URL of a record. */
    public int updateUploadInfo(SQLiteDatabase db, DBRidingRecordBean ridingRecord) {
        // Writes the four columns that change after an upload attempt for the row with
        // ridingRecord.id, taking all four bean values as they stand. Returns the changed-row
        // count or -1 when the update throws.
        try {
            ContentValues cv = new ContentValues();
            cv.put("upload", ridingRecord.uploaded);
            cv.put("valid", ridingRecord.valid);
            cv.put("server_id", ridingRecord.server_id);
            cv.put("thumb_url", ridingRecord.thumb_url);
            return db.update("riding_record", cv, "id = ?", new String[]{"" + ridingRecord.id});
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
            return -1;
        }
    }

    /** Updates the activity type of a record. */
    public int updateActivityType(SQLiteDatabase db, ActivityType activityType, String id) {
        // Stores the integer from activityType.getType(), the same value readRecord later reads
        // into the bean's activityType field. A failure is printed and logged, the transaction
        // rolls back and -1 is returned.
        int i = -1;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("activity_type", activityType.getType());
            i = db.update("riding_record", cv, "id = ?", new String[]{id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /** Updates the metrics of a record through the content provider. */
    public int updateRecordViaProvider(Context context, DBRidingRecordBean ridingRecord, long recordId) {
        // Writes thirteen metric columns, distance included, through the provider; map_type,
        // loc_type, ride_feelings and gpx_url are not touched, unlike updateRecord. No exception
        // is caught here.
        ContentValues cv = new ContentValues();
        cv.put("distance", ridingRecord.distance);
        cv.put("speed_ava", ridingRecord.speed_ava);
        cv.put("speed_max", ridingRecord.speed_max);
        cv.put("total_second", ridingRecord.total_second);
        cv.put("riding_second", ridingRecord.riding_second);
        cv.put("max_altitude", ridingRecord.max_altitude);
        cv.put("min_altitude", ridingRecord.min_altitude);
        cv.put("elevation_up", ridingRecord.elevation_up);
        cv.put("elevation_down", ridingRecord.elevation_down);
        cv.put("avg_heart", ridingRecord.avgHeartRate);
        cv.put("max_heart", ridingRecord.maxHeartRate);
        cv.put("avg_circle", ridingRecord.avgCircle);
        cv.put("calorie", ridingRecord.calorie);
        return context.getContentResolver().update(WorkoutContentProvider.ridingRecordUri, cv, "id = ?", new String[]{"" + recordId});
    }

    /** Adds the timestamp, br and hrv columns to an older GPS table when missing. */
    public final void ensureGpsColumns(SQLiteDatabase db, String tabName) {
        if (!hasColumn(db, tabName, "timestamp")) {
            addColumn(db, tabName, "timestamp");
        }
        if (!hasColumn(db, tabName, "br")) {
            addColumn(db, tabName, "br");
            addColumn(db, tabName, "hrv");
        }
    }

    /** Updates only the thumb URL of a record. */
    public int updateThumbUrl(SQLiteDatabase db, DBRidingRecordBean ridingRecord) {
        // Writes only thumb_url for the row with ridingRecord.id; returns the changed rows, 0 when
        // the id is absent, or -1 on an exception.
        try {
            ContentValues cv = new ContentValues();
            cv.put("thumb_url", ridingRecord.thumb_url);
            return db.update("riding_record", cv, "id = ?", new String[]{"" + ridingRecord.id});
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
            return -1;
        }
    }

    /** Adds an INTEGER column with default 0 to a table. */
    public void addColumn(SQLiteDatabase db, String tab, String column) {
        // For tab gps_3 and column br the statement reads alter table gps_3 add column br INTEGER
        // DEFAULT 0, and SQLite fills existing rows with 0. Errors, such as a column that already
        // exists or a missing table, are not caught here.
        StringBuilder sb = new StringBuilder();
        sb.append("alter table ").append(tab);
        sb.append(" add column ").append(column).append(" INTEGER DEFAULT 0");
        db.execSQL(sb.toString());
    }

    /** Checks whether the table has a column named exactly column, ignoring ASCII case. */
    public final boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // PRAGMA table_info is read afresh on each call, so a column added by addColumn is
            // seen on the next call.
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (null != cursor && cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return result;
    }

    /** Creates a per-record GPS table; returns 1 on success, -1 on error. */
    public final int createGpsTable(SQLiteDatabase db, String tabName) {
        log.info("create gps table=" + tabName);
        try {
            // The name goes into the DDL unquoted and without IF NOT EXISTS, so a table that
            // already exists makes execSQL throw and the method return -1. lat, lon, distance,
            // speed, speed_ava and riding_second are NOT NULL, heart, br, hrv, cadence and
            // elevation may be null, and timestamp defaults to 0. No primary key is declared, so
            // rows are identified only by SQLite's implicit rowid.
            String createGPS = "CREATE TABLE " + tabName +
                    " (" +
                    "  [lat] DOUBLE NOT NULL,  " +
                    " [distance] DOUBLE NOT NULL,  " +
                    " [speed] FLOAT NOT NULL,  " +
                    " [speed_ava] FLOAT NOT NULL,  " +
                    " [riding_second] INT64 NOT NULL,  " +
                    " [heart] INTEGER ,  " +
                    " [br] INTEGER ,  " +
                    " [hrv] INTEGER ,  " +
                    " [cadence] INTEGER,  " +
                    " [elevation] FLOAT,  " +
                    " [timestamp] INTEGER DEFAULT 0,  " +
                    " [lon] DOUBLE NOT NULL);";
            db.execSQL(createGPS);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

    /** Deletes a record (optionally only for the given user) and drops its GPS table. */
    public int deleteRecord(SQLiteDatabase db, long recordId, String userId) {
        // -1 stays the result when the delete throws. With a null or empty userId any record with
        // this id is removed; otherwise user_id must match as well.
        int i = -1;
        try {
            db.beginTransaction();
            if (TextUtils.isEmpty(userId)) {
                i = db.delete("riding_record", "id = ?;", new String[]{"" + recordId});
            } else {
                i = db.delete("riding_record", "id = ? AND user_id = ?;", new String[]{"" + recordId, userId});
            }
            // The GPS table is dropped when it exists and either no userId was given or a record
            // row was deleted. Both steps commit or roll back together.
            String gpsTable = "gps_" + recordId;
            // Example: recordId 7 with userId u1 while row 7 belongs to u2 deletes 0 rows, so
            // gps_7 stays; with an empty userId gps_7 is dropped even when row 7 was already gone.
            if ((TextUtils.isEmpty(userId) || i > 0) && tableExists(db, gpsTable)) {
                db.execSQL("DROP TABLE " + gpsTable);
            }
            db.setTransactionSuccessful();
            return i;
        } catch (Exception e) {
            log.error(e.getMessage());
        } finally {
            db.endTransaction();
        }
        // Reached only after an exception, since the success path returns inside try.
        // endTransaction has then rolled back both the delete and the drop, while i may still show
        // the delete count if the failure came later, e.g. from DROP TABLE.
        log.error("deleteRecordTable recordId ==" + recordId + "; userId ==" + userId + "; i ==" + i);
        return i;
    }

    /** Deletes a record through the content provider. */
    public int deleteRecordViaProvider(Context context, long id) {
        // The id becomes the last path segment of ridingRecordUri, e.g. id 12 gives a URI ending
        // in /12; no selection is passed, so which rows go is up to WorkoutContentProvider.
        Uri delUri = ContentUris.withAppendedId(WorkoutContentProvider.ridingRecordUri, id);
        return context.getContentResolver().delete(delUri, null, null);
    }

    /** Reads a full record by id through the content provider. */
    public DBRidingRecordBean queryRecordByIdViaProvider(Context context, String id) {
        DBRidingRecordBean rider = null;
        // Passing a null projection asks the provider for all columns, which readRecord needs.
        // Returns null when there is no cursor, no columns or no rows; otherwise only the first
        // matching row is mapped.
        Cursor cursor = context.getContentResolver().query(WorkoutContentProvider.ridingRecordUri, null, "id = ?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) return null;
        try {
            if (cursor.getColumnCount() > 0 && cursor.getCount() != 0) {
                DBRidingRecordBean record = new DBRidingRecordBean();
                if (cursor.moveToFirst()) {
                    readRecord(record, cursor);
                    rider = record;
                }
            }
        } finally {
            cursor.close();
        }
        return rider;
    }

    /** Paged list of a user's records, newest first, excluding the given id. */
    public List<DBRidingRecordBean> queryRecordsPage(SQLiteDatabase db, int offset, int size, long id, String userId) {
        log.error("findRidingRecords ==unfinishedId=" + id);
        // The two limit placeholders are offset then row count: offset 20 and size 10 return rows
        // 21 to 30 by descending start_time. Rows with distance 0 or less are dropped after the
        // page is read, so a page can hold fewer than size entries and the next page must still
        // advance offset by size, not by the list length.
        String where = "SELECT * FROM riding_record WHERE user_id = ? AND id != ? ORDER BY start_time DESC limit ?, ?;";
        Cursor cursor = db.rawQuery(where, new String[]{userId, id + "", offset + "", size + ""});
        if (cursor == null) return null;
        List<DBRidingRecordBean> list = null;
        // No matching rows gives null rather than an empty list, so callers must check for null; a
        // page whose rows all fail the distance filter gives an empty list instead.
        if (cursor.getColumnCount() == 0 || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DBRidingRecordBean record = new DBRidingRecordBean();
                readRecord(record, cursor);
                if (record.distance > 0) {
                    list.add(record);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A user's records with start time in [start, end], excluding the given id; only the stats
     * columns are read.
     */
    public List<DBRidingRecordBean> queryRecordsInRange(SQLiteDatabase db, long start, long end, long id, String userId) {
        // Both bounds are inclusive, so a record starting exactly at end is included. Only the
        // recordColumns projection is fetched, which is why readBriefRecord maps the rows; other
        // bean fields keep their defaults.
        Cursor cursor = db.query("riding_record", recordColumns(),
                "start_time >= ? AND start_time <= ? AND id != ? AND user_id = ?",
                new String[]{String.valueOf(start), String.valueOf(end), String.valueOf(id), userId},
                null, null, null);
        if (cursor == null) return null;
        List<DBRidingRecordBean> list = null;
        // As in queryRecordsPage, no matching rows gives null, while rows that all fail the
        // distance filter give an empty list.
        if (cursor.getColumnCount() == 0 || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DBRidingRecordBean record = new DBRidingRecordBean();
                readBriefRecord(cursor, record);
                if (record.distance > 0) {
                    list.add(record);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** All not-yet-uploaded records excluding the given id. */
    public List<DBRidingRecordBean> queryNotUploadedRecords(SQLiteDatabase db, String userId, long id) {
        // Loads every full record of the user, or of all users when userId is empty, and filters
        // in memory; the result is never null. The test is uploaded == 0, whereas
        // queryUnuploadedRecordsInRange uses upload != 1, so a row with upload 2 appears there but
        // not here.
        List<DBRidingRecordBean> list = new ArrayList<>();
        List<DBRidingRecordBean> all = queryAllRecords(db, userId);
        if (all != null && all.size() > 0) {
            for (DBRidingRecordBean bean : all) {
                if (bean.uploaded == 0 && bean.id != id) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** Not-uploaded records in [start, end] excluding the given id, optionally per user. */
    public List<DBRidingRecordBean> queryUnuploadedRecordsInRange(SQLiteDatabase db, String userId, long id, long start, long end) {
        Cursor cursor = null;
        List<DBRidingRecordBean> recordBeans = new ArrayList<>();
        try {
            // With an empty userId the user filter is dropped and records of every user in the
            // inclusive range qualify. The result is never null: a missing cursor or no matches
            // give an empty list, unlike queryRecordsInRange.
            if (TextUtils.isEmpty(userId)) {
                String selection = "upload != ? AND id != ? AND start_time >= ? AND start_time <= ?";
                String[] selectionArgs = new String[]{
                        String.valueOf(1),
                        String.valueOf(id),
                        String.valueOf(start),
                        String.valueOf(end),
                };
                cursor = db.query("riding_record", recordColumns(), selection, selectionArgs, null, null, null);
            } else {
                String selection = "upload != ? AND id != ? AND user_id = ? AND start_time >= ? AND start_time <= ?";
                String[] selectionArgs = new String[]{
                        String.valueOf(1),
                        String.valueOf(id),
                        userId,
                        String.valueOf(start),
                        String.valueOf(end),
                };
                cursor = db.query("riding_record", recordColumns(), selection, selectionArgs, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DBRidingRecordBean record = new DBRidingRecordBean();
                    readBriefRecord(cursor, record);
                    if (record.distance > 0) {
                        recordBeans.add(record);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordBeans;
    }

    /** Columns read for the brief record listings. */
    public final String[] recordColumns() {
        // A new array is built on each call; its eight names are exactly the columns
        // readBriefRecord looks up, so adding a field to the brief listings means changing both.
        return new String[]{"id", "server_id", "avg_circle", "distance", "speed_max",
                "start_time", "calorie", "riding_second"};
    }

    /**
     * Every column is optional: getColumnIndex gives -1 for a column absent from the cursor, and
     * the matching field then keeps its value, so this also maps cursors with fewer columns than
     * recordColumns.
     */
    public final void readBriefRecord(Cursor cursor, DBRidingRecordBean record) {
        int index = cursor.getColumnIndex("distance");
        if (index != -1) {
            record.distance = cursor.getDouble(index);
        }
        index = cursor.getColumnIndex("server_id");
        if (index != -1) {
            record.server_id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("avg_circle");
        if (index != -1) {
            record.avgCircle = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("speed_max");
        if (index != -1) {
            record.speed_max = cursor.getFloat(index);
        }
        index = cursor.getColumnIndex("start_time");
        if (index != -1) {
            record.start_time = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("riding_second");
        if (index != -1) {
            record.riding_second = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("id");
        if (index != -1) {
            record.id = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("calorie");
        if (index != -1) {
            record.calorie = cursor.getFloat(index);
        }
    }

    /** Full-record column mapping. */
    public final void readRecord(DBRidingRecordBean ridingRecord, Cursor cursor) {
        // Every column read here without an index check must be in the cursor, so this needs a
        // full-row cursor such as select * or a null projection. Only activity_type and gpx_url
        // are looked up first, so tables or projections without them still map.
        ridingRecord.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
        ridingRecord.speed_ava = cursor.getFloat(cursor.getColumnIndex("speed_ava"));
        ridingRecord.speed_max = cursor.getFloat(cursor.getColumnIndex("speed_max"));
        ridingRecord.total_second = cursor.getLong(cursor.getColumnIndex("total_second"));
        ridingRecord.riding_second = cursor.getLong(cursor.getColumnIndex("riding_second"));
        ridingRecord.start_time = cursor.getLong(cursor.getColumnIndex("start_time"));
        ridingRecord.max_altitude = cursor.getDouble(cursor.getColumnIndex("max_altitude"));
        ridingRecord.min_altitude = cursor.getDouble(cursor.getColumnIndex("min_altitude"));
        ridingRecord.calorie = cursor.getFloat(cursor.getColumnIndex("calorie"));
        ridingRecord.server_id = cursor.getLong(cursor.getColumnIndex("server_id"));
        ridingRecord.mapType = cursor.getInt(cursor.getColumnIndex("map_type"));
        ridingRecord.avgCircle = cursor.getInt(cursor.getColumnIndex("avg_circle"));
        // The upload column lands in the field uploaded, which queryNotUploadedRecords compares
        // with 0.
        ridingRecord.uploaded = cursor.getInt(cursor.getColumnIndex("upload"));
        ridingRecord.avgHeartRate = cursor.getInt(cursor.getColumnIndex("avg_heart"));
        ridingRecord.maxHeartRate = cursor.getInt(cursor.getColumnIndex("max_heart"));
        ridingRecord.elevation_up = cursor.getFloat(cursor.getColumnIndex("elevation_up"));
        ridingRecord.elevation_down = cursor.getFloat(cursor.getColumnIndex("elevation_down"));
        ridingRecord.locType = cursor.getInt(cursor.getColumnIndex("loc_type"));
        ridingRecord.id = cursor.getLong(cursor.getColumnIndex("id"));
        ridingRecord.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        ridingRecord.name = cursor.getString(cursor.getColumnIndex("name"));
        ridingRecord.thumb_url = cursor.getString(cursor.getColumnIndex("thumb_url"));
        ridingRecord.valid = cursor.getInt(cursor.getColumnIndex("valid"));

        int index = cursor.getColumnIndex("activity_type");
        if (index != -1) {
            ridingRecord.activityType = cursor.getInt(index);
        }

        ridingRecord.ride_feelings = cursor.getString(cursor.getColumnIndex("ride_feelings"));
        ridingRecord.label = cursor.getString(cursor.getColumnIndex("label"));

        index = cursor.getColumnIndex("gpx_url");
        if (index != -1) {
            ridingRecord.gpx_url = cursor.getString(index);
        }
    }

    /** Reads the current workout state and unfinished session id. */
    public WorkoutData queryWorkoutState(Context context) {
        // The result is never null: a null context, a missing cursor or an empty result all give a
        // freshly built WorkoutData with its default values.
        WorkoutData workoutData = new WorkoutData();
        if (context == null) {
            return workoutData;
        }
        // The projection is one entry holding both names separated by a comma. Sorting by _ID DESC
        // puts the row with the highest _ID first, and only that row is read.
        String[] projection = new String[]{"unFinishedSessionID, workState"};
        Cursor cursor = context.getContentResolver().query(WorkoutContentProvider.workUri, projection,
                null, null, "_ID DESC");

        if (null == cursor) {
            return workoutData;
        }

        try {
            if (cursor.getColumnCount() > 0 && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    int workState = cursor.getInt(cursor.getColumnIndex("workState"));
                    workoutData.workState = workState;
                    long unFinishedSessionID = cursor.getLong(cursor.getColumnIndex("unFinishedSessionID"));
                    workoutData.sessionId = unFinishedSessionID;
                }
            }

        } finally {
            cursor.close();
        }
        return workoutData;
    }

    /** Inserts GPS points into the given table, skipping points with NaN coordinates. */
    public void insertGpsPoints(SQLiteDatabase db, List<DBGPSBean> gpsBeans, String tabName) {
        // One transaction covers ensureGpsColumns and all inserts, so added columns and points
        // commit together. If ensureGpsColumns throws, nothing catches it and endTransaction rolls
        // everything back; a failing single insert is only printed, and the transaction is still
        // marked successful with the other points kept.
        db.beginTransaction();
        try {
            //判断是否有timestamp列，没有则加上
            ensureGpsColumns(db, tabName);

            for (DBGPSBean bean : gpsBeans) {
                // A point is dropped if either coordinate is NaN; other fields, e.g. a NaN
                // elevation, are not checked.
                if (Double.isNaN(bean.lat) || Double.isNaN(bean.lon)) {
                    continue;
                }
                try {
                    // Values enter the SQL text through Java's number-to-string conversion, e.g.
                    // lat 31.25 appears as 31.25. The column list names each column, so the
                    // statement does not depend on column order in the table or on columns
                    // appended by ensureGpsColumns.
                    String sql = "insert into " + tabName + "(lat, distance, speed, speed_ava, riding_second, heart, cadence, br, hrv, timestamp, elevation, lon"
                            + ") values ("
                            + bean.lat + ", "
                            + bean.distance + ", "
                            + bean.speed + ", "
                            + bean.speed_ava + ", "
                            + bean.riding_second + ", "
                            + bean.heart + ", "
                            + bean.cadence + ", "
                            + bean.br + ", "
                            + bean.hrv + ", "
                            + bean.timestamp + ", "
                            + bean.elevation + ", "
                            + bean.lon
                            + ");";
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts a single GPS point through the content provider; returns its row id or -1. */
    public long insertGpsPoint(Context context, DBGPSBean gps, long recordId) {
        // Writes the same twelve columns as insertGpsPoints, but through the provider with
        // recordId appended to gpsUri; it does not skip NaN coordinates and does not call
        // ensureGpsColumns itself.
        ContentValues cv = new ContentValues();
        cv.put("lat", gps.lat);
        cv.put("distance", gps.distance);
        cv.put("speed", gps.speed);
        cv.put("speed_ava", gps.speed_ava);
        cv.put("riding_second", gps.riding_second);
        cv.put("heart", gps.heart);
        cv.put("cadence", gps.cadence);
        cv.put("elevation", gps.elevation);
        cv.put("lon", gps.lon);
        cv.put("timestamp", gps.timestamp);
        cv.put("br", gps.br);
        cv.put("hrv", gps.hrv);
        Uri gpsUri = ContentUris.withAppendedId(WorkoutContentProvider.gpsUri, recordId);
        Uri uri = context.getContentResolver().insert(gpsUri, cv);
        // A null URI from insert is the failure signal; it is recorded through AppSettings.saveLog
        // and -1 returned. Otherwise parseId reads the trailing number of the returned URI as the
        // new row id.
        if (uri == null) {
            AppSettings.saveLog(context, "insertGps == null");
            return -1L;
        }
        return ContentUris.parseId(uri);
    }

    /** Inserts a record, creates its GPS table and returns the new id, or -1 on error. */
    public int insertRecord(SQLiteDatabase db, DBRidingRecordBean record) {
        // Logs the bean itself, so the text depends on DBRidingRecordBean's toString.
        log.error("insertRidingRecord===" + record);
        try {
            // The 25 listed columns leave out id, which the database assigns, and gpx_url, which
            // updateGpxUrl or updateRecord can set afterwards.
            String sql = "INSERT INTO riding_record"
                    + "(distance, speed_ava, speed_max, total_second, riding_second, start_time, "
                    + "max_altitude, min_altitude, loc_type, elevation_up, elevation_down, "
                    + "avg_heart, max_heart, avg_circle, map_type, upload, name, valid, server_id, "
                    + "thumb_url, user_id, ride_feelings, label, activity_type, calorie"
                    + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);";

            // Every value except name, thumb_url, ride_feelings, label and activity_type is bound
            // as a string and converted by the column's declared type. The order must match the 25
            // column names listed above.
            db.execSQL(sql,
                    new Object[]{
                            "" + record.distance, "" + record.speed_ava, "" + record.speed_max,
                            "" + record.total_second, "" + record.riding_second, "" + record.start_time,
                            "" + record.max_altitude, "" + record.min_altitude, "" + record.locType,
                            "" + record.elevation_up, "" + record.elevation_down, "" + record.avgHeartRate,
                            "" + record.maxHeartRate, "" + record.avgCircle, "" + record.mapType,
                            "" + record.uploaded, record.name, "" + record.valid, "" + record.server_id,
                            record.thumb_url, "" + record.userId, record.ride_feelings, record.label,
                            record.activityType, "" + record.calorie
                    });
        } catch (Exception e) {
            // On an insert error -1 is returned before lastInsertId runs, so no GPS table is
            // created.
            log.error(e.getMessage() + "===" + e.getCause());
            e.printStackTrace();
            return -1;
        }
        // lastInsertId must run right after the INSERT on the same connection, with no other
        // insert in between. The track table is named from the id, e.g. 42 gives gps_42;
        // createGpsTable's -1 is not checked, so the id is returned even if the table could not be
        // created.
        int recordId = lastInsertId(db);
        createGpsTable(db, "gps_" + recordId);
        return recordId;
    }

    /** Inserts a record from content values and returns the new row id. */
    public long insertRecordValues(SQLiteDatabase db, ContentValues values) {
        // db.insert reports failure as -1 instead of throwing. A missing riding_record table is
        // the one failure repaired here: the table is created and the insert retried once; any
        // other failure, or a failed retry, is logged through AppSettings.saveLog and -1 returned.
        long recordId = db.insert("riding_record", null, values);
        if (recordId == -1) { //-1，如果没找到表格，则重新新建一张表
            // In the schema created below calorie and user_id are NOT NULL, so values without them
            // fail the retried insert too, and user_id must match an lb_account_list row when
            // SQLite foreign keys are enabled.
            if (!tableExists(db, "riding_record")) {
                final String RIDPRIMARY_SQL = "CREATE TABLE IF NOT EXISTS [riding_record] (\n" +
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
                        "  [map_type] INTEGER, \n" + // 地图的类型
                        "  [activity_type] INTEGER, \n" + // 运动类型的id,定义在ActivityType
                        "  [valid] INTEGER, \n" + // 记录的有效标识
                        "  [name] TEXT, \n" +
                        "  [thumb_url] TEXT, \n" +        // 拍摄的图片的地址
                        "  [gpx_url] TEXT, \n" + // 运动gpx文件的路径
                        "  [ride_feelings] TEXT, \n" +   // 骑行感受
                        "  [label] TEXT, \n" +
                        "  [user_id] TEXT NOT NULL REFERENCES 'lb_account_list'('al_user_id') ON DELETE CASCADE, \n" +
                        "  [server_id] INT64);";
                db.execSQL(RIDPRIMARY_SQL);
                recordId = db.insert("riding_record", null, values);
                AppSettings.saveLog(ElnetroApp.appContext, "tabIsExist = false");
            }
            if (recordId == -1) {
                AppSettings.saveLog(ElnetroApp.appContext, "recordId = -1");
            }
        }
        // The track table is created only for a real row id, e.g. 15 gives gps_15;
        // createGpsTable's result is not checked.
        if (recordId != -1) {
            createGpsTable(db, "gps_" + recordId);
        }
        return recordId;
    }

    /** Returns whether the table exists and has at least one row. */
    public boolean hasRecords(SQLiteDatabase db, String tabName) {
        // tableExists runs first so the count query is never sent for a missing table; an existing
        // table with zero rows also gives false.
        if (!tableExists(db, tabName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count (*) FROM " + tabName + ";", null);
            if (cursor == null) return false;
            // count(*) always returns exactly one row, so moveToFirst lands on it.
            cursor.moveToFirst();
            if (cursor.getInt(0) <= 0) {
                return false;
            }
            return true;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /** Distinct user ids of the stored records, excluding "00000". */
    public List<String> queryUserIds(SQLiteDatabase db) {
        // The leading true makes this a SELECT DISTINCT, so each user id appears once. No rows
        // gives null, while a table holding only 00000 gives an empty list.
        Cursor c = db.query(true, "riding_record", new String[]{"user_id"}, null, null, null, null, null, null);
        if (c == null) return null;

        List<String> list = null;
        if (c.getColumnCount() == 0 || c.getCount() == 0) {
            c.close();
            return null;
        }

        list = new ArrayList<>();
        try {
            int indexUserId = c.getColumnIndex("user_id");
            while (c.moveToNext()) {
                String id = c.getString(indexUserId);
                if (!"00000".equals(id)) {
                    list.add(id);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Returns whether a record with the given server id exists. */
    public boolean existsByServerId(SQLiteDatabase db, String serverId) {
        Cursor cursor = null;
        try {
            // Only existence matters, so just server_id is fetched and the first row decides; the
            // finally block closes the cursor on the true path as well.
            cursor = db.query("riding_record",
                    new String[]{"server_id"},
                    "server_id=?",
                    new String[]{serverId},
                    null, null, null);
            if (cursor.moveToNext()) {
                return true;
            }
            cursor.close();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return false;
    }

    /** Reads all GPS points of a per-record GPS table. */
    public ArrayList<DBGPSBean> queryGpsPoints(SQLiteDatabase db, String tabName) {
        // A missing table gives an empty list, not null, and rows come in whatever order select *
        // returns them, as no ORDER BY is given. The base columns must exist, while timestamp, br
        // and hrv are optional and read as 0 when a table lacks them, as in tables
        // ensureGpsColumns has not extended.
        ArrayList<DBGPSBean> list = new ArrayList<>();
        if (!tableExists(db, tabName)) {
            return list;
        }
        Cursor cursor = db.rawQuery("select * from " + tabName + ";", null);
        while (cursor.moveToNext()) {
            DBGPSBean gps = new DBGPSBean();

            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double elevation = cursor.getDouble(cursor.getColumnIndex("elevation"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
            float speed = cursor.getFloat(cursor.getColumnIndex("speed"));
            float speedAva = cursor.getFloat(cursor.getColumnIndex("speed_ava"));
            long riding_time = cursor.getLong(cursor.getColumnIndex("riding_second"));
            int heart = cursor.getInt(cursor.getColumnIndex("heart"));
            int cadence = cursor.getInt(cursor.getColumnIndex("cadence"));

            long timestamp = 0;
            int time_stampIdx = cursor.getColumnIndex("timestamp");
            if (time_stampIdx != -1) {
                timestamp = cursor.getLong(time_stampIdx);
            }

            int br = 0;
            int iBrIdx = cursor.getColumnIndex("br");
            if (iBrIdx != -1) {
                br = cursor.getInt(iBrIdx);
            }

            int hrv = 0;
            int iHrvIdx = cursor.getColumnIndex("hrv");
            if (iHrvIdx != -1) {
                hrv = cursor.getInt(iHrvIdx);
            }

            gps.lat = lat;
            gps.lon = lon;
            gps.distance = distance;
            gps.speed = speed;
            gps.speed_ava = speedAva;
            gps.riding_second = riding_time;
            gps.heart = heart;
            gps.cadence = cadence;
            gps.elevation = elevation;
            gps.timestamp = timestamp;
            gps.br = br;
            gps.hrv = hrv;
            list.add(gps);
        }
        cursor.close();
        return list;
    }

    /** Row id of the last insert, or -1. */
    public final int lastInsertId(SQLiteDatabase db) {
        // last_insert_rowid gives the most recent successful insert on this connection, whatever
        // table it went to; the FROM clause repeats that value once per riding_record row and only
        // the first copy is read. An empty riding_record yields no row and -1, and the value is
        // narrowed to int.
        Cursor c = db.rawQuery("SELECT last_insert_rowid() from riding_record;", null);
        int id = -1;
        if (c.moveToFirst()) {
            id = c.getInt(0);
        }
        c.close();
        return id;
    }

    /** Full record by primary key. */
    public DBRidingRecordBean findRecordById(SQLiteDatabase db, long id) {
        // record.id is preset but readRecord overwrites it from the row; when no row matches, null
        // is returned instead of the preset bean.
        String sql = "select * from riding_record where id = ?;";
        String[] ids = new String[]{"" + id};
        DBRidingRecordBean record = new DBRidingRecordBean();
        record.id = id;
        Cursor cursor = db.rawQuery(sql, ids);
        if (cursor == null) return null;
        if (cursor.moveToFirst()) {
            readRecord(record, cursor);
        } else {
            record = null;
        }
        cursor.close();
        return record;
    }

    /** Full records, optionally per user. */
    public List<DBRidingRecordBean> queryAllRecords(SQLiteDatabase db, String userId) {
        Cursor cursor;
        // A null or empty userId reads every user's records. Returns null only if no cursor comes
        // back; otherwise a list, possibly empty, of full records with distance above 0.
        if (TextUtils.isEmpty(userId)) {
            cursor = db.rawQuery("SELECT * FROM riding_record ;", null);
        } else {
            String sql = "SELECT * FROM riding_record WHERE user_id = ?;";
            cursor = db.rawQuery(sql, new String[]{userId});
        }

        if (cursor == null) return null;

        List<DBRidingRecordBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DBRidingRecordBean r = new DBRidingRecordBean();
                readRecord(r, cursor);
                if (r.distance > 0) {
                    list.add(r);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Brief (stats-only) records, optionally per user. */
    public List<DBRidingRecordBean> queryRecordsBrief(SQLiteDatabase db, String userId) {
        // Same user handling and distance filter as queryAllRecords, but fetches only the
        // recordColumns set and never returns null.
        List<DBRidingRecordBean> list = new ArrayList<>();
        Cursor cursor;
        if (TextUtils.isEmpty(userId)) {
            cursor = db.query("riding_record", recordColumns(), null, null, null, null, null);
        } else {
            cursor = db.query("riding_record", recordColumns(), "user_id = ?", new String[]{userId}, null, null, null);
        }

        if (cursor == null) return list;

        try {
            while (cursor.moveToNext()) {
                DBRidingRecordBean r = new DBRidingRecordBean();
                readBriefRecord(cursor, r);
                if (r.distance > 0) {
                    list.add(r);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

}
