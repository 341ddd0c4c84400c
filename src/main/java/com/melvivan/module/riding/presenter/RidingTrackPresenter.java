/*
 * Loads one stored ride record and its GPS points on a private background HandlerThread, turns
 * them into map track points and chart series capped at about 150 samples, and posts each result
 * to the attached view through a Handler bound to the constructing thread. loadRecord is the entry
 * point: it also folds the record into cumulative riding statistics and starts an upload for
 * records without a server id. The series fields are written on the worker and read later by
 * main-thread lambdas. Rename and riding-experience edits go to the server first when the record
 * has a server id, then to the local database on the worker. detachView tears down both handlers,
 * so later posts become no-ops.
 */
package com.melvivan.module.riding.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvivan.R;
import com.melvivan.api.RidingApi;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import unnamed.RidingStatisticsManager;
import com.melvivan.engine.riding.UploadRecordManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.Gps;
import com.melvivan.model.HeartRateInterval;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.share.TrackInfoManager;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.utils.AppUtils;
import unnamed.AndroidUtils;
import com.melvivan.utils.DataFormatUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.PositionUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import unnamed.RidingTrackView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call into the view is guarded by isViewAttached, both before posting and again inside the
 * posted lambda, because the view can detach while a task waits in a queue.
 */
public class RidingTrackPresenter extends BasePresenter<RidingTrackView> {


    private final static String TAG = "RecordTrackPresenter";
    private LogUtils log=new LogUtils(TAG);
    /********************** variable-领域数据类型 **********************/
    private int heightElev;
    private int lowElev;
    /**
     * Codes passed to RidingTrackView.onRenameResult for the rename result.
     */
    public static final int UPDATE_NAME_ERROR=100;
    public static final int UPDATE_NAME_SUCCESS=200;

    /**
     * Record's speed_max. handlerSpeed keeps any sample whose truncated speed equals the truncated
     * max, so the peak survives thinning.
     */
    private float maxSpeed;
    private Context mContext;

    /**
     * Map points, converted to GCJ02 when posType is 0 and possibly reduced. They are rebuilt on
     * every load.
     */
    private List<RecordPoint> mPoints;
    /**
     * Per-point speeds in the user's unit, passed with mPoints to addTrackPoints and as a chart
     * series.
     */
    private List<Float> speeds;
    /**
     * Only assigned when handlerSpeed thins the data. Otherwise it keeps its previous value, which
     * is null on the first load.
     */
    private List<Float> processSpeeds;

    private List<Float> mDistance;
    private List<Float> elevList;
    private List<String> processElev;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the presenter. All view callbacks go through it.
     */
    private Handler mainHandler;
    /**
     * Upload-progress subscription. It is created at most once and disposed in detachView.
     */
    private Disposable mSubscription;
    private List<Float> hrList;
    private List<Float> cadList;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Location type copied from the record. The value 0 triggers the WGS84-to-GCJ02 conversion in
     * handlerTrackPoint.
     */
    private int posType;
    /**
     * Read once at construction, so a unit change made later in preferences is not seen by this
     * presenter.
     */
    private Boolean isUserMileUnit;
    /**
     * Server-side id of the record. A value of 0 routes rename and experience edits to the local
     * database only.
     */
    private long mServerId;
    private long mRecordId;//recordId
    private boolean isFromRidingPage;
    /**
     * Upper bound on chart samples that getDiff divides by.
     */
    private int chartDataAvailableSize;


    /********************** construct-构造函数 **********************/

    public RidingTrackPresenter(Context context,boolean fromRidingPage) {
        // The context must be set first because initUnit reads preferences through it. The worker
        // thread starts here and runs until detachView.
        this.mContext = context;
        this.isFromRidingPage=fromRidingPage;
        initUnit();
        initBackgroundHandler();
        initMainHandler();
        initChartDataAvailableSize();
    }

    private void initUnit() {
        // Missing preference defaults to kilometres.
        this.isUserMileUnit = SharePreferenceUtils.getValueFromSP(mContext, "keyMeasureUnitMile",false);
    }

    public boolean isMileUnit() {
        return isUserMileUnit;
    }

