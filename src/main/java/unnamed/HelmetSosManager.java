/*
 * Runs an emergency SOS flow through the instance returned by getInstance. startManualSos loads
 * the user's emergency contacts off the caller's thread. onEmergencyContactsLoaded then wires
 * location listeners, the RxBus device-event subscription and the "sos_send_event" observer. It
 * either sends at once or runs a 90-second countdown that ends in sendSosNow. Location callbacks
 * and sendSosNow both lead to scheduleSosUpload, which enqueues a unique WorkManager job and arms
 * an 8-second direct HTTP fallback. sendObserver turns send results into a final state or a retry,
 * and cancelSos tears everything down.
 */
package unnamed;

import com.melvivan.engine.device.DeviceEventMonitor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.WakeLockManager;
import com.melvivan.utils.WifiLockManager;
import com.elnetro.ble.spp.HelmetSppManager;
import com.melvivan.livedatabus.LiveDataBus;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.melvivan.utils.LanguageUtils;

import com.elnetro.ble.utils.BleUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.SosStatementApi;
import com.melvivan.api.retrofit.request.SosStatementRequest;
import com.melvivan.application.ElnetroApp;
import com.melvivan.engine.workers.SosWorker;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.Gps;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.location.bean.LocationType;
import com.melvivan.model.HttpResp;
import com.melvivan.module.device.SystemLocationManager;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.SosEvent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

/**
 * <pre>
 *     desc   : 头盔sos 相关封包处理
 * </pre>
 */
public final class HelmetSosManager implements AppLocationListener, SystemLocationManager.LocationCallback, BaiduLocationService.OnLocationCancelListener {
    public final boolean enabled = false;
    /**
     * Holds one of the Sos_STATE_* codes. The 8-second fallback skips its direct send once this is
     * Sos_STATE_SEND_SOS_SCCESS.
     */
    public int sosState = Sos_STATE_INIT;
    public boolean manualTrigger;
    /**
     * Seconds left on the countdown. startSos sets it to 90, and each timer run decrements it.
     */
    public int countdownSeconds;
    public ValueAnimator progressAnimator;
    public Timer countdownTimer;

    public SosListener sosListener;
    public Disposable eventSubscription;
    public Disposable sendSubscription;
    /**
     * startSos proceeds only while this is false, and it is set before the contacts load. Only
     * onStartError and cancelSos clear it. With no contacts the flow stops but the flag stays set,
     * so startSos does nothing until cancelSos runs. The fallback timer also requires it.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);

    public float progress;
    public int remainingSeconds;
    /**
     * A 0 in either coordinate means no fix yet; sendSosNow sends at once only when both are
     * non-zero.
     */
    public double latitude;
    public double longitude;

    public DecimalFormat decimalFormat;
    public WakeLockManager vibrationHelper;
    public WifiLockManager sensorHelper;
    public BaiduLocationService baiduLocationService;
    /**
     * Set by sendSosNow when it has no coordinates. Every later usable fix then calls
     * scheduleSosUpload, because the flag is not cleared on upload; REPLACE keeps only the newest
     * job.
     */
    public boolean awaitingLocation;
    public PowerManager.WakeLock wakeLock;

    /**
     * Counts failed sends that carry no server message. It is null outside an active flow, and
     * then a failure is reported at once.
     */
    public AtomicInteger retryCount;

    public SystemLocationManager systemLocationManager;
    public Disposable timeoutSubscription;

    /**
     * Keeps sendObserver from being registered twice; it is read and written only on the main
     * thread.
     */
    public boolean observingSendEvents;
    public final Observer<SosEvent> sendObserver = new Observer<SosEvent>() {
        @Override
        public void onChanged(SosEvent event) {
            if (event != null) {
                // Any result ends the pending 8-second fallback for the current attempt.
                disposeTimeoutSubscription();
                if (event.sendSuccess) {
                    setSosState(Sos_STATE_SEND_SOS_SCCESS);
                    if (sosListener != null) {
                        sosListener.onSendSuccess(event.msg);
                    }
                } else {
                    if (retryCount != null) {
                        // getAndIncrement returns the count before this failure, so failures 0
                        // through 10 each reschedule (11 retries) and the twelfth failure is
                        // reported. A non-empty message, such as the code 135 reply from
                        // sendSosStatement, is reported without retrying.
                        int count = retryCount.getAndIncrement();
                        if (count <= 10 && TextUtils.isEmpty(event.msg)) {
                            // Retries with the stored fields, which a later location fix may have
                            // changed since the first attempt.
                            scheduleSosUpload(latitude, longitude);
                            return;
                        }
                    }
                    setSosState(Sos_STATE_SEND_SOS_FAILED);
                    if (sosListener != null) {
                        sosListener.onSendFailed(event.msg);
                    }
                }
            }
        }
    };

