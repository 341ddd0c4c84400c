/*
 * Speaks riding-workout progress and alarms as voice prompts. Settings LiveData, the
 * workout-record LiveData, a riding-service state listener and device status callbacks decide when
 * tracking and playback start. Binder callbacks from the riding service deliver GPS states and
 * riding metadata, and metadata is posted as messages to a private "PlayThread" handler. That
 * handler checks the time or distance interval and enqueues distance, duration, pace and
 * heart-rate clips on the VoiceFeedbackManager. The handler exists only between startPlayback and
 * stopFeedback or release, so every sender checks it for null; release must be called to drop the
 * forever-observers and listeners.
 */
package com.melvivan.engine.riding.voice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.entities.WorkoutData;
import com.melvivan.voicefeedback.VoiceFeedbackManager;
import com.netease.chatroom.ChatRoomUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.ChineseVoicePrompts;
import unnamed.DefaultVoicePrompts;
import unnamed.FeedbackController;
import unnamed.GeoFenceManager;
import com.melvivan.utils.LanguageUtils;
import unnamed.PreferenceUtils;
import unnamed.RateLimiter;
import unnamed.RidingController;
import unnamed.RidingStateListener;
import unnamed.SessionListenerHost;
import unnamed.SportSettings;
import unnamed.TalkStateManager;
import unnamed.AppExecutors;
import unnamed.UserSessionManager;
import unnamed.VoiceClip;
import unnamed.HeartRateFeedbackTimer;
import unnamed.VoicePromptBase;
import unnamed.RidingRecordManager;
import unnamed.DeviceManager;

/**
 * Observes the voice-feedback enabled flag; onChanged starts or stops playback and the low-battery
 * receiver to match it.
 */
public class WorkoutVoiceFeedback implements Observer<Boolean> {
    private final Context context;
    private final VoiceFeedbackManager voiceManager;
    /**
     * Chosen once in the constructor from the app language, so a later language change does not
     * swap prompt sets for this instance.
     */
    private final VoicePromptBase voiceStrategy;
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean voiceEnabled;
    private boolean started;
    /**
     * Seconds between time-based announcements: the minutes setting multiplied by 60.
     */
    private long timeInterval;
    /**
     * Distance between announcements in the setting's unit; processRidingMeta converts it to
     * kilometres when the mile preference is on.
     */
    private double distanceInterval;
    /**
     * Both ids are -1 while no callback is registered; the register methods only register when the
     * id is negative, so repeated startTracking calls register once.
     */
    private int gpsListenerId = -1;
    private int ridingMetaListenerId = -1;
    private boolean timeBased;
    /**
     * Elapsed seconds at which the next time-based announcement is due.
     */
    private long nextTimeThreshold;
    /**
     * Distance at the last distance announcement, rounded down to a multiple of the threshold.
     */
    private double distanceMarker;
    /**
     * Written from the GPS binder callback and read on the PlayThread when the delayed GPS-lost
     * message fires.
     */
    private volatile boolean workoutActive = false;
    private volatile boolean workoutPaused = false;
    private LowBatteryReceiver batteryReceiver;

    /**
     * -1 means no reading; announceRidingMeta speaks heart rate only when it is above 0.
     */
    private int heartRate = -1;
    private AppLogger log = new AppLogger("WorkoutVoiceFeedback");
    /**
     * Message codes for the PlayThread handler; they only need to be distinct from one another.
     */
    private static final int MSG_WHAT_META = 0x64;
    private static final int MSG_WHAT_LOW_BATTERY_WARN = 0xC8;
    private static final int MSG_WHAT_GPS_LOST = 0x12c;
    private static final int VOICE_LOW = 0x1f4;
    private static final int VOICE_LOW_GPS = 0x258;
    private static final int VOICE_INT_VALUE = 0x2bc;
    /**
     * Distance at the last geofence update; startTracking sets it back to 0.
     */
    private double lastRecordedDistance;
    private final Observer<Integer> intValueObserver = val -> onIntValueChanged(val);
    private FeedbackController feedbackController;
    private boolean muted;

