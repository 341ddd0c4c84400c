/*
 * Runs as the app's long-lived service, setting up background work, weather updates and
 * foreground-notification handling. onCreate creates the notification channel and a work thread.
 * Each normal start calls initialize(), which runs once per instance and registers the app-status
 * receiver, the binder pool, the device monitor, the one-time workers and the location listener.
 * initServices() also runs once per instance, but only for a null intent or one flagged with
 * INIT_ACTION_REQUIRE_PERMISSION_FLAG, and it adds token sync and the two-hourly weather worker.
 * Location fixes flow through onReceiveLocation into the cache or requestWeatherInfo, then
 * parseWeatherInfo, which stores and dispatches a WeatherBean. onDestroy releases these resources
 * and cancels all WorkManager work.
 */
package com.melvivan.servers;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.melvivan.R;
import com.melvivan.aidl.BinderPool;
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.broadcast.SafeLocalBroadcastReceiver;
import com.melvivan.engine.device.DeviceEventMonitor;
import com.melvivan.engine.riding.voice.WorkoutVoiceFeedback;
import com.melvivan.engine.workers.CommWorker;
import com.melvivan.engine.workers.SosStatementWorker;
import com.melvivan.engine.workers.UpdateWeatherWorker;
import com.melvivan.entities.ErrorData;
import com.melvivan.entities.WeatherBean;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.location.log.CLog;
import com.melvivan.model.WeatherInfo;
import com.melvivan.module.home.HomeActivity;
import com.netease.chatroom.ChatRoomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import unnamed.AndroidUtils;
import unnamed.AppApi;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.AppVersionUtil;
import unnamed.GeoFenceManager;
import unnamed.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.melvivan.utils.LanguageUtils;
import unnamed.ElnetroLogger;
import unnamed.MusicPlayerClient;
import unnamed.MusicScanner;
import com.melvivan.utils.NetUtils;
import unnamed.NimSdkManager;
import unnamed.NotificationChannelFactory;
import unnamed.PlaylistManager;
import unnamed.PowerSaveModeObserver;
import unnamed.AppExecutors;
import unnamed.UserSessionManager;
import unnamed.WakeLockHelper;
import unnamed.WeatherCache;
import unnamed.RidingRecordManager;

/**
 * 应用程序启动时期，或者后台运行时使用的Service
 * <p>
 * 1.进入应用时，必须执行该Service,如果运动没有进入运动状态，则不能进入前台模式；进入运动状态后可以进入前台模式
 * 2.当应用处于后台时，如果存在运动状态，则手动开启前台模式，退出后台时回复前台状态
 * <p>
 */
public class FunService extends Service implements AppLocationListener, NetworkStatus.StatusListener {
    public AppLogger log = new AppLogger("FunService");
    /**
     * Created by registerAppStatusReceiver and set back to null on unregister, so a null value
     * means no receiver is currently registered.
     */
    public AppStatusReceiver appStatusReceiver;
    /**
     * Guards startForeground and stopForeground so each runs only on a state change; it is reset
     * to false when startForeground throws, and forced to false in onStartCommand before
     * re-entering foreground.
     */
    public boolean foregroundStarted;
    /**
     * Read by DeviceEventMonitor and ToastUtils: the floating device window is shown (toasts stay
     * hidden then), and helmet rocker events are handled.
     */
    public static volatile boolean isFloatWindowShowing, isHandlerRockEvent = true;
    /**
     * Assigned in the same step that registers this service as its listener, and checked for null
     * in startLocationUpdate and onDestroy.
     */
    public BaiduLocationService locationService;
    public NotificationManager notificationManager;
    /**
     * Id of the CommWorker request from enqueueWorkers, used by cancelPendingWork; the
     * SosStatementWorker request id is not kept.
     */
    public UUID workRequestId;
    /**
     * destroyed makes AppStatusReceiver ignore broadcasts after onDestroy and is cleared on each
     * normal start; weatherRequesting allows one weather request in flight and is cleared on
     * error, on response and on a thrown exception.
     */
    public boolean destroyed, weatherRequesting;
    public HandlerThread workThread;
    /**
     * Set to null by releaseWorkThread, which is why the delayed-post methods check it before
     * posting.
     */
    public Handler workHandler;
    /**
     * One-shot flags per instance: initialized gates initialize() and initDone gates
     * initServices(); onDestroy resets neither.
     */
    public boolean initialized = false, initDone;
    public WorkoutVoiceFeedback voiceFeedback;
    /**
     * Created lazily by acquireWakeLock; releaseWakeLock does nothing while it is null.
     */
    public WakeLockHelper wakeLock;

