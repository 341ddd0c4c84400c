/*
 * Process-wide facade over one AppDatabase. Each data-access method forwards its arguments to a
 * single AppDatabase call and returns that call's result unchanged. The exception is saveError,
 * which first wraps its argument in a new ErrorData. The shared instance comes from a lazily
 * initialised holder. Its constructor builds the AppDatabase without a Context, so openDatabase is
 * how a Context reaches it later. Many wrapper names differ from the AppDatabase method they call
 * (insertRecord calls updateRecord, countDevices calls countMusic, deleteUser calls
 * countMusicByName), so check the callee before relying on a wrapper's name.
 */
package unnamed;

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

public class DatabaseManager {

    /**
     * Public and non-final. Every wrapper reads it at call time, so whatever AppDatabase is stored
     * here when a call runs is the one that serves it.
     */
    public AppDatabase database;

    /**
     * Holder idiom: the JVM initialises Holder, and so builds the shared DatabaseManager, once and
     * thread-safely, on the first use of Holder.
     */
    public static final class Holder {
        public static DatabaseManager instance = new DatabaseManager();

        public static DatabaseManager get() {
            return instance;
        }
    }

    public static DatabaseManager getInstance() {
        return Holder.get();
    }

    /**
     * Builds the AppDatabase eagerly with no Context. A Context is supplied only through
     * openDatabase or through the wrappers that take one per call.
     */
    public DatabaseManager() {
        initDatabase();
    }

    public SQLiteDatabase getSqliteDatabase() {
        return database.getDatabase();
    }

    public WorkoutData getWorkoutData(Context context) {
        return database.getWorkoutData(context);
    }

    /**
     * Final, so a subclass cannot change what the constructor calls. A later call swaps in a new
     * AppDatabase for all wrappers.
     */
    public final void initDatabase() {
        database = new AppDatabase();
    }

    /**
     * Hands the Context to database.resetHelper. This is the only method here that passes a
     * Context to the AppDatabase outside a single query.
     */
    public void openDatabase(Context context) {
        database.resetHelper(context);
    }

    public long insertDeviceModel(DeviceModel model) {
        return database.insertDeviceModel(model);
    }

    public long insertError(ErrorData data) {
        return database.insertError(data);
    }

    public long insertGpsPoint(Context context, DBGPSBean bean, long tag) {
        return database.saveGpsPoint(context, bean, tag);
    }

    public void insertGpsPoints(List<DBGPSBean> list, String table) {
        database.saveGpsPoints(list, table);
    }


    /**
     * The result comes from database.updateRecord. RecordListPresenter.saveRecords stores this int
     * as the new bean id and treats a value above zero as a successful insert.
     */
    public int insertRecord(DBRidingRecordBean bean) {
        return database.updateRecord(bean);
    }

    public long insertValues(ContentValues values) {
        return database.insertRecord(values);
    }

    /**
     * Called with names built as "gps_" plus a local record id. The answer comes from
     * database.isRecordPresent.
     */
    public boolean hasGpsTable(String table) {
        return database.isRecordPresent(table);
    }

    public List<EmergencyBean> getEmergencies(final String emergency) {
        return database.findEmergencies(emergency);
    }

    public List<String> getTableNames() {
        return database.listRecordNames();
    }

    /**
     * Answered by database.isTablePresent. saveRecords passes a server activity id here and skips
     * any item for which it returns true.
     */
    public boolean existsActivity(String activityId) {
        return database.isTablePresent(activityId);
    }

    public ArrayList<DBGPSBean> getGpsPoints(String table) {
        return database.findGpsPoints(table);
    }

    public DBRidingRecordBean getRecordById(long id) {
        return database.findRecord(id);
    }

    public List<DBRidingRecordBean> getRecordsByName(String table) {
        return database.findRecords(table);
    }

    public int updateUserField(String name, String user) {
        return database.reassignRecords(name, user);
    }

    /**
     * Goes to database.updateUserField with the same argument order.
     */
    public int deleteUserField(String name, String user){
        return database.updateUserField(name, user);
    }

    /**
     * Goes to database.updateDeviceName, and its int result is returned as is.
     */
    public int deleteDevice(DeviceBean bean) {
        return database.updateDeviceName(bean);
    }

    public int updateDeviceField(String name, String device){
        return database.updateDeviceField(name, device);
    }

    public int updateDevice(DeviceBean bean) {
        return database.updateDeviceInfo(bean);
    }

    public int updateRecordField(String record, int id){
        return database.setUserInt(record, id);
    }

    public int updateRecord(DBRidingRecordBean bean){
       return database.deleteRecord(bean);
    }

    public int updateRecordStatus(String record, int status){
        return database.updateHeight(record, status);
    }


    /// 音乐操作
    public int insertMusic(List<MusicBean> list) {
        return database.insertMusic(list);
    }

    public int updateMusicField(String music, String id) {
        return database.setUserString(music, id);
    }

    /// 设备操作
    public int insertDevice(DeviceBean bean){
        return database.insertDevice(bean);
    }

    /// 记录操作
    public int updateRecordTime(DBRidingRecordBean bean, long time) {
        return database.updateRecordTime(bean, time);
    }

