/*
 * Runs the helmet SOS flow as a process-wide singleton, from trigger through countdown, location
 * fix, sending and cancel. triggerSos loads the user's emergency contacts off the main thread, and
 * only when there is at least one does checkEmergency take wake and Wi-Fi locks, start a location
 * source and begin either a 90-second countdown or an immediate send. Location callbacks store the
 * latest WGS-84 fix, which immediateRequest hands to a unique WorkManager job, with a direct HTTP
 * request after 8 seconds as a fallback. Send results come back as SosEvent values on the
 * "sos_send_event" LiveData channel, where mSosEventObserver updates the state and decides whether
 * to retry. cancelSos tears all of this down and clears mInit, so the next trigger starts from
 * scratch.
 */
package com.melvivan.engine.device;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.spp.HelmetSppManager;
import com.elnetro.ble.utils.BleUtils;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.SosStatementApi;
import com.melvivan.api.retrofit.request.SosStatementRequest;
import com.melvivan.application.ElnetroApp;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.engine.workers.SosWorker;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.Gps;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.location.bean.LocationType;
import com.melvivan.model.HttpResp;
import com.melvivan.module.device.SystemLocationManager;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.SosEvent;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AnimUtils;
import com.melvivan.utils.AppUtils;
import unnamed.AndroidUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.PositionUtil;
import com.melvivan.utils.WakeLockManager;
import com.melvivan.utils.WifiLockManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * 头盔sos功能处理类
 */