    /**
     * Each bind returns a new BinderPoolImpl, whether or not initialize() has run yet.
     */
    @Override
    public IBinder onBind(Intent intent) {
        log.error("onBind======");
        return new BinderPool.BinderPoolImpl();
    }

    /**
     * The channel must exist before startForegroundWithNotice posts to it on Oreo and later, and
     * the work thread must exist before initialize() and the scheduling methods post to
     * workHandler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        log.debug("FunService started");
        createNotificationChannel();
        if (AppVersionUtil.isOreoOrLater()) {
            this.startForegroundWithNotice(null);
        }
        startWorkThread();
    }

    @Override
    public void onDestroy() {
        // Set first so that any app-status broadcast delivered during teardown is ignored.
        destroyed = true;
        UserSessionManager.getInstance().resetTokenLoaded();
        DeviceEventMonitor.getInstance().release();
        // Cancels only the CommWorker request; the cancelAllWork call further down also covers
        // SosStatementWorker and every other request.
        cancelPendingWork();
        if (voiceFeedback != null) voiceFeedback.release();
        unregisterAppStatusReceiver();
        releaseWakeLock();
        log.debug("FunService destroyed");
        if (locationService != null) {
            locationService.unregisterListener(this);
        }
        cancelWeatherUploadWork();
        // Drops pending posts such as the delayed weather scheduling or location start, then lets
        // the looper quit.
        releaseWorkThread();
        NetworkStatus.getInstance().release();
        PowerSaveModeObserver.getInstance().unregister(getApplicationContext());
        ElnetroLogger.getInstance().logWarning("app", "FunService.onDestroy cancelAllWork, adaptive worker will be cancelled");
        // Cancels every WorkManager request of the app, including the ones cancelled individually
        // above and the periodic UploadWeather job.
        WorkManager.getInstance(getApplicationContext()).cancelAllWork();
        MusicScanner.getInstance().release(getApplicationContext());
        super.onDestroy();
    }

    /**
     * An intent carrying START_LOCATION only schedules a location start two seconds later and
     * returns, leaving destroyed, foreground state and initialization untouched.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.error("onStartCommand ===");
        if (intent != null && intent.getBooleanExtra("START_LOCATION", false)) {
            scheduleLocationUpdate();
            return START_STICKY;
        }
        destroyed = false;
        // Clearing foregroundStarted forces a fresh startForeground call on each normal start; the
        // Handler is bound to the main looper, on which onStartCommand runs, and it leaves
        // foreground mode again after 1000 ms.
        if (AppVersionUtil.isOreoOrLater()) {
            foregroundStarted = false;
            this.startForegroundWithNotice(null);
            new Handler().postDelayed(this::stopForegroundMode, 1000);
        }
        initialize();
        // initServices runs when the intent explicitly sets INIT_ACTION_REQUIRE_PERMISSION_FLAG to
        // true, or when the intent is null, as when the system restarts a sticky service; a
        // non-null intent without the flag only gets initialize().
        if (intent != null && intent.getExtras() != null && (intent.getExtras().containsKey("INIT_ACTION_REQUIRE_PERMISSION_FLAG") && intent.getBooleanExtra("INIT_ACTION_REQUIRE_PERMISSION_FLAG", false))) {
            initServices();
        } else if (intent == null) {
            initServices();
        }
        return START_STICKY;
    }

    /**
     * Needs onCreate to have run so that workHandler exists; binder pool creation and
     * network-status registration run on the work thread, while the other steps run on the calling
     * thread.
     */
    public final void initialize() {
        if (initialized) return;
        log.error("initializer========== ");
        initialized = true;
        registerAppStatusReceiver();
        PowerSaveModeObserver.getInstance().register(getApplicationContext());
        initVoiceFeedback();
        workHandler.post(this::initBinderPool);
        DeviceEventMonitor.getInstance().init(getApplicationContext());
        enqueueWorkers();
        initLocationService();
    }

    /**
     * The network listener is added here, so onConnected can only fire after this point; the token
     * sync runs 5 s later and the periodic weather worker is enqueued 10 s later, and both are
     * skipped once releaseWorkThread has cleared the handler.
     */
    private void initServices() {
        log.error("init===========" + initDone);
        if (!initDone) {
            initDone = true;
            PlaylistManager.getInstance().init();
            NetworkStatus.getInstance().addListener(this);
            onAfterInit();
            if (workHandler != null) {
                scheduleSyncOnNetwork();
                workHandler.postDelayed(FunService.this::enqueuePeriodicWeatherUpdate, 10000);
            }
        }
    }

