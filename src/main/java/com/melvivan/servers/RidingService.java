/*
 * Runs an Android foreground service that records a ride through a RidingRecorder and exposes it
 * to clients through an AIDL binder. Start and continue requests are posted as messages to a
 * background HandlerThread, which runs startRidingWork or continueRidingWork; a binder stop runs
 * stopRidingWork at once on the binder thread. While a ride is active the service holds wake
 * locks, schedules a periodic job below Android 12, watches battery level and registers a receiver
 * for sensor data, pause, continue, finish and call-state broadcasts. The volatile isRiding flag
 * is the shared gate: callers set it before sending a continue message, and the work methods check
 * it. A one-second timer, active only while appForeground is true, brings the splash screen back
 * when the screen is off and no call is in progress.
 */
package com.melvivan.servers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.melvivan.R;
import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingBinder;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.IRidingStatusCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.riding.BatteryBroadcastReceiver;
import com.melvivan.engine.riding.caculator.RidingRecorder;
import com.melvivan.location.androidLocation.AndroidLocationKit;
import com.melvivan.location.androidLocation.LocationPressionException;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.module.home.ElnetroSplashActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.AppLogger;
import unnamed.CpuWakeLock;
import unnamed.LowBatteryMonitor;
import unnamed.NotificationChannelFactory;
import com.melvivan.utils.ProcessUtil;
import unnamed.WakeLock;

public class RidingService extends Service {

    private static final String TAG = "RidingService";
    /**
     * Latest heart rate and cadence from the broadcast receiver, kept so each update to the
     * recorder carries both values even when only one of them changed.
     */
    private int heartRate;
    private int cadence;
    /** 服务单例 */
    public static volatile RidingService instance;
    private AppLogger logger = new AppLogger(TAG);

    /**
     * Read and written from the binder thread, the handler thread and the main thread, so volatile
     * keeps every thread seeing the current value.
     */
    private volatile boolean isRiding;

    /**
     * Guards startForeground and stopForeground so each runs only once per state change.
     */
    private boolean isForeground;

    private CpuWakeLock cpuWakeLock;
    private WakeLock wakeLock;

    private JobScheduler jobScheduler;
    private BatteryBroadcastReceiver batteryReceiver;
    private NotificationManager notificationManager;
    private ActionReceiver actionReceiver;
    private RidingRecorder ridingEngine;
    /**
     * State of an unfinished earlier record, read once in onCreate and consumed by the first
     * normal onStartCommand, which then resets it to -1.
     */
    private int preState = -1;

    /**
     * Background thread whose looper runs the handler's messages, so recorder start and continue
     * work stays off the main thread.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    private Timer timer;
    /**
     * True when the content provider update in onCreate touched at least one row, or after an
     * action_riding_start_foreground broadcast; the check timer runs only while it is true.
     */
    private boolean appForeground;
    /**
     * Set by the call-state broadcasts; while true the periodic check does not launch the splash
     * screen.
     */
    private boolean inCall;

