/*
 * Starts, resumes and ends ride records for a riding view, and forwards changes of the temperature
 * and distance unit preferences to it. Preference listening starts in the constructor and stops in
 * detachView. checkUnfinishedRecord and endRecord do database and engine work on a shared thread
 * pool. getUnfinishedRecord asks RidingToolKit for a leftover record and answers in an
 * IUnfinishedCallback, either starting a new record or continuing the old one.
 */
package com.melvivan.module.riding.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.melvivan.api.http.ApiConstants;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.riding.WorkoutManager;
import com.melvivan.engine.riding.caculator.IUnfinishedCallback;
import com.melvivan.engine.riding.caculator.RidingToolKit;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.WorkoutData;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import com.melvivan.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RidingPresenter extends BasePresenter<IRidingView> implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "RidingPresenter";
    private LogUtils log = new LogUtils(TAG);

    /**
     * Registers with the application context, so the listener must be removed through detachView.
     */
    public RidingPresenter() {
        registerSharedPrefersListener();
    }

    @Override
    public void detachView() {
        super.detachView();
        unregisterSharedPrefersListener();
    }

    private void registerSharedPrefersListener() {
        SharePreferenceUtils.registerSharedPreferenceChangeListener(MelviVanApp.sContext, this);
    }

    private void unregisterSharedPrefersListener() {
        SharePreferenceUtils.unregisterSharedPreferenceChangeListener(MelviVanApp.sContext, this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null or empty key is ignored; only the two keys below are handled and both are read as
        // booleans defaulting to false.
        if (TextUtils.isEmpty(key))
            return;
        switch (key) {
            case "TEMPERATURE"://需要温度单位变化通知
                log.e("temperature unit change");
                if (isViewAttached()) {//通知温度单位变化
                    boolean aBoolean = sharedPreferences.getBoolean(key, false);
                    getAttachView().temperatureUnitChange(aBoolean);
                }
                break;
            case "keyMeasureUnitMile":
                log.e("measure unit change");
                if (isViewAttached()) {
                    boolean measureUnit = sharedPreferences.getBoolean(key, false);
                    getAttachView().measureUnitChange(measureUnit);
                }
                break;

        }
    }

    public void checkUnfinishedRecord() {
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable() {
            @Override
            public void run() {
                super.run();
                // Workout data is loaded before the session check so a running record can resend
                // it below.
                WorkoutData workoutData = WorkoutManager.getInstance().loadWorkData();
                long recordId = WorkoutManager.getInstance().getSessionID();
                log.e("checkUnfinishedRecord  recordId ==" + recordId);
                // A session id above -1 means a record was left open. If it is not running, its
                // GPS table is updated and the view asks the user what to do; if it is running,
                // the service is bound when needed and the workout data resent.
                if (recordId > -1) {
                    //sessionId > -1存在未完成的记录，直接注册监听
                    WorkoutManager.getInstance().registerWorkContentObserver();

                    boolean running = isRidingRecordRunning();
                    if (!running) {
                        //确保gps表中存在timestamp、br、hrv字段
                        String tableName = "gps_" + recordId;
                        // The table is named per record, e.g. record 12 gives gps_12, and each of
                        // the three columns is added only if missing.
                        addColumnToGpsDataTable("timestamp", tableName);
                        addColumnToGpsDataTable("br", tableName);
                        addColumnToGpsDataTable("hrv", tableName);

                        if (isViewAttached())
                            getAttachView().showUnfinishedRecordAlertDialog(recordId);
                    } else {
                        if (!RidingToolKit.getInstance().workoutServiceBind()) {
                            RidingToolKit.getInstance().startAnBindServiceRiding();
                        }
                        WorkoutManager.getInstance().sendData(workoutData);
                    }

                }
            }
        });
    }

    /**
     * gps表不存在该字段时添加一个类型为int的字段
     *
     * @param column    字段名称
     * @param tableName 表名
     */
    private void addColumnToGpsDataTable(String column, String tableName) {
        // Checking first keeps the add from running against a column that already exists.
        boolean exists = DBManager.getInstance().checkColumnExists(tableName, column);
        log.e("checkColumnExists ==" + exists);
        if (!exists) {
            DBManager.getInstance().addIntColumnToTable(tableName, column);
        }
    }

    private boolean isRidingRecordRunning() {
        return RidingToolKit.getInstance().isRidingRecordRunning();
    }

    /**
     * 获取是否有未完成的记录
     */
    public void getUnfinishedRecord() {
        RidingToolKit.getInstance().getUnfinishedRecord(callback);
    }

    /**
     * Registers the workout content observer in both branches; a negative id starts a new record,
     * any other id continues that record, and neither happens once the view is detached.
     */
    private final IUnfinishedCallback callback = new IUnfinishedCallback() {
        @Override
        public void onUnfinishedCallback(long recordId) {
            log.e("onUnfinishedCallback  recordId=" + recordId + ";  Thread name ==" + Thread.currentThread().getName());
            WorkoutManager.getInstance().registerWorkContentObserver();
            if (recordId < 0) {
                if (isViewAttached()) {//本地没有未完成的记录，开始计时去定位记录
                    startRidingRecord();
                }
            } else {
                if (isViewAttached()) {//有未完成的记录，继续骑行
                    RidingToolKit.getInstance().continueRidingRecord();
                    getAttachView().continueRiding();
                }
            }
        }
    };

    /**
     * 开启路书计时,开启路书服务，由service进行路书的计算
     */
    public void startRidingRecord() {
        // State 1 is written only when the engine reports a successful start, which is the same
        // value RidingDisplayPresenter treats as riding.
        if (isViewAttached()) {
            boolean started = RidingToolKit.getInstance().startRidingRecord();
            if (started) {
                //设置运动状态
                WorkoutManager.getInstance().setWorkoutState(1);
                getAttachView().startRiding();
            }
        }
    }

    public void endRecord(long recordId) {
        //结束记录
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(() -> {
            DBRidingRecordBean record = DBManager.getInstance().selectRidingRecordTable(recordId);
            if (null != record) {
                log.e("endRecord  ===" + record);
                /*小于200米时*/
                if (record.distance < 0.2f) {
                    int del = DBManager.getInstance().delRecord(recordId, null);
                    log.e("endRecord del =i=" + del);
                } else {
                    //计算本次骑行总历时(时间差转成秒)
                    long during = (System.currentTimeMillis() - record.start_time) / 1000;
                    int i = DBManager.getInstance().updateRecordTotalTime(during, recordId);
                    log.e("endRecord updateRecordTotalTime =i=" + i);
                }
            }
            // Cleanup runs even when no record row was found: workout data is cleared, the
            // observer removed, every row behind workUri deleted and the riding service stopped.
            WorkoutManager.getInstance().clear();
            WorkoutManager.getInstance().unregisterWorkContentObserver();
            int i = MelviVanApp.sContext.getContentResolver().delete(WorkoutContentProvider.workUri, null, null);
            log.e("delete work state =i=" + i);
            //停止service
            RidingToolKit.getInstance().stopAndUnbindServiceRiding();
        });
    }

    public void testPush() {

        FormBody requestBody = new FormBody.Builder()
                .add("device", "" + 3)
                .add("version", "2.3.0")
                .add("lang", "cn")
                .add("user_id", "10004101")
                .build();
        Request build = new Request.Builder().url(ApiConstants.getBaseURL() + "/v5/Test/push").post(requestBody).build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("sws", "result==" + response.body().string());
            }
        });
    }

}