    /**
     * Returns at once while already in foreground, so a new text such as the riding label only
     * appears after stopForegroundMode has run; every call uses notification id 10008.
     */
    public final void startForegroundWithNotice(String foregroundStr) {
        if (foregroundStarted) return;
        log.error("开启前台服务");
        foregroundStarted = true;
        try {
            startForeground(10008, buildNotification(foregroundStr));
        } catch (Exception ex) {
            foregroundStarted = false;
            ex.printStackTrace();
        }
    }

    /**
     * Passing true also removes the ongoing notification.
     */
    public final void stopForegroundMode() {
        if (foregroundStarted) {
            log.error("停止前台服务");
            foregroundStarted = false;
            stopForeground(true);
        }
    }

    /**
     * Tapping the notification opens HomeActivity in a new task and reuses it if it is on top; a
     * null or empty text falls back to the app name, so buildNotification(null) shows the app name
     * as both title and body.
     */
    public final Notification buildNotification(String foregroundStr) {
        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
        homeIntent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
        // The channel id must match the one created in createNotificationChannel, or the
        // notification has no channel on Oreo and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "elnetro.riding.fun_id");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentText(TextUtils.isEmpty(foregroundStr) ? this.getResources().getString(R.string.app_name) : foregroundStr);
        builder.setContentTitle(this.getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("elnetro.riding.fun_id");
        }
        return builder.build();
    }