    /**
     * Order matters: intervals are loaded before resetIntervalMarks copies timeInterval into
     * nextTimeThreshold, and the controller exists before observers that may call startTracking
     * are added.
     */
    public WorkoutVoiceFeedback(Context context) {
        this.context = context.getApplicationContext();
        voiceManager = new VoiceFeedbackManager(this.context);
        String language = LanguageUtils.getLanguage(this.context);
        // Only the "cn" and "tw" codes get the Chinese prompt set; every other language gets the
        // default one.
        if (language.equals("cn") || language.equals("tw")) {
            voiceStrategy = new ChineseVoicePrompts();
        } else {
            voiceStrategy = new DefaultVoicePrompts();
        }

        voiceEnabled = SportSettings.getInstance().isVoiceFeedbackEnabled();
        timeBased = SportSettings.getInstance().isVoiceFeedbackPlayingMode();
        // LiveData's observeForever delivers the current value at once if one is set, so onChanged
        // may already start playback here.
        SportSettings.getInstance().getVoiceFeedbackLiveData().observeForever(this);
        SportSettings.getInstance().getIntervalLiveData().observeForever(intervalObserver);

        // Overwrites any interval change the observer just made from the zero starting value, and
        // resetIntervalMarks below rebuilds the threshold from the loaded interval.
        loadIntervalSettings();

        feedbackController = new FeedbackController();

        RidingRecordManager.getInstance().getWorkoutLiveData().observeForever(workoutDataObserver);

        resetIntervalMarks();
        RidingController.getInstance().addListener(serviceListener);

        // Runs on an executor thread and can race the observers and service listener registered
        // here; the listener-id guards keep duplicate startTracking calls harmless.
        AppExecutors.getInstance().getExecutor().execute(() -> syncWorkoutService());
        registerWorkoutCallback();

        HeartRateFeedbackTimer.getInstance().getValueLiveData().observeForever(intValueObserver);
    }

    /**
     * Starts tracking only if the riding service is running, the work state is not 2 and binding
     * reports bound right away; otherwise onServiceConnected can start it later.
     */
    private void syncWorkoutService() {
        RidingRecordManager.getInstance().queryWorkoutData();
        if (RidingController.getInstance().isServiceRunning()) {
            if (2 != RidingRecordManager.getInstance().getWorkState()) {
                RidingController.getInstance().bindService();
                boolean bound = RidingController.getInstance().isBound();
                if (bound) {
                    log.error("workoutServiceBind true");
                    startTracking();
                } else {
                    log.error("workoutServiceBind false");
                }
            }
        } else {
            log.error("isRidingRecordRunning false");
        }
    }

    /**
     * Synchronized with unregisterRidingMetaListener so the id check and its update are not
     * interleaved by another thread.
     */
    private synchronized void registerRidingMetaListener() {
        if (ridingMetaListenerId < 0) {
            RidingMetaListener bridge = new RidingMetaListener(this);
            ridingMetaListenerId = RidingController.getInstance().registerMetaCallback(bridge);
        }

    }

    private final SessionListenerHost.SessionListener workoutStateListener = new SessionListenerHost.SessionListener() {
        @Override
        public void onDataReceived(int value, int extra1, int extra2) {
            // Both heart-rate callbacks go through announceHeartRate, which stores the reading and
            // checks the alarm.
            announceHeartRate(value);
        }

        @Override
        public void onHRValueReceived(int type, int value) {
            announceHeartRate(value);
        }

        @Override
        public void onCadenceValueReceived(int type, int cadence) {
            String cadAlarmValue = SportSettings.getInstance().getCadAlarmValue();
            if (isInChatRoom()) return;
            // An empty alarm value or "1000" means no cadence alarm is checked.
            if (TextUtils.isEmpty(cadAlarmValue) || "1000".equals(cadAlarmValue))
                return;
            RateLimiter instance = RateLimiter.getInstance();
            boolean shouldAlarm = instance.checkAndCallPositive(cadence, cadAlarmValue, null);
            if (shouldAlarm) {
                // Playback is started first so the handler exists before the alarm message is
                // sent.
                startPlayback();
                if (handler != null)
                    handler.sendEmptyMessage(VOICE_LOW_GPS);
            }
        }

        @Override
        public void onConnectError(int status) {
            // Statuses 3 and 5 clear the stored heart rate so a stale value is not spoken in later
            // progress announcements.
            if (3 == status || 5 == status) {
                heartRate = -1;
            }
        }

    };