    /**
     * Binder returned by onBind; its methods run on binder threads, so start and continue are
     * handed to the handler while queries and callback registration go straight to the recorder.
     */
    private final IRidingBinder.Stub binder = new IRidingBinder.Stub() {
        @Override
        public void startRiding() {
            // Message 1000 makes the handler thread run startRidingWork, which does nothing if a
            // ride is already active.
            RidingTrackLogger.log(TAG, "binder.startRiding");
            Message msg = Message.obtain();
            msg.what = 1000;
            handler.sendMessage(msg);
        }

        @Override
        public void continueRiding() {
            RidingTrackLogger.log(TAG, "binder.continueRiding isStartRiding=" + isRiding);
            // Setting isRiding before sending message 1002 turns a second call into a no-op and
            // lets continueRidingWork pass its own isRiding check.
            if (isRiding) {
                return;
            }
            isRiding = true;
            Message msg = Message.obtain();
            msg.what = 1002;
            handler.sendMessage(msg);
        }

        @Override
        public long getUnfinishedRecord() {
            return ridingEngine.getUnfinishedRecord();
        }

        @Override
        public long stopRiding() {
            // Runs synchronously on the binder thread: the recorder is stopped first so its record
            // id can be returned, then the wake locks, timer, job, battery monitor and foreground
            // state are released.
            RidingTrackLogger.log(TAG, "binder.stopRiding");
            long recordId = ridingEngine.stopRidingRecorder();
            //停止前台，移除通知
            stopRidingWork();
            return recordId;
        }

        @Override
        public int getCurrGpsLevel() {
            return ridingEngine.getCurrGpsLevel();
        }

        @Override
        public RidingMetaBean getCurrMetaData() {
            return ridingEngine.getCurrMetaData();
        }

        @Override
        public int registGpsLevelCallback(IGpsLevelCallback callback) {
            return ridingEngine.registGpsLevelCallback(callback);
        }

        @Override
        public void unregistGpsLevelCallback(int id) {
            ridingEngine.unregistGpsLevelCallback(id);
        }

        @Override
        public int registMetaCallback(IRidingMetaCallback callback) {
            return ridingEngine.registRidingMetaCallback(callback);
        }

        @Override
        public void unregistMetaCallback(int id) {
            ridingEngine.unregistRidingMetaCallback(id);
        }

        @Override
        public int registRidingStatusChangeCallback(IRidingStatusCallback callback) {
            return ridingEngine.registRidingStatusCallback(callback);
        }

        @Override
        public void unregistRidingStatusChangeCallback(int id) {
            ridingEngine.unregistRidingStatusCallback(id);
        }

    };