@SuppressLint({"CheckResult", "WakelockTimeout"})
public final class HelmetSosKit implements AppLocationListener, SystemLocationManager.LocationCallback,
        BaiduLocationService.OnLocationCancelListener {

    //初始化
    public static final int SOS_INIT_STATE = 0;
    //开始Sos定位，并请求接口，正在发送sos信息
    public static final int SOS_SENDING_STATE = 1;
    //SOS发送失败
    public static final int SOS_SEND_FAIL_STATE = 2;
    //SOS发送成功
    public static final int SOS_SEND_SUCCESS_STATE = 3;
    //SOS定位
    public static final int SOS_LOCATION_STATE = 4;
    //SOS倒计时中
    public static final int SOS_COUNTDOWN_STATE = 5;
    //取消SOS
    public static final int SOS_CANCEL_STATE = 6;

    // Passed to enqueueUniqueWork with REPLACE, so each new send replaces any pending SOS job, and
    // cancelSosWorker can cancel it by this name alone.
    private static final String SOS_UNIQUE_WORK_NAME = "sos_unique_work_name";
    // Limit for automatic re-sends after a failure with an empty message; see the check in
    // mSosEventObserver for how many retries it actually allows.
    private static final int repeat_count = 10;
    private final boolean debugMode = false;
    // countDownTime counts down from 90 on the Timer thread, while countNum is the whole number of
    // seconds left that is passed to onUpdateCountdownEvent.
    private int countDownTime, countNum;
    // Seconds elapsed in the countdown, from 0 up to 90, passed to the callback as the progress
    // value.
    private float progress;
    // Latest accepted fix, in WGS-84 for Baidu results. Zero is treated as "no fix yet", and
    // checkEmergency resets both to zero at the start of each session.
    private double curLat, curLon;
    private boolean isRegister;//是否注册sos发送事件监听的标识
    // Set as soon as init starts, so repeated triggers are ignored while a session is running;
    // cleared by cancelSos or by a failed contact query. The 8-second fallback also checks it to
    // skip a direct request after a cancel.
    private final AtomicBoolean mInit = new AtomicBoolean(false);
    // Failure counter for automatic re-sends; it is created in checkEmergency and set to null by
    // cancelSos, and a null value makes the next failure final.
    private AtomicInteger repeatCount;
    // Holds one of the SOS_*_STATE constants. Only the success value is read inside this class,
    // where it stops the delayed direct request.
    private int state = SOS_INIT_STATE;//SOS状态
    private Disposable mTimerDispose;//计时器disposable
    // mSubscription listens on RxBus for a device cancel event; sosDelayDispose is the pending
    // 8-second fallback timer started by sendSosWorker.
    private Disposable mSubscription, sosDelayDispose;//rxbus订阅disposable
    private ValueAnimator mValueAnimator;//动画执行
    private WakeLockManager mWakeLockManager;//屏幕常亮管理
    private SystemLocationManager mSystemLocationManager;//系统定位管理
    private BaiduLocationService mBaiduLocationService;//百度定位服务
    private WifiLockManager mWifiLockManager;
    // Drives the active countdown; it is created anew by startTimerTask and cancelled and set to
    // null by cancelTimerTask.
    private Timer mTimer;
    private DecimalFormat df;
    // Screen wake lock taken by acquireWakeLock when the screen is off during a send;
    // releaseWakeLock sets it to null so the next session builds a new one.
    private PowerManager.WakeLock wakeLock;
    // Set when a send was requested before any fix existed; the next valid location callback then
    // sends at once.
    private boolean isSendSos;//是否发送sos信息标识
    private boolean mIsManualTrigger;

    //Sos事件被发送接受监听
    private final Observer<SosEvent> mSosEventObserver = new Observer<SosEvent>() {
        // LiveData calls this on the main thread. The pending 8-second fallback is dropped first,
        // because a result has arrived. A failure with a non-empty message ends the attempt at
        // once. A failure with an empty message re-sends with the stored fix until the counter
        // runs out.
        @Override
        public void onChanged(SosEvent event) {
            if (event != null) {
                disposeSosRequest();
                if (event.sendSuccess) {
                    setState(SOS_SEND_SUCCESS_STATE);
                    //后台发送sos信号成功
                    if (mSosCallback != null) {
                        mSosCallback.onSendSosSuccess(event.msg);
                    }
                } else {
                    //sos发送失败
                    if ((repeatCount == null || repeatCount.getAndIncrement() > repeat_count) || !TextUtils.isEmpty(event.msg)) {
                        setState(SOS_SEND_FAIL_STATE);
                        if (mSosCallback != null) {
                            mSosCallback.onSendSosFail(event.msg);
                        }
                    } else {
                        // Re-sending goes back through WorkManager and starts a new 8-second
                        // fallback timer.
                        sendSosMessage(curLat, curLon);
                    }
                }
            }
        }
    };
    /**
     * 倒计时/取消sos监听
     */
    private SosCallback mSosCallback;

    // Private so that the Holder instance is the only one.
    private HelmetSosKit() {
    }

    public int getState() {
        return state;
    }

    public void setSosCallback(SosCallback sosCallback) {
        this.mSosCallback = sosCallback;
    }

    // Called when the Baidu service reports that it cancelled location; it restarts that service
    // as the location source.
    @Override
    public void onLocationCancel() {
        //开启百度定位
        startBaiduLocation();
    }

    // The holder class is loaded only on the first getInstance call, and the JVM makes that class
    // initialization thread-safe, so exactly one instance is built lazily without locking.
    private static final class Holder {
        static final HelmetSosKit INSTANCE = new HelmetSosKit();
    }

    public static HelmetSosKit getInstance() {
        return HelmetSosKit.Holder.INSTANCE;
    }

    // The flag is stored before init so that checkEmergency can read it on its callback and choose
    // between sending at once and starting the countdown.
    public void triggerSos(boolean isManualTrigger) {
        mIsManualTrigger = isManualTrigger;
        init();
    }

    public boolean isManualTrigger() {
        return mIsManualTrigger;
    }

    // The flag is set before the asynchronous query starts, so a second trigger during the query
    // does nothing. If the query throws, the flag is cleared and the SOS can be triggered again.
    private void init() {
        if (!mInit.get()) {
            setState(SOS_INIT_STATE);
            countDownTime = 90;
            mInit.set(true);
            //先检查是否设置了紧急联系人
            String userId = UserSessionManager.getInstance().getUserId();
            // Runs the database query on the schedulers set by the shared transformer; a null
            // result becomes an empty list, so checkEmergency never receives null.
            Single.fromCallable(() -> {
                List<EmergencyBean> result = DBManager.getInstance().queryEmergency(userId);
                if (result == null) {
                    result = new ArrayList<>(1);
                }
                return result;
            })
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(this::checkEmergency, throwable -> mInit.set(false));
        }
    }

    /**
     * 检查是否有联系人
     */
    private void checkEmergency(List<EmergencyBean> emergencyBeans) {
        // With no contacts this block is skipped, so no location, countdown or send is started,
        // yet mInit stays set until cancelSos; the page event below is still posted.
        if (emergencyBeans.size() > 0) {
            curLat = 0;
            curLon = 0;
            isSendSos = false;
            repeatCount = new AtomicInteger();
            mWifiLockManager = new WifiLockManager(MelviVanApp.sContext);
            mWakeLockManager = new WakeLockManager(MelviVanApp.sContext);
            mWakeLockManager.setEnabled(true);
            mWifiLockManager.setEnabled(true);
            mWifiLockManager.setStayAwake(true);
            mBaiduLocationService = BaiduLocationService.getInstance(MelviVanApp.sContext);
            mBaiduLocationService.registerListener(this);
            mBaiduLocationService.setOnLocationCancelListener(this);
            mSystemLocationManager = new SystemLocationManager(MelviVanApp.sContext);
            // Drops any earlier RxBus subscription first, so a repeated session does not stack
            // listeners.
            dispose();
            mSubscription = RxBus.getInstance()
                    .toObservable(RxEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxEvent -> {
                        if (rxEvent instanceof DeviceEvent) {
                            // A DeviceEvent with this code closes the SOS page through the
                            // callback and a LiveData event with isOpenPage false, then fully
                            // cancels the SOS.
                            if (rxEvent.code == 400) {
                                //在发送sos前灯点亮的时候，立刻取消SOS页面
                                if (mSosCallback != null) {
                                    mSosCallback.onCancelSosCommandEvent();
                                }
                                SosEvent cancelEvent = new SosEvent();
                                cancelEvent.isOpenPage = false;
                                LiveDataBus.getInstance().with("sos_trigger_event").postValue(cancelEvent);
                                cancelSos();
                            }
                        }
                    }, throwable -> {

                    });
            // The result observer is registered before any send can happen, so no SosEvent posted
            // by the worker or the fallback is lost.
            registerSosWorkerEvent();
            // Location source order: system GPS when it is enabled; otherwise Baidu when location
            // services are off; otherwise system network location, which can fall back to Baidu
            // through onLocationCancel.
            setState(SOS_LOCATION_STATE);
            //首先判断系统gps是否打开/或者是否开启了网络定位方式
            if (AndroidUtils.isGpsEnabled(MelviVanApp.sContext)) {
                //开启系统gps定位
                mSystemLocationManager.startLocation(this);
            } else {
                if (!AppUtils.isLocationEnabled(MelviVanApp.sContext)) {
                    //百度定位服务
                    startBaiduLocation();
                } else {
                    //使用系统网络定位
                    //如果没有打开定位权限，这里定位失败之后会开始百度定位
                    mSystemLocationManager.startNetworkLocation(this);
                }
            }
            // A manual trigger skips the countdown and sends at once; an automatic trigger first
            // stops any countdown that is running, then restarts it from zero.
            if (isManualTrigger()) {
                immediateRequest();
            } else {
                //判断当前是否倒计时中,如果有倒计时，先停止倒计时
                releaseAnim();
                countNum = 0;
                progress = 0;
                startTimerTask();
            }
        }
        //处理一次event事件
        SosEvent sosEvent = new SosEvent();
        // Posted for every session, with or without contacts, so the SOS page opens in both cases.
        sosEvent.isManualTrigger = isManualTrigger();
        sosEvent.isOpenPage = true;
        LiveDataBus.getInstance().with("sos_trigger_event").postValue(sosEvent);
    }

    // observeForever has to be called on the main thread, hence the post to the main executor;
    // isRegister keeps the observer from being added twice.
    private void registerSosWorkerEvent() {
        AppExecutor.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!isRegister) {
                    //使用livedatabus监听sos发送结果
                    isRegister = true;
                    LiveDataBus.getInstance().with("sos_send_event").observeForever(mSosEventObserver);
                }
            }
        });

    }

    // Removal is also posted to the main thread, and isRegister makes a second call do nothing.
    private void unregisterSosWorkerEvent() {
        AppExecutor.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (isRegister) {
                    isRegister = false;
                    LiveDataBus.getInstance().with("sos_send_event").removeObserver(mSosEventObserver);
                }
            }
        });

    }

    /**
     * 开启定时器
     */
    private void startTimerTask() {
        // TimerTask runs on the Timer's own background thread, so every callback is posted to the
        // main thread. The first tick fires immediately: countDownTime goes to 89, progress to 1
        // and countNum to 89. On the 90th tick countDownTime reaches 0, and the timer is stopped
        // on the main thread before the send begins.
        setState(SOS_COUNTDOWN_STATE);
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                countDownTime--;
                // progress and countNum always add up to 90, e.g. 30 ticks in give progress 30 and
                // countNum 60.
                progress = 90 - countDownTime;
                countNum = countDownTime;
                AppExecutor.getInstance().getMainThread().execute(() -> {
                    if (mSosCallback != null) {
                        mSosCallback.onUpdateCountdownEvent(progress, countNum);
                    }
                });
                // Cancelling on the main thread rather than inside run ensures the last update
                // callback has already been queued ahead of the completion callback.
                if (countDownTime == 0) {
                    AppExecutor.getInstance().getMainThread().execute(() -> {
                        cancelTimerTask();
                        if (mSosCallback != null) {
                            mSosCallback.onCountdownCompleteEvent();
                        }
                        immediateRequest();
                    });
                }
            }
        };
        mTimer = new Timer();
        //每隔一秒执行一次
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    // cancel stops future runs, and purge removes the cancelled task from the queue. Setting the
    // field to null makes repeated calls, for example from releaseAnim and cancelSos, harmless.
    private void cancelTimerTask() {
        if (mTimer != null) {
            //移除任务
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * 开启默认的倒计时效果
     */
    private void startCountdownTimer() {
        // intervalRange emits 0 to 89 once per second starting at once, so countNum goes from 90
        // down to 1, and completion after the last value triggers the send.
        setState(SOS_COUNTDOWN_STATE);
        //默认倒计时执行动画
        mTimerDispose = Flowable.intervalRange(0, 90, 0,
                1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    progress = aLong;
                    countNum = (int) (90 - aLong);
                    if (mSosCallback != null) {
                        mSosCallback.onUpdateCountdownEvent(progress, countNum);
                    }
                }, throwable -> {

                }, () -> {
                    if (mSosCallback != null) {
                        mSosCallback.onCountdownCompleteEvent();
                    }
                    immediateRequest();
                    //发送sos信号
                });
    }

    private void startCountdownAnim() {
        // Locale.US symbols and the comma replacement keep the text parseable by Float.parseFloat
        // under any device locale. Example: 12.34 formats to "12.3", giving progress 12.3 and
        // countNum (int) 77.7 = 77.
        df = new DecimalFormat("#.0",
                DecimalFormatSymbols.getInstance(Locale.US));
        // Animates linearly from 0 to 90 over 90 seconds, so the animated value equals the seconds
        // elapsed.
        mValueAnimator = ValueAnimator.ofFloat(0f, 90f);
        mValueAnimator.setDuration(90 * 1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        /**获取每次执行的观察者回调，刷新UI*/
        mValueAnimator.addUpdateListener(animation -> {
            /*非空判断*/
            if (df == null) {
                return;
            }
            float animValue = (float) animation.getAnimatedValue();
            String germanStr = df.format(animValue);
            if (germanStr.contains(",")) {
                germanStr = germanStr.replaceAll(",", ".");
            }
            progress = Float.parseFloat(germanStr);
            int progress_num = (int) (90 - progress);
            if (countNum != progress_num) {
                //改变了
                countNum = progress_num;
            }
            if (mSosCallback != null) {
                mSosCallback.onUpdateCountdownEvent(progress, countNum);
            }
        });
        mValueAnimator.addListener(new AnimUtils.AnimatorSimpleListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setState(SOS_COUNTDOWN_STATE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end listener calls the same completion path as the timer versions, followed
                // by the send.
                if (mSosCallback != null) {
                    mSosCallback.onCountdownCompleteEvent();
                }
                immediateRequest();
            }
        });
        mValueAnimator.start();
    }

    /**
     * 立刻发送sos消息
     */
    public void immediateRequest() {
        // Stops whichever countdown is running, so a manual send during the countdown cannot be
        // followed by a second send when it runs out.
        releaseAnim();
        setState(SOS_SENDING_STATE);
        if (mSosCallback != null) {
            mSosCallback.onSendingSosEvent();
        }
        // Both coordinates must be non-zero to count as a fix; otherwise the screen is woken,
        // isSendSos is set and Baidu location is started, and the first valid callback sends.
        if (curLat != 0 && curLon != 0) {
            //sos仍然尝试请求接口
            sendSosMessage(curLat, curLon);
        } else {
            checkScreenState();
            isSendSos = true;
            //尝试使用网络定位
            startBaiduLocation();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onLocation(Location location) {
        // Fixes at exactly 0,0 or with both coordinates equal to Double.MIN_VALUE are dropped and
        // do not overwrite a stored fix.
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
            return;
        }
        if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        curLat = lat;
        curLon = lon;
        // System location keeps running until a send is pending; then it is stopped and this fix
        // is sent straight away.
        if (isSendSos) {
            if (mSystemLocationManager != null) {
                mSystemLocationManager.stopLocation();
            }
            sendSosMessage(curLat, curLon);
        }
    }

    @Override
    public void onReceiveLocation(AppLocationBean location) {
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
            return;
        }
        if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        // Baidu results are converted with PositionUtil.gcj_To_Gps84 before they are stored, so
        // curLat and curLon are always WGS-84, as for system fixes; recycle is called on the Gps
        // object once its values are copied.
        if (location.locType == LocationType.baidu) {//如果是百度定位的话，需要转成wg84坐标系
            Gps gps = PositionUtil.gcj_To_Gps84(location.getLatitude(), location.getLongitude());
            curLat = gps.getWgLat();
            curLon = gps.getWgLon();
            gps.recycle();
        } else {
            curLat = location.getLatitude();
            curLon = location.getLongitude();
        }
        // The Baidu service is stopped after any accepted fix, whether or not a send is pending.
        if (mBaiduLocationService != null) {
            mBaiduLocationService.stop();
        }
        if (isSendSos) {
            sendSosMessage(curLat, curLon);
        }
    }


    // Does nothing when checkEmergency has not yet created the service, for example during the
    // countdown of a session with no contacts.
    private void startBaiduLocation() {
        if (mBaiduLocationService != null) {
            mBaiduLocationService.start();
        }
    }

    // Wakes the screen if needed before queuing the send, so the result is visible to the user.
    private void sendSosMessage(double lat, double lng) {
        checkScreenState();
        //使用WorkManager发送
        String strLat = String.valueOf(lat);
        String strLng = String.valueOf(lng);
        sendSosWorker(strLat, strLng);
    }

    private void sendSosWorker(String lat, String lng) {
        // The coordinates reach SosWorker as strings under the keys "lat" and "lng".
        final OneTimeWorkRequest sosWorkRequest = new OneTimeWorkRequest
                .Builder(SosWorker.class)
                .setInputData(new Data.Builder().
                        putString("lat", lat)
                        .putString("lng", lng)
                        .build())
                .build();
        WorkManager.getInstance(MelviVanApp.sContext)
                .enqueueUniqueWork(SOS_UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, sosWorkRequest);
        //监听结果
        disposeSosRequest();
        sosDelayDispose = Observable.timer(8L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (state != SOS_SEND_SUCCESS_STATE) {
                            if (mInit.get()) {
                                //默认延时发送
                                sendSos(lat, lng);
                            }
                        }
                    }
                }, throwable -> {

                });
    }

    // Disposing and setting to null makes this safe to call from the observer, from cancelSos and
    // before each new timer.
    private void disposeSosRequest() {
        if (sosDelayDispose != null) {
            sosDelayDispose.dispose();
            sosDelayDispose = null;
        }
    }

    /**
     * 保底措施：直接请求后台
     *
     * @param lat
     * @param lng
     */
    private void sendSos(String lat, String lng) {
        // call.execute blocks, so the request runs on the disk I/O executor. Its outcome is posted
        // to "sos_send_event", just like a worker result.
        AppExecutor.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                SosStatementRequest sosStatementRequest = new SosStatementApi(CommHttp.getHttpHostV4())
                        .getSosStatementRequest();
                try {
                    final String token = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, "app_net_token", "");
                    sosStatementRequest
                            .withLat(lat)
                            .withLng(lng)
                            .withToken(token)
                            .withVersion(AppUtils.getAppVersion(ElnetroApp.sContext))
                            .withLang(LanguageUtils.getLanguageType(ElnetroApp.sContext));
                    Call<HttpResp> call = sosStatementRequest.sendSosEvent();
                    try {
                        HttpResp httpResp = call.execute().body();
                        // Success passes the server message to the callback. Code 135 passes its
                        // message, which makes the observer stop at once when that message is not
                        // empty. Any other reply, or an IOException, posts an empty message, which
                        // lets the observer retry.
                        if (httpResp != null && httpResp.isSuccessful()) {
                            notifyRequestRequest(true, httpResp.getMsg());
                        } else if (httpResp != null && httpResp.getCode() == 135) {
                            notifyRequestRequest(false, httpResp.getMsg());
                        } else {
                            notifyRequestRequest(false);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyRequestRequest(false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    notifyRequestRequest(false);
                }
            }
        });
    }

    private void notifyRequestRequest(boolean success) {
        notifyRequestRequest(success, "");
    }

    // postValue can be called from any thread; LiveData delivers the value to mSosEventObserver on
    // the main thread.
    private void notifyRequestRequest(boolean success, String msg) {
        SosEvent sosEvent = new SosEvent();
        sosEvent.sendSuccess = success;
        sosEvent.msg = msg;
        LiveDataBus.getInstance().with("sos_send_event").postValue(sosEvent);
    }

    // Cancels any queued or running SOS job by its unique name.
    private void cancelSosWorker() {
        WorkManager.getInstance(MelviVanApp.sContext).cancelUniqueWork(SOS_UNIQUE_WORK_NAME);
    }

    /**
     * 如果屏幕没有开启的话，唤醒屏幕
     */
    private void checkScreenState() {
        // The wake lock is taken only while the screen is off; when the screen is already on,
        // nothing is acquired.
        if (!AndroidUtils.isScreenOn(MelviVanApp.sContext)) {
            acquireWakeLock();
        }
    }

    @SuppressLint({"InvalidWakeLockTag", "WrongConstant"})
    private void acquireWakeLock() {
        try {
            PowerManager pManager = ((PowerManager) ElnetroApp.sContext
                    .getSystemService(Context.POWER_SERVICE));
            if (pManager == null) {
                return;
            }
            // The lock is created once per session and is not reference-counted, so a single
            // release frees it. It is acquired only when not already held, with a 20-second
            // timeout, so repeated sends do not extend it.
            if (wakeLock == null) {
                wakeLock = pManager
                        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "KeepAwakeHandle");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(20 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The field is always set to null, so the next session creates a new lock.
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * 取消sos
     */
    public void cancelSos() {
        // The state is set first and the send timers are stopped, so a fallback that is already
        // due finds mInit false and does not send. The locks, location services, observers and
        // countdown are then released, and mInit is cleared last among the flags so the SOS can be
        // triggered again.
        setState(SOS_CANCEL_STATE);
        unregisterSosWorkerEvent();
        cancelSosWorker();
        cancelTimerTask();
        sendCancelSosCommand();
        releaseWakeLock();
        disposeSosRequest();
        mIsManualTrigger = false;
        if (mSystemLocationManager != null) {
            mSystemLocationManager.release();
        }
        if (mBaiduLocationService != null) {
            mBaiduLocationService.setOnLocationCancelListener(null);
            mBaiduLocationService.unregisterListener(this);
            mBaiduLocationService.stop();
        }
        dispose();
        // With the counter set to null, any failure that still arrives is treated as final and
        // does not re-send.
        repeatCount = null;
        mInit.set(false);
        releaseAnim();
        isSendSos = false;
        DeviceEventMonitor.getInstance().setOpenedSosPage(false);
        if (mWakeLockManager != null) {
            mWakeLockManager.setEnabled(false);
            mWakeLockManager = null;
        }
        if (mWifiLockManager != null) {
            mWifiLockManager.setEnabled(false);
            mWifiLockManager = null;
        }
        df = null;
    }

    // Stops all three countdown drivers, the Timer, the Rx interval and the animator; listeners
    // are removed before cancel so that the animator's end callback cannot start a send.
    private void releaseAnim() {
        cancelTimerTask();
        if (mTimerDispose != null) {
            mTimerDispose.dispose();
            mTimerDispose = null;
        }
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    private void dispose() {
        if (mSubscription != null) {
            mSubscription.dispose();
            mSubscription = null;
        }
    }

    // The cancel command is sent over the first available channel: the SPP link when connected,
    // otherwise the command matching the BLE helmet model. A helmet model other than 1 or 2
    // without SPP receives no command, but the cancel broadcast is always sent.
    private void sendCancelSosCommand() {
        if (HelmetSppManager.getInstance().isConnected()) {
            HelmetSppManager.getInstance().sendCommand(BleUtils.formatSppCommand("55AA100201000002"), true);
        } else if (BleClient.getInstance().getHelmetModel() == 2) {//HJ旧版本固件
            BleClient.getInstance().changeHelmetLight(new String[]{"55AA100201000002"});
        } else if (BleClient.getInstance().getHelmetModel() == 1) {//Dfu旧版本固件
            BleClient.getInstance().stopSendSos();
        }
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL");
        MelviVanApp.sContext.sendBroadcast(intent);
    }

    // The callbacks come from the main thread: countdown ticks, the transition to sending, the
    // final success or failure, and the device-side cancel.
    public interface SosCallback {
        /**
         * 发送sos中回调
         */
        void onSendingSosEvent();

        /**
         * 发送sos成功回调
         */
        void onSendSosSuccess(String msg);

        /**
         * 发送sos失败
         */
        void onSendSosFail(String msg);

        /**
         * 更新倒计时的进度
         */
        void onUpdateCountdownEvent(float progress, int countNum);

        /**
         * 倒计时完成
         */
        void onCountdownCompleteEvent();

        /**
         * 取消SOS命令，灯开启
         */
        void onCancelSosCommandEvent();
    }
}