    private final RidingStateListener serviceListener = new RidingStateListener() {
        @Override
        public void onServiceConnected() {
            if (2 != RidingRecordManager.getInstance().getWorkState()) {
                log.error("onServiceConnected registerWorkoutListener===");
                startTracking();
            }
        }

        @Override
        public void onServiceDisconnected() {
            // The connection is gone, so the ids are cleared without unregistering; the next
            // startTracking registers fresh callbacks.
            gpsListenerId = -1;
            ridingMetaListenerId = -1;
        }

    };

    private final Observer<WorkoutData> workoutDataObserver = info -> onWorkoutData(info);

    /**
     * Applies a changed interval setting while riding; the string is read as minutes in time mode
     * and as a distance otherwise, and non-numeric text makes the parse throw.
     */
    private final Observer<String> intervalObserver = new Observer<String>() {
        @Override
        public void onChanged(String newVal) {
            log.error("intervalValueObserver =intervalValue=" + newVal);
            if (TextUtils.isEmpty(newVal)) return;
            boolean isPlayingMode = SportSettings.getInstance().isVoiceFeedbackPlayingMode();
            if (!isPlayingMode) {
                distanceInterval = Double.parseDouble(newVal);
                return;
            }
            // Shifts the pending threshold by the change, e.g. interval 600 s, threshold 1200 s,
            // new value "5" gives 300 s, so the threshold becomes 1200 - 300 = 900.
            long newTime = Long.parseLong(newVal) * 60;
            if (timeInterval != newTime) {
                if (timeInterval > newTime) {
                    nextTimeThreshold = nextTimeThreshold - (timeInterval - newTime);
                } else {
                    nextTimeThreshold = nextTimeThreshold + (newTime - timeInterval);

                }
                timeInterval = newTime;
            }
        }
    };

    /**
     * True only while in a chat room and the talk state is talking or listening; every spoken
     * output is skipped then.
     */
    private boolean isInChatRoom() {
        return ChatRoomUtils.getInstance().isEnterRoom()
                && (TalkStateManager.getInstance().isTalking() || TalkStateManager.getInstance().isListening());
    }

