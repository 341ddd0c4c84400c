/*
 * Presenter for a paged list of riding records. It loads pages of 20 from the local database on a
 * worker HandlerThread. When a page comes back short or empty, it turns to the server, unless the
 * user id is "00000". Server items not already stored are saved and appended, and the shared
 * records list is pushed to the view on the main thread. Deleting an uploaded record can go
 * through the server first; then the local row is removed and the riding statistics are adjusted.
 * The handlers, page number and cursor are set up in the constructor and torn down in detachView.
 * records must be assigned with setRecords before any load or download, since those paths add to
 * it or iterate it.
 */
package unnamed;

import com.melvivan.utils.SpeedUtils;
import com.melvivan.utils.TimeUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;


import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.RecordList;
import com.melvivan.model.RecordListItem;

import java.util.List;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListPresenter extends WeakViewPresenter<RecordListView> {

    /**
     * Server page number. It starts at 1 and advances only after the server returns a non-empty
     * page.
     */
    public int page = 1;
    /**
     * Set once the server returns an empty page; from then on loadFromServer only refreshes the
     * view. Nothing here resets it.
     */
    public boolean noMoreData;
    /**
     * Read once at construction from the keyMeasureUnitMile preference, so a later change to that
     * preference is not seen by this presenter.
     */
    public boolean mileUnit;
    /**
     * The list the view shows. It is appended on the worker thread by addFromDb and saveRecords,
     * and scanned by the download success callback.
     */
    public List<RecordListItem> records;
    /**
     * Set true when a database page returns fewer than 20 rows. Nothing here resets it.
     */
    public boolean dbExhausted;

    public Handler workerHandler;
    public HandlerThread workerThread;
    /**
     * Holds -1 until initTimeCursor copies the riding session id into it during construction.
     * Every database page query uses it.
     */
    public long timeCursor = -1;
    /**
     * new Handler() with no arguments binds to the Looper of the constructing thread, so the
     * presenter must be built on a thread that has a Looper, normally main.
     */
    public Handler mainHandler;
    public Context context;
    public AppLogger logger = new AppLogger("RecordListPresenter");

    public RecordListPresenter(Context context) {
        super();
        this.context = context;
        mileUnit = PreferenceUtils.getBoolean(context, "keyMeasureUnitMile", false);
        UploadRecordManager.getInstance().tryStartUpload();
        createMainHandler();
        initTimeCursor();
        startWorkerThread();
    }

    private void startWorkerThread() {
        workerThread = new HandlerThread("RecordListPresenter");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public final void nextPage() {
        page += 1;
    }

    public boolean isDbExhausted() {
        return dbExhausted;
    }

    public final int getPageSize() {
        return 20;
    }

    public final boolean isMileUnit() {
        return mileUnit;
    }

    public final void refreshView() {
        // The thread name "main" is how the UI thread is detected. Other threads post the update
        // to mainHandler, and the update is dropped once detachView has nulled that handler.
        if (Thread.currentThread().getName().equals("main")) {
            if (isViewAttached()) {
                getView().onDataLoaded(records);
            }
        } else if (mainHandler != null) {
            mainHandler.post(() -> notifyRefresh());
        }
    }

    public final void notifyRefresh() {
        if (isViewAttached()) {
            getView().onDataLoaded(records);
        }
    }

    public void setRecords(List<RecordListItem> records) {
        this.records = records;
    }

    public void setDbExhausted(boolean dbExhausted) {
        this.dbExhausted = dbExhausted;
    }

    public void cancelDownloads(){
        RecordManager.getInstance().cancelAll();
    }

    /**
     * Runs the local delete on the worker thread, and does nothing after detachView.
     */
    public final void postDelRecord(RecordListItem item, boolean upload) {
        if (workerHandler != null) {
            workerHandler.post(() -> deleteRecordLocal(item, upload));
        }
    }

    public final void deleteRecordLocal(RecordListItem item, boolean upload) {
        String userId = UserSessionManager.getInstance().getUserId();
        // pathId is the local record id as a decimal string. Integer.parseInt throws
        // NumberFormatException on anything else, and the int widens to the long parameter.
        int deleted = DatabaseManager.getInstance().deleteGpsPointsFor(Integer.parseInt(item.pathId), userId);
        logger.error("delRecord i ==" + deleted);
        // Statistics change only when a row was deleted. A logged-out user gets totals reset. A
        // logged-in user whose delete did not come from the server has this ride's distance,
        // riding time and one ride subtracted locally. A server delete has already replaced the
        // totals from the response, so it skips the subtraction.
        if (deleted > 0) {
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                RidingStatisticsManager.getInstance().reset();
            } else if (!upload) {
                double totalDistance = RidingStatisticsManager.getInstance().getDistance();
                // item.distance is formatted in the display unit, so dividing by 0.6213712 in mile
                // mode turns it back into kilometres. For example, a total of 50 with an item of
                // "6.21" miles gives 6.21 / 0.6213712 ≈ 9.99, leaving ≈ 40.01. A negative result
                // is clamped to 0.
                float subD = (float) (totalDistance - Double.valueOf(item.distance) / (item.isMile ? 0.6213712 : 1));
                subD = subD < 0 ? 0 : subD;
                RidingStatisticsManager.getInstance().setDistance(subD);
                long duration = RidingStatisticsManager.getInstance().getTotalTime();
                // ridingTime is the HH:mm:ss string built in toListItem; converting it back gives
                // the amount subtracted. This value is not clamped at zero.
                long subSec = duration - TimeUtils.convertTimeStrToLong(item.ridingTime);
                RidingStatisticsManager.getInstance().setTotalTime(subSec);
                int count = RidingStatisticsManager.getInstance().getTimes();
                RidingStatisticsManager.getInstance().setTimes(count - 1);
            }
            RidingStatisticsManager.getInstance().loadStatisticsSafely(false);
        }
        Handler handler = mainHandler;
        if (handler != null) {
            // The view gets the result on the main thread whether or not a row was deleted.
            handler.post(() -> notifyDeleted(deleted, item));
        }
    }

    public final void notifyDeleted(int deleted, RecordListItem item) {
        if (isViewAttached()) {
            getView().onDeleteResult(deleted > 0, item);
        }
    }

    public final void initTimeCursor() {
        timeCursor = RidingRecordManager.getInstance().getSessionId();
    }

    public void deleteRecord(RecordListItem item) {
        // An uploaded record (upload == 1) with the network up is deleted on the server first, and
        // on success the local delete follows with upload=true. With no network, an uploaded
        // record is still deleted locally with upload=true, so local totals are not reduced. A
        // record never uploaded is deleted locally with upload=false, and its share is subtracted
        // from the totals.
        if (item.upload == 1 && NetUtils.isNetworkAvailable(context)) {
            final String token = UserSessionManager.getInstance().getToken();
            try {
                String version = AndroidUtils.getAppVersionName(context);
                String language = LanguageUtils.getLanguage(context);
                RidingRecordApi.getInstance().deleteRecord(item.serverId, token, version, language, new JsonResponseCallback() {
                    @Override
                    public void onDataReceived(String tag, JSONObject data, int index) {
                        logger.error("deleteRecord ==" + tag);
                        try {
                            // Expects an object under "data" with distance, times, calories and
                            // duration. Any missing or unconvertible key lands in the catch, and
                            // the view gets a failed result.
                            JSONObject totals = data.getJSONObject("data");
                            String distance = totals.getString("distance");
                            int times = totals.getInt("times");
                            int calories = totals.getInt("calories");
                            long duration = totals.getLong("duration");
                            logger.error("deleteRecord totalDis ==" + distance + "; times=" + times + ";calories =" + calories
                                    + ";duration=" + duration);
                            // Totals are reset, then set from the server's figures and saved,
                            // before the local row is removed on the worker.
                            RidingStatisticsManager.getInstance().reset();
                            RidingStatisticsManager.getInstance().setDistance(Float.parseFloat(distance));
                            RidingStatisticsManager.getInstance().setTimes(times);
                            RidingStatisticsManager.getInstance().setCalories(calories);
                            RidingStatisticsManager.getInstance().setTotalTime(duration);
                            RidingStatisticsManager.getInstance().saveAndPost();
                            postDelRecord(item, true);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            if (isViewAttached()) {
                                getView().onDeleteResult(false, item);
                            }
                        }
                    }

                    @Override
                    public void onApiError(Exception exception, int index) {
                        if (isViewAttached()) {
                            getView().onDeleteResult(false, item);
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().onDeleteResult(false, item);
                }
            }
        } else {
            postDelRecord(item, item.upload == 1);
        }
    }

    /**
     * id is the local record id, parsed as a long. On success, the matching list item gets
     * pointFlag 1, the same value addFromDb uses when a "gps_" table exists for a record.
     */
    public void downloadRecord(String id, String serverId) {
        RecordManager.getInstance().downloadRecordDetail(Long.parseLong(id), serverId, new RecordManager.RecordCallback() {
            @Override
            public void onFailure(String msg) {
                logger.error("downloadFail  ==" + msg);
                dispatchDownloadEvent(false, -1);
            }

            @Override
            public void onSuccess(long pathId) {
                // Iterates records, so the list must be non-null. If no item has a matching
                // pathId, the list is unchanged but success is still reported.
                for (RecordListItem item : records) {
                    if (item.pathId.equals("" + pathId)) {
                        item.pointFlag = 1;
                        break;
                    }
                }
                dispatchDownloadEvent(true, pathId);
            }
        });
    }

    /**
     * Uses the same main-thread check as refreshView: on main it calls the view directly,
     * otherwise it posts to mainHandler, and once that handler is null the event is dropped.
     */
    public final void dispatchDownloadEvent(boolean success, long pathId) {
        logger.error("dispatchDownloadEvent ==" + Thread.currentThread().getName());
        if (Thread.currentThread().getName().equals("main")) {
            if (isViewAttached()) {
                if (success) {
                    getView().onDownloadSuccess(pathId);
                } else {
                    getView().onDownloadFailed();
                }
            }
        } else if (mainHandler != null) {
            mainHandler.post(() -> notifyDownload(success, pathId));
        }
    }

    public final void notifyDownload(boolean ok, long pathId) {
        if (isViewAttached()) {
            if (ok) {
                getView().onDownloadSuccess(pathId);
            } else {
                getView().onDownloadFailed();
            }
        }
    }

    /**
     * Unlike the post* methods, this does not check workerHandler for null, so it must be called
     * before detachView.
     */
    public void loadRecordsAsync(String serverUserId, int startPage) {
        workerHandler.post(() -> loadFromDb(startPage, serverUserId));
    }

    /**
     * Runs on the worker thread. An item is stored only if its activity id is not already present
     * and its cdate, distance and isvalid are all non-empty. Each stored item is inserted as an
     * uploaded bean, and if the insert returns a positive id, a list item with pointFlag -1 is
     * appended. The view is refreshed once, after the whole batch.
     */
    public final void saveRecords(List<RecordList.RecordItem> list) {
        for (int i = 0; i < list.size(); i++) {
            RecordList.RecordItem item = list.get(i);
            DBRidingRecordBean bean = new DBRidingRecordBean();
            // activity_id must parse as a long, even for items that are skipped afterwards.
            bean.server_id = Long.parseLong(item.activity_id);
            DatabaseManager db = DatabaseManager.getInstance();
            boolean exists = db.existsActivity(item.activity_id);
            if (!exists) {
                if (!TextUtils.isEmpty(item.cdate) && !TextUtils.isEmpty(item.distance) && !TextUtils.isEmpty(item.isvalid)) {
                    bean.activityType = item.activity_type;
                    bean.uploaded = 1;
                    bean.thumb_url = item.ThumbURL;
                    bean.name = item.activity_name;
                    bean.distance = Double.parseDouble(item.distance);
                    bean.valid = Integer.parseInt(item.isvalid);
                    bean.userId = UserSessionManager.getInstance().getUserId();
                    long start = Long.parseLong(item.cdate);
                    // cdate is in seconds and start_time is stored in milliseconds, so a cdate of
                    // 1000 becomes 1,000,000.
                    bean.start_time = start * 1000;
                    if (!TextUtils.isEmpty(item.end_date)) {
                        long end = Long.parseLong(item.end_date);
                        // total_second stays in seconds: end 4600 and start 1000 give 3600. It
                        // keeps its default when end_date is empty.
                        bean.total_second = end - start;
                    }
                    bean.label = item.label;
                    bean.riding_second = item.time_active;
                    int idx = db.insertRecord(bean);
                    // The int from insertRecord becomes the local id, and so becomes the pathId
                    // that toListItem produces.
                    bean.id = idx;
                    logger.error("添加记录条目---recordItem ===" + item);
                    logger.error("添加记录条目---i ===" + idx);
                    if (idx > 0) {
                        RecordListItem li = toListItem(bean);
                        li.pointFlag = -1;
                        records.add(li);
                    }
                }
            } else {
                logger.error("当前的条目存在数据库中----");
            }
        }
        refreshView();
    }

    public final void postSaveRecords(List<RecordList.RecordItem> recordList) {
        if (workerHandler != null) {
            workerHandler.post(() -> saveRecords(recordList));
        }
    }

    /**
     * A full page of 20 rows just refreshes the view. A short page marks the database exhausted,
     * refreshes, and then, for any user id other than "00000", asks the server for more. No rows
     * at all refreshes for "00000" and otherwise hands off to loadFromServer, which refreshes the
     * view itself when it finishes.
     */
    public final void loadFromDb(int startPage, String curId) {
        long cursor = timeCursor;
        List<DBRidingRecordBean> list = DatabaseManager.getInstance()
                .getRecords(startPage, getPageSize(), cursor, curId);
        if (list != null && list.size() > 0) {
            logger.error("loadRecordFromDB ===userId=" + curId);
            addFromDb(list);
            if (list.size() < 20) {
                dbExhausted = true;
                logger.error("数据库中没有数据");
                refreshView();
                if (!curId.equals("00000")) {
                    loadFromServer();
                }
            } else {
                refreshView();
            }
        } else if (curId.equals("00000")) {
            refreshView();
        } else {
            loadFromServer();
        }
    }

    public final void addFromDb(List<DBRidingRecordBean> list) {
        for (DBRidingRecordBean bean : list) {
            RecordListItem item = toListItem(bean);
            item.pointFlag = -1;
            // pointFlag becomes 1 when a "gps_" table for this record id exists locally, and stays
            // -1 otherwise.
            String table = "gps_" + bean.id;
            boolean local = DatabaseManager.getInstance().hasGpsTable(table);
            if (local) {
                item.pointFlag = 1;
            }
            records.add(item);
        }
    }

    /**
     * Converts stored values for display. Average speed comes from distance and riding seconds,
     * and in mile mode both speed and distance are multiplied by 0.6213712 before formatting. For
     * example, 10 km is passed to DistanceFormatter.format as 6.213712.
     */
    public final RecordListItem toListItem(DBRidingRecordBean bean) {
        RecordListItem item = new RecordListItem();
        item.activity_type = bean.activityType;
        item.thumbURL = bean.thumb_url;
        item.maxSpeed = bean.speed_max;
        // deleteRecordLocal reads this flag later to undo the mile scaling of distance.
        item.isMile = isMileUnit();
        item.startDate = bean.start_time;
        item.totalSeconds = bean.total_second;
        item.startTime = TimeUtils.formatTime(item.startDate);
        item.ridingTime = TimeUtils.changeSecondToHHmmss(bean.riding_second);
        item.recordName = bean.name;
        double avgSpeed = SpeedUtils.calculateSpeed(bean.distance, bean.riding_second);
        double distance = bean.distance;
        if (isMileUnit()) {
            // kilometres to miles
            avgSpeed *= 0.6213712;
            distance *= 0.6213712;
        }
        item.pathInvalid = bean.valid;
        item.ridingAvgSpeed = DistanceFormatter.format(avgSpeed);
        item.distance = DistanceFormatter.format(distance);
        item.pathId = "" + bean.id;
        item.serverId = "" + bean.server_id;
        item.upload = bean.uploaded;
        item.time = bean.start_time;
        item.label = bean.label;
        return item;
    }

    /**
     * Fetches the current server page. A JSON-object body with code 0 and a non-empty data list
     * advances page and saves the items on the worker thread. An empty list sets noMoreData, so
     * later calls stop at the first branch.
     */
    public void loadFromServer() {
        if (!NetUtils.isNetworkAvailable(context) || noMoreData) {
            logger.error("网络不可用或没有数据可拉取-----------" + noMoreData);
            refreshView();
        } else {
            final String token = UserSessionManager.getInstance().getToken();
            try {
                String versionName = AndroidUtils.getAppVersionName(context);
                String language = LanguageUtils.getLanguage(context);
                RidingRecordApi.getInstance().downloadRecordList(page, token, versionName, language,
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int statusCode) {
                                logger.error("onError ===" + e.getMessage());
                                refreshView();
                            }

                            @Override
                            public void onResponse(String response, int sessionId) {
                                logger.error("onResponse ===" + response);
                                // Only a body that starts with { and ends with } is parsed;
                                // anything else just refreshes the view.
                                if (!TextUtils.isEmpty(response) && response.startsWith("{") && response.endsWith("}")) {
                                    RecordList recordList = GsonUtils.fromJson2(response, RecordList.class);
                                    if (recordList.code == 0) {
                                        List<RecordList.RecordItem> items = recordList.data;
                                        if (items != null && items.size() > 0) {
                                            nextPage();
                                            postSaveRecords(items);
                                        } else {
                                            noMoreData = true;
                                            refreshView();
                                        }
                                    } else {
                                        refreshView();
                                    }
                                } else {
                                    refreshView();
                                }
                            }
                        });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                logger.error("NameNotFoundException-----------");
                refreshView();
            }
        }
    }

    /**
     * Pending worker tasks are removed before quitSafely stops the worker Looper, and both handler
     * fields are nulled. A task already running keeps going, and its later posts to mainHandler
     * are skipped once that field is null.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public final void createMainHandler(){
        mainHandler = new Handler();
    }
}
