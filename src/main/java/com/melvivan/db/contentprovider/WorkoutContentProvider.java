/*
 * Exposes the app's SQLite tables to other processes through a ContentProvider. onCreate chooses
 * one of two authorities from a manifest flag, rebuilds the public static URIs, sets up the
 * application context, database and WorkManager, then registers the URI patterns that query,
 * insert, update and delete dispatch on. Each of those four first takes the shared SQLiteDatabase
 * from DatabaseManager; when it is null they report an error and return a sentinel (-1, a URI
 * ending in -1, or null). Writes to the work table notify observers of the URI, while the prefers
 * URI reads a boolean preference instead of a table.
 */
package com.melvivan.db.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.ActivityType;

import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.AndroidUtils;
import unnamed.PreferenceUtils;
import unnamed.LogHelper;
import com.melvivan.application.AppConfig;
import unnamed.DatabaseManager;
import unnamed.RidingRecordManager;

public class WorkoutContentProvider extends ContentProvider {
    /**
     * Match codes returned by uriMatcher; every switch below dispatches on them, so each must be
     * distinct.
     */
    private static final int WORKOUTRECORD = 100;
    private static final int WORK = 101;
    private static final int ACCOUNT = 102;
    private static final int SAVEGPSLIST = 103;
    private static final int GPS_POINTS_SPECIFIC = 105;
    private static final int EMERGENCY_LIST = 106;
    private static final int PREFERS = 107;
    /**
     * Rebuilt in onCreate with the chosen authority; same-process callers should read them only
     * after the provider is created.
     */
    public static Uri ridingRecordUri;
    public static Uri gpsUri;
    public static Uri workUri;
    public static Uri accountUri;
    public static Uri emergencyListUri;
    public static Uri prefersUri;
    public static String authority;

    // authority is only set in onCreate(), where these URIs are built again
    static {
        ridingRecordUri = Uri.parse("content://" + authority + "/riding_record");
        gpsUri = Uri.parse("content://" + authority + "/gps");
        workUri = Uri.parse("content://" + authority + "/work");
        accountUri = Uri.parse("content://" + authority + "/account");
        emergencyListUri = Uri.parse("content://" + authority + "/lb_emergency_list");
        prefersUri = Uri.parse("content://" + authority + "/prefers");
    }

