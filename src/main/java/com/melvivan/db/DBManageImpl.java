/*
 * Routes the app's database calls in this class through one lazily opened SQLiteDatabase. Each
 * call hands that connection to a per-area delegate (riding records and GPS, music, user and
 * emergency contacts, devices, API errors) that runs the SQL. The connection comes from a DBHelper
 * built by initDB with a caller's Context or, if none was set, from ElnetroApp.sContext on the
 * first getDatabase call; resetDB closes it so the next call reopens. Most wrappers are
 * synchronized on this instance and so run one at a time. Some record methods pass a Context
 * instead of the connection.
 */
package com.melvivan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.DeviceBean;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.entities.LightBean;
import com.melvivan.entities.MusicBean;
import com.melvivan.entities.UserBean;
import com.melvivan.entities.WorkoutData;
import com.melvivan.model.DeviceModel;
import unnamed.CursorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only classes in com.melvivan.db reach these methods directly. Each delegate
 * is created once in the constructor and lives as long as this object.
 */
class DBManageImpl {
    /**
     * The single shared connection, null until the first getDatabase call and again after resetDB.
     */
    private SQLiteDatabase mDatabase;   //数据库
    /**
     * Read by getDatabase only while mDatabase is null, so replacing it through initDB has no
     * effect on a connection that is already open.
     */
    private DBHelper mDbHelper;         //帮助类
    private DBRidingImpl mDbRiding;     //记录impl
    private DBMusicImpl mDbMusic;       //music impl
    private DBUserImpl mDbUser;         //user impl
    private DBDeviceImpl mDbDevice;     //device Impl
    private ApiReqErrorImpl mApiReqError;    //api req异常记录

    /**
     * The delegates need no Context; the database itself is not opened here but on first use.
     */
    DBManageImpl() {
        initImpl();
    }

    /**
     * Fills every delegate field before any wrapper can run, so the wrappers never see a null
     * delegate.
     */
    private void initImpl() {
        mDbRiding = new DBRidingImpl();
        mDbMusic = new DBMusicImpl();
        mDbUser = new DBUserImpl();
        mDbDevice = new DBDeviceImpl();
        mApiReqError = new ApiReqErrorImpl();
    }

