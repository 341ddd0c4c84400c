/*
 * Builds the riding-record list for a view, page by page. Local rows are read first in batches of
 * 20 on a private HandlerThread. When a batch comes back short or empty, server pages are fetched
 * and any records that are new are inserted into the database. Every loaded item is appended to
 * mItems, the list the view hands over through initList, and the same list is sent back through
 * dataFinishedLoading on the main handler. It also downloads track detail, and deletes records on
 * the server and locally while keeping RidingStatisticsManager totals in step. detachView stops
 * the thread and clears both handlers.
 */
package com.melvivan.module.riding.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.melvivan.api.RidingApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.db.DBManager;
import com.melvivan.engine.riding.RecordManager;
import com.melvivan.engine.riding.RidingStatisticsManager;
import com.melvivan.engine.riding.UploadRecordManager;
import com.melvivan.engine.riding.WorkoutManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.RecordList;
import com.melvivan.model.RecordListItem;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import unnamed.AndroidUtils;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.DataFormatUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.SpeedUtils;
import com.melvivan.utils.TimeUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListPresenter extends BasePresenter<IRecordListView>{

    private static final String TAG = "RecordListPresenter";
    private LogUtils log = new LogUtils(TAG);
    /**
     * Page size for local queries; a batch smaller than this means the database has no more rows.
     */
    private static final int BATCH_NUM = 20;
    private HandlerThread mHandlerThread;
    private Handler mBackgroundHandler;
    private Handler mMainHandler;
    private Context mContext;
    /**
     * The view's own list, set by initList, which must run before any load, because items are
     * appended to it directly.
     */
    private List<RecordListItem> mItems;
    /**
     * Server page to request next; it starts at 1 and only grows after a page that returned
     * records.
     */
    private int pageCode = 1;
    private boolean isDbNoData;
    /**
     * Set once the server returns an empty page; loadRecordFromNet then skips the request and only
     * reports completion.
     */
    private boolean isNoDataFromNet;
    /**
     * Session id from WorkoutManager, passed to the local query along with the user id.
     */
    private long unfinishedRecordId = -1L;
    /**
     * Read once in the constructor, so changing the unit preference later does not affect this
     * presenter's items.
     */
    private boolean isUserMileUnit;

    public RecordListPresenter(Context context) {
        mContext = context;
        //当前用户单位(美制)
        isUserMileUnit = SharePreferenceUtils.getValueFromSP(context, "keyMeasureUnitMile", false);
        //上传未上传的骑行数据
        UploadRecordManager.getInstance().uploadRecord();
        // The handlers and the unfinished session id are set up here, before any load method can
        // post work or query with them.
        initMainHandler();
        initUnfinishedRecordId();
        initBackgroundThread();
    }

    private boolean isMile(){
        return isUserMileUnit;
    }

    private void initMainHandler() {
        mMainHandler = new Handler();
    }

    private void initUnfinishedRecordId(){
        unfinishedRecordId = WorkoutManager.getInstance().getSessionID();
    }

    private void initBackgroundThread() {
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    public boolean isDbNoData() {
        return isDbNoData;
    }

    public void setDbNoData(boolean dbNoData) {
        isDbNoData = dbNoData;
    }

    /**
     * 查询本地骑行历史
     *
     * @param userId
     * @param startPos
     */
    public void loadRecordFromDB(final String userId, final int startPos) {
        // Runs on the background thread; the result decides whether the server is also asked for
        // records.
        mBackgroundHandler.post(() -> {
            long sessionId = unfinishedRecordId;
            List<DBRidingRecordBean> ridingRecords = DBManager.getInstance().findRidingRecords(startPos, getBatchNum(), sessionId,userId);
            if (ridingRecords != null && ridingRecords.size() > 0) {
                log.e("loadRecordFromDB ===userId=" + userId);
                //处理数据
                handlerDBRecord(ridingRecords);
                // With 12 rows returned, 12 < 20, so isDbNoData is set, the 12 items are shown,
                // and the server is asked for more; with 20 rows only the view is refreshed and
                // the next call continues from the caller's startPos.
                if (ridingRecords.size() < BATCH_NUM) {
                    isDbNoData = true;
                    log.e("数据库中没有数据");
                    finishedLoading();
                    // For user id 00000 no server request is made; the view is only refreshed.
                    if (!userId.equals("00000")) {
                        loadRecordFromNet();
                    }
                } else {
                    finishedLoading();
                }
            } else {
                if (userId.equals("00000")) {
                    finishedLoading();
                } else {
                    loadRecordFromNet();
                }
            }
        });
    }

    /**
     * pointFlag is 1 when a gps_<id> table exists for the record, and -1 otherwise.
     */
    private void handlerDBRecord(List<DBRidingRecordBean> ridingRecords) {
        for (DBRidingRecordBean bean : ridingRecords) {
            RecordListItem recordListItem = getRecordListItem(bean);
            recordListItem.pointFlag = -1;
            String tableName = "gps_" + bean.id;
            boolean existGpsPoint = DBManager.getInstance().isExistGpsPoint(tableName);
            if (existGpsPoint) {
                recordListItem.pointFlag = 1;
            }
            //内存中记录列表
            mItems.add(recordListItem);
        }
    }

    /**
     * Turns a stored record into display strings. Speed is derived from distance and riding
     * seconds, and both values are converted to miles when the unit is miles.
     */
    private RecordListItem getRecordListItem(DBRidingRecordBean bean) {
        RecordListItem item = new RecordListItem();
        item.activity_type = bean.activityType;
        item.thumbURL = bean.thumb_url;
        item.maxSpeed = bean.speed_max;
        item.isMile = isMile();
        item.startDate = bean.start_time;
        item.totalSeconds = bean.total_second;
        item.startTime = TimeUtils.formatTime(bean.start_time);
        item.ridingTime = TimeUtils.changeSecondToHHmmss(bean.riding_second);
        item.recordName = bean.name;
        double speed = SpeedUtils.calculateSpeed(bean.distance, bean.riding_second);
        double distance = bean.distance;
        if (isMile()) {
            // 0.6213712 miles per kilometre; for example, 10.0 becomes 6.2 after format_0_0.
            speed *= 0.6213712;
            distance *= 0.6213712;
        }
        item.pathInvalid = bean.valid;
        item.ridingAvgSpeed = DataFormatUtils.format_0_0(speed);
        //格式化
        item.distance = DataFormatUtils.format_0_0(distance);
        // pathId holds the local row id as a string; downloadRecordDetail and deleteLocalRecord
        // parse it back into a number.
        item.pathId = bean.id + "";
        item.serverId = bean.server_id + "";
        item.upload = bean.uploaded;
        item.time = bean.start_time;
        item.label = bean.label;
        return item;
    }

    /**
     * Always passes the same mItems reference; when called off the main thread it posts to
     * mMainHandler, and it does nothing if that handler was cleared by detachView.
     */
    private void finishedLoading() {
        if (Thread.currentThread().getName().equals("main")) {
            if (isViewAttached()) {
                getAttachView().dataFinishedLoading(mItems);
            }
        } else {
            if (mMainHandler != null) {
                mMainHandler.post(() -> {
                    if (isViewAttached()) {
                        getAttachView().dataFinishedLoading(mItems);
                    }
                });
            }
        }
    }

    /**
     * 从网络下载骑行历史
     */
    public void loadRecordFromNet() {
        //有网且是服务器上拉的数据
        if (NetUtils.isNetworkAvailable(mContext) && !isNoDataFromNet) {
            // Only sent when the network is available and the server has not yet returned an empty
            // page. Every branch below ends in finishedLoading or handlerRecordList, so the view
            // is always told when loading stops.
            String accessToken = UserSessionManager.getInstance().getToken();
            try {
                String version = AppUtils.getAppVersion(mContext);
                String devLang = LanguageUtils.getLanguageType(mContext);
                RidingApi.getInstance().downloadRecordList(
                        pageCode,
                        accessToken,
                        version,
                        devLang,
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                log.e("onError ===" + e.getMessage());
                                finishedLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                log.e("onResponse ===" + response);
                                // Only a non-empty body wrapped in braces is parsed; anything else
                                // ends loading without a change.
                                if (!TextUtils.isEmpty(response)
                                        && response.startsWith("{")
                                        && response.endsWith("}")) {
                                    RecordList recordList = GsonUtils.fromJson(response, RecordList.class);
                                    if (recordList.code == 0) {
                                        List<RecordList.RecordItem> recordItems = recordList.data;
                                        // A non-empty page advances pageCode before its items are
                                        // processed, so the next call asks for the next page; an
                                        // empty page sets isNoDataFromNet.
                                        if (recordItems != null && recordItems.size() > 0) {
                                            //递增页数
                                            incrementPageCode();
                                            handlerRecordList(recordItems);
                                        } else {
                                            //没有数据
                                            isNoDataFromNet = true;
                                            finishedLoading();
                                        }
                                    } else {
                                        finishedLoading();
                                    }
                                } else {
                                    finishedLoading();
                                }
                            }
                        });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                log.e("NameNotFoundException-----------");
                // getAppVersion can throw NameNotFoundException; loading is still reported as
                // finished.
                finishedLoading();
            }
        } else {
            log.e("网络不可用或没有数据可拉取-----------" + isNoDataFromNet);
            finishedLoading();
        }
    }

    private void incrementPageCode() {
        pageCode++;
    }

    /**
     * 处理骑行历史纪录
     *
     * @param recordItems
     */
    private void handlerRecordList(List<RecordList.RecordItem> recordItems) {
        // Runs on the background thread so the inserts stay in order with other database work; one
        // finishedLoading follows the whole batch.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                for (int i = 0; i < recordItems.size(); i++) {
                    RecordList.RecordItem recordItem = recordItems.get(i);
                    DBRidingRecordBean recordBean = new DBRidingRecordBean();
                    recordBean.server_id = Long.parseLong(recordItem.activity_id);
                    //检查数据库中是否已经存在
                    DBManager dbManager = DBManager.getInstance();
                    boolean isExist = dbManager.recordIsExists(recordItem.activity_id);
                    // Server records that already exist locally are skipped, which keeps repeated
                    // pages from creating duplicate rows.
                    if (!isExist) {
                        // Records missing a creation date, a distance or a validity flag are not
                        // stored.
                        if (!TextUtils.isEmpty(recordItem.cdate)
                                && !TextUtils.isEmpty(recordItem.distance)
                                && !TextUtils.isEmpty(recordItem.isvalid)) {
                            recordBean.activityType = recordItem.activity_type;
                            recordBean.uploaded = 1;
                            recordBean.thumb_url = recordItem.ThumbURL;
                            recordBean.name = recordItem.activity_name;
                            //骑行距离
                            recordBean.distance = Double.parseDouble(recordItem.distance);
                            //数据是否有效
                            recordBean.valid = Integer.parseInt(recordItem.isvalid);
                            recordBean.userId = UserSessionManager.getInstance().getUserId();
                            // cdate and end_date are in seconds; for example, cdate 1000 and
                            // end_date 4600 give start_time 1000000 ms and total_second 3600.
                            long cDate = Long.parseLong(recordItem.cdate);
                            //开始时间
                            recordBean.start_time = cDate * 1000;
                            //总时间
                            if (!TextUtils.isEmpty(recordItem.end_date)) {
                                long endDate = Long.parseLong(recordItem.end_date);
                                recordBean.total_second = endDate - cDate;
                            }
                            recordBean.label = recordItem.label;
                            //骑行时间
                            recordBean.riding_second = recordItem.time_active;
                            //数据库中添加数据
                            int id = dbManager.insertRidingRecord(recordBean);
                            recordBean.id = id;
                            log.e("添加记录条目---recordItem ===" + recordItem);
                            log.e("添加记录条目---i ===" + id);
                            // Only a positive insert id adds a list item; pointFlag -1 marks a
                            // track that has not been downloaded yet.
                            if (id > 0) {
                                RecordListItem recordListItem = getRecordListItem(recordBean);
                                recordListItem.pointFlag = -1;
                                mItems.add(recordListItem);
                            }
                        }
                    } else {
                        log.e("当前的条目存在数据库中----");
                    }
                }
                finishedLoading();
            });
        }
    }


    /**
     * 数据从view(activity或fragment)中获取
     *
     * @param list
     */
    public void initList(List<RecordListItem> list) {
        // Keeps the reference itself, so items appended later show up in the view's list.
        mItems = list;
    }

    /**
     * 下载骑行轨迹
     *
     * @param recordId
     * @param serverId
     */
    public void downloadRecordDetail(String recordId, String serverId) {
        // The record id is parsed as a long; the result is handed to dispatchDownloadEvent in
        // either case.
        RecordManager.getInstance().downloadRecordDetail(
                Long.parseLong(recordId),
                serverId,
                new RecordManager.DownLoadRecordCallback() {
                    @Override
                    public void downloadFail(String msg) {
                        log.e("downloadFail  ==" + msg);
                        dispatchDownloadEvent(false, -1);
                    }

                    @Override
                    public void downloadSuccess(long recordId) {
                        // Marks the first item whose pathId matches the id as having a local
                        // track.
                        for (RecordListItem item : mItems) {
                            if (item.pathId.equals(recordId + "")) {
                                item.pointFlag = 1;
                                break;
                            }
                        }
                        dispatchDownloadEvent(true, recordId);
                    }
                }
        );
    }

    /**
     * 取消下载任务
     */
    public void cancelDownloadTask() {
        RecordManager.getInstance().cancelDownloadTask();
    }

    /**
     * Routes the result in the same way as finishedLoading: directly when called on the thread
     * named main, otherwise through mMainHandler; failure passes -1 as the id.
     */
    private void dispatchDownloadEvent(boolean isSuccess, long recordId) {
        log.e("dispatchDownloadEvent ==" + Thread.currentThread().getName());
        if (Thread.currentThread().getName().equals("main")) {
            if (isViewAttached()) {
                if (isSuccess) {
                    getAttachView().downloadSuccess(recordId);
                } else {
                    getAttachView().downloadFail();
                }
            }
        } else {
            if (mMainHandler != null) {
                mMainHandler.post(() -> {
                    if (isViewAttached()) {
                        if (isSuccess) {
                            getAttachView().downloadSuccess(recordId);
                        } else {
                            getAttachView().downloadFail();
                        }
                    }
                });
            }
        }
    }

    /**
     * 从后台删除条目
     *
     * @param item
     */
    public void deleteRecord(RecordListItem item) {
        // An uploaded record is deleted on the server first when the network is available;
        // otherwise only the local row is removed.
        boolean upload = item.upload == 1;
        if (upload && NetUtils.isNetworkAvailable(mContext)) {
            String accessToken = UserSessionManager.getInstance().getToken();
            try {
                String version = AppUtils.getAppVersion(mContext);
                String devLang = LanguageUtils.getLanguageType(mContext);
                RidingApi.getInstance().deleteRecord(
                        item.serverId,
                        accessToken,version,
                        devLang,
                        new CommStringCallback() {
                            @Override
                            public void onResponseError(Exception e, int errorCode) {
                                if (isViewAttached()) {
                                    getAttachView().deleteRecordSuccess(false, item);
                                }
                            }

                            @Override
                            public void onResponseSuccess(String response, JSONObject objJson, int id) {
                                log.e("deleteRecord ==" + response);
                                //需要更新统计数据
                                try {
                                    // The server reply carries the user's new totals, which
                                    // replace the statistics after a reset instead of being
                                    // adjusted locally.
                                    JSONObject data = objJson.getJSONObject("data");
                                    String totalDis = data.getString("distance");
                                    int times = data.getInt("times");
                                    int calories = data.getInt("calories");
                                    long duration = data.getLong("duration");
                                    log.e("deleteRecord totalDis ==" + totalDis +
                                            "; times=" + times +
                                            ";calories =" + calories +
                                            ";duration=" + duration);
                                    RidingStatisticsManager.getInstance().resetData();
                                    RidingStatisticsManager.getInstance().setDistance(Float.parseFloat(totalDis));
                                    RidingStatisticsManager.getInstance().setTimes(times);
                                    RidingStatisticsManager.getInstance().setCalories(calories);
                                    RidingStatisticsManager.getInstance().setTotalRidingTime(duration);
                                    RidingStatisticsManager.getInstance().notifyUpdateRidingStatistics();

                                    // Passes upload as true so deleteLocalRecord does not subtract
                                    // this record a second time from totals that are already
                                    // updated.
                                    deleteLocalRecord(item, true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (isViewAttached()) {
                                        getAttachView().deleteRecordSuccess(false, item);
                                    }
                                }
                            }
                        });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getAttachView().deleteRecordSuccess(false, item);
                }
            }
        } else {
            // When the record is uploaded but the device is offline, upload is still true, so the
            // local totals are left unchanged.
            deleteLocalRecord(item, item.upload == 1);
        }
    }

    /**
     * 从本地删除条目
     *
     * @param upload
     */
    private void deleteLocalRecord(RecordListItem item, boolean upload) {
        // delRecord returns the number of rows removed; statistics change only when it is
        // positive, and the view gets that outcome through the main handler.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                String userId = UserSessionManager.getInstance().getUserId();
                int i = DBManager.getInstance().delRecord(Integer.parseInt(item.pathId), userId);
                log.e("delRecord i ==" + i);
                //如果登陆则减去对应的骑行数据
                if (i > 0) {
                    // Logged-out users get their statistics reset; logged-in users get a
                    // subtraction here only for records never uploaded.
                    if (!UserSessionManager.getInstance().isLoggedIn()) {
                        RidingStatisticsManager.getInstance().resetData();
                    } else {
                        // The stored distance is recovered from the display string; for example,
                        // 6.2 in miles gives 6.2 / 0.6213712 ≈ 9.98, so a total of 20 becomes
                        // about 10.02.
                        if (!upload) {
                            //更新骑行总距离
                            float distance = (float) (RidingStatisticsManager.getInstance().getDistance() - Double.valueOf(item.distance) / (item.isMile ? 0.6213712 : 1));
                            // Clamped so rounding in the display string cannot push the total
                            // below zero.
                            distance = distance < 0 ? 0 : distance;
                            RidingStatisticsManager.getInstance().setDistance(distance);
                            //更新骑行总时间
                            long ridingTime = RidingStatisticsManager.getInstance().getTotalRidingTime() - TimeUtils.convertTimeStrToLong(item.ridingTime);
                            RidingStatisticsManager.getInstance().setTotalRidingTime(ridingTime);
                            //更新骑行次数
                            int times = RidingStatisticsManager.getInstance().getTimes();
                            times = times - 1;
                            RidingStatisticsManager.getInstance().setTimes(times);
                        }
                    }
                    // Runs after every successful local delete, whichever branch above was taken.
                    RidingStatisticsManager.getInstance().statisticsLocalRecord(false);
                }

                // Read once into a local variable, so the null check and the post use the same
                // reference even if detachView clears the field.
                Handler mainHandler = mMainHandler;
                if (mainHandler != null) {
                    mainHandler.post(() -> {
                        if (isViewAttached()) {
                            getAttachView().deleteRecordSuccess(i > 0, item);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void detachView() {
        // Pending posts are dropped and the thread is quit safely; the handlers are then null, so
        // the guarded posts above do nothing after detach.
        super.detachView();
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
    }

    private int getBatchNum() {
        return BATCH_NUM;
    }
}
