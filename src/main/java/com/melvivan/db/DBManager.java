/*
 * Provides one process-wide facade over the app's SQLite storage, covering users, emergency
 * contacts, riding records and their GPS points, devices, light commands, music and error logs.
 * Apart from construction, each instance method passes its arguments to the single DBManageImpl
 * held in mDbManage and returns that result unchanged. Only three methods add work of their own:
 * deleteError builds an ErrorData first, updateRidingFeelings swaps its two arguments, and
 * updateRunningRecord also passes the bean's own id. Callers reach it through getInstance, so they
 * all share the same delegate.
 */
package com.melvivan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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

import java.util.ArrayList;
import java.util.List;

public class DBManager{
    /**
     * The only state. It is set once in init and never reassigned, so every call on the singleton
     * reaches the same DBManageImpl.
     */
    private DBManageImpl mDbManage;

    /**
     * The JVM initializes DBHolder, and so builds the DBManager, on the first call here. Java
     * class initialization runs that creation exactly once, even when threads call this at the
     * same time.
     */
    public static DBManager getInstance(){
        return DBHolder.sDBManager;
    }

    private static final class DBHolder{
        private static DBManager sDBManager = new DBManager();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DBManager(){
        init();
    }

    private void init(){
        mDbManage = new DBManageImpl();
    }

    /**
     * Passes the Context to the delegate for database setup. This facade keeps no flag, so it does
     * not check whether setup already happened.
     */
    public void initDB(Context ctx){
        mDbManage.initDB(ctx);
    }
    
    public void resetDB(){
        mDbManage.resetDB();
    }

    /**
     * Returns the delegate's SQLiteDatabase so callers can run statements this facade does not
     * wrap.
     */
    public SQLiteDatabase getDb(){
        return mDbManage.getDatabase();
    }

    //-----------------------------------------UserInfo-------------------------------------------------------------
    public int addUser(UserBean bean){
        return mDbManage.addUser(bean);
    }

    public boolean checkColumnExists(String table, String column){
        return mDbManage.checkColumnExists(table,column);
    }

    /**
     * This facade does no existence check of its own. checkColumnExists can be called first to
     * avoid asking for a column that is already there.
     */
    public void addIntColumnToTable(String table, String column){
        mDbManage.addIntColumnToTable(table, column);
    }

    public boolean tableIsExist(String tabName){
        return mDbManage.tableIsExist(tabName);
    }

    public int delUser(UserBean bean){
        return mDbManage.delUser(bean);
    }

    public int updateUser(UserBean bean){
        return mDbManage.updateUser(bean);
    }

    public int updateNickname(String uid, String nickname){
        return mDbManage.updateNickname(uid,nickname);
    }

    public int updateGender(String uid,int gender){
        return mDbManage.updateGender(uid,gender);
    }

    public int updateHeight(String uid, int height){
        return mDbManage.updateHeight(uid, height);
    }

    public int updateBirth(String uid, String birthday){
        return mDbManage.updateBirth(uid, birthday);
    }

    public int updateWeight(String uid, int weight){
        return mDbManage.updateWeight(uid, weight);
    }

    /**
     * Writes weight, height, gender, nickname and birth for one uid in a single delegate call,
     * instead of the five single-field updates above.
     */
    public int updateUserProfile(String uid, int weight, int height, int gender, String nickname, String birth){
        return mDbManage.updateUserProfile(uid, weight, height, gender, nickname, birth);
    }

    public int updateUserAvatar(String uid, String url){
        return mDbManage.updateUserAvatar(uid, url);
    }

    public int updateUserCover(String uid, String url){
        return mDbManage.updateUserCover(uid, url);
    }

    public UserBean findUserInfo(String uid){
        return mDbManage.findUserInfo(uid);
    }

    public int delAllUserInfo(){
        return mDbManage.delAllUserInfo();
    }

    public int addEmergency(EmergencyBean bean){
        return mDbManage.addEmergency(bean);
    }

    public int delEmergency(EmergencyBean bean){
        return mDbManage.delEmergency(bean);
    }

    /**
     * Overload keyed by uid rather than by a bean.
     */
    public int delEmergency(String uid){
        return mDbManage.delEmergency(uid);
    }

    public int updateEmergency(EmergencyBean bean){
        return mDbManage.updateEmergency(bean);
    }

    public EmergencyBean queryEmergency(EmergencyBean bean){
        return mDbManage.queryEmergency(bean);
    }

