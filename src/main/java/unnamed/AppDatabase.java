/*
 * Routes every record, GPS, device, user, emergency-contact, music and error call to one of five
 * table helpers and returns their results unchanged. Calls without a Context pass one writable
 * SQLiteDatabase that opens lazily and is then shared. Calls that take a Context pass it in place
 * of the connection and never open it. Most methods are synchronized on this instance, so their
 * helper calls run one at a time alongside getDatabase. A helper given to resetHelper is used only
 * if it arrives before the first getDatabase call.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.DBHelper;
import com.melvivan.db.DBMusicImpl;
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

public class AppDatabase {
    /**
     * Cached writable connection, null until the first getDatabase call and then handed to every
     * helper call that takes no Context.
     */
    public SQLiteDatabase database;
    /**
     * Builds the connection, but it is read only while database is still null. It is replaced by
     * resetHelper, or created from ElnetroApp.b on demand.
     */
    public DBHelper dbHelper;
    /**
     * The five helpers below receive the shared connection, or a Context, as the first argument of
     * each call made from this class.
     */
    public DeviceDatabase deviceDao;
    public ErrorDao errorDao;
    public DBMusicImpl musicDao;
    public RidingRecordDb ridingDao;
    public UserDao userDao;

    /**
     * Helpers exist from construction, but no database is opened until a method needs the
     * connection.
     */
    public AppDatabase() {
        initDaos();
    }

    /**
     * Opens on first use, using the ElnetroApp.b context unless resetHelper supplied a helper
     * first. Once set, the connection is returned on every later call, and nothing here clears it.
     */
    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase database;
        if (this.database == null) {
            if (this.dbHelper == null) {
                this.dbHelper = new DBHelper(ElnetroApp.b);
            }
            // Running inside the synchronized method keeps two first callers from each opening and
            // storing a separate connection.
            this.database = this.dbHelper.getWritableDatabase();
        }
        database = this.database;
        return database;
    }

    /**
     * Takes effect only before the first getDatabase call; after that the cached connection keeps
     * being returned and this helper goes unused. A null context leaves the current helper in
     * place.
     */
    public synchronized void resetHelper(Context context) {
        if (context != null) {
            this.dbHelper = new DBHelper(context);
        }
    }

    /**
     * Replaces all five helpers with new instances; the constructor runs it once, and a later call
     * discards the previous ones.
     */
    public final void initDaos() {
        this.ridingDao = new RidingRecordDb();
        this.musicDao = new DBMusicImpl();
        this.userDao = new UserDao();
        this.deviceDao = new DeviceDatabase();
        this.errorDao = new ErrorDao();
    }

    /**
     * Synchronized on this instance like most members here, so its helper call cannot interleave
     * with another synchronized call on the same AppDatabase.
     */
    public synchronized boolean isRecordPresent(String id) {
        return this.ridingDao.hasRecords(getDatabase(), id);
    }

    public synchronized boolean isTablePresent(String tableName) {
        return this.ridingDao.existsByServerId(getDatabase(), tableName);
    }

    /**
     * Not synchronized, unlike its neighbours: only the getDatabase step inside it takes the lock,
     * and the query itself runs outside it.
     */
    public List<String> listRecordNames() {
        return this.ridingDao.queryUserIds(getDatabase());
    }

    public synchronized List<DBRidingRecordBean> findRecords(String userId) {
        return this.ridingDao.queryAllRecords(getDatabase(), userId);
    }

    public synchronized List<DBRidingRecordBean> listRecordsByName(String userId, long endTime) {
        return this.ridingDao.queryNotUploadedRecords(getDatabase(), userId, endTime);
    }

    /**
     * range, delta and endTime reach queryUnuploadedRecordsInRange in that order; how they bound
     * the rows is decided there.
     */
    public synchronized List<DBRidingRecordBean> listRecordsByRange(String userId, long range, long delta, long endTime) {
        return this.ridingDao.queryUnuploadedRecordsInRange(getDatabase(), userId, range, delta, endTime);
    }

    /**
     * index, limit, endTime and orderBy are passed to queryRecordsPage unchanged and in the same
     * order.
     */
    public synchronized List<DBRidingRecordBean> listRecords(int index, int limit, long endTime, String orderBy) {
        return this.ridingDao.queryRecordsPage(getDatabase(), index, limit, endTime, orderBy);
    }

    public synchronized List<DBRidingRecordBean> listRecordsInRange(long start, long ride, long endTime, String userId) {
        return this.ridingDao.queryRecordsInRange(getDatabase(), start, ride, endTime, userId);
    }

    public synchronized int updateRecord(DBRidingRecordBean recordBean) {
        return this.ridingDao.insertRecord(getDatabase(), recordBean);
    }

    /**
     * Takes prebuilt ContentValues rather than a bean, and returns the long from
     * insertRecordValues.
     */
    public synchronized long insertRecord(ContentValues contentValues) {
        return this.ridingDao.insertRecordValues(getDatabase(), contentValues);
    }

    public synchronized int insertDevice(DeviceBean device) {
        return this.deviceDao.addDevice(getDatabase(), device);
    }

    public synchronized int updateDeviceField(String deviceMac, String userId) {
        return this.deviceDao.updateDeviceMac(getDatabase(), deviceMac, userId);
    }

    public synchronized int updateDeviceBean(DeviceBean device) {
        return this.deviceDao.updateDevice(getDatabase(), device);
    }

    /**
     * Passes the device to deviceDao.deleteDevice and returns that call's int.
     */
    public synchronized int updateDeviceName(DeviceBean device) {
        return this.deviceDao.deleteDevice(getDatabase(), device);
    }

    /**
     * Makes the same call as updateDeviceBean: both pass the bean to deviceDao.updateDevice.
     */
    public synchronized int updateDeviceInfo(DeviceBean device) {
        return this.deviceDao.updateDevice(getDatabase(), device);
    }

    public synchronized List<DeviceBean> findDevices(String userId) {
        return this.deviceDao.queryDevicesByUser(getDatabase(), userId);
    }

    public synchronized List<LightBean> listLights() {
        return this.deviceDao.queryLightProjects(getDatabase());
    }

    public synchronized int updateRecordType(ActivityType activityType, String id) {
        return this.ridingDao.updateActivityType(getDatabase(), activityType, id);
    }

    /**
     * Passes the whole bean to ridingDao.updateGpxUrl.
     */
    public synchronized int deleteRecord(DBRidingRecordBean recordBean) {
        return this.ridingDao.updateGpxUrl(getDatabase(), recordBean);
    }

    /**
     * recordId and title go to ridingDao.deleteRecord.
     */
    public synchronized int updateRecordTitle(long recordId, String title) {
        return this.ridingDao.deleteRecord(getDatabase(), recordId, title);
    }

    public synchronized int updateRecordStatus(DBRidingRecordBean recordBean) {
        return this.ridingDao.updateUploadInfo(getDatabase(), recordBean);
    }

    public synchronized DBRidingRecordBean findRecord(long recordId) {
        return this.ridingDao.findRecordById(getDatabase(), recordId);
    }

    /**
     * Receives a Context instead of the shared connection, so this lookup never opens the cached
     * database.
     */
    public synchronized DBRidingRecordBean findRecordByName(Context context, String userId) {
        return this.ridingDao.queryRecordByIdViaProvider(context, userId);
    }

    public synchronized int updateRecordTime(DBRidingRecordBean recordBean, long endTime) {
        return this.ridingDao.updateRecord(getDatabase(), recordBean, endTime);
    }

    /**
     * Like findRecordByName, works through the Context and leaves the cached connection untouched.
     */
    public synchronized int deleteRecordById(Context context, long recordId) {
        return this.ridingDao.deleteRecordViaProvider(context, recordId);
    }

    /**
     * Neither synchronized nor using getDatabase; context, bean and endTime go straight to
     * insertGpsPoint.
     */
    public long saveGpsPoint(Context context, DBGPSBean gps, long endTime) {
        return this.ridingDao.insertGpsPoint(context, gps, endTime);
    }

    public synchronized ArrayList<DBGPSBean> findGpsPoints(String userId) {
        return this.ridingDao.queryGpsPoints(getDatabase(), userId);
    }

    /**
     * Returns nothing. It is not synchronized, so only the getDatabase step holds the lock while
     * the points are written.
     */
    public void saveGpsPoints(List<DBGPSBean> gpsList, String userId) {
        this.ridingDao.insertGpsPoints(getDatabase(), gpsList, userId);
    }

    /**
     * Unsynchronized; startTime and endTime go to updateTotalSecond on the shared connection.
     */
    public int deleteGps(long startTime, long endTime) {
        return this.ridingDao.updateTotalSecond(getDatabase(), startTime, endTime);
    }

    /**
     * Context counterpart of deleteGps, calling the provider variant of the same helper method.
     */
    public synchronized int deleteGpsBefore(Context context, long startTime, long endTime) {
        return this.ridingDao.updateTotalSecondViaProvider(context, startTime, endTime);
    }

    /**
     * Unsynchronized; name and unit are passed in that order to updateLabelByServerId.
     */
    public int updateGpsField(String name, String unit) {
        return this.ridingDao.updateLabelByServerId(getDatabase(), name, unit);
    }

    public synchronized UserBean findUser(String userName) {
        return this.userDao.queryUser(getDatabase(), userName);
    }

    public synchronized List<EmergencyBean> findEmergencies(String userId) {
        return this.userDao.queryEmergencyContacts(getDatabase(), userId);
    }

    public synchronized int insertUser(UserBean userBean) {
        return this.userDao.saveUser(getDatabase(), userBean);
    }

    /**
     * Handled by the riding record helper, not the user helper; srcId and destId keep their order.
     */
    public synchronized int reassignRecords(String srcId, String destId) {
        return this.ridingDao.reassignRecordsToUser(getDatabase(), srcId, destId);
    }

    /**
     * Passes the contact to userDao.deleteEmergencyContact.
     */
    public synchronized int updateEmergency(EmergencyBean emergencyBean) {
        return this.userDao.deleteEmergencyContact(getDatabase(), emergencyBean);
    }

    public synchronized int insertEmergency(EmergencyBean emergencyBean) {
        return this.userDao.addEmergencyContact(getDatabase(), emergencyBean);
    }

    public synchronized int deleteEmergencyContactsByUser(String userId) {
        return this.userDao.deleteEmergencyContactsByUser(getDatabase(), userId);
    }

    public synchronized int deleteAllUsers() {
        return this.userDao.deleteAllUsers(getDatabase());
    }

    /**
     * Each setter from here to updateUserField forwards one value to a single userDao updater.
     * setUserInt calls updateGender, setUserString updateNickname, setUserField updateHeadUrl,
     * setUserText updateCoverUrl, setUserIntValue updateWeight and updateUserField updateBirth.
     */
    public synchronized int setUserInt(String userName, int value) {
        return this.userDao.updateGender(getDatabase(), userName, value);
    }

    public synchronized int setUserString(String userId, String value) {
        return this.userDao.updateNickname(getDatabase(), userId, value);
    }

    public synchronized int setUserField(String userId, String name) {
        return this.userDao.updateHeadUrl(getDatabase(), userId, name);
    }

    public synchronized int setUserText(String userName, String value) {
        return this.userDao.updateCoverUrl(getDatabase(), userName, value);
    }

    public synchronized int updateHeight(String userId, int value) {
        return this.userDao.updateHeight(getDatabase(), userId, value);
    }

    public synchronized int setUserIntValue(String userId, int value) {
        return this.userDao.updateWeight(getDatabase(), userId, value);
    }

    public synchronized int updateUserField(String userId, String value) {
        return this.userDao.updateBirth(getDatabase(), userId, value);
    }

    /**
     * Not synchronized; gender, weight, height, birth and extra go to userDao.updateUserInfo in
     * that order.
     */
    public int insertUserRow(String userName, int gender, int weight, int height, String birth, String extra) {
        return this.userDao.updateUserInfo(getDatabase(), userName, gender, weight, height, birth, extra);
    }

    // Checks whether the stored schema of the named table mentions the given column.
    public boolean hasTable(String tableName, String columnName) {
        boolean hasTable = false;
        Cursor cursor = null;
        try {
            // The table name must equal the stored name, while the column test is a substring LIKE
            // on the stored CREATE text. So a column named id also matches a schema holding only
            // user_id, and % or _ in columnName act as wildcards.
            cursor = getDatabase().rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            // Any returned row counts as a match.
            if (cursor != null && cursor.moveToFirst()) {
                hasTable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query reports false instead of propagating, and the finally block still
            // closes the cursor.
            return false;
        } finally {
            CursorUtils.close(cursor);
        }
        return hasTable;
    }

    /**
     * Returns the int from musicDao.delAllMusic.
     */
    public synchronized int countMusic() {
        return this.musicDao.delAllMusic(getDatabase());
    }

    /**
     * Unsynchronized; the whole list goes to musicDao.addAll in one call.
     */
    public int insertMusic(List<MusicBean> musicList) {
        return this.musicDao.addAll(getDatabase(), musicList);
    }

    /**
     * Passes musicName to musicDao.del and returns its int.
     */
    public synchronized int countMusicByName(String musicName) {
        return this.musicDao.del(getDatabase(), musicName);
    }

    /**
     * Unsynchronized; index and limit reach findMusicPages unchanged.
     */
    public List<MusicBean> listMusic(int index, int limit) {
        return this.musicDao.findMusicPages(getDatabase(), index, limit);
    }

    /**
     * Unsynchronized; returns the long from addDeviceAddress.
     */
    public long insertDeviceModel(DeviceModel device) {
        return this.deviceDao.addDeviceAddress(getDatabase(), device);
    }

    public List<DeviceModel> listDevices() {
        return this.deviceDao.queryDeviceAddresses(getDatabase());
    }

    /**
     * The three error-log methods from here are unsynchronized and use the shared connection.
     */
    public long insertError(ErrorData errorData) {
        return this.errorDao.insertError(getDatabase(), errorData);
    }

    public List<ErrorData> listErrors() {
        return this.errorDao.queryErrors(getDatabase());
    }

    public int deleteError(ErrorData errorData) {
        return this.errorDao.deleteError(getDatabase(), errorData);
    }

    /**
     * Takes value before id but passes id first to updateRideFeelings.
     */
    public synchronized int updateRecordText(String value, String id) {
        return this.ridingDao.updateRideFeelings(getDatabase(), id, value);
    }

    /**
     * id and value keep their order into ridingDao.updateName.
     */
    public synchronized int updateRecordName(String id, long value) {
        return this.ridingDao.updateName(getDatabase(), id, value);
    }

    /**
     * Unsynchronized and returns nothing; name and value go to ridingDao.addColumn.
     */
    public void saveSetting(String name, String value) {
        this.ridingDao.addColumn(getDatabase(), name, value);
    }

    /**
     * Passes the bean to ridingDao.updateThumbUrl.
     */
    public synchronized int insertRecordBean(DBRidingRecordBean recordBean) {
        return this.ridingDao.updateThumbUrl(getDatabase(), recordBean);
    }

    /**
     * Unsynchronized and Context-based; the bean and endTime go to updateRecordViaProvider.
     */
    public int insertRecordWithTime(Context context, DBRidingRecordBean recordBean, long endTime) {
        return this.ridingDao.updateRecordViaProvider(context, recordBean, endTime);
    }

    /**
     * Reads through the Context only, so the shared connection is not opened.
     */
    public synchronized WorkoutData getWorkoutData(Context context) {
        return this.ridingDao.queryWorkoutState(context);
    }
}