    /// 紧急情况操作
    public int insertEmergency(final EmergencyBean bean) {
        return database.insertEmergency(bean);
    }

    public int updateEmergencyField(String emergency, String id) {
        return database.updateGpsField(emergency, id);
    }

    public void saveSetting(String action, String id) {
        database.saveSetting(action, id);
    }

    public int updateTimestamp(final String table, long timestamp) {
        return database.updateRecordName(table, timestamp);
    }

    /// 当前用户表操作
    public int insertUser(UserBean userBean) {
        return database.insertUser(userBean);
    }

    /**
     * The bounds go straight to database.deleteGps, and no ordering check is made here.
     */
    public int deleteRecordsInRange(long start, long end) {
        return database.deleteGps(start, end);
    }

    public boolean hasUser(String user, String current) {
        return database.hasTable(user, current);
    }

    public int deleteGpsPoints(Context context, long id, long time) {
        return database.deleteGpsBefore(context, id, time);
    }

    /**
     * The count comes from database.countMusic.
     */
    public int countDevices() {
       return database.countMusic();
    }

    /**
     * The argument order is swapped: id goes first and name second to database.updateRecordText.
     */
    public int updateRideFeelings(String name, String id) {
        return database.updateRecordText(id, name);
    }

    public int deleteAllUsers() {
        return database.deleteAllUsers();
    }

    public int updateRecordUpload(final DBRidingRecordBean bean) {
        return database.updateRecordStatus(bean);
    }

    public int deleteDeviceById(final DeviceBean bean) {
        return database.updateDeviceBean(bean);
    }

    public int countActivityType(ActivityType type, final String name) {
        return database.updateRecordType(type, name);
    }

    public int deleteEmergency(final EmergencyBean bean) {
        return database.updateEmergency(bean);
    }

    /**
     * Passes the bean, the Context and bean.id as a separate argument to
     * database.insertRecordWithTime. A null bean throws NullPointerException when bean.id is read.
     */
    public int deleteRecord(Context context, final DBRidingRecordBean bean){
        return database.insertRecordWithTime(context, bean, bean.id);
    }

    public int deleteEmergencies(final String name){
        return database.deleteEmergencyContactsByUser(name);
    }

    public int deleteRecordRow(final DBRidingRecordBean bean){
        return database.insertRecordBean(bean);
    }

    public int deleteUser(final String id)
    {
        return database.countMusicByName(id);
    }

    public int updateEmergencyFor(final String name, final String emergency){
        return database.setUserField(name, emergency);
    }




    /**
     * RecordListPresenter.deleteRecordLocal passes the parsed local record id as token and the
     * user id as table. The call goes to database.updateRecordTitle, and the caller counts any
     * result above zero as a deleted record.
     */
    public int deleteGpsPointsFor(long token, String table){
        return database.updateRecordTitle(token, table);
    }

    public int updateUserLabel(final String user, final String label){
        return database.setUserText(user, label);
    }

    public int deleteRecordGps(Context context, long id){
        return database.deleteRecordById(context, id);
    }

    public int insertRecordDetail(final String date, final int distance, final int duration, final int label, final String user, final String id){
        return database.insertUserRow(date, distance, duration, label, user, id);
    }

    /**
     * Wraps the string in a new ErrorData with only err_time set, then hands it to
     * database.deleteError. Nothing is returned.
     */
    public void saveError(final String err_time) {
        ErrorData errorData = new ErrorData();
        errorData.err_time = err_time;
        database.deleteError(errorData);
    }

    public int updateErrorStatus(final String error, int value)
    {
        return database.setUserIntValue(error, value);
    }

    /**
     * 获取错误消息
     */
    public List<ErrorData> getErrors() {
        return database.listErrors();
    }

    public List<DeviceModel> getDevices() {
        return database.listDevices();
    }

    public List<DeviceBean> getDevicesFor(String user) {
       return database.findDevices(user);
    }

    public List<LightBean> getLights() {
        return database.listLights();
    }

    public List<MusicBean> getMusic(int songId, int color) {
        return database.listMusic(songId, color);
    }

    public DBRidingRecordBean getUser(Context context, final String tag) {
        return database.findRecordByName(context, tag);
    }

    /**
     * RecordListPresenter.loadFromDb passes the page number, a page size of 20, the session time
     * cursor and the user id, in that order, to database.listRecords. The caller checks the
     * returned list for null and for emptiness.
     */
    public List<DBRidingRecordBean> getRecords(int main, int token, long tag, String user) {
        return database.listRecords(main, token, tag, user);
    }

    public List<DBRidingRecordBean> getRecordsInRange(long start, long timestamp, long status, String user) {
        return database.listRecordsInRange(start, timestamp, status, user);
    }

    public List<DBRidingRecordBean> getRecordsSince(String record, long token) {
        return database.listRecordsByName(record, token);
    }

    public List<DBRidingRecordBean> getRecordsWithin(final String start, long duration, final long distance, final long user) {
        return database.listRecordsByRange(start, duration, distance, user);
    }

    public UserBean getUserBean(String user) {
        return database.findUser(user);
    }
}
