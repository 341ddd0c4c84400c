/*
 * Holds the process-wide workout state (a state code where 2 means idle, a session id and an
 * activity type) and publishes it through LiveData. registerWorkContentObserver starts a
 * background HandlerThread and listens on the workout URI. Each external change reloads the row
 * through DBManager, overwrites the cached state and id, and posts the result. notifyStateChange
 * pushes a state without reading the database. An activity type change made while running is
 * written to the session's record on the background handler, so it is only stored while the
 * observer is registered.
 */
package com.melvivan.engine.riding;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.WorkoutData;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LogUtils;

public class WorkoutManager {

    private final LogUtils log = new LogUtils("WorkoutManger");

    /**
     * Holder idiom: the singleton is built the first time getInstance touches Holder, and the
     * JVM's class initialisation makes that creation thread-safe.
     */
    private static final class Holder {
        static final WorkoutManager sWork = new WorkoutManager();
    }

    private WorkoutManager() {
    }

    public static WorkoutManager getInstance() {
        return Holder.sWork;
    }

    // 2 = finished / idle
    private int workStates = 2;
    /**
     * -1 means no session is known; loadWorkData overwrites it from the database row and clear
     * resets it.
     */
    private long recordId = -1;

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private WorkContentObserver mWorkContentObserver;
    private boolean isRegister;

    /**
     * Fed both by notifyStateChange and by observer reloads; observers only ever see the latest
     * value, not every change.
     */
    private final MutableLiveData<WorkoutData> workStatesData = new MutableLiveData<>();

    private ActivityType activityType;

    public ActivityType getActivityType() {
        return activityType;
    }

    /**
     * Reads the stored type code from SharedPreferences with ride as the default; a stored code
     * that matches no enum value also falls back to ride. It does not touch the activityType
     * field.
     */
    public ActivityType getCacheActivityType() {
        int type = SharePreferenceUtils.getValueFromSP(ElnetroApp.sContext, "activity_type", ActivityType.ride.getType());

        for (ActivityType activityType : ActivityType.values()) {
            if (type == activityType.getType()) {
                return activityType;
            }
        }
        return ActivityType.ride;
    }

    public int getWorkoutState() {
        return workStates;
    }

    /**
     * Any state other than 2 counts as running, including codes the class never sets itself.
     */
    public boolean isRunning() {
        return 2 != workStates;
    }

    public long getSessionID() {
        return recordId;
    }

    public LiveData<WorkoutData> getWorkStateObserver() {
        return workStatesData;
    }

    public void setWorkoutState(int state) {
        workStates = state;
    }

    /**
     * Only the cached state is updated here; recordId keeps its previous value, so getSessionID
     * may still report the old session.
     */
    public void notifyStateChange(long sessionId, int workState) {
        WorkoutData workoutData = new WorkoutData();
        workoutData.sessionId = sessionId;
        workoutData.workState = workState;
        workStates = workState;
        sendData(workoutData);
    }

    /**
     * setValue is only allowed on the main thread. postValue hands the value to the main thread
     * later, and several posts made before delivery collapse into the last one.
     */
    public void sendData(WorkoutData data) {
        if (AppUtils.isMainThread()) {
            workStatesData.setValue(data);
        } else {
            workStatesData.postValue(data);
        }
    }

    public void clear() {
        recordId = -1;
        workStates = 2;
    }

    /**
     * The Handler is bound to the new thread's looper, so observer callbacks and updateRidingType
     * work run off the main thread.
     */
    private void initBackgroundThread() {
        mHandlerThread = new HandlerThread("WorkoutManger");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (null != mHandler) {
            // Pending tasks are dropped first, so a queued activity-type write is lost if the
            // observer is unregistered before it runs.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mHandlerThread) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    private void updateWorkData() {
        WorkoutData workoutData = loadWorkData();
        sendData(workoutData);
        log.e("updateData =workStates=" + workStates + "; recordId==" + recordId);
    }

    /**
     * Synchronous database read that overwrites both cached fields. It runs on the caller's
     * thread, which is the background thread when reached from the observer.
     */
    public WorkoutData loadWorkData() {
        WorkoutData workoutData = DBManager.getInstance().getWorkData(ElnetroApp.sContext);
        workStates = workoutData.workState;
        recordId = workoutData.sessionId;
        return workoutData;
    }

    public synchronized void registerWorkContentObserver() {
        // The isRegister guard makes repeated calls no-ops. Both methods are synchronized, so the
        // thread and observer are created at most once per registration.
        if (!isRegister) {

            log.e("registerWorkContentObserver ===");
            isRegister = true;
            initBackgroundThread();
            mWorkContentObserver = new WorkContentObserver(mHandler);
            // notifyForDescendants is false, so only notifications for exactly workUri trigger
            // onChange.
            ElnetroApp.sContext.getContentResolver()
                    .registerContentObserver(WorkoutContentProvider.workUri, false, mWorkContentObserver);
        }
    }

    public synchronized void unregisterWorkContentObserver() {
        if (isRegister) {

            log.e("unregisterWorkContentObserver ===");
            isRegister = false;
            if (null != mWorkContentObserver) {
                ElnetroApp.sContext.getContentResolver()
                        .unregisterContentObserver(mWorkContentObserver);
            }
            // The observer is unregistered before its handler's thread is stopped, so no further
            // callbacks are dispatched to a looper that is shutting down.
            stopBackgroundThread();
            mWorkContentObserver = null;
        }
    }

    private final class WorkContentObserver extends ContentObserver {
        WorkContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            log.e("onChange =selfChange=" + selfChange + ": uri==" + uri + "==" + Thread.currentThread().getName());
            // Notifications flagged as self changes are ignored and do not reload the state.
            if (!selfChange) {
                updateWorkData();
            }
        }
    }

    /**
     * A code that matches no enum value leaves activityType unchanged. Unlike setActivityType,
     * this never writes to the database.
     */
    public void setupActivityType(int type) {
        for (ActivityType ridingType : ActivityType.values()) {
            if (ridingType.getType() == type) {
                activityType = ridingType;
                return;
            }
        }
    }

    /**
     * The database is written only when the type actually changes and a workout is running.
     */
    public void setActivityType(ActivityType type) {
        if (activityType != type) {
            activityType = type;
            if (isRunning()) {
                updateRidingType();
            }
        }
    }

    private void updateRidingType() {
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, so if several changes are queued, each
                    // one writes the latest type.
                    ActivityType activityType = WorkoutManager.this.activityType;
                    // Skipped while no session id has been loaded (still -1).
                    if (null != activityType && getSessionID() != -1) {
                        LUtils.d("updateRidingType result =" + DBManager.getInstance().updateRidingType(activityType, String.valueOf(getSessionID())));
                    }
                }
            });
        }
    }
}