    /**
     * 用于设置chart里面显示的最大数据量
     */
    private void initChartDataAvailableSize(){
        this.chartDataAvailableSize=150;

    }



    private void initMainHandler() {
        mainHandler = new Handler();
    }

    private void initBackgroundHandler() {
        // Foreground-priority thread named by TAG. All database reads and series processing run on
        // it one task at a time.
        mHandlerThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_FOREGROUND);
        mHandlerThread.start();
        // This Handler is bound to the worker's Looper.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void releaseBackgroundHandler() {
        if (mHandler != null) {
            // Pending worker tasks are dropped before quitting, so a queued load or database
            // update never runs after detach. Nulling the handler makes the post-based methods
            // skip their work.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }


    /******************** public method-公共方法 **********************/
    public void loadRecord(long recordId) {
        // Set synchronously so the rename and experience methods use this id even before the
        // worker task finishes.
        this.mRecordId = recordId;
        if (mHandler != null) {
            // If the worker was already released by detachView, the whole load is skipped
            // silently.
            mHandler.post(() -> {
                DBRidingRecordBean recordBean = DBManager.getInstance().selectRidingRecordTable(recordId);
                if (recordBean != null) {
                    mServerId = recordBean.server_id;
                    posType = recordBean.locType;
                    // Shares the position type with the TrackInfoManager singleton.
                    TrackInfoManager.getInstance().setPositionType(posType);
                    maxSpeed = recordBean.speed_max;
                    // The cast truncates toward zero, for example 312.9 becomes 312.
                    heightElev = (int) recordBean.max_altitude;
                    lowElev = (int) recordBean.min_altitude;
                    // The order is statistics, then the record summary post, then the point
                    // processing. loadTrackPoint blocks the worker until every series is built.
                    updateStatistics(recordBean);
                    handlerRecordData(recordBean);
                    // Each record has its own point table, so record 42 reads "gps_42".
                    String tableName = "gps_" + this.mRecordId;
                    loadTrackPoint(tableName);
                    // An upload is attempted only when the record has no positive server id and
                    // its userId is not "00000".
                    if(mServerId <= 0 && !"00000".equals(recordBean.userId)){
                        //未上传到服务器的骑行记录, 在此上传
                        uploadRecord();
                    }
                }
            });
        }
    }

    /**
     * 上传骑行记录
     */
    private void uploadRecord() {
        // The observer is registered only when the upload manager reports that an upload started.
        boolean startUpload = UploadRecordManager.getInstance().uploadRecord();
        if(startUpload){
            registerUploadObserver();
        }
    }

    /**
     * 注册上传骑行记录进度监听
     */
    private void registerUploadObserver() {
        // The null check keeps repeated loads from stacking subscriptions.
        if(mSubscription == null){
            mSubscription = RxBus.getInstance().toObservable(RidingEvent.class)
                    .subscribe(result -> {
                        if(!isViewAttached()) return;
                        if(result.code == 200){
                            // Thumbnail URLs are keyed by local record id. A non-empty URL is
                            // treated as success, and the new server id is then reread from the
                            // database.
                            String url = result.result.thumbUrls.get(mRecordId);
                            log.e("url ==" + url);
                            if(!TextUtils.isEmpty(url)){
                                //上传骑行记录成功
                                DBRidingRecordBean rcBean = DBManager.getInstance().selectRidingRecordTable(mRecordId);
                                if(rcBean != null){
                                    mServerId = rcBean.server_id;
                                }
                                log.e("mServerId ==" + mServerId);
                            }
                        }
                    },throwable -> {
                        //skip
                    });
        }
    }

    /**更新运动的统计数据
     * @param recordBean
     */
    private void updateStatistics(DBRidingRecordBean recordBean) {
        // Only records opened from the riding page update the cumulative totals. Each such call
        // adds this record's values again.
        if(!isFromRidingPage) return;
        RidingStatisticsManager rm= RidingStatisticsManager.getInstance();
        int calories=rm.getCalories();
        // The calorie total is truncated after adding, for example 1200 + 350.6 gives 1550.
        calories=(int)(calories+recordBean.calorie);
        rm.setCalories(calories);
        float distance=rm.getDistance();
        distance=(float)(distance+recordBean.distance);
        rm.setDistance(distance);

        int time=rm.getTimes();
        rm.setTimes(time+1);

        long totalRidingTime=rm.getTotalTime();
        totalRidingTime=totalRidingTime+recordBean.riding_second;
        rm.setTotalTime(totalRidingTime);
        // Called last so that calories, distance, ride count and total time are all set before it
        // runs.
        rm.saveAndPost();
    }

    private void loadTrackPoint(String tableName) {
        // An empty or missing table leaves the map and charts without data, because no post is
        // made.
        ArrayList<DBGPSBean> dbgpsBeen = DBManager.getInstance().selectGPSTable(tableName);
        if (dbgpsBeen != null && dbgpsBeen.size() > 0) {

            // Must run before drawLine, since it builds mPoints and speeds, which the posted
            // lambda reads.
            handlerTrackPoint(dbgpsBeen);

            drawLine();

            // The speed, distance, heart-rate and cadence steps keep every sample or every diff-th
            // index from getDiff. Speed and elevation can also keep extra extreme samples, so
            // their lists may be longer.
            handlerSpeed(dbgpsBeen);

            handlerDistance(dbgpsBeen);

            handlerElev(dbgpsBeen);

            handlerHr(dbgpsBeen);

            handlerCadence(dbgpsBeen);

            // The returned value is used as the user's maximum heart rate for zone limits.
            int userMaxHeartRate = UserSessionManager.getInstance().calculateAgeLevel(180);
            log.e("userMaxHeartRate ==" + userMaxHeartRate);
            // Returns null when hrList is null, that is, when no positive heart-rate sample
            // exists.
            HeartRateInterval[] heartRateIntervals = calculateHrRange(userMaxHeartRate);

            if(isViewAttached() && mainHandler!=null){
                mainHandler.post(() -> {
                    if(isViewAttached()){
                        // The heart-rate and cadence lists may be null here, meaning no data for
                        // that series.
                        getAttachView().setChartData(mDistance,speeds,processSpeeds,elevList,hrList,cadList,null,null,heartRateIntervals);
                    }
                });

            }
        }
    }

    /**
     * Configures the five zone objects with the maximum heart rate and the sample count, then
     * counts each sample into the first zone whose condition matches. Samples that match none of
     * the first four fall into Z5. The Z1–Z5 objects are mutated in place, and the returned array
     * holds those same instances.
     */
    private HeartRateInterval[] calculateHrRange(int userMaxHeartRate) {
        if (hrList == null || hrList.size() <= 0) {
            return null;
        }
        HeartRateInterval[] intervals = {HeartRateInterval.Z1, HeartRateInterval.Z2, HeartRateInterval.Z3, HeartRateInterval.Z4, HeartRateInterval.Z5};
        int size = hrList.size();
        for(HeartRateInterval interval:intervals){
            interval.setValue(userMaxHeartRate);
            interval.setMaxSize(size);
        }
        for (int i = 0; i < size; i++) {
            float hr = hrList.get(i);
            if (hr < intervals[0].getStartValue() || hr <= intervals[0].getEndValue()) {
                intervals[0].increment();
            } else if (hr > intervals[1].getStartValue() && hr <= intervals[1].getEndValue()) {
                intervals[1].increment();
            } else if (hr > intervals[2].getStartValue() && hr <= intervals[2].getEndValue()) {
                intervals[2].increment();
            } else if (hr > intervals[3].getStartValue() && hr <= intervals[3].getEndValue()) {
                intervals[3].increment();
            } else {
                intervals[4].increment();
            }
        }
        log.e(Arrays.toString(intervals));
        return intervals;
    }

    /**
     * GPS轨迹点处理
     * @param dbgpsBeen:数据库数据
     */
    private void handlerTrackPoint(ArrayList<DBGPSBean> dbgpsBeen) {

        // A new list is created on each load, so a second load does not append to the first track.
        mPoints=new ArrayList<>();
        for(DBGPSBean bean:dbgpsBeen){
            RecordPoint point=new RecordPoint(bean.lat,bean.lon);
            if(posType==0){
                //需先做偏移处理(WGS84转GCJ02)
                Gps gps=   PositionUtil.gps84_To_Gcj02(bean.lat,bean.lon);
                point.setLat(gps.getWgLat());
                point.setLon(gps.getWgLon());
                // The coordinates are copied into the point before recycle, and gps is not used
                // afterwards.
                gps.recycle();
            }
            mPoints.add(point);
        }

        log.e("handlerTrackPoint ==" + mPoints.size());

        speeds=new ArrayList<>();
        // Both build branches switch to reduction only above 5000 points.
        boolean needDouglasPeuckerReduction=false;
        if(AppConfig.isOverseaVersion){
            if(mPoints.size()>5000){
                //国际版:对轨迹点进行优化处理
                needDouglasPeuckerReduction=true;
            }
        }else {
            if(mPoints.size()>5000){
                //国内版:对轨迹点进行优化处理
                needDouglasPeuckerReduction=true;
            }
        }
        if(needDouglasPeuckerReduction){
            //轨迹点抽稀算法
            mPoints=TrackPointFilter.douglasPeuckerReduction(mPoints,0.00008,dbgpsBeen,speeds,isMileUnit());
        }else{
            //每个轨迹点的速度
            for(DBGPSBean bean:dbgpsBeen){
                float speed=bean.speed;
                if(isMileUnit()){
                    speed=(float)(speed*AppConfig.KM_2_MILE);
                }
                speeds.add(speed);
            }
        }
        log.e("douglasPeuckerReduction ==" + mPoints.size());
    }

    private void drawLine() {
        if (isViewAttached()) {
            // The lambda reads mPoints and speeds when it runs on the main thread, not when it is
            // posted.
            mainHandler.post(() -> {
                if(isViewAttached()){
                    getAttachView().addTrackPoints(mPoints,speeds);
                }
            });
        }
    }

    /**
     * Distance is thinned with the same index rule as heart rate and cadence. For example, 400
     * beans give a diff of 3, so indices 0, 3, …, 399 are kept, which is 134 values.
     */
    private void handlerDistance(ArrayList<DBGPSBean> dbgpsBeen) {
        mDistance=new ArrayList<>();
        int size = dbgpsBeen.size();
        log.e("handlerDistance--dbgpsBeen size-==" + dbgpsBeen.size());
        int diff=getDiff(size,0);
        // A diff of 0 (150 points or fewer) or 1 (up to 224 points) keeps every distance.
        if(diff >= 2){
            for(int i=0;i<size;i++){
                if(i%diff == 0){
                    double dis = dbgpsBeen.get(i).distance;
                    if (isMileUnit()) {
                        dis = dis * AppConfig.KM_2_MILE;
                    }
                    mDistance.add((float)dis);
                }
            }
        }else{
            for(DBGPSBean bean:dbgpsBeen){
                double dis= bean.distance;
                if(isMileUnit()){
                    dis=dis*AppConfig.KM_2_MILE;
                }
                mDistance.add((float)dis);
            }
        }
        log.e("dis ==" + mDistance.size());
    }

    /**
     * Builds the thinned speed series only when diff is 2 or more.
     */
    private void handlerSpeed(ArrayList<DBGPSBean> dbgpsBeen) {
        int size = dbgpsBeen.size();
        int diff=getDiff(size,0);
        log.e("diff ==" + diff);
        if(diff >= 2){
            processSpeeds = new ArrayList<>();
            int maxSpeedInt = (int) maxSpeed;
            for(int i=0;i<size;i++){
                DBGPSBean bean = dbgpsBeen.get(i);
                int speedInt = (int) bean.speed;
                // With diff 3 and a maxSpeed of 32.7, the truncated max is 32, so a point at index
                // 4 with speed 32.4 is also kept.
                if(i%diff == 0 || maxSpeedInt == speedInt){
                    float speed=bean.speed;
                    if(isMileUnit()){
                        speed=(float)(speed*AppConfig.KM_2_MILE);
                    }
                    processSpeeds.add(DataFormatUtils.format_0_0(speed));
                }
            }
        }
    }

    /**
     * Returns round(size / chartDataAvailableSize) when size exceeds the cap, otherwise fallback. With the
     * cap of 150: 400 points give round(2.67) = 3, so every third index is kept (134 values). 200
     * points give round(1.33) = 1, which callers treat like 0 and keep all 200. Thinning starts at
     * 225 points, where round(1.5) = 2.
     */
    private int getDiff(int size,int fallback){
        if(size > chartDataAvailableSize){
            return Math.round(size * 1.0f / chartDataAvailableSize);
        }
        return fallback;
    }

    public int getMinElev(){
        return this.lowElev;
    }

    public int getMaxElev(){
        return this.heightElev;
    }

    /**
     * Builds the full elevation list first (converted to feet when miles are used) and discards it
     * when thinning is needed.
     */
    private void handlerElev(ArrayList<DBGPSBean> dbgpsBeen) {
        elevList= new ArrayList<>();
        for (DBGPSBean bean : dbgpsBeen) {
            double elevation=bean.elevation;
            if(isMileUnit()){
                elevation=(float)(elevation*AppConfig.M_2_FT);
            }
            elevList.add(DataFormatUtils.format_0(elevation));
        }
        int size = dbgpsBeen.size();
        int diff=getDiff(size,0);
        if(diff >= 2){
            elevList.clear();
            for(int i=0;i<size;i++){
                DBGPSBean bean = dbgpsBeen.get(i);
                int elevInt = (int) bean.elevation;
                // The comparison uses raw metre values truncated to int. With lowElev 12, a point
                // at 12.8 m is kept at any index.
                if (lowElev == elevInt || heightElev == elevInt) {//如果是最大值或最小值；直接添加
                    double elevation=bean.elevation;
                    if(isMileUnit()){
                        elevation=(float)(elevation*AppConfig.M_2_FT);
                    }
                    elevList.add(DataFormatUtils.format_0(elevation));
                }else{
                    if(i%diff == 0){//满足条件；添加
                        double elevation=bean.elevation;
                        if(isMileUnit()){
                            elevation=(float)(elevation*AppConfig.M_2_FT);
                        }
                        elevList.add(DataFormatUtils.format_0(elevation));
                    }
                }
            }
        }
    }

    /**
     * Type 0 samples br and type 1 samples hrv, with the same thinning rule. Any other type yields
     * an empty list, which is returned as null.
     */
    private List<Float> handleData(ArrayList<DBGPSBean> dbgpsBeen,int type) {
        boolean hasData = false;
        List<Float> liters = new ArrayList<>();
        int size = dbgpsBeen.size();
        int diff=getDiff(size,0);
        if(diff >= 2){
            for(int i=0;i<size;i++){
               if(i%diff == 0){
                   DBGPSBean bean = dbgpsBeen.get(i);
                   if(type == 0){
                       if(!hasData){
                           hasData = bean.br > 0;
                       }
                       liters.add(DataFormatUtils.format_0(bean.br));
                   }else if(type == 1){
                       if(!hasData){
                           hasData = bean.hrv > 0;
                       }
                       liters.add(DataFormatUtils.format_0(bean.hrv));
                   }
               }
            }
        }else{
            for (DBGPSBean bean : dbgpsBeen) {
                if (type == 0) {
                    if (!hasData) {
                        hasData = bean.br > 0;
                    }
                    liters.add(DataFormatUtils.format_0(bean.br));
                }else if (type == 1) {
                    if (!hasData) {
                        hasData = bean.hrv > 0;
                    }
                    liters.add(DataFormatUtils.format_0(bean.hrv));
                }
            }
        }
        // Null means no sample was above zero. A series of all zeros is reported as missing rather
        // than flat.
        return hasData?liters:null;
    }

    /**
     * hrList becomes null when no sample is positive. calculateHrRange then returns null, and the
     * chart gets no heart-rate series.
     */
    private void handlerHr(ArrayList<DBGPSBean> dbgpsBeen) {
        boolean hasData = false;
        hrList = new ArrayList<>();
        int size = dbgpsBeen.size();
        int diff = getDiff(size, 0);
        if (diff >= 2) {
            for (int i = 0; i < size; i++) {
                if (i % diff == 0) {
                    DBGPSBean bean = dbgpsBeen.get(i);
                    if (!hasData) {
                        hasData = bean.heart > 0;
                    }
                    hrList.add(DataFormatUtils.format_0(bean.heart));
                }
            }
        } else {
            for (DBGPSBean bean : dbgpsBeen) {
                if (!hasData) {
                    hasData = bean.heart > 0;
                }
                hrList.add(DataFormatUtils.format_0(bean.heart));
            }
        }
        if (!hasData) {
            hrList = null;
        }
    }

    /**
     * Same rule as handlerHr: cadList is null when every cadence is 0 or below.
     */
    private void handlerCadence(ArrayList<DBGPSBean> dbgpsBeen) {
        boolean hasData = false;
        cadList = new ArrayList<>();
        int size = dbgpsBeen.size();
        int diff = getDiff(size, 0);
        if (diff >= 2) {
            for (int i = 0; i < size; i++) {
                if (i % diff == 0) {
                    DBGPSBean bean = dbgpsBeen.get(i);
                    if (!hasData) {
                        hasData = bean.cadence > 0;
                    }
                    cadList.add(DataFormatUtils.format_0(bean.cadence));
                }
            }
        } else {
            for (DBGPSBean bean : dbgpsBeen) {
                if (!hasData) {
                    hasData = bean.cadence > 0;
                }
                cadList.add(DataFormatUtils.format_0(bean.cadence));
            }
        }
        if (!hasData) {
            cadList = null;
        }
    }

    private void handlerRecordData(DBRidingRecordBean recordBean) {
        //显示数据
        if(isViewAttached() && mainHandler != null){
            // The record object is handed to the view unchanged. It is read on the main thread
            // after this worker task continues.
            mainHandler.post(() -> {
                if(isViewAttached()){
                    getAttachView().displayRecordData(recordBean);
                }
            });
        }
    }

    /**
     * Steps run in this order: stop upload events, drop queued worker tasks and quit the thread,
     * drop queued main-thread posts, cancel the rename request, then detach in the base class.
     */
    @Override
    public void detachView() {
        AndroidUtils.disposeQuietly(mSubscription);
        releaseBackgroundHandler();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        cancelUpdateRecordNameReq();
        super.detachView();
    }

    /**
     * 首先更新历史骑行记录到服务器，成功后再更新数据库
     *
     * @param recordName
     */
    public void updateRecordName(String recordName){
        //如果网络不可用，则变更本地数据库的昵称
        if(!NetUtils.isNetworkAvailable(mContext)){
            if(this.mServerId == 0){
                //当前的骑行记录没有上传到服务器
                //也即服务器不存在该记录
                //而本地也无网络，则只更新本地数据
                updateRecordNameDB(recordName);
            }else{
                // Offline with a server copy, only a toast is shown. onRenameResult is not called
                // in this case.
                if(isViewAttached()) {
                    Context context = mContext;
                    Resources resources = context.getResources();
                    String tip = resources.getString(R.string.net_is_not_open);
                    Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            //网络通畅
            if(this.mServerId == 0){
                //当前的骑行记录没有上传到服务器
                //也即服务器不存在该记录
                //则只更新本地数据
                updateRecordNameDB(recordName);
            }else{
                //先更新服务器数据
                //1.服务器修改昵称
                String accessToken = UserSessionManager.getInstance().getToken();
                try {
                    String appVersion = AppUtils.getAppVersion(mContext);
                    RidingApi.getInstance().updateRecordName(mServerId + "", recordName, accessToken, appVersion, LanguageUtils.getLanguageType(mContext), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            log.e("onError ==" + e.getMessage());
                            // Cancels the call on error unless it was already cancelled.
                            if(!call.isCanceled()){
                                call.cancel();
                            }
                            if(isViewAttached()){
                                getAttachView().onRenameResult(UPDATE_NAME_ERROR);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            log.e("onResponse =response=" + response);
                            // Any response that is not a brace-wrapped string is reported as an
                            // error before JSON parsing.
                            if(TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}") ){
                                if(isViewAttached()){
                                    getAttachView().onRenameResult(UPDATE_NAME_ERROR);
                                }
                                return;
                            }
                            try {
                                JSONObject reader = new JSONObject(response);
                                int code = reader.getInt("code");
                                if(code == 0) {
                                    //修改成功,更新本地的骑行记录昵称
                                    updateRecordNameDB(recordName);
                                }else{
                                    if(isViewAttached()){
                                        getAttachView().onRenameResult(UPDATE_NAME_ERROR);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(isViewAttached()){
                                    getAttachView().onRenameResult(UPDATE_NAME_ERROR);
                                }
                            }
                        }
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**更新数据库记录的昵称
     * @param recordName
     */
    public void updateRecordNameDB(String recordName){
        if(mHandler != null) {
            mHandler.post(() -> {
                // Runs on the worker. The row count decides the result reported to the view.
                int updatedRows = DBManager.getInstance().updateRecordName(recordName, mRecordId);
                dispatchResult(updatedRows);
            });
        }
    }

    private void dispatchResult(int updatedRows){
        log.e("dispatchResult  i ===" + updatedRows);
        if(mainHandler != null) {
            mainHandler.post(() -> {
                // Exactly one updated row means success. For example, a record id with no matching
                // row updates 0 rows and reports UPDATE_NAME_ERROR.
                if(updatedRows == 1){
                    if(isViewAttached()){
                        getAttachView().onRenameResult(UPDATE_NAME_SUCCESS);
                    }
                }else{
                    if(isViewAttached()){
                        getAttachView().onRenameResult(UPDATE_NAME_ERROR);
                    }
                }
            });
        }
    }


    private void cancelUpdateRecordNameReq(){
        RidingApi.getInstance().cancelUpdateRecordReq();
    }

    public void updateRidingExper(String textVal) {
        // When logged out or without a server id, the experience text is saved locally only.
        if(!UserSessionManager.getInstance().isLoggedIn() || mServerId == 0){
            updateRidingFeelingsDb(textVal);
        }else{
            try {
                String token = UserSessionManager.getInstance().getToken();
                String lanType = LanguageUtils.getLanguageType(MelviVanApp.sContext);
                String appVersion = AppUtils.getAppVersion(MelviVanApp.sContext);
                RidingApi.getInstance().updateRidingExper(textVal, mServerId + "", token, appVersion, lanType, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged. The view and the local database stay
                        // unchanged.
                        log.e("onError === e ==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        log.e("onResponse === " + response);
                        if(TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}") ){
                            log.e("数据格式不对");
                            return;
                        }
                        try {
                            JSONObject reader = new JSONObject(response);
                            int code = reader.getInt("code");
                            if(code == 0){
                                log.e("修改成功=======");
                                // On server success the local copy is written, which then updates
                                // the view.
                                updateRidingFeelingsDb(textVal);
                            }else{
                                log.e("修改失败=======" + code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            log.e("JSONException=======");
                        }
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateRidingFeelingsDb(final String textVal) {
        if(mHandler!=null){
            mHandler.post(() -> {
                log.e("updateRidingExper textVal ==" + textVal + " mRecordId ==" + mRecordId);
                // The record id is passed as a string here, unlike updateRecordName, which takes
                // the long id.
                int i = DBManager.getInstance().updateRidingFeelings(mRecordId + "", textVal);
                log.e("updateRidingExper i ==" + i);
                // The view's text changes only when exactly one row was updated. Otherwise nothing
                // is reported.
                if(i == 1){
                    if(mainHandler!=null) {
                        mainHandler.post(() -> {
                            if(isViewAttached()){
                                getAttachView().setExperienceText(textVal);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The view's composeShareImage is called on the worker thread, not the main thread. Its
     * implementation must switch threads before touching UI widgets.
     */
    public void createShareImage(final Bitmap bitmap){
        if(isViewAttached() && mHandler != null){
            mHandler.post(() -> {
                if(isViewAttached()){
                    getAttachView().composeShareImage(bitmap);
                }
            });
        }
    }
}