    /**
     * Android 14 及以上需要定位权限才能启动服务，缺少时在 Activity 中申请
     */
    public static boolean canStartServiceByPermission(Context context) {
        RidingTrackLogger.log(TAG, "canStartServiceByPermission context=" + context);
        // A non-Activity context cannot show the permission dialog, so the current Activity from
        // ActivityStack is used instead when one exists.
        if (!(context instanceof Activity)) {
            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            if (activity != null) {
                context = activity;
            }
        }
        // From API 34 on, both coarse and fine location must be granted; a missing one triggers a
        // request with code 100 and a false return even though the request was made, so the caller
        // has to try again after the user answers. Below API 34 the method always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED)) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"}, 100);
            }
            RidingTrackLogger.log(TAG, "canStartServiceByPermission denied, request runtime permission");
            return false;
        }
        return true;
    }

    public static boolean isRunning() {
        // Only true between onCreate and onDestroy, which set and clear instance.
        return instance != null;
    }

    public static void startRidingService(Context context, boolean daemon) {
        // Returns before building the intent when the location check fails, so the service is not
        // started without permission on API 34 and above.
        if (!canStartServiceByPermission(context)) {
            RidingTrackLogger.log(TAG, "startService blocked by permission");
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), RidingService.class);
        // daemon_flag true makes onStartCommand resume the ride at once instead of consulting
        // preState.
        intent.putExtra("daemon_flag", daemon);
        int sdk = Build.VERSION.SDK_INT;
        RidingTrackLogger.log(TAG, "startService daemon_flag=" + daemon + ", sdk=" + sdk);
        // From Android O the service must be started with startForegroundService; any exception
        // the platform throws on start is logged instead of being passed to the caller.
        try {
            if (sdk >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            RidingTrackLogger.logError(TAG, "startService failed", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.error("onBind");
        RidingTrackLogger.log(TAG, "onBind intent=" + intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("RidingService started");
        RidingTrackLogger.log(TAG, "onCreate process=" + ProcessUtil.getProcessName(getApplicationContext()));
        instance = this;
        isForeground = false;
        cpuWakeLock = new CpuWakeLock(getApplicationContext());
        wakeLock = new WakeLock(getApplicationContext());
        //设置计数包
        cpuWakeLock.setReferenceCounted(true);
        wakeLock.setReferenceCounted(true);

        // Notification channels exist only from Android O; the channel id must match the one used
        // in createForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = NotificationChannelFactory.create(
                    "com.elnetro.riding.id",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);

            channel.setShowBadge(false);
            channel.shouldShowLights();
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel);
        }

        ridingEngine = new RidingRecorder();
        ridingEngine.initRidingRecorder(getApplicationContext());
        // Reads the unfinished-record state before any start command arrives so onStartCommand can
        // decide whether to resume.
        preState = ridingEngine.initPreRecordUnfinished();
        handlerThread = new HandlerThread("ridingHandler", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // Message codes: 1000 starts a ride, 1001 stops it, 1002 continues it; all three run on
        // the ridingHandler thread in the order they were sent.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        startRidingWork();
                        break;
                    case 1001:
                        stopRidingWork();
                        break;
                    case 1002:
                        continueRidingWork();
                        break;
                }
            }
        };
        // Runs the content provider update on the handler thread so appForeground is set without
        // blocking onCreate.
        handler.post(() -> updateWorkoutRecordQuietly());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resetting isForeground makes startForegroundNotification call startForeground on every
        // start command, which a service launched with startForegroundService must do.
        isForeground = false;
        startForegroundNotification();
        RidingTrackLogger.log(TAG, "onStartCommand flags=" + flags + ", startId=" + startId + ", intent=" + intent);
        if (intent != null) {
            boolean isDaemon = intent.getBooleanExtra("daemon_flag", false);
            // Example: a start with daemon_flag true sets isRiding true and sends 1002, so
            // continueRidingWork passes its isRiding check and reacquires locks, the job, the
            // timer and the receivers.
            if (isDaemon) {
                logger.error("onStartCommand daemon_flag == true");
                RidingTrackLogger.log(TAG, "onStartCommand daemon restart");
                isRiding = true;
                Message msg = Message.obtain();
                msg.what = 1002;
                handler.sendMessage(msg);
            } else {
                logger.error("onStartCommand daemon_flag == false");
                RidingTrackLogger.log(TAG, "onStartCommand normal start, preState=" + preState);
                // preState 1 resumes recording through message 1002; preState 3 only marks the
                // ride active and registers the action receiver, so it can later receive a
                // continue or finish broadcast. Any other value does nothing.
                switch (preState) {
                    case 1:
                        if (!isRiding) {
                            isRiding = true;
                            Message msg = Message.obtain();
                            msg.what = 1002;
                            handler.sendMessage(msg);
                        }
                        break;
                    case 3:
                        if (!isRiding) {
                            isRiding = true;
                            registerActionReceiver();
                        }
                        break;
                }
                // Clearing preState means later normal starts ignore the unfinished-record state
                // read in onCreate.
                preState = -1;
            }
        }
        // START_STICKY asks the system to restart the service after it is killed; the restart may
        // arrive with a null intent, which skips the block above.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        RidingTrackLogger.log(TAG, "onTaskRemoved rootIntent=" + rootIntent + ", isStartRiding=" + isRiding);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        RidingTrackLogger.log(TAG, "onTrimMemory level=" + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        RidingTrackLogger.log(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        logger.debug("RidingService destroyed");
        RidingTrackLogger.log(TAG, "onDestroy isStartRiding=" + isRiding + ", startForegroundService=" + isForeground);
        super.onDestroy();

        try {
            // Location stops even if the ride was not stopped first; failure only gets logged so
            // the rest of the teardown still runs.
            AndroidLocationKit.getInstance().stopLocation();
        } catch (LocationPressionException e) {
            e.printStackTrace();
            RidingTrackLogger.logError(TAG, "onDestroy stopLocation failed", e);
        }

        // Cleared before the teardown below so isRiding() reports false from here on.
        instance = null;
        stopBatteryMonitor();
        unregisterActionReceiver();

        releaseWakeLock();
        //退出线程
        if (handlerThread != null) {
            // quitSafely lets messages already due finish; the handler is then emptied and set to
            // null, which the receiver's null checks rely on.
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void startForegroundNotification() {
        // Skips a second startForeground call while already in the foreground; the same id 12349
        // is used each time, so the same notification is updated.
        if (isForeground) return;
        logger.error("\u5f00\u542f\u524d\u53f0\u670d\u52a1");
        RidingTrackLogger.log(TAG, "startForegroundNotification");
        isForeground = true;
        // From Android Q the foreground service type is given, and the location type is declared
        // here because the ride records location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(12349, createForegroundNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(12349, createForegroundNotification());
        }
    }

    private Notification createForegroundNotification() {
        String LAUNCHER_ACTIVITY = "com.melvivan.module.home.HomeActivity";
        // Implicit intent whose action is the HomeActivity class name; tapping the notification
        // opens whatever activity handles that action.
        Intent intent = new Intent(LAUNCHER_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext(),
                "com.elnetro.riding.id");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //设置不可以滑动删除
        builder.setAutoCancel(false);
        //设置常驻通知
        builder.setOngoing(true);
        //设置通知栏优先级
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);

        builder.setContentText(getResources().getString(R.string.app_name));
        builder.setContentTitle(getResources().getString(R.string.app_name));
        //设置通知栏出现的时间
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("com.elnetro.riding.id");
        }

        Notification notification = builder.build();
        // The ongoing flag is added again on the built notification, on top of setOngoing, so it
        // cannot be swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private void startRidingWork() {
        logger.debug("startRidingWork=========");
        RidingTrackLogger.log(TAG, "startRidingWork isStartRiding=" + isRiding);
        // A second start while riding is ignored; isRiding then takes the recorder's result, so a
        // failed recorder start leaves the service idle and none of the steps below run.
        if (isRiding) {
            return;
        }
        isRiding = ridingEngine.startRidingRecorder();
        RidingTrackLogger.log(TAG, "startRidingWork result isStartRiding=" + isRiding);
        if (!isRiding)
            return;
        startDaemon();
        startNewTimer();
        registerActionReceiver();
        acquireWakeLock();
        startBatteryMonitor();
    }

    private void continueRidingWork() {
        logger.error("continueRidingWork ==" + isRiding);
        RidingTrackLogger.log(TAG, "continueRidingWork isStartRiding=" + isRiding);
        // Needs isRiding already true; every caller that sends 1002 after a restart sets it first,
        // and a pause leaves it true so a continue broadcast can resume.
        if (!isRiding)
            return;
        ridingEngine.continueRidingRecorder();
        acquireWakeLock();
        startDaemon();
        startNewTimer();
        registerActionReceiver();
        startBatteryMonitor();
    }

    private void pauseRiding() {
        RidingTrackLogger.log(TAG, "pauseRiding");
        if (handler != null) {
            // Posted to the handler thread so the pause runs in order with start and continue work
            // already queued.
            handler.post(() -> pauseRidingWork());
        }
    }

    private void pauseRidingWork() {
        // A pause stops location, the check timer and the wake locks but leaves isRiding, the job,
        // the battery monitor and the action receiver in place, so a continue message can resume
        // the ride.
        ridingEngine.stopLocation();
        cancelTimer();
        releaseWakeLock();
    }

    private void startDaemon() {
        // The job is only scheduled below Android 12 (API 31).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        try {
            RidingTrackLogger.log(TAG, "startDaemon");
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job 1005 periodically runs DaemonService every 30000 ms; schedule returns a value of
            // 0 or less when the job was rejected, which is only logged.
            JobInfo.Builder builder = new JobInfo.Builder(1005,
                    new ComponentName(getApplicationContext(), DaemonService.class));
            builder.setPeriodic(30000L);
            int schedulerResult = jobScheduler.schedule(builder.build());
            if (schedulerResult <= 0) {
                logger.error("fail scheduler job==" + schedulerResult);

            } else {
                logger.error("success scheduler job==" + schedulerResult);
            }
        } catch (Exception e) {
            // Clearing jobScheduler on any exception makes stopDaemon skip cancellation later.
            jobScheduler = null;
        }
    }

    private void startBatteryMonitor() {
        // The null check stops a second registration when a ride is started or continued more than
        // once.
        if (batteryReceiver == null) {
            LowBatteryMonitor monitor = new LowBatteryMonitor(getApplicationContext());
            batteryReceiver = new BatteryBroadcastReceiver(monitor);
            batteryReceiver.register(RidingService.this);
        }
    }

    private void stopBatteryMonitor() {
        if (batteryReceiver != null) {
            batteryReceiver.unregister(RidingService.this);
            batteryReceiver = null;
        }
    }

    private void registerActionReceiver() {
        // Only one receiver is registered at a time; it listens for sensor data, pause, continue
        // and finish commands, call state and the app foreground toggle.
        if (actionReceiver == null) {
            RidingTrackLogger.log(TAG, "registerBroadcast");
            actionReceiver = new ActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO");
            filter.addAction("com.livallsports.finished.sport");
            filter.addAction("com.livallsports.pause.sport");
            filter.addAction("com.livallsports.continue.sport");
            filter.addAction("CALL_STATE_OFFHOOK_ACTION");
            filter.addAction("CALL_STATE_RINGING_ACTION");
            filter.addAction("CALL_STATE_IDLE_ACTION");
            filter.addAction("action_riding_start_foreground");
            actionReceiver.registerBroadcastReceiver(getApplicationContext(), filter);
        }
    }

    private void unregisterActionReceiver() {
        if (actionReceiver != null) {
            // The field is cleared only when unregistering succeeds; after a failure it stays set,
            // so registerActionReceiver will not register a second receiver.
            if (actionReceiver.unregisterBroadcastReceiver(getApplicationContext())) {
                RidingTrackLogger.log(TAG, "unregisterBroadcast");
                actionReceiver = null;
            }
        }
    }

    /**
     * Runs on the main thread: it updates the recorder and flags directly and hands ride-ending
     * work to the handler thread.
     */
    class ActionReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;
            switch (action) {
                case "com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO":
                    // Example: heart rate 120 was stored earlier and cadence 85 arrives, so the
                    // recorder gets (120, 85, 0, 0).
                    cadence = intent.getIntExtra("com.livallsports_CADENCE_VALUE_KEY", 0);
                    if (ridingEngine != null) {
                        ridingEngine.updateDataValue(heartRate, cadence, 0, 0);
                    }
                    break;
                case "com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO":
                case "com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO":
                    heartRate = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                    if (ridingEngine != null) {
                        ridingEngine.updateDataValue(heartRate, cadence, 0, 0);
                    }
                    break;
                case "com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO":
                    // The AMSU path sends cadence 0 together with breathing rate and HRV, and it
                    // does not overwrite the stored cadence field.
                    heartRate = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                    int br = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_BR", 0);
                    int hrv = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_HRV", 0);
                    if (ridingEngine != null) {
                        ridingEngine.updateDataValue(heartRate, 0, br, hrv);
                    }
                    break;
                case "com.livallsports.finished.sport":
                    RidingTrackLogger.log(TAG, "receive FINISHED_RECORD_ACTION");
                    // The timer and the job stop at once on this thread; stopping location and the
                    // service is posted after any work already queued on the handler thread.
                    cancelTimer();
                    stopDaemon();
                    if (handler != null) {
                        handler.post(this::finishRiding);
                    }
                    break;
                case "com.livallsports.pause.sport":
                    RidingTrackLogger.log(TAG, "receive PAUSE_RIDING_ACTION");
                    pauseRiding();
                    break;
                case "com.livallsports.continue.sport":
                    RidingTrackLogger.log(TAG, "receive CONTINUE_RIDING_ACTION");
                    // Sends 1002 without setting isRiding, so it resumes only a ride that is still
                    // marked active, as it is after a pause.
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1002;
                        handler.sendMessage(msg);
                    }
                    break;
                case "CALL_STATE_OFFHOOK_ACTION":
                case "CALL_STATE_RINGING_ACTION":
                    inCall = true;
                    break;
                case "CALL_STATE_IDLE_ACTION":
                    inCall = false;
                    break;
                case "action_riding_start_foreground":
                    boolean moveToForeground = intent.getBooleanExtra("riding_start_foreground", false);
                    RidingTrackLogger.log(TAG, "receive ACTION_RIDING_START_FOREGROUND enabled=" + moveToForeground);
                    // Acts only on a change, so a repeated broadcast does not restart a timer that
                    // is already running.
                    if (appForeground != moveToForeground) {
                        logger.info("startAppForeground change ==" + moveToForeground);
                        appForeground = moveToForeground;
                        if (moveToForeground) {
                            startNewTimer();
                        } else {
                            cancelTimer();
                        }
                    }
                    break;
            }
        }

        private void finishRiding() {
            // Drops the foreground state and stops the service; onDestroy then releases the wake
            // locks, the battery monitor and the receiver.
            if (ridingEngine != null) {
                ridingEngine.stopLocation();
                stopForegroundService();
                stopSelf();
            }
        }


    }

    /**
     * Synchronized because it runs both on binder threads and on the handler thread; the isRiding
     * check makes a second call a no-op.
     */
    private synchronized void stopRidingWork() {
        RidingTrackLogger.log(TAG, "stopRidingWork isStartRiding=" + isRiding);
        if (!isRiding) {
            return;
        }
        isRiding = false;
        releaseWakeLock();
        cancelTimer();
        stopDaemon();
        stopBatteryMonitor();
        stopForegroundService();
    }

    private void stopForegroundService() {
        logger.error("\u505c\u6b62\u524d\u53f0\u670d\u52a1");
        RidingTrackLogger.log(TAG, "stopForegroundService");
        if (isForeground) {
            isForeground = false;
            // true removes the foreground notification together with the foreground state.
            stopForeground(true);
        }
    }

    private void stopDaemon() {
        logger.info("stopDaemon=====");
        RidingTrackLogger.log(TAG, "stopDaemon");
        if (jobScheduler != null) {
            // cancelAll cancels every job this app has scheduled, not only job 1005.
            jobScheduler.cancelAll();
        }
    }

    private void acquireWakeLock() {
        logger.debug("acquireWakeLock ============== ");
        try {
            // Exceptions from either lock are printed and swallowed so a lock failure does not
            // stop the ride from starting or continuing.
            wakeLock.setHeld(true);
            cpuWakeLock.setHeld(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void releaseWakeLock() {
        logger.debug("releaseWakeLock ============== ");
        try {
            wakeLock.setHeld(false);
            cpuWakeLock.setHeld(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSplashActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(getApplicationContext(), ElnetroSplashActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        // The launch happens only when some activity resolves the intent, and a refused start is
        // ignored.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 开启定时任务
     * 屏幕灭屏且不在通话中时，拉起启动页
     */
    private synchronized void startNewTimer() {
        logger.info("startNewTimer==" + appForeground);
        // While appForeground is false nothing is scheduled; any earlier timer is cancelled first
        // so only one check task runs at a time.
        if (appForeground) {
            cancelTimer();
            timer = new Timer();
            PeriodicCheckTask task = new PeriodicCheckTask();
            // Starts right away and then fires every 1000 ms on the Timer's own thread.
            timer.schedule(task, 0, 1000); // 每秒执行一次
        }
    }

    /**
     * 停止定时器
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            // cancel stops further runs and purge drops the cancelled tasks from the queue;
            // setting the field to null lets startNewTimer create a fresh Timer.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 判断屏幕是否亮屏
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            //交互模式是亮屏，非交互模式是灭屏
            return powerManager.isInteractive();
        }
        // With no PowerManager the screen counts as on, so the splash screen is not launched.
        return true;
    }

    class PeriodicCheckTask extends TimerTask {
        /**
         * Set when the task is created, so the first real check happens about 30 s after the timer
         * starts, not on the first tick.
         */
        private long lastCheckTime = System.currentTimeMillis();

        @Override
        public void run() {
            //30秒检测一次
            if (System.currentTimeMillis() - lastCheckTime >= 30 * 1000) {
                lastCheckTime = System.currentTimeMillis();
                // The splash activity is launched only when the screen is off, no call is in
                // progress and the app process is running.
                if (!isScreenOn() && !inCall) {
                    boolean appAlive = ProcessUtil.isProcessRunning(getApplicationContext(), getPackageName());
                    if (appAlive) {
                        startSplashActivity();
                    }
                }
            }
        }

    }

    private void updateWorkoutRecordQuietly() {
        // Any failure is swallowed, which leaves appForeground false and the check timer off.
        try {
            updateWorkoutRecord();
        } catch (Exception ignored) {
        }
    }

    private void updateWorkoutRecord() {
        final ContentValues contentValues = new ContentValues();
        // Sends an empty update with no selection; the number of rows the provider reports decides
        // appForeground, so any count above 0 turns it on.
        final int num = getContentResolver().update(WorkoutContentProvider.prefersUri, contentValues, null, null);
        appForeground = num > 0;
    }

}