    private void onWorkoutStateChanged(int newState) {
        // States 0 and 1 count as active; any other GPS status pauses the feedback controller and
        // cancels the pending GPS-lost prompt.
        if (newState == 0 || newState == 1) {
            FeedbackController controller = feedbackController;
            if (controller != null) {
                controller.setActive(true);
            }
            workoutActive = true;
            // On the switch from paused to active with voice on, the GPS-lost prompt is
            // rescheduled 20 seconds out; it is spoken only if still active and unpaused then.
            if (workoutPaused) {
                workoutPaused = false;
                if (voiceEnabled) {
                    removeDelayedMessage();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_WHAT_GPS_LOST, 20000L);
                    }
                }
            }
        } else {
            FeedbackController controller = feedbackController;
            if (controller != null) {
                controller.setActive(false);
            }
            workoutActive = false;
            if (!workoutPaused) {
                workoutPaused = true;
                removeDelayedMessage();
            }

        }
    }

    /**
     * The reference is kept if unregistering fails, so a later call tries again.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            if (batteryReceiver.unregisterBroadcastReceiver(context)) {
                batteryReceiver = null;
            }
        }
    }


    /**
     * Synchronized with registerGpsListener, which also reads and writes gpsListenerId.
     */
    private synchronized void unregisterGpsListener() {
        if (gpsListenerId >= 0) {
            RidingController.getInstance().unregisterGpsCallback(gpsListenerId);
            gpsListenerId = -1;
        }
    }

    private synchronized void unregisterRidingMetaListener() {
        if (ridingMetaListenerId >= 0) {
            RidingController.getInstance().unregisterMetaCallback(ridingMetaListenerId);
            ridingMetaListenerId = -1;
        }
    }

    /**
     * Both settings must hold numeric text, since the parses throw on anything else.
     */
    private void loadIntervalSettings() {
        String time = SportSettings.getInstance().getDurationInterval();
        timeInterval = Long.parseLong(time) * 60;
        String distance = SportSettings.getInstance().getDistanceInterval();
        distanceInterval = Double.parseDouble(distance);

    }

    /**
     * Restarts both interval counts from the beginning of the ride.
     */
    private void resetIntervalMarks() {
        distanceMarker = 0;
        nextTimeThreshold = timeInterval;
    }

    private void announceHeartRate(int level) {
        // Stored before the chat-room and alarm checks so progress announcements can still use the
        // latest reading.
        heartRate = level;
        String heartAlarmValue = SportSettings.getInstance().getHeartAlarmValue();
        if (TextUtils.isEmpty(heartAlarmValue)) {
            // With no heart alarm set, the value computed by calculateAgeLevel(220) is used as the
            // alarm value.
            int ageLevel = UserSessionManager.getInstance().calculateAgeLevel(220);
            heartAlarmValue = String.valueOf(ageLevel);
        }
        if (isInChatRoom()) return;
        // "1000" disables the heart-rate alarm.
        if ("1000".equals(heartAlarmValue)) return;
        boolean shouldAlarm = RateLimiter.getInstance().checkAndCallNegative(level, heartAlarmValue, null);
        if (shouldAlarm) {
            startPlayback();
            if (handler != null)
                handler.sendEmptyMessage(VOICE_LOW);
        }
    }

    /**
     * Creates the PlayThread and its handler once; releaseHandlerThread nulls both so a later
     * startPlayback builds new ones.
     */
    private void initHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("PlayThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_WHAT_META:
                            RidingMetaBean ridingMeta = (RidingMetaBean) msg.obj;

                            // Interval checks and metadata announcements all run on this thread,
                            // so distanceMarker and nextTimeThreshold are only updated here.
                            processRidingMeta(ridingMeta);
                            break;
                        case MSG_WHAT_LOW_BATTERY_WARN:
                            if (SportSettings.getInstance().isBatteryLowEnabled()) {
                                if (voiceEnabled) {
                                    if (voiceStrategy != null) {
                                        speakList(voiceStrategy.lowBatteryClips());
                                    }
                                }

                            }
                            break;
                        case MSG_WHAT_GPS_LOST:
                            // Re-checks state when the delayed message fires, because the workout
                            // may have paused or settings may have changed during the 20-second
                            // wait.
                            if (workoutActive && !workoutPaused
                                    && SportSettings.getInstance().isGpsLostEnabled()
                                    && voiceEnabled
                                    && voiceStrategy != null) {
                                speakList(voiceStrategy.gpsLostClips());
                            }
                            break;
                        case VOICE_LOW:
                            if (voiceStrategy != null) {
                                speakList(voiceStrategy.heartAlarmClips());
                            }
                            break;
                        case VOICE_LOW_GPS:
                            if (voiceStrategy != null) {
                                speakList(voiceStrategy.alarmClips());
                            }
                            break;
                        case VOICE_INT_VALUE: {
                            if (voiceStrategy != null) {
                                // arg1 carries the value from announceIntValue.
                                speakList(voiceStrategy.heartRateClips(msg.arg1));
                            }
                            break;
                        }
                    }
                }

            };
        }
    }

    /**
     * Null and non-positive values are ignored.
     */
    private void onIntValueChanged(Integer integer) {
        if (integer != null && integer > 0) {
            announceIntValue(integer);
        }
    }

    private void onWorkoutData(WorkoutData info) {
        if (info != null) {
            int workState = info.workState;
            // Work state 1 starts tracking; states 2 and 3 stop it and clear the active and paused
            // flags; other states change nothing.
            if (workState == 1) {
                log.error("mWorkoutDataObserver registerWorkoutListener===");
                startTracking();
            } else if (workState == 2 || workState == 3) {
                stopWorkoutFeedback();
            }
        }
    }

    /**
     * A null value leaves the current enabled state untouched.
     */
    @Override
    public void onChanged(Boolean newVal) {
        log.error("onChanged===" + newVal);
        if (newVal != null) {
            voiceEnabled = newVal;
            if (voiceEnabled) {
                startPlayback();
                registerBatteryReceiver();
            } else {
                stopFeedback();
                unregisterBatteryReceiver();
            }
        }
    }

    /**
     * Quits the handler thread before stopping the voice manager, dropping any queued
     * announcements.
     */
    private void stopFeedback() {
        if (started) {
            releaseHandlerThread();
            stopVoiceManager();
            started = false;
        }
    }

    /**
     * The started flag makes repeat calls no-ops, so alarm paths can call this on every trigger.
     */
    private void startPlayback() {
        if (!started) {
            started = true;
            initHandlerThread();
            startVoiceManager();
        }

    }

    /**
     * Static with a weak reference so the binder stub does not keep this object reachable; updates
     * are dropped once it has been collected.
     */
    private static final class GpsLevelListener extends IGpsLevelCallback.Stub {
        private final WeakReference<WorkoutVoiceFeedback> ref;

        public GpsLevelListener(WorkoutVoiceFeedback feedback) {
            this.ref = new WeakReference<>(feedback);
        }

        @Override
        public void onGpsUpdate(int status) {
            WorkoutVoiceFeedback feedback = ref.get();
            if (feedback != null) {
                feedback.onWorkoutStateChanged(status);
            }
        }
    }

    /**
     * Same weak-reference bridge for metadata updates, forwarding them to processMetaUpdate.
     */
    private static final class RidingMetaListener extends IRidingMetaCallback.Stub {
        private final WeakReference<WorkoutVoiceFeedback> ref;

        public RidingMetaListener(WorkoutVoiceFeedback feedback) {
            this.ref = new WeakReference<>(feedback);
        }

        @Override
        public void onRidingMetaUpdate(RidingMetaBean ridingMetaBean) {
            WorkoutVoiceFeedback feedback = ref.get();
            if (feedback != null) {
                feedback.processMetaUpdate(ridingMetaBean);
            }
        }
    }

    private final class LowBatteryReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            // Only the low-battery action is handled; the handler then checks the setting and
            // voice flag before speaking.
            if ("workout_low_battery_action".equals(action)) {
                if (handler != null)
                    handler.sendEmptyMessage(MSG_WHAT_LOW_BATTERY_WARN);
            }
        }
    }

    /**
     * Starts playback if needed, then passes the value to the PlayThread in arg1.
     */
    private void announceIntValue(int integer) {
        startPlayback();
        if (handler != null) {
            Message msg = Message.obtain();
            msg.arg1 = integer;
            msg.what = VOICE_INT_VALUE;
            handler.sendMessage(msg);
        }

    }

    /**
     * Drops the clips during an active chat-room talk or when muted.
     */
    private void speakList(List<VoiceClip> commandIds) {
        if (isInChatRoom()) return;
        if (muted) return;
        if (voiceManager != null) {
            voiceManager.enqueue(commandIds);
        }
    }

    private void processRidingMeta(RidingMetaBean metaInfo) {
        boolean isMile = PreferenceUtils.get(context, "keyMeasureUnitMile", Boolean.FALSE);
        boolean voicePlayingMode = SportSettings.getInstance().isVoiceFeedbackPlayingMode();
        // When the playing mode changed since the last update, both intervals are reloaded and the
        // marks reset so the new mode counts from zero.
        if (timeBased != voicePlayingMode) {
            timeBased = voicePlayingMode;
            loadIntervalSettings();
            resetIntervalMarks();
        }
        if (timeBased) {
            long duration = metaInfo.second;
            if (duration >= nextTimeThreshold) {
                long nextThreshold = timeInterval;
                // Moves to the next whole multiple past the current time, e.g. interval 300 s at
                // 610 s gives (610 / 300 + 1) * 300 = 900, so a late update does not trigger
                // catch-up announcements.
                long nextMarker = (duration / nextThreshold + 1) * nextThreshold;
                nextTimeThreshold = nextMarker;
                announceRidingMeta(metaInfo, isMile);
            }
        } else {
            double distanceKm = metaInfo.distance;
            // 1.609344 km per mile turns a mile interval into the kilometre units of
            // metaInfo.distance.
            double threshold = isMile ? distanceInterval * 1.609344 : distanceInterval;
            double offset = distanceKm - distanceMarker;
            if (offset >= threshold) {

                // E.g. threshold 2, marker 0, distance 4.3: the offset 4.3 passes and the marker
                // becomes 4.3 - 0.3 = 4.0, so the next announcement comes at 6.0.
                distanceMarker = distanceKm - distanceKm % threshold;
                announceRidingMeta(metaInfo, isMile);
            }
        }
    }


    /**
     * Enqueues distance, duration, pace and heart rate in that order, each only when its setting
     * is on.
     */
    private void announceRidingMeta(RidingMetaBean meta, boolean isMile) {
        if (isInChatRoom()) return;
        if (muted) return;
        if (voiceManager != null) {
            if (SportSettings.getInstance().isDistanceEnabled()) {
                // 0.6213712 miles per km converts the kilometre distance for mile users.
                double distanceValue = isMile ? meta.distance * 0.6213712 : meta.distance;

                voiceManager.enqueue(voiceStrategy.distanceClips(distanceValue, isMile));
            }
            if (SportSettings.getInstance().isDurationEnabled()) {
                voiceManager.enqueue(voiceStrategy.durationClips(meta.second));
            }
            if (SportSettings.getInstance().isAvgSpeedEnabled()) {
                double paceValue = isMile ? meta.speed_ava * 0.6213712 : meta.speed_ava;
                voiceManager.enqueue(voiceStrategy.paceClips(paceValue, isMile));
            }
            if (SportSettings.getInstance().isHeartRateEnabled()) {
                if (heartRate > 0) {
                    voiceManager.enqueue(voiceStrategy.heartRateClips(heartRate));
                }
            }

        }
    }

    /**
     * Arrives on whichever thread the riding service calls back on; the geofence check runs there
     * and the voice work is handed to the PlayThread.
     */
    private void processMetaUpdate(RidingMetaBean newInfo) {
        if (newInfo != null) {
            if (!AppConfig.skipFenceUpdate) {
                double distance = newInfo.distance;
                // The geofence location is updated once distance has grown by at least 10 since
                // the last update, e.g. from 0 at 12.4, then next at 22.4 or more.
                if (distance - lastRecordedDistance >= 10) {
                    lastRecordedDistance = distance;
                    GeoFenceManager.getInstance().setLocation(newInfo.lat, newInfo.lon, false);
                }
            }
            Handler metaHandler = handler;
            // Metadata is dropped while voice is off or playback has not created the handler.
            if (metaHandler != null && voiceEnabled) {
                Message msg = Message.obtain();
                msg.obj = newInfo;
                msg.what = MSG_WHAT_META;
                metaHandler.sendMessage(msg);
            }
        }
    }

    private void registerBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new LowBatteryReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("workout_low_battery_action");
            batteryReceiver.registerBroadcastReceiver(context, filter);

        }
    }

    /**
     * Synchronized with unregisterGpsListener so only one GPS callback is registered at a time.
     */
    private synchronized void registerGpsListener() {
        if (gpsListenerId < 0) {
            GpsLevelListener gpsLevelListener = new GpsLevelListener(this);
            gpsListenerId = RidingController.getInstance().registerGpsCallback(gpsLevelListener);
        }
    }

    private void registerWorkoutCallback() {
        DeviceManager.getInstance().addStatusListener(workoutStateListener);
    }

    /**
     * Resetting lastRecordedDistance lets the first metadata update of a new ride move the
     * geofence once the distance reaches 10.
     */
    private void startTracking() {
        lastRecordedDistance = 0;
        registerGpsListener();
        registerRidingMetaListener();
        FeedbackController controller = feedbackController;
        if (controller != null) {
            controller.start();
        }

    }

    /**
     * Undoes every registration made by the constructor and onChanged; the instance should not be
     * used afterwards.
     */
    public void release() {
        HeartRateFeedbackTimer.getInstance().getValueLiveData().removeObserver(intValueObserver);
        unregisterWorkoutCallback();
        RidingController.getInstance().removeListener(serviceListener);
        stopWorkoutFeedback();
        releaseHandlerThread();
        voiceManager.release();
        unregisterBatteryReceiver();
        RidingRecordManager.getInstance().getWorkoutLiveData().removeObserver(workoutDataObserver);
        SportSettings.getInstance().getIntervalLiveData().removeObserver(intervalObserver);
        SportSettings.getInstance().getVoiceFeedbackLiveData().removeObserver(this);


    }

    /**
     * Cancels only the pending GPS-lost prompt, leaving other queued messages.
     */
    private void removeDelayedMessage() {
        if (handler != null) {
            handler.removeMessages(MSG_WHAT_GPS_LOST);
        }
    }

    private void startVoiceManager() {
        voiceManager.start();
    }

    private void releaseHandlerThread() {
        if (handler != null) {
            // Pending messages are cleared before the looper quits, so no queued announcement or
            // alarm runs after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    private void stopVoiceManager() {
        voiceManager.stop();
    }

    private void unregisterWorkoutCallback() {
        DeviceManager.getInstance().removeStatusListener(workoutStateListener);
    }

    /**
     * Clears both workout flags so a delayed GPS-lost message cannot speak, and unregisters the
     * service callbacks so tracking can be started again later.
     */
    private void stopWorkoutFeedback() {
        workoutActive = false;
        workoutPaused = false;
        unregisterGpsListener();
        unregisterRidingMetaListener();
        removeDelayedMessage();
        FeedbackController controller = feedbackController;
        if (controller != null) {
            controller.stop();
        }

    }
}