    /**
     * Shares its name with the bean overload, but it returns the user's full list through the
     * delegate's queryEmergencys.
     */
    public List<EmergencyBean> queryEmergency(String uid){
        return mDbManage.queryEmergencys(uid);
    }

    //-----------------------------------------Start recording-------------------------------------------------------
    public int insertRidingRecord(DBRidingRecordBean ridingRecordBean){
        return mDbManage.insertRidingRecord(ridingRecordBean);
    }

    /**
     * The ContentValues overload returns a long, while the bean overload above returns an int.
     */
    public long insertRidingRecord(ContentValues contentValues){
        return mDbManage.insertRidingRecord(contentValues);
    }

    public int updateRecordUserId(DBRidingRecordBean recordBean){
        return mDbManage.updateRecordUserId(recordBean);
    }

    public int updateRidingType(ActivityType type, String id){
        return mDbManage.updateRidingType(type, id);
    }

    /**
     * Argument order is the new user id first and the old one second.
     */
    public int transformRecordToOtherUser(String newUserId, String oldUserId){
        return mDbManage.transformRecordToOtherUser(newUserId, oldUserId);
    }

    public int delRecord(long id, String uid){
        return mDbManage.delRecord(id, uid);
    }

    public WorkoutData getWorkData(Context context){
        return mDbManage.getWorkData(context);
    }

    public int updateRidingFeelings(String recordId, String feelings){
        // The delegate receives feelings first and recordId second, the reverse of this method's
        // own parameter order.
        return mDbManage.updateRidingFeelings(feelings, recordId);
    }

    public boolean recordIsExists(String id){
        return mDbManage.recordIsExists(id);
    }

    public int insertGpsData(DBGPSBean recordGpsBean, String tableName){
        return mDbManage.insertGpsData(recordGpsBean, tableName);
    }

    public void insertGpsData(List<DBGPSBean> list, String tableName){
        mDbManage.insertGpsData(list, tableName);
    }

    /**
     * This overload picks the target by record id and takes a Context, unlike the two above that
     * take a table name.
     */
    public long insertGpsData(Context context, DBGPSBean recordGpsBean, long id){
        return mDbManage.insertGpsData(context, recordGpsBean, id);
    }


    //update the total riding time
    public int updateRecordTotalTime(long time, long recordId){
        return mDbManage.updateRecordTotalTime(time, recordId);
    }

    /**
     * Same update as the overload above, with a Context passed through to the delegate.
     */
    public int updateRecordTotalTime(Context context, long time, long recordId){
        return mDbManage.updateRecordTotalTime(context, time, recordId);
    }

    public int updateAssignRecordData(DBRidingRecordBean bean, long recordId){
        return mDbManage.updateAssignRecordData(bean, recordId);
    }

    public int updateRunningRecord(Context context, DBRidingRecordBean ridingRecordBean){
        // Takes the target id from the bean itself. A null bean therefore throws
        // NullPointerException here, before the delegate runs.
        return mDbManage.updateRunningRecord(context, ridingRecordBean, ridingRecordBean.id);
    }

    public int updateRecordName(String name, long recordId){
        return mDbManage.updateRecordName(name, recordId);
    }

    public int updateRecord(DBRidingRecordBean bean, long recordId){
        return mDbManage.updateRecord(bean, recordId);
    }

    public int updateRecordLabel(String activityId, String label){
        return mDbManage.updateRecordLabel(activityId, label);
    }

    public int updateRidingRecordForUploaded(DBRidingRecordBean bean){
        return mDbManage.updateRidingRecordForUploaded(bean);
    }

    public int delRecordWithId(Context ctx, long index){
        return mDbManage.delRecordWithId(ctx, index);
    }

    public ArrayList<DBGPSBean> selectGPSTable(String tableName){
        return mDbManage.selectGPSTable(tableName);
    }

    public boolean isExistGpsPoint(String tableName){
        return mDbManage.isExistGpsPoint(tableName);
    }


    /**
     * Looks up a record by numeric id. findRecordWithId below takes a String id and a Context.
     */
    public DBRidingRecordBean selectRidingRecordTable(long id){
        return mDbManage.selectRidingRecordTable(id);
    }

    public DBRidingRecordBean findRecordWithId(Context context, String recordId){
        return mDbManage.findRecordWithId(context, recordId);
    }

    public List<DBRidingRecordBean> selectRidingRecordTables(String userId){
        return mDbManage.selectRidingRecordTables(userId);
    }

    /**
     * Forwards to the delegate's separate simple-records query, apart from
     * selectRidingRecordTables above.
     */
    public List<DBRidingRecordBean> selectSimpleRidingRecordTables(String userId){
        return mDbManage.selectSimpleRidingRecordTables(userId);
    }

