/*
 * Holds the state of the current ride for the whole process: session id, work state and activity
 * type. The latest WorkoutData is published through LiveData. While registered, a content observer
 * on WorkoutContentProvider.workUri runs on a private handler thread. On each change not flagged
 * as a self-change, it reloads the data from DatabaseManager and republishes it. Work state 2
 * means idle and session id -1 means none; resetState restores both. During an active ride,
 * activity type changes are handed to DatabaseManager on that handler thread, which exists only
 * between registerObserver and unregisterObserver.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.WorkoutData;

/**
 * 功能描述： 骑行记录相关的管理类
 **/
public class RidingRecordManager {
    /**
     * Every message, even routine ones, goes through error().
     */
    public final AppLogger logger;
    /**
     * isActive() is false only for 2. queryWorkoutData, saveWorkState and setWorkState overwrite
     * it.
     */
    public int workState;//骑行状态
    /**
     * The value -1 makes pushRidingTypeUpdate skip the database call. Only queryWorkoutData and
     * resetState change it.
     */
    public long sessionId;//骑行id
    public ActivityType activityType;//骑行运动类型
    /**
     * Written only through postWorkoutData, which may be called from any thread.
     */
    public final MutableLiveData<WorkoutData> workoutLiveData;
    public WorkoutObserver observer;
    /**
     * Non-null only between startHandlerThread and stopHandlerThread. Observer callbacks and type
     * updates run on its looper.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Keeps registerObserver and unregisterObserver from acting twice. Both methods read and write
     * it while holding the instance lock.
     */
    public boolean observing;

    /**
     * Starts idle, with no session and no handler thread. Nothing is observed until
     * registerObserver runs.
     */
    public RidingRecordManager() {
        logger = new AppLogger("WorkoutManger");
        workState = 2;
        sessionId = -1;
        workoutLiveData = new MutableLiveData<>();
    }

    /**
     * INSTANCE is created the first time getInstance runs. Class initialisation makes sure only
     * one such instance is built, even when threads race.
     */
    public static final class SingletonHolder {
        public static final RidingRecordManager INSTANCE = new RidingRecordManager();
    }

    public static RidingRecordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public long getSessionId() {
        return sessionId;
    }

    public LiveData<WorkoutData> getWorkoutLiveData() {
        return workoutLiveData;
    }

    public int getWorkState() {
        return workState;
    }

    /**
     * Overwrites the fields without stopping a thread already held in them. registerObserver calls
     * it only when not yet observing.
     */
    public final void startHandlerThread() {
        handlerThread = new HandlerThread("WorkoutManger");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /**
     * setValue is allowed only on the main thread, so other threads use postValue, which delivers
     * later on the main thread. If several values are posted before delivery, only the last one is
     * kept.
     */
    public void postWorkoutData(WorkoutData workoutData) {
        if (AppVersionUtil.isMainThread()) {
            workoutLiveData.setValue(workoutData);
        } else {
            workoutLiveData.postValue(workoutData);
        }
    }

    public ActivityType getCurrentActivityType(){
        return activityType;
    }

    //只是状态重置
    public void resetState(){
        sessionId = -1;
        workState = 2;
    }

    /**
     * 设置骑行运动类型
     */
    public void setActivityType(ActivityType type) {
        // Only a real change triggers the database task, and only during an active ride. The task
        // is dropped when no handler thread exists.
        if (activityType != type) {
            activityType = type;
            if (isActive()) {
                pushRidingTypeUpdate();
            }
        }
    }
    public boolean isActive() {
        return 2 != workState;
    }
    public final void stopHandlerThread() {
        if (handler != null) {
            // Queued type updates are removed first. quitSafely then ends the looper once the
            // current message finishes.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * 获取先前保存的骑行运动类型
     */
    public ActivityType loadSavedActivityType() {
        // Falls back to ride both when nothing is stored and when the stored code matches no
        // ActivityType. The result is only returned; activityType is not set.
        int value = PreferenceUtils.getInt(ElnetroApp.appContext, "activity_type", ActivityType.ride.getType());
        for (ActivityType type : ActivityType.values()) {
            if (value == type.getType()) {
                return type;
            }
        }
        return ActivityType.ride;
    }


    /**
     * Uses the same lock as unregisterObserver, so the flag, thread and observer change together.
     * Passing false means changes reported only for URIs under workUri do not arrive.
     */
    public synchronized void registerObserver() {
        if (!observing) {
            logger.error("registerWorkContentObserver ===");
            observing = true;
            startHandlerThread();
            observer = new WorkoutObserver(handler);
            ElnetroApp.appContext.getContentResolver().registerContentObserver(WorkoutContentProvider.workUri, false, observer);
        }
    }

    public synchronized void unregisterObserver() {
        // The observer is unregistered before the thread stops, so no onChange is posted to a
        // looper that has quit.
        if (observing) {
            logger.error("unregisterWorkContentObserver ===");
            observing = false;
            if (observer != null) {
                ElnetroApp.appContext.getContentResolver().unregisterContentObserver(observer);
            }
            stopHandlerThread();
            observer = null;
        }
    }

    /**
     * Also copies workState and sessionId from the stored data into the fields.
     */
    public WorkoutData queryWorkoutData() {
        WorkoutData data = DatabaseManager.getInstance().getWorkoutData(ElnetroApp.appContext);
        workState = data.workState;
        sessionId = data.sessionId;
        return data;
    }

    /**
     * Called from the observer on the handler thread, so postWorkoutData takes the postValue path.
     */
    public final void updateWorkoutData() {
        WorkoutData workoutData = queryWorkoutData();
        postWorkoutData(workoutData);
        logger.error("updateData =workStates=" + workState + "; recordId==" + sessionId);
    }

    /**
     * Publishes the pair without touching the database and updates workState but not sessionId.
     * getSessionId keeps its old value until the next query.
     */
    public void saveWorkState(long sessionId, int workState) {
        WorkoutData workoutData = new WorkoutData();
        workoutData.sessionId = sessionId;
        workoutData.workState = workState;
        this.workState = workState;
        postWorkoutData(workoutData);
    }

    /**
     * 直接存值到数据库
     */
    public final void pushRidingTypeUpdate() {
        // The handler is copied into a local, so a concurrent stopHandlerThread that clears the
        // field cannot cause a null dereference between the check and the post.
        Handler h = handler;
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    // activityType and the session id are read when the task runs, not when it is
                    // posted, so the latest values are used.
                    ActivityType type = activityType;
                    if (type != null && getSessionId() != -1) {
                        int result = DatabaseManager.getInstance().countActivityType(type, String.valueOf(getSessionId())); //更新状态
                        DebugLog.debug("updateRidingType result =" + result);
                    }
                }
            });
        }

    }

    //更新骑行状态
    public void setWorkState(int workState) {
        this.workState = workState;
    }

    /**
     * Unknown codes leave activityType unchanged. Unlike setActivityType, this never queues a
     * database update.
     */
    public void setActivityTypeByCode(int code) {
        for (ActivityType type : ActivityType.values()) {
            if (type.getType() == code) {
                activityType = type;
                break;
            }
        }
    }


    public final class WorkoutObserver extends ContentObserver {

        public WorkoutObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            logger.error("onChange =selfChange=" + selfChange + ": uri==" + uri + "==" + Thread.currentThread().getName());
            // Change notifications flagged as self-changes are ignored. All others reload and
            // republish the workout data on the handler thread.
            if (!selfChange) {
                updateWorkoutData();
            }
        }
    }
}