    /**
     * Patterns are added only in onCreate, so before that every match returns NO_MATCH and each
     * operation falls to its default branch.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public final SQLiteDatabase getDatabase() {
        // Can return null, which each operation checks before touching a table.
        return DatabaseManager.getInstance().getSqliteDatabase();
    }

    public final void initWorkManager(Context context) {
        // Errors are the only WorkManager logs kept, and JobScheduler job ids stay within 100 to
        // 8888.
        Configuration config = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.ERROR)
                .setJobSchedulerJobIdRange(100, 8888).build();
        // WorkManager.initialize may be called only once per process; a second call throws.
        WorkManager.initialize(context, config);
    }

    public final void initAppComponents() {
        // With no context attached nothing is set up, and getDatabase may then keep returning
        // null.
        final Context ctx = getContext();
        if (ctx != null) {
            //如果是外部调用内容提供器，现用 provider 的生命周期初始化 context
            ElnetroApp.appContext = ctx.getApplicationContext();
            // Debug logging follows the IS_DEBUG_MODE manifest meta-data and is off when it is
            // absent.
            AppLogger.debuggable = AndroidUtils.getMetaDataBoolean(ElnetroApp.appContext, "IS_DEBUG_MODE", false);

            //初始化数据库
            DatabaseManager.getInstance().openDatabase(ElnetroApp.appContext);
            //初始化 WorkManger
            initWorkManager(getContext());
        }
    }

    public final void notifyChange(Uri uri) {
        // Context and resolver are both null-checked; the null observer means every registered
        // observer is notified.
        Context context = getContext();
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                cr.notifyChange(uri, null);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDatabase();
        // Returns -1 instead of a row count so callers can tell that the database was missing.
        if (db == null) {
            AppSettings.reportError(getContext(), "SQLiteDatabase=null");
            return -1;
        }
        // Stays 0 for an unmatched URI.
        int num = 0;
        switch (uriMatcher.match(uri)) {
            case WORKOUTRECORD:
                // Unlike work, deleting riding records sends no change notification.
                num = db.delete("riding_record", selection, selectionArgs);
                break;
            case WORK:
                num = db.delete("work", selection, selectionArgs);
                //发送更新通知
                this.notifyChange(uri);
                break;
            case GPS_POINTS_SPECIFIC:
                // The last path segment is the record id: riding_record/57 deletes the GPS points
                // stored for record 57.
                long id_record = ContentUris.parseId(uri);
                num = DatabaseManager.getInstance().deleteGpsPointsFor(id_record, null);
                break;
            default:
                LogHelper.log("delete unknown uri======", uri);
        }
        return num;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            AppSettings.reportError(getContext(), "SQLiteDatabase=null");
            return ContentUris.withAppendedId(uri, -1);
        }
        long raw_id = 0;
        switch (uriType) {
            case WORKOUTRECORD:
                //运动状态的定义
                int activityType = ActivityType.ride.getType();
                ActivityType riding_state = RidingRecordManager.getInstance().getCurrentActivityType();
                if (riding_state != null) {
                    activityType = riding_state.getType();
                }
                //数据库插入增加记录类型 activity_type,为了区别运动，骑行

                values.put("activity_type", activityType);
                raw_id = DatabaseManager.getInstance().insertValues(values);
                break;
            case WORK:
                // SQLiteDatabase.insert returns -1 when the row cannot be written.
                raw_id = db.insert("work", null, values);
                //发送更新通知
                this.notifyChange(uri);
                break;
            case SAVEGPSLIST:
                //写入GPS
                long _id = ContentUris.parseId(uri);

                //数据异常处理，运动行程中不允许 id 等于 -1
                if (_id != -1) {
                    raw_id = db.insert("gps_" + _id, null, values);
                } else {
                    // The -1 id is returned in the URI so the caller sees the rejection.
                    raw_id = _id;
                    AppSettings.reportError(getContext(), "insert gps =-1");
                }

                break;
            default:
                LogHelper.log(" insert unknown uri======", uri);
                // An unmatched URI returns null rather than a URI with an id.
                return null;
        }
        //为了使 Resolver 能够进行进行区分和查询
        return ContentUris.withAppendedId(uri, raw_id);
    }

    @Override
    public boolean onCreate() {
        //如果是外部调用内容提供器，现用 provider 的生命周期初始化 context
        //兼容性需求：内容提供器兼容 livallbike4u || smartfu
        AppConfig.isSmart4u = AndroidUtils.getMetaDataBoolean(getContext(), "IS_SMART4U", false);
        authority = AppConfig.isSmart4u ? "com.smartfu.contentProvider.SQLite" : "com.melvivan.contentProvider.SQLite";
        // URIs are rebuilt here because the static initializer ran before authority had a value.
        ridingRecordUri = Uri.parse("content://" + authority + "/riding_record");
        gpsUri = Uri.parse("content://" + authority + "/gps");
        workUri = Uri.parse("content://" + authority + "/work");
        accountUri = Uri.parse("content://" + authority + "/account");
        emergencyListUri = Uri.parse("content://" + authority + "/lb_emergency_list");
        prefersUri = Uri.parse("content://" + authority + "/prefers");

        // Runs before the patterns are registered and before any query, insert, update or delete
        // arrives.
        this.initAppComponents();

        uriMatcher.addURI(authority, "riding_record", WORKOUTRECORD);
        // Only delete handles this pattern; query and update return null or 0 for it.
        uriMatcher.addURI(authority, "riding_record/#", GPS_POINTS_SPECIFIC);
        uriMatcher.addURI(authority, "work", WORK);
        uriMatcher.addURI(authority, "account", ACCOUNT);
        // Only insert handles gps/#; the other operations fall through to their defaults.
        uriMatcher.addURI(authority, "gps/#", SAVEGPSLIST);
        uriMatcher.addURI(authority, "lb_emergency_list", EMERGENCY_LIST);

        // Only update handles prefers.
        uriMatcher.addURI(authority, "prefers", PREFERS);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int uriType = uriMatcher.match(uri);
        // A missing database and any code other than the four below both give null.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            AppSettings.reportError(getContext(), "SQLiteDatabase=null");
            return null;
        }
        Cursor cr;
        switch (uriType) {
            case WORKOUTRECORD:
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("riding_record");
                cr = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                return cr;
            case WORK:
                cr = db.query("work", projection, selection, selectionArgs, null, null, sortOrder);
                return cr;
            case ACCOUNT:
                // The account URI reads the lb_account_list table, not a table named account.
                cr = db.query("lb_account_list", projection, selection, selectionArgs, null, null, sortOrder);
                return cr;
            case EMERGENCY_LIST:
                cr = db.query("lb_emergency_list", projection, selection, selectionArgs, null, null, sortOrder);
                return cr;
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            AppSettings.reportError(getContext(), "SQLiteDatabase=null");
            return -1;
        }
        int updateNum = 0;
        switch (uriType) {
            case WORKOUTRECORD:
                // No change notification is sent for riding records.
                updateNum = db.update("riding_record", values, selection, selectionArgs);
                break;
            case WORK:
                updateNum = db.update("work", values, selection, selectionArgs);
                //发送更新通知
                this.notifyChange(uri);
                break;
            case PREFERS:
                // values and selection are ignored: the result is 1 when the foreground preference
                // is true and -1 when false. With the preference unset and foregroundDisabled
                // false, the default true gives 1.
                Context ctx = getContext().getApplicationContext();
                boolean startForeground = PreferenceUtils.getBoolean(ctx, "prefers_riding_start_foreground", !AppConfig.foregroundDisabled);
                updateNum = startForeground ? 1 : -1;
                break;
            default:
                LogHelper.log("update unknown uri======", uri);
        }
        // Stays 0 for an unmatched URI.
        return updateNum;
    }
}