    ///////////////////////////////////////////////////////////////////////////
    //获取数据库
    ///////////////////////////////////////////////////////////////////////////
    synchronized void initDB(Context context) {
        // A null Context is ignored and keeps any earlier helper. A non-null one replaces the
        // helper, but the new helper is used only after resetDB or if nothing has been opened yet.
        // Nothing is opened at this point.
        if (context != null) {
            mDbHelper = new DBHelper(context);
        }
    }
    /**
     * Closes and forgets both the connection and the helper. The next getDatabase builds a new
     * helper from ElnetroApp.sContext, not from a Context passed earlier to initDB, unless
     * initDB is called again first.
     */
    synchronized void resetDB() {
        // Closes only a connection that is still open, then drops both references so getDatabase
        // rebuilds from scratch.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
        mDbHelper = null;
    }
    synchronized SQLiteDatabase getDatabase() {
        // Opens lazily on first use. On that first open getWritableDatabase runs DBHelper.onCreate
        // or onUpgrade, so the first caller carries that cost, and an open failure propagates to
        // the caller. Without a prior initDB the helper comes from ElnetroApp.sContext.
        if (mDatabase == null) {
            if (mDbHelper == null) {
                mDbHelper = new DBHelper(ElnetroApp.sContext);
            }
            mDatabase = mDbHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    ///////////////////////////////////////////////////////////////////////////
    //字段是否存在
    ///////////////////////////////////////////////////////////////////////////
    boolean checkColumnExists(String tableName, String columnName) {
        // Matches when the table has a column named exactly columnName, ignoring ASCII case.
        // PRAGMA table_info is not kept in the statement cache, so a column just added is seen.
        // Returns false when the query throws.
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            // Each row of table_info describes one column; its name field is what the loop
            // compares.
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            // The null check also covers a rawQuery that returned no cursor; an empty result
            // simply leaves result false.
            while (null != cursor && cursor.moveToNext()) {
                if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    //数据表
    ///////////////////////////////////////////////////////////////////////////
    synchronized boolean tableIsExist(String tableName) {
        // Uses DBRidingImpl's own tabIsExist with the shared connection, not the private lookup
        // inside DBHelper.
        return mDbRiding.tabIsExist(getDatabase(), tableName);
    }
    /**
     * Not synchronized: getDatabase still serializes the open, but the column change itself runs
     * outside this object's lock.
     */
    void addIntColumnToTable(String table, String column) {
        mDbRiding.addIntColumnToTable(getDatabase(), table, column);
    }

    ///////////////////////////////////////////////////////////////////////////
    //USER OPERATION
    ///////////////////////////////////////////////////////////////////////////
    synchronized int addUser(UserBean bean) {
        // The user wrappers each pass the shared connection and return the delegate's int result
        // unchanged; its meaning is defined in DBUserImpl.
        return mDbUser.add(getDatabase(), bean);
    }
    synchronized int delUser(UserBean bean) {
        return mDbUser.del(getDatabase(), bean);
    }
    synchronized int updateUser(UserBean bean) {
        return mDbUser.update(getDatabase(), bean);
    }
    synchronized int updateNickname(String userId, String nickname) {
        return mDbUser.updateNick(getDatabase(), userId, nickname);
    }
    synchronized int updateGender(String userId, int gender) {
        return mDbUser.updateGender(getDatabase(), userId, gender);
    }
    synchronized int updateBirth(String userId, String birth) {
        return mDbUser.updateBirth(getDatabase(), userId, birth);
    }
    synchronized int updateHeight(String userId, int height) {
        return mDbUser.updateHeight(getDatabase(), userId, height);
    }
    synchronized int updateWeight(String userId, int weight) {
        return mDbUser.updateWeight(getDatabase(), userId, weight);
    }
    /**
     * Unlike the single-field updates around it, this combined profile update runs outside the
     * object lock.
     */
    int updateUserProfile(String userId, int weight, int height, int gender, String nickName, String birth) {
        return mDbUser.updateUserProfile(getDatabase(), userId, weight, height, gender, nickName, birth);
    }
    synchronized int updateUserAvatar(String userId, String avatarPath) {
        return mDbUser.updateUserAvatar(getDatabase(), userId, avatarPath);
    }
    synchronized int updateUserCover(String userId, String coverUrl) {
        return mDbUser.updateUserCover(getDatabase(), userId, coverUrl);
    }
    synchronized UserBean findUserInfo(String userId) {
        return mDbUser.query(getDatabase(), userId);
    }
    synchronized int delAllUserInfo() {
        return mDbUser.delAll(getDatabase());
    }

    ///////////////////////////////////////////////////////////////////////////
    //EMERGENCY OPERATION
    ///////////////////////////////////////////////////////////////////////////
    synchronized int addEmergency(EmergencyBean bean) {
        // Emergency contacts are handled by the user delegate as well, on the same connection.
        return mDbUser.addEmergency(getDatabase(), bean);
    }
    synchronized int delEmergency(EmergencyBean bean) {
        return mDbUser.delEmergency(getDatabase(), bean);
    }
    /**
     * Overload keyed by user id instead of a bean; both forms go to DBUserImpl.delEmergency.
     */
    synchronized int delEmergency(String user_id) {
        return mDbUser.delEmergency(getDatabase(), user_id);
    }
    synchronized int updateEmergency(EmergencyBean bean) {
        return mDbUser.updateEmergency(getDatabase(), bean);
    }
    synchronized EmergencyBean queryEmergency(EmergencyBean bean) {
        return mDbUser.queryEmergency(getDatabase(), bean);
    }
    synchronized List<EmergencyBean> queryEmergencys(String user_id) {
        return mDbUser.queryEmergencys(getDatabase(), user_id);
    }

    ///////////////////////////////////////////////////////////////////////////
    //RECORD OPERATION
    ///////////////////////////////////////////////////////////////////////////
    synchronized int insertRidingRecord(DBRidingRecordBean record) {
        // The bean overload returns an int, and the ContentValues overload below returns a long;
        // both go to DBRidingImpl with the shared connection.
        return mDbRiding.insertRidingRecord(getDatabase(), record);
    }

    synchronized long insertRidingRecord(ContentValues cv) {
        return mDbRiding.insertRidingRecord(getDatabase(), cv);
    }

    synchronized int updateRecordUserId(DBRidingRecordBean record) {
        return mDbRiding.updateRecordUserId(getDatabase(), record);
    }
    synchronized int updateRidingType(ActivityType type, String identify) {
        return mDbRiding.updateRidingType(getDatabase(), type, identify);
    }
    synchronized int transformRecordToOtherUser(String newUserId, String oldUserId) {
        return mDbRiding.transformRecordToOtherUser(getDatabase(), newUserId, oldUserId);
    }
    synchronized int delRecord(long id, String userId) {
        return mDbRiding.delRecord(getDatabase(), id, userId);
    }
    /**
     * Passes the Context instead of getDatabase(), so this wrapper does not open the shared
     * connection itself.
     */
    synchronized WorkoutData getWorkData(Context context){
        return mDbRiding.getWorkData(context);
    }
    synchronized int updateRidingFeelings(String feelings, String recordId) {
        // The wrapper takes feelings first and recordId second, but the delegate receives them in
        // the opposite order; keep this mapping when changing either signature.
        return mDbRiding.updateRidingFeeling(getDatabase(), recordId, feelings);
    }
    synchronized boolean recordIsExists(String identify) {
        return mDbRiding.recordIsExists(getDatabase(), identify);
    }
    synchronized int insertGpsData(DBGPSBean gpsBean, String tableName) {
        return mDbRiding.insertGPSData(getDatabase(), gpsBean, tableName);
    }
    /**
     * The list overload returns nothing and is not synchronized, while the single-bean overload
     * above returns the delegate's int under the lock.
     */
    void insertGpsData(List<DBGPSBean> gpsBeans, String tableName) {
        mDbRiding.insertGPSData(getDatabase(), gpsBeans, tableName);
    }
    /**
     * Context-based overload with a numeric session id and a long result; it does not touch this
     * class's connection.
     */
    long insertGpsData(Context context, DBGPSBean gpsBean, long sessionId) {
        return mDbRiding.insertGpsData(context, gpsBean, sessionId);
    }
    int updateRecordTotalTime(long totalTime, long sessionID) {
        return mDbRiding.updateRecordTotalTime(getDatabase(), totalTime, sessionID);
    }
    /**
     * Same update as the overload above, but given a Context instead of the shared connection, and
     * run under the lock.
     */
    synchronized int updateRecordTotalTime(Context context, long totalTime, long sessionID) {
        return mDbRiding.updateRecordTotalTime(context, totalTime, sessionID);
    }
    synchronized int updateAssignRecordData(DBRidingRecordBean dbRidingRecordBean, long dbSessionID) {
        return mDbRiding.updateAssignRecordData(getDatabase(), dbRidingRecordBean, dbSessionID);
    }
    int updateRunningRecord(Context context, DBRidingRecordBean dbRidingRecordBean, long dbSessionID) {
        // Context-based, not synchronized and not using getDatabase.
        return mDbRiding.updateRunningRecord(context, dbRidingRecordBean, dbSessionID);
    }
    synchronized int updateRecordName(String recordName, long sessionID) {
        return mDbRiding.updateRecordName(getDatabase(), recordName, sessionID);
    }
    synchronized int updateRecord(DBRidingRecordBean recordBean, long sessionID) {
        return mDbRiding.updateRecord(getDatabase(), recordBean, sessionID);
    }
    /**
     * The session id here is a String, while the other record updates take a long.
     */
    int updateRecordLabel(String sessionID, String label) {
        return mDbRiding.updateRecordLabel(getDatabase(), sessionID, label);
    }
    synchronized int updateRidingRecordForUploaded(DBRidingRecordBean recordBean) {
        return mDbRiding.updateRidingRecordForUploaded(getDatabase(), recordBean);
    }
    synchronized int delRecordWithId(Context context, long sessionID) {
        // Deletion goes through the Context-based delegate method rather than the shared
        // connection.
        return mDbRiding.delRecordWithId(context, sessionID);
    }
    synchronized ArrayList<DBGPSBean> selectGPSTable(String name) {
        return mDbRiding.selectGPSTable(getDatabase(), name);
    }
    synchronized boolean isExistGpsPoint(String tableName) {
        return mDbRiding.isExistGpsPoint(getDatabase(), tableName);
    }
    synchronized DBRidingRecordBean selectRidingRecordTable(long session_id) {
        return mDbRiding.selectRidingRecordTable(getDatabase(), session_id);
    }
    synchronized DBRidingRecordBean findRecordWithId(Context context, String recordId) {
        // Looks the record up by a String id through the Context-based delegate method.
        return mDbRiding.findRecordWithId(context, recordId);
    }
    synchronized List<DBRidingRecordBean> selectRidingRecordTables(String userId) {
        return mDbRiding.selectRidingRecordTables(getDatabase(), userId);
    }
    synchronized List<DBRidingRecordBean> selectSimpleRidingRecordTables(String userId) {
        return mDbRiding.selectSimpleRidingRecordTables(getDatabase(), userId);
    }
    synchronized List<DBRidingRecordBean> findRidingRecords(int yIndex, int ySize, long unRecordFinishSessionID, String userId) {
        // yIndex, ySize and the unfinished session id go to the delegate unchanged, together with
        // the user id.
        return mDbRiding.findRidingRecords(getDatabase(), yIndex, ySize, unRecordFinishSessionID, userId);
    }
    synchronized List<DBRidingRecordBean> findRidingRecordsTime(long startTime, long endTime, long unRecordFinishSessionID, String userId) {
        return mDbRiding.findRidingRecordsTime(getDatabase(), startTime, endTime, unRecordFinishSessionID, userId);
    }
    synchronized List<DBRidingRecordBean> findUnUploadRecordData(String serverUserId, long unFinishSessionID) {
        return mDbRiding.findUnUploadRecordData(getDatabase(), serverUserId, unFinishSessionID);
    }
    synchronized List<DBRidingRecordBean> findUnUploadSimpleRecordData(String serverUserId, long unFinishSessionID, long startTime, long endTime) {
        return mDbRiding.findUnUploadSimpleRecordData(getDatabase(), serverUserId, unFinishSessionID, startTime, endTime);
    }
    synchronized int updateThumbAndUploadFlag(DBRidingRecordBean recordBean) {
        return mDbRiding.updateThumbAndUploadFlag(getDatabase(), recordBean);
    }
    synchronized int updateThumb(DBRidingRecordBean recordBean) {
        return mDbRiding.updateThumb(getDatabase(), recordBean);
    }
    synchronized int updateGpx(DBRidingRecordBean recordBean) {
        return mDbRiding.updateGpx(getDatabase(), recordBean);
    }
    /**
     * Takes the session id as an int, unlike the long ids used by the other record methods, and
     * runs without the lock.
     */
    int updateUploadFlag(int uploadFlag, int sessionId) {
        return mDbRiding.updateUploadFlag(getDatabase(), uploadFlag, sessionId);
    }

    ///////////////////////////////////////////////////////////////////////////
    //DEVICE OPERATION
    ///////////////////////////////////////////////////////////////////////////
    synchronized int addDevice(DeviceBean bean) {
        // The DeviceBean overload is synchronized and returns an int; the DeviceModel overload
        // below returns a long and runs outside the lock.
        return mDbDevice.add(getDatabase(), bean);
    }
    synchronized int updateDeviceAddress(String newAddr, String oldAddr) {
        return mDbDevice.updateDeviceAddress(getDatabase(), newAddr, oldAddr);
    }
    long addDevice(DeviceModel device) {
        return mDbDevice.add(getDatabase(), device);
    }
    /**
     * The no-argument form returns DeviceModel objects from the delegate's findDevices, while
     * findDevices(String) returns DeviceBean objects through query.
     */
    List<DeviceModel> findDevices() {
        return mDbDevice.findDevices(getDatabase());
    }
    synchronized int updateDevice(DeviceBean bean) {
        return mDbDevice.updateDevice(getDatabase(), bean);
    }
    synchronized boolean isDeviceExist(int deviceType) {
        return mDbDevice.isDeviceExist(getDatabase(), deviceType);
    }
    synchronized int delDevice(DeviceBean bean) {
        return mDbDevice.del(getDatabase(), bean);
    }
    synchronized int updateDeviceName(DeviceBean bean) {
        return mDbDevice.updateDeviceName(getDatabase(), bean);
    }
    synchronized List<DeviceBean> findDevices(String userId) {
        return mDbDevice.query(getDatabase(), userId);
    }
    synchronized List<LightBean> findLightCommands() {
        // Light commands are read through the device delegate on the shared connection.
        return mDbDevice.queryLightCommand(getDatabase());
    }

    ///////////////////////////////////////////////////////////////////////////
    //MUSIC OPERATION
    ///////////////////////////////////////////////////////////////////////////
    int addMusic(MusicBean musicBean) {
        // addMusic, addAllMusic and findMusicPages are not synchronized; the other music wrappers
        // are.
        return mDbMusic.add(getDatabase(), musicBean);
    }
    int addAllMusic(List<MusicBean> musicBeanList) {
        return mDbMusic.addAll(getDatabase(), musicBeanList);
    }
    synchronized boolean songIsExist(MusicBean music) {
        return mDbMusic.songIsExist(getDatabase(), music);
    }
    synchronized int delMusic(String songID) {
        return mDbMusic.del(getDatabase(), songID);
    }
    synchronized int delAllMusic() {
        return mDbMusic.delAllMusic(getDatabase());
    }
    synchronized List<MusicBean> findAllMusic() {
        return mDbMusic.findAllMusic(getDatabase());
    }
    List<MusicBean> findMusicPages(int start, int size) {
        return mDbMusic.findMusicPages(getDatabase(), start, size);
    }


    ///////////////////////////////////////////////////////////////////////////
    //API ERROR OPERATION
    ///////////////////////////////////////////////////////////////////////////
    long insertError(ErrorData errorData) {
        // The API error wrappers run without the lock and pass the shared connection to
        // ApiReqErrorImpl.
        return mApiReqError.insertError(getDatabase(), errorData);
    }
    int deleteError(ErrorData errorData) {
        return mApiReqError.deleteError(getDatabase(), errorData);
    }
    List<ErrorData> findAllErrors() {
        return mApiReqError.findAllErrors(getDatabase());
    }


    List<String> queryUserIds() {
        // User ids are gathered by the riding delegate, not by the user delegate.
        return mDbRiding.queryUserIds(getDatabase());
    }
}