    @Override
    public void onLocation(Location location) {
        // A (0, 0) fix, or one with both coordinates at Double.MIN_VALUE, is ignored and stores
        // nothing.
        if ((location.getLatitude() == 0 && location.getLongitude() == 0)
                || (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE)) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (awaitingLocation) {
            if (systemLocationManager != null) {
                // Before an upload is awaited, the system provider keeps updating the coordinates.
                // Once one is awaited, it is stopped after the first usable fix.
                systemLocationManager.stopLocation();
            }
            scheduleSosUpload(latitude, longitude);
        }
    }

    @Override
    public void onLocationCancel() {
        // When the system provider gives up, location falls back to BaiduLocationService, if
        // onEmergencyContactsLoaded has obtained it.
        startBaiduLocation();
    }

    @Override
    public void onReceiveLocation(AppLocationBean location) {
        if ((location.getLatitude() == 0 && location.getLongitude() == 0)
                || (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE)) {
            return;
        }
        if (location.locType == LocationType.baidu) {//解析百度转为的坐标
            // Coordinates tagged LocationType.baidu are passed through
            // CoordinateConverter.toWgs84, and the Gps object is recycled after its two values are
            // copied out.
            Gps gps = CoordinateConverter.toWgs84(location.getLatitude(), location.getLongitude());
            latitude = gps.getWgLat();
            longitude = gps.getWgLon();
            gps.recycle();
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        //停止定位
        if (baiduLocationService != null) {
            // Stopped after one usable fix, whether or not an upload is awaited.
            baiduLocationService.stop();
        }
        if (awaitingLocation) {
            scheduleSosUpload(latitude, longitude);
        }
    }

    public interface SosListener {
        void onCountdownTick(float progress, int remainSeconds);

        void onCountdownFinished();

        void onSending();

        void onSendSuccess(String msg);

        void onSendFailed(String msg);

        void onCancelledByDevice();
    }

    /**
     * For a manual trigger sosState goes INIT, SEND_START_COUNTDOWN, START_SEND_SOS_EVENT. An
     * automatic one passes through SEND_START_ACTUAL_COUNTDOWN before sending. Either ends in
     * SEND_SOS_SCCESS or SEND_SOS_FAILED, and cancelSos sets CANCEL_SOS_ALL.
     */
    public static final int Sos_STATE_INIT = 0;//默认状态
    public static final int Sos_STATE_START_SEND_SOS_EVENT = 1;//开始发送sos消息
    public static final int Sos_STATE_SEND_SOS_FAILED = 2;////发送sos消息失败
    public static final int Sos_STATE_SEND_SOS_SCCESS = 3;////发送sos消息成功
    public static final int Sos_STATE_SEND_START_COUNTDOWN = 4;//开始倒计时
    public static final int Sos_STATE_SEND_START_ACTUAL_COUNTDOWN = 5;//开始真正的倒计时
    public static final int Sos_STATE_CANCEL_SOS_ALL = 6;//取消所有的sos

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    public static final class SingletonHolder {
        public static final HelmetSosManager INSTANCE = new HelmetSosManager();
    }

    public HelmetSosManager() {
    }

    public int getState() {
        return sosState;
    }

    public static HelmetSosManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void setSosState(int state) {
        sosState = state;
    }

    /**
     * The flag decides in onEmergencyContactsLoaded whether the countdown is skipped; it stays set
     * until cancelSos clears it.
     */
    public void startManualSos(boolean manualTrigger) {
        this.manualTrigger = manualTrigger;
        startSos();
    }

    public boolean isManualTrigger() {
        return manualTrigger;
    }

    private void startSos() {
        if (!sending.get()) {
            setSosState(Sos_STATE_INIT);

            final String userId = UserSessionManager.getInstance().getUserId();
            countdownSeconds = 90;
            // Set before the asynchronous load, so a repeated call while the load runs is ignored.
            sending.set(true);
            //获取紧急联系人
            Single.fromCallable(() -> {
                        //读取数据库紧急联系人
                        List<EmergencyBean> contacts = DatabaseManager.getInstance().getEmergencies(userId);
                        if (contacts == null) {
                            // A null result becomes an empty list, which onEmergencyContactsLoaded
                            // treats as nothing to start.
                            contacts = new ArrayList<>(1);
                        }
                        return contacts;
                    })
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(emergencyBeans -> {
                        onEmergencyContactsLoaded(emergencyBeans);
                    }, this::onStartError);
        }
    }

    public final void onEmergencyContactsLoaded(List<EmergencyBean> emergencyBeans) {
        // Setup runs only when at least one contact exists; the trigger event at the end is posted
        // in both cases.
        if (emergencyBeans.size() > 0) {
            // Clears the previous flow's coordinates so sendSosNow cannot reuse an old fix.
            latitude = 0;
            longitude = 0;
            awaitingLocation = false;
            // A fresh counter per flow gives each SOS its own retry allowance.
            retryCount = new AtomicInteger();

            sensorHelper = new WifiLockManager(ElnetroApp.b);//启动传感器
            vibrationHelper = new WakeLockManager(ElnetroApp.b);//震动提示
            vibrationHelper.setEnabled(true);
            sensorHelper.setEnabled(true);//开启传感器
            sensorHelper.setStayAwake(true);//是否同时监听手机摇动

            //定位
            baiduLocationService = BaiduLocationService.getInstance(ElnetroApp.b);
            baiduLocationService.registerListener(this);//注册位置监听
            baiduLocationService.setOnLocationCancelListener(this);

            systemLocationManager = new SystemLocationManager(ElnetroApp.b);

            // Disposes any earlier subscription so only one device-event listener is active.
            disposeEventSubscription();
            eventSubscription = RxBus.getInstance().toObservable(RxEvent.class)//在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRxEvent, e -> {
                    });
            observeSendEvents();

            setSosState(Sos_STATE_SEND_START_COUNTDOWN);
            //开始定位
            if (AndroidUtils.isGpsEnabled(ElnetroApp.b)) {
                systemLocationManager.startLocation(this);
            } else {
                if (!AppUtils.isLocationEnabled(ElnetroApp.b)) {
                    startBaiduLocation();
                } else {
                    systemLocationManager.startNetworkLocation(this);
                }
            }

            if (isManualTrigger()) {
                sendSosNow();
            } else {
                // Stops any countdown still running and zeroes the displayed values before a fresh
                // one starts.
                stopCountdown();
                remainingSeconds = 0;
                progress = 0;

                startCountdown();
            }
        }
        SosEvent sosEvent = new SosEvent();
        sosEvent.isManualTrigger = isManualTrigger();
        sosEvent.isOpenPage = true;
        // Posted even when no contacts were found, so observers of "sos_trigger_event" open the
        // SOS page with the manual flag.
        LiveDataBus.getInstance().with("sos_trigger_event").postValue(sosEvent);
    }

    public final void onStartError(Throwable throwable) throws Exception {
        // Lets a later startSos run after the contacts query fails.
        sending.set(false);
    }

    public void sendSosNow() {
        stopCountdown();
        setSosState(Sos_STATE_START_SEND_SOS_EVENT);
        if (sosListener != null) {
            Log.d("HelmetSosKit", "onSendingSosEvent ");
            sosListener.onSending();
        }
        // Both coordinates must be non-zero. Otherwise the send waits for a location callback,
        // which uploads because awaitingLocation is now true.
        if (latitude != 0 && longitude != 0) {
            Log.d("HelmetSosKit", "sendSosMessage curLat:" + latitude + "   curLon:" + longitude);
            scheduleSosUpload(latitude, longitude);
        } else {
            acquireWakeLockIfIdle();
            awaitingLocation = true;
            Log.d("HelmetSosKit", "startBaiduLocation");
            startBaiduLocation();
        }
    }

    public void cancelSos() {
        // Teardown stops every source of further work: the result observer, the queued job, the
        // countdown, the fallback timer and both location services. It also tells connected
        // helmets to cancel their fall-down alarm.
        setSosState(Sos_STATE_CANCEL_SOS_ALL);
        // The removal is posted to the main thread, so it takes effect after this method returns.
        stopObservingSendEvents();
        //取消job调度器
        cancelSosWork();
        cancelCountdownTimer();
        cancelHelmetFallDown();
        releaseWakeLock();
        disposeTimeoutSubscription();

        manualTrigger = false;
        if (systemLocationManager != null) {
            systemLocationManager.release();
        }
        if (baiduLocationService != null) {
            baiduLocationService.setOnLocationCancelListener(null);
            baiduLocationService.unregisterListener(this);
            baiduLocationService.stop();
        }
        disposeEventSubscription();
        retryCount = null;
        // Clearing the flag lets the next startSos begin a new flow.
        sending.set(false);
        stopCountdown();
        awaitingLocation = false;
        DeviceEventMonitor.getInstance().setOpenedSosPage(false);
        //直接取消提示震动
        if (vibrationHelper != null) {
            vibrationHelper.setEnabled(false);
            vibrationHelper = null;
        }
        if (sensorHelper != null) {//关闭所有传感器
            sensorHelper.setEnabled(false);
            sensorHelper = null;
        }
        decimalFormat = null;
    }

    public final void cancelSosWork() {
        // Cancels whatever job is queued or running under the shared unique name.
        WorkManager.getInstance(ElnetroApp.b).cancelUniqueWork(WORK_UNIQUE_NAME);
    }

    public final void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // purge drops the cancelled task from the timer queue before the reference is cleared.
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    public void setSosListener(SosListener sosListener) {
        this.sosListener = sosListener;
    }

    public final void startCountdown() {
        setSosState(Sos_STATE_SEND_START_ACTUAL_COUNTDOWN);
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, first with no delay and then every 1000 ms. The first
                // run turns 90 into 89 with progress 1; the 90th reaches 0 with progress 90 and
                // posts finish, about 89 seconds after the start.
                final int seconds = --countdownSeconds;
                progress = 90 - seconds;
                remainingSeconds = seconds;
                // Listener callbacks are posted to the main thread, and they read fields that the
                // Timer thread writes.
                AppExecutors.getInstance().mainThread().execute(this::tick);
                if (seconds == 0) {
                    AppExecutors.getInstance().mainThread().execute(this::finish);
                }
            }

            private void tick() {
                if (sosListener != null) {
                    sosListener.onCountdownTick(progress, remainingSeconds);
                }
            }

            private void finish() {
                cancelCountdownTimer();
                if (sosListener != null) {
                    sosListener.onCountdownFinished();
                }
                // Runs on the main thread after the timer is cancelled; sendSosNow then starts the
                // upload or the wait for a fix.
                sendSosNow();
            }
        }, 0, 1000L);
    }

    public final void stopCountdown() {
        cancelCountdownTimer();

        if (sendSubscription != null) {
            sendSubscription.dispose();
            sendSubscription = null;
        }

        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    private void startBaiduLocation() {
        //再开启百度定位
        if (baiduLocationService != null) {
            // Does nothing until onEmergencyContactsLoaded has obtained the service.
            baiduLocationService.start();
        }
    }

    private void scheduleSosUpload(final double latitude, final double longitude) {
        // acquireWakeLockIfIdle takes the wake lock only while the screen is off.
        acquireWakeLockIfIdle();
        enqueueSosWork(String.valueOf(latitude), String.valueOf(longitude));
    }

    public final void enqueueSosWork(String lat, String lng) {
        // Coordinates reach SosWorker as strings under the keys "lat" and "lng".
        Data data = new Data.Builder()
                .putString("lat", lat)
                .putString("lng", lng)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest
                .Builder(SosWorker.class)
                .setInputData(data)
                .build();
        // REPLACE cancels any job still pending under the same name, so repeated fixes and retries
        // leave a single job.
        WorkManager.getInstance(ElnetroApp.b)
                .enqueueUniqueWork(WORK_UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request);
        //如果指定时间之内，则开启网络请求,防止由于WorkManager 不执行而导致
        disposeTimeoutSubscription();
        // Each enqueue restarts the 8-second timer. When it fires, the same coordinates are sent
        // directly only if no success has been recorded and sending is still true.
        timeoutSubscription = Observable.timer(8, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (sosState != Sos_STATE_SEND_SOS_SCCESS && sending.get()) {
                            sendSosStatement(lat, lng);
                        }
                    }
                }, e -> {
                });
    }

    private void disposeEventSubscription() {
        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }

    public final void disposeTimeoutSubscription() {
        if (timeoutSubscription != null) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }
    }

    public final void onRxEvent(RxEvent event) throws Exception {
        // Only a DeviceEvent with code 400 ends the flow; any other event on the bus is ignored.
        if (event instanceof DeviceEvent && event.code == 400) {
            if (sosListener != null) {
                sosListener.onCancelledByDevice();
            }
            SosEvent sosEvent = new SosEvent();
            sosEvent.isOpenPage = false;
            // isOpenPage false tells "sos_trigger_event" observers that the page is no longer
            // open.
            LiveDataBus.getInstance().with("sos_trigger_event").postValue(sosEvent);
            cancelSos();
        }
    }

    public final void observeSendEvents() {
        // LiveData's observeForever must be called on the main thread, so both the flag check and
        // the registration are posted there.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (!observingSendEvents) {
                    observingSendEvents = true;
                    LiveDataBus.getInstance().with("sos_send_event")
                            .observeForever(sendObserver);
                }
            }
        });

    }

    public final void stopObservingSendEvents() {
        // Posted to the main thread like the registration, so the flag is only touched there.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (observingSendEvents) {
                    observingSendEvents = false;
                    LiveDataBus.getInstance().with("sos_send_event")
                            .removeObserver(sendObserver);
                }
            }
        });
    }


    /**
     * Shared by enqueueSosWork and cancelSosWork, so cancel reaches the job that enqueue created.
     */
    private static final String WORK_UNIQUE_NAME = "sos_unique_work_name";

    public final void sendSosStatement(final String lat, final String lng) {
        // The blocking HTTP call runs on the network executor, not on the caller's thread.
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                SosStatementApi api = new SosStatementApi(CommHttp.getHttpHostV4());
                SosStatementRequest sosRequest = api.getSosStatementRequest();
                try {
                    // An empty string is sent when no token is stored.
                    String token = PreferenceUtils.getString(ElnetroApp.b, "app_net_token", "");
                    sosRequest.withLat(lat).withLng(lng)
                            .withToken(token)
                            .withVersion(AndroidUtils.getAppVersionName(ElnetroApp.b))
                            .withLang(LanguageUtils.getLanguage(ElnetroApp.b));
                    Call<HttpResp> call = sosRequest.sendSosEvent();
                    HttpResp resp;
                    try {
                        // execute blocks until the reply. body is null for a non-2xx reply, which
                        // is posted as a failure with an empty message.
                        resp = call.execute().body();
                        if (resp != null && resp.isSuccessful()) {
                            postSendResultWithMessage(true, resp.getMsg());
                        } else {
                            // Code 135 carries the server message, so sendObserver reports the
                            // failure without retrying. Every other failure posts an empty message
                            // and stays eligible for retry.
                            if (resp != null && resp.getCode() == 135) {
                                postSendResultWithMessage(false, resp.getMsg());
                            } else {
                                postSendResult(false);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        postSendResult(false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A NameNotFoundException while building the request is posted as an
                    // empty-message failure.
                    postSendResult(false);
                }
            }
        });
    }

    public final void postSendResult(boolean sendSuccess) {
        // An empty message marks the failure as retryable for sendObserver.
        postSendResultWithMessage(sendSuccess, "");
    }

    public final void postSendResultWithMessage(boolean sendSuccess, String msg) {
        SosEvent sosEvent = new SosEvent();
        sosEvent.sendSuccess = sendSuccess;
        sosEvent.msg = msg;
        LiveDataBus.getInstance().with("sos_send_event").postValue(sosEvent);
    }

    private void cancelHelmetFallDown() {
        // A connected PikaLite device gets an alarm-off command; otherwise its resources are
        // released.
        if (PikaLiteManager.getInstance().isDeviceConnected()) {//直接走发送取消的指令
            PikaLiteEncoder.commands.sendAlarmOff();
        } else {//释放连接释放资源
            PikaLiteManager.getInstance().releaseResources();
        }


        if (HelmetSppManager.getInstance().isConnected()) {//发送指令
            // The SPP link takes priority. BleClient in state 2 gets the same command string,
            // state 1 only has its helmet state cleared, and the broadcast below is sent in every
            // case.
            HelmetSppManager.getInstance().sendCommand(BleUtils.hexStringToBytes("55AA100201000002"), true);
        } else if (BleClient.getInstance().getConnectionState() == 2) {
            BleClient.getInstance().sendCommands(new String[]{"55AA100201000002"});
        } else if (BleClient.getInstance().getConnectionState() == 1) {
            BleClient.getInstance().clearHelmetState();
        }

        //直接发送广播
        ElnetroApp.b.sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL"));//发送广播事件
    }

    private void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) ElnetroApp.b.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (wakeLock == null) {
                    // Not reference-counted, so the single release in releaseWakeLock frees it
                    // however often it was acquired. ACQUIRE_CAUSES_WAKEUP turns the screen on.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "KeepAwakeHandle");
                    wakeLock.setReferenceCounted(false);
                }
                if (!wakeLock.isHeld()) {
                    // The 20000 ms timeout releases the lock by itself after 20 seconds if
                    // cancelSos has not run.
                    wakeLock.acquire(20000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void acquireWakeLockIfIdle() {
        if (!AndroidUtils.isScreenOn(ElnetroApp.b)) {
            acquireWakeLock();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared so the next acquireWakeLock creates a new lock.
        wakeLock = null;
    }
}