    /**
     * Pages by position, with start and batch passed through as given. findRidingRecordsTime below
     * filters by a start/end time range instead.
     */
    public List<DBRidingRecordBean> findRidingRecords(int start, int batch, long id, String userId){
        return mDbManage.findRidingRecords(start, batch, id, userId);
    }

    public List<DBRidingRecordBean> findRidingRecordsTime(long start, long end, long id, String userId){
        return mDbManage.findRidingRecordsTime(start, end, id, userId);
    }

    public List<DBRidingRecordBean> findUnUploadRecordData(String userId, long recordId){
        return mDbManage.findUnUploadRecordData(userId, recordId);
    }

    public List<DBRidingRecordBean> findUnUploadSimpleRecordData(String uid, long id, long startTime, long endTime){
        return mDbManage.findUnUploadSimpleRecordData(uid, id, startTime, endTime);
    }

    public int updateThumbAndUploadFlag(DBRidingRecordBean bean){
        return mDbManage.updateThumbAndUploadFlag(bean);
    }

    public int updateThumb(DBRidingRecordBean bean){
        return mDbManage.updateThumb(bean);
    }

    public int updateGpxUrl(DBRidingRecordBean bean){
        // The delegate method is named updateGpx.
        return mDbManage.updateGpx(bean);
    }

    /**
     * Takes recordId as an int, whereas the other record updates here take a long.
     */
    public int updateUploadFlag(int flag, int recordId){
        return mDbManage.updateUploadFlag(flag, recordId);
    }

    //--------------------------------------------Device-----------------------------------------------------------------
    public int addDevice(DeviceBean device){
        return mDbManage.addDevice(device);
    }

    public int updateDeviceAddress(String newAddr, String oldAddr){
        return mDbManage.updateDeviceAddress(newAddr, oldAddr);
    }

    public long insertDevice(DeviceModel deviceBean){
        // DeviceModel overload of the delegate's addDevice. It returns a long, while the
        // DeviceBean form above returns an int.
        return mDbManage.addDevice(deviceBean);
    }

    /**
     * With no uid this returns DeviceModel objects. The uid overload below returns DeviceBean
     * objects.
     */
    public List<DeviceModel> findDevices(){
        return mDbManage.findDevices();
    }

    public int updateDevice(DeviceBean device){
        return mDbManage.updateDevice(device);
    }

    /**
     * Package-private, so only code in com.melvivan.db can call it.
     */
    boolean isDeviceExist(int deviceType){
        return mDbManage.isDeviceExist(deviceType);
    }

    public int delDevice(DeviceBean device){
        return mDbManage.delDevice(device);
    }

    public int updateDeviceName(DeviceBean device){
        return mDbManage.updateDeviceName(device);
    }

    public List<DeviceBean> findDevices(String uid){
        return mDbManage.findDevices(uid);
    }

    public List<LightBean> findLightCommands(){
        return mDbManage.findLightCommands();
    }


    public int addMusic(MusicBean musicBean){
        return mDbManage.addMusic(musicBean);
    }

    public int addAllMusic(List<MusicBean> list){
        // Sends the whole list in one call. DBMusicImpl.addAll, when it is the code behind this,
        // returns -1 for a null or empty list.
        return mDbManage.addAllMusic(list);
    }

    public boolean songIsExist(MusicBean musicBean){
        return mDbManage.songIsExist(musicBean);
    }

    public int delMusic(String musicId){
        return mDbManage.delMusic(musicId);
    }

    public int delAllMusic(){
        return mDbManage.delAllMusic();
    }

    public List<MusicBean> findAllMusic(){
        return mDbManage.findAllMusic();
    }

    /**
     * offset and limit pass through unchanged.
     */
    public List<MusicBean> findMusicPages(int offset, int limit){
        return mDbManage.findMusicPages(offset, limit);
    }


    public long insertError(ErrorData errorData){
        return mDbManage.insertError(errorData);
    }


    public void deleteError(String errTime){
        // The delegate takes an ErrorData, so a fresh one is built with only err_time set from the
        // argument.
        ErrorData errorData = new ErrorData();
        errorData.err_time = errTime;
        mDbManage.deleteError(errorData);
    }

    public List<ErrorData> findAllErrors(){
        return mDbManage.findAllErrors();
    }

    /**
     * Returns the user ids as plain strings, without loading full UserBean rows.
     */
    public List<String> queryUserIds(){
        return mDbManage.queryUserIds();
    }
}
