/*
 * Runs a repeating timer on its own HandlerThread that, at the interval chosen by the saved period
 * code, copies the latest positive reading from a DeviceManager listener into a LiveData for voice
 * feedback. start reads the period from preferences and builds the thread and listener. Scheduling
 * begins only through resumeTimer, startTracking or setPeriod. Each tick publishes the value and
 * queues the next tick, so the cycle runs until reset drops the thread and listener. State 5 on
 * connect restarts the cycle, and state 5 on disconnect tears it down.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.application.ElnetroApp;

/**
 * Simple manager that periodically exposes the last sample value for voice feedback.
 */
public class HeartRateFeedbackTimer {

    public static HeartRateFeedbackTimer instance;
    /**
     * Message code for the timer tick; the handler ignores messages with any other code.
     */
    private static final int MSG_VOICE = 1888;

    public int period = 0;//period setting, 0 disables voice feedback
    /**
     * -1 means no reading yet; a tick publishes only values above zero.
     */
    public int currentValue = -1;
    /**
     * Guards start so that preferences are read and the thread is built only once until reset
     * clears the flag.
     */
    public boolean started;
    /**
     * Set on scheduling and cleared only by reset, so resumeTimer never queues a second cycle
     * alongside a running one.
     */
    public boolean scheduled;

    public HandlerThread thread;
    public Handler handler;
    public SessionListenerHost.SessionListener listener;
    public final MutableLiveData<Integer> valueData = new MutableLiveData<>();

    public static HeartRateFeedbackTimer getInstance() {
        if (instance == null) {
            instance = new HeartRateFeedbackTimer();
        }
        return instance;
    }

    /**
     * All pending messages are removed before quitSafely, so no tick fires after release. Both
     * fields are nulled so that scheduleTimer stops and createThread builds a new thread.
     */
    public final void releaseThread() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    public void reset() {
        releaseThread();
        unregisterListener();
        currentValue = -1;
        scheduled = false;
        started = false;
        // postValue is used because it may be called from any thread, including the handler
        // thread.
        valueData.postValue(-1);
    }

    public LiveData<Integer> getValueLiveData() {
        return valueData;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Maps period codes to milliseconds: 1 gives 30000, 2 gives 60000, 3 gives 120000, 5 gives
     * 180000 and 6 gives 300000. Any other code, including 0 and 4, gives 0, which scheduleTimer
     * treats as off.
     */
    public final long getIntervalMillis() {
        long interval = 0L;
        switch (period) {
            case 1:
                interval = 30 * 1000L;
                break;
            case 2:
                interval = 60 * 1000L;
                break;
            case 3:
                interval = 2 * 60 * 1000L;
                break;
            case 5:
                interval = 3 * 60 * 1000L;
                break;
            case 6:
                interval = 5 * 60 * 1000L;
                break;
        }
        return interval;
    }

    public void start() {
        if (started) return;
        started = true;
        valueData.postValue(-1);
        period = PreferenceUtils.getInt(ElnetroApp.appContext,
                "body_plus_voice_feedback_period", 0);
        // A period of 0 leaves the thread and listener unbuilt; in either case nothing is
        // scheduled here.
        if (period != 0) {
            createThread();
            registerListener();
        }
    }

    public final void startTracking() {
        createThread();
        scheduleTimer();
        registerListener();
    }

    //resume
    public void resumeTimer() {
        if (getIntervalMillis() <= 0 || scheduled) return;
        scheduleTimer();
    }

    public final void registerListener() {
        if (listener != null) {
            return;
        }
        listener = new SessionListenerHost.SessionListener() {
            @Override
            public void onDeviceDisconnected(int state) {
                // State 5 tears down the thread and value, and keeps the listener registered.
                // onDeviceConnected with 5 rebuilds them.
                if (5 == state) {
                    reset();
                    // reset has just nulled listener, so this call passes the null check and adds
                    // a new listener.
                    registerListener();
                }
            }

            @Override
            public void onHRValueReceived(int dataType, int value) {
                currentValue = value;
            }

            @Override
            public void onDeviceConnected(int state) {
                if (5 == state) {
                    start();
                    resumeTimer();
                }
            }

            @Override
            public void onDataReceived(int value, int other, int extra) {
                currentValue = value;
            }
        };
        DeviceManager.getInstance().addStatusListener(listener);
    }

    public final void unregisterListener() {
        if (listener != null) {
            DeviceManager.getInstance().removeStatusListener(listener);
            listener = null;
        }
    }

    public final void createThread() {
        if (thread == null) {
            thread = new HandlerThread("NorvaRiaVoiceFeedback");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != MSG_VOICE) return;
                    int value = currentValue;
                    // Readings of 0 or below are skipped, but the next tick is still queued.
                    if (value > 0) {
                        valueData.postValue(value);
                    }
                    scheduleTimer();
                }
            };
        }
    }

    public final void scheduleTimer() {
        final Handler h = handler;
        if(h == null) return;
        final long intervalMillis = getIntervalMillis();
        if (intervalMillis <= 0L) {
            return;
        }
        scheduled = true;
        // Removing any queued tick first keeps at most one pending, so a repeat call restarts the
        // countdown instead of adding a second timer.
        h.removeMessages(MSG_VOICE);
        h.sendEmptyMessageDelayed(MSG_VOICE, intervalMillis);
    }

    /**
     * Updates the voice feedback period (0 disables voice feedback).
     */
    public void setPeriod(int period) {
        // Setting the same value does nothing. A non-zero code with no interval, such as 4, still
        // builds the thread and listener but schedules no tick.
        if (this.period != period) {
            this.period = period;
            PreferenceUtils.putInt(ElnetroApp.appContext, "body_plus_voice_feedback_period",
                    period);
            if(period == 0){
                reset();
            }else{
                startTracking();
            }
        }
    }
}