    private void createNotificationChannel() {
        if (AppVersionUtil.isOreoOrLater()) {
            // Low importance and a null sound keep the persistent notification silent, and the
            // badge is hidden.
            NotificationChannel channel = NotificationChannelFactory.create("elnetro.riding.fun_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.shouldShowLights();
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager nm = getNotificationManager();
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Caches the system service on first use; createNotificationChannel obtains it through this
     * method.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    private void startWorkThread() {
        // Foreground priority keeps the delayed weather, token and location tasks responsive.
        workThread = new HandlerThread("FunService", android.os.Process.THREAD_PRIORITY_FOREGROUND);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public final void initVoiceFeedback() {
        voiceFeedback = new WorkoutVoiceFeedback(getApplicationContext());
    }

    /**
     * Loads the token only when a network is present; otherwise onConnected loads it once the
     * network listener reports a connection.
     */
    public final void syncOnNetwork() {
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            UserSessionManager.getInstance().loadToken();
        }
    }

    /**
     * The token sync waits 5 s on the work thread, while NimSdkManager is initialised immediately
     * on the calling thread and only for a logged-in user.
     */
    public final void scheduleSyncOnNetwork() {
        workHandler.postDelayed(this::syncOnNetwork, 5000);
        if (UserSessionManager.getInstance().isLoggedIn())
            NimSdkManager.getInstance().initSdk();
    }

    /**
     * Does nothing before the application context is set; the location request is skipped when
     * skipWeatherRefresh is set, and otherwise happens only when no weather is cached. Exceptions
     * from loadToken are caught so they do not propagate into the network callback.
     */
    @Override
    public void onConnected() {
        log.error("网络已打开-----------");
        if (ElnetroApp.appContext == null) return;
        if (!ElnetroApp.skipWeatherRefresh) {
            requestLocationIfNeeded();
        }
        try {
            UserSessionManager.getInstance().loadToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisconnected() {
        log.error("网络已断开-----------");
    }

    /**
     * Runs on the work thread, posted from initialize(), so binder pool creation does not block
     * the caller.
     */
    public final void initBinderPool() {
        NetworkStatus.getInstance().register(getApplicationContext());
        BinderPool.getInstance(getApplicationContext()).createBinderPool();
    }

    public final void initLocationService() {
        locationService = BaiduLocationService.getInstance(getApplicationContext());
        locationService.registerListener(this);
    }

    /**
     * 7200000 ms is two hours; REPLACE swaps any existing UploadWeather schedule, so repeated
     * calls keep one periodic job, which runs only while connected and with the battery not low.
     */
    public final void enqueuePeriodicWeatherUpdate() {
        WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(UpdateWeatherWorker.class, 7200000L, TimeUnit.MILLISECONDS);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        Constraints constraints = constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
        builder.setConstraints(constraints);
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueueUniquePeriodicWork("UploadWeather", ExistingPeriodicWorkPolicy.REPLACE, (PeriodicWorkRequest) builder.build());
    }

    @Override
    public void onReceiveLocation(AppLocationBean locationBean) {
        // A fix at 0,0 or with both coordinates at Double.MIN_VALUE is treated as empty and
        // returns before stop(), so the location service keeps running until a usable fix arrives.
        if ((locationBean.getLatitude() == 0 && locationBean.getLongitude() == 0)
                || (locationBean.getLatitude() == Double.MIN_VALUE && locationBean.getLongitude() == Double.MIN_VALUE)) {
            return;
        }
        log.error("onReceiveLocation ==" + locationBean.getLatitude() + "; lon ==" + locationBean.getLongitude());
        ElnetroLogger.getInstance().logInfo("weather", "onReceiveLocation lat=" + locationBean.getLatitude() + " lng=" + locationBean.getLongitude());
        double lat = locationBean.getLatitude();
        double lon = locationBean.getLongitude();
        if (!AppConfig.skipFenceUpdate) {
            //更新围栏位置
            GeoFenceManager.getInstance().setLocation(lat, lon);
        }
        // A cached weather for these coordinates is dispatched on the executor; otherwise a
        // network request is made, and with no network the fix is only logged.
        WeatherBean weatherBean = WeatherCache.getInstance().getCachedWeather(lat, lon);
        if (weatherBean != null) {
            log.error("使用缓存===========" + weatherBean);
            AppExecutors.getInstance().getExecutor().execute(() -> WeatherCache.getInstance().dispatchWeather(weatherBean));
        } else if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            requestWeatherInfo(lat, lon);
        } else {
            log.error("网络不可用===========");
        }
        // Every usable fix stops the service, so each start leads to at most one weather lookup.
        locationService.stop();
    }

    public final void requestWeatherInfo(double latitude, double longitude) {
        // A second call while a request is pending is dropped rather than queued.
        if (weatherRequesting) return;
        try {
            weatherRequesting = true;
            final String version = AndroidUtils.getAppVersionName(getApplicationContext());
            final String language = LanguageUtils.getLanguage(getApplicationContext());
            // The API takes the pair in longitude,latitude order; for example, lat 31.2 and lon
            // 121.5 are sent as "121.5,31.2".
            AppApi.getInstance().requestWeatherInfo(longitude + "," + latitude, version, language, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    log.error("onError ==" + e.getMessage());
                    ElnetroLogger.getInstance().logErrorWithThrowable("weather", "requestWeatherInfo error lat=" + latitude + " lng=" + longitude + " msg=" + e.getMessage(), e);
                    weatherRequesting = false;
                }

                @Override
                public void onResponse(final String apiReturn, int id) {
                    log.error("onResponse ==" + apiReturn);
                    ElnetroLogger.getInstance().logInfo("weather", "requestWeatherInfo response lat=" + latitude + " lng=" + longitude + " body=" + apiReturn);
                    // Cleared before parsing, so a parse failure cannot leave later requests
                    // blocked.
                    weatherRequesting = false;
                    try {
                        parseWeatherInfo(apiReturn, latitude, longitude);
                    } catch (Exception e) {
                        ElnetroLogger.getInstance().logErrorWithThrowable("weather", "parseWeatherInfo exception lat=" + latitude + " lng=" + longitude + " body=" + apiReturn, e);
                        //记录异常信息
                        e.printStackTrace();
                        // Records the failed response through AppSettings, using the callback id
                        // as the error code and the current time in whole seconds.
                        try {
                            ErrorData errBean = new ErrorData();
                            errBean.api_addr = "weather/index";
                            errBean.err_code = String.valueOf(id);
                            errBean.err_desc = "请求天气数据错误";
                            errBean.api_params = "lng=" + longitude + ",lat=" + latitude;
                            errBean.api_return = apiReturn;
                            errBean.err_time = String.valueOf(System.currentTimeMillis() / 1000);
                            errBean.app_data_sample = "weather request=" + AppVersionUtil.getAppDataSample(ElnetroApp.appContext);
                            errBean.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
                            errBean.lang = language;
                            AppSettings.saveErrorData(errBean);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag when building or sending the request throws, since no callback will
            // arrive then.
            weatherRequesting = false;
        }
    }

    /**
     * Both one-time workers require a connected network, and CommWorker additionally waits 20 s
     * before it is eligible; if enqueueing throws, the app kills its own process.
     */
    public void enqueueWorkers() {
        List<WorkRequest> workers = new ArrayList<>(2);
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> commWorkerBuilder = new OneTimeWorkRequest.Builder(CommWorker.class);
        commWorkerBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInitialDelay(20000, TimeUnit.MILLISECONDS);
        OneTimeWorkRequest commWorker = commWorkerBuilder.build();
        workers.add(commWorker);
        workers.add(new OneTimeWorkRequest.Builder(SosStatementWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build());
        try {
            WorkManager.getInstance().enqueue(workers);
            // Only the CommWorker id is kept, for cancelPendingWork.
            workRequestId = commWorker.getId();
        } catch (Exception ignored) {
            Process.killProcess(Process.myPid());
        }
    }

    public final void parseWeatherInfo(final String apiContent, final double lat, final double lon) {
        // Accepts only bodies that start with { and end with }; anything else, including an empty
        // body, is logged and ignored. Only code 0 with data and a non-empty now_tmp produces a
        // WeatherBean.
        if (!TextUtils.isEmpty(apiContent) && apiContent.startsWith("{") && apiContent.endsWith("}")) {
            final WeatherInfo weatherInfo = GsonUtils.fromJson2(apiContent, WeatherInfo.class);
            //请求成功
            if (weatherInfo.getCode() == 0) {
                WeatherInfo.DataBean dataBean = weatherInfo.getData();
                //更新到本地缓存获取本次天气情况
                if (dataBean != null) {
                    log.error("parseWeatherInfo == data ==" + dataBean);
                    final WeatherBean weatherBean = new WeatherBean();
                    weatherBean.pm = dataBean.getPm25();
                    String nowTmp = dataBean.getNow_tmp();
                    if (TextUtils.isEmpty(nowTmp)) {
                        ElnetroLogger.getInstance().logWarning("weather", "parseWeatherInfo abort now_tmp empty lat=" + lat + " lng=" + lon + " sunrise=" + dataBean.getSunrise() + " sunset=" + dataBean.getSunset());
                        return;
                    }
                    // Throws on non-integer text such as "21.5"; the catch in requestWeatherInfo's
                    // onResponse then logs the body and stores it as ErrorData.
                    weatherBean.temp = Integer.valueOf(nowTmp);
                    weatherBean.weather = dataBean.getNow_txt();
                    weatherBean.now_code = dataBean.getNow_code();
                    weatherBean.timestamp = System.currentTimeMillis();
                    weatherBean.lat = lat;
                    weatherBean.lon = lon;
                    weatherBean.sunset = dataBean.getSunset();
                    weatherBean.sunrise = dataBean.getSunrise();
                    ElnetroLogger.getInstance().logInfo("weather", "parseWeatherInfo ok lat=" + lat + " lng=" + lon + " now_tmp=" + nowTmp + " sunrise=" + weatherBean.sunrise + " sunset=" + weatherBean.sunset + " now_txt=" + weatherBean.weather);
                    // Saves the bean as JSON, then dispatches it on the calling thread, which is
                    // the HTTP callback thread when called from requestWeatherInfo.
                    WeatherCache.getInstance().saveJson(GsonUtils.toJson(weatherBean));
                    WeatherCache.getInstance().dispatchWeather(weatherBean);
                } else {
                    log.error("parseWeatherInfo == no data");
                    ElnetroLogger.getInstance().logWarning("weather", "parseWeatherInfo no data lat=" + lat + " lng=" + lon);
                }
            } else {
                log.error("parseWeatherInfo ==" + weatherInfo.getCode());
                ElnetroLogger.getInstance().logWarning("weather", "parseWeatherInfo code=" + weatherInfo.getCode() + " lat=" + lat + " lng=" + lon);
            }
        } else {
            log.error("null==========");
            ElnetroLogger.getInstance().logWarning("weather", "parseWeatherInfo invalid json lat=" + lat + " lng=" + lon);
        }
    }

    /**
     * Registered with the application context so that unregisterAppStatusReceiver can remove it
     * with the same context.
     */
    public final void registerAppStatusReceiver() {
        appStatusReceiver = new AppStatusReceiver();
        IntentFilter intentFilter = new IntentFilter("com.livallsports_APP_BACKGROUND_ACTION");
        intentFilter.addAction("com.livallsports_APP_FOREGROUND_ACTION");
        appStatusReceiver.registerBroadcastReceiver(getApplicationContext(), intentFilter);
    }

    public final void unregisterAppStatusReceiver() {
        if (appStatusReceiver != null) appStatusReceiver.unregisterBroadcastReceiver(getApplicationContext());
        appStatusReceiver = null;
    }

    /**
     * Starts a location fix, and with it a weather lookup, only while no weather has been cached.
     */
    public final void requestLocationIfNeeded() {
        if (WeatherCache.getInstance().getLastWeather() == null) {
            scheduleLocationUpdate();
        }
    }

    /**
     * Removing all callbacks and then clearing the handler makes later scheduleLocationUpdate and
     * initServices calls skip posting; quitSafely finishes messages already due and drops later
     * delayed ones.
     */
    public final void releaseWorkThread() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        if (workThread != null) workThread.quitSafely();
    }

    public final void cancelWeatherUploadWork() {
        WorkManager.getInstance(getApplicationContext()).cancelUniqueWork("UploadWeather");
    }

    /**
     * Does nothing before enqueueWorkers has stored an id.
     */
    public final void cancelPendingWork() {
        if (workRequestId != null) {
            WorkManager.getInstance().cancelWorkById(workRequestId);
        }
    }

    /**
     * Starts the location fix two seconds later on the work thread; it is skipped once the work
     * thread has been released.
     */
    private void scheduleLocationUpdate() {
        if (workHandler != null) {
            workHandler.postDelayed(this::startLocationUpdate, 2000);
        }
    }

    /**
     * Without coarse location permission the call does nothing, so no fix reaches
     * onReceiveLocation through this path.
     */
    public final void startLocationUpdate() {
        if (locationService != null && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CLog.logDebug("startLocationUpdateWeatherInfo FunService UpdateWeatherWorker=====>");
            locationService.start();
        }
    }

    /**
     * Keeps the helper for reuse by a later acquireWakeLock; exceptions from the helper are
     * printed and swallowed.
     */
    private synchronized void releaseWakeLock() {
        log.debug("releaseWakeLock ============== ");
        if (wakeLock == null) {
            return;
        }
        try {
            wakeLock.setHeld(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing helper if there is one, built on ElnetroApp's application context.
     */
    private void acquireWakeLock() {
        log.debug("acquireWakeLock ============== ");
        if (wakeLock == null) {
            wakeLock = new WakeLockHelper(ElnetroApp.appContext);
        }
        try {
            wakeLock.setHeld(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a foreground broadcast it leaves foreground mode, requests location if no weather is
     * cached, and releases the wake lock when fenceChanged is set. On a background broadcast with
     * work state 2, music playback takes precedence over a chat room for the notification text.
     * When fenceChanged is set, the wake lock is acquired and foreground is requested with the
     * riding text, which shows only if the work-state branch did not already start foreground.
     */
    public final class AppStatusReceiver extends SafeLocalBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts delivered after onDestroy are ignored.
            if (destroyed) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            log.error("AppStatusBroadcastReceiver ==" + action);
            switch (action) {
                case "com.livallsports_APP_FOREGROUND_ACTION":
                    stopForegroundMode();
                    requestLocationIfNeeded();
                    if (GeoFenceManager.getInstance().fenceChanged) {
                        releaseWakeLock();
                    }
                    break;
                case "com.livallsports_APP_BACKGROUND_ACTION":
                    //判断是否在运动中，如果是则开启前台模式
                    if (RidingRecordManager.getInstance().getWorkState() == 2) {
                        boolean isPlayingMusic = MusicPlayerClient.getInstance().isStarted();//是否正在播放音乐
                        String foregroundTxt = null;
                        boolean needForeground = false;
                        if (isPlayingMusic) {
                            foregroundTxt = getResources().getString(R.string.playing_music);
                            needForeground = true;
                        } else if (ChatRoomUtils.getInstance().isEnterRoom()) {//是否正在语音通话
                            foregroundTxt = getResources().getString(R.string.team);
                            needForeground = true;
                        }
                        if (needForeground) {
                            startForegroundWithNotice(foregroundTxt);
                        }
                    }
                    if (GeoFenceManager.getInstance().fenceChanged) {
                        log.error("执行有围栏的操作========== ");
                        acquireWakeLock();
                        startForegroundWithNotice(getResources().getString(R.string.riding));
                    }
                    break;
            }
        }

    }

    /**
     * Called once from initServices, after the network listener is added and before any
     * scheduling; it has no body.
     */
    public final void onAfterInit() {

    }

}
