/*
 * Keeps running riding totals (time, distance, ride count, calories) in one lazily created shared
 * instance. The totals are filled by summing ride records read from DatabaseManager, or by
 * restoring a JSON snapshot from preferences. After each summation the totals are saved for the
 * logged-in user, and a RidingEvent is posted on RxBus so listeners can re-read them through the
 * getters. restoreStatistics is the entry point: with no snapshot, it starts a full recount
 * through loadStatisticsSafely, which moves the database work off the thread named main. The _mt
 * fields are only set and cleared here and take no part in saving or summing.
 */
package unnamed;

import com.melvivan.threadpool.PriorityRunnable;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.rxbus.event.RxEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RidingStatisticsManager {
    public static RidingStatisticsManager instance;
    public long totalTime;
    public float distance;
    public int times;
    public int calories;

    public long duration_mt;
    public float distance_mt;
    public int times_mt;
    public int calories_mt;


    public static RidingStatisticsManager getInstance() {
        if (instance == null) {
            instance = new RidingStatisticsManager();
        }
        return instance;
    }

    public final void saveStatistics() {
        // Nothing is written when no user is logged in. The snapshot holds distance, ride count,
        // total time and the user id as strings. Calories are not stored, so a restore leaves them
        // at their current value.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            Map<String, String> map = new HashMap<>(4);
            map.put("dis", String.valueOf(distance));
            map.put("times", String.valueOf(times));
            map.put("total_time", String.valueOf(totalTime));
            map.put("userId", String.valueOf(UserSessionManager.getInstance().getUserId()));
            String json_data = GsonUtils.toJson(map);
            PreferenceUtils.putString(ElnetroApp.appContext,
                    "prefers_riding_statistics", json_data);
        }
    }

    public final String getSavedStatistics() {
        return PreferenceUtils.getString(ElnetroApp.appContext,
                "prefers_riding_statistics", "");
    }

    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public int getTimes() {
        return times;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public final void postRidingEvent() {
        RxEvent fallEvent = new RidingEvent();
        // The event carries only the code, not the totals, so listeners read the values from this
        // instance.
        fallEvent.code = 100;
        RxBus.getInstance().postObj(fallEvent);
    }

    public void saveAndPost() {
        saveStatistics();
        postRidingEvent();
    }

    public void restoreStatistics() {
        String json_saved = getSavedStatistics();
        if (TextUtils.isEmpty(json_saved)) {
            //从本地记录中重新统计一次
            getInstance().loadStatisticsSafely(true);
        } else {
            if (!TextUtils.isEmpty(json_saved) && GsonUtils.isJsonObject(json_saved)) {
                try {
                    JSONObject saved = new JSONObject(json_saved);
                    String saved_userId = saved.getString("userId");
                    String target_userId = UserSessionManager.getInstance().getUserId();
                    // The snapshot is applied only when it belongs to the current user; another
                    // user's snapshot is ignored and the totals are left unchanged. All three
                    // values are parsed before any setter runs, so a missing key or a bad number
                    // is caught below without leaving the totals half updated.
                    if (target_userId.equals(saved_userId)) {
                        float s_distance = Float.parseFloat(saved.getString("dis"));
                        int s_times = Integer.parseInt(saved.getString("times"));
                        long s_total_time = Long.parseLong(saved.getString("total_time"));
                        getInstance().setDistance(s_distance);
                        getInstance().setTimes(s_times);
                        getInstance().setTotalTime(s_total_time);
                        postRidingEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void processRecords(List<DBRidingRecordBean> list) {
        // Records are added onto the current totals, not written over them. loadStatistics zeroes
        // the totals first when it wants a full recount.
        if (list != null && list.size() > 0) {
            long filtedId = RidingRecordManager.getInstance().getSessionId();
            DebugLog.error("processData anInt==" + filtedId);
            for (DBRidingRecordBean bean : list) {
                if (bean.id == filtedId) {//过滤掉当前一条正在记录的数据
                    continue;
                }
                // For example, with two records of distance 2.0 and 3.5 where the second is the
                // current session, distance grows by 2.0 and times by 1.
                this.distance += bean.distance;
                this.times += 1;
                this.calories += bean.calorie;
                this.totalTime += bean.riding_second;
            }
            DebugLog.error("processData==" + this);
        } else {
            DebugLog.error("processData no data ==");
        }
        // Runs even for a null or empty list, so a snapshot is saved and the event posted either
        // way.
        saveAndPost();
    }

    /**
     * Clears both the main totals and the _mt fields, but leaves the stored preference snapshot as
     * it is.
     */
    public void reset() {
        this.totalTime = 0;
        this.distance = 0;
        this.distance_mt = 0;
        this.duration_mt = 0;
        this.calories = 0;
        this.calories_mt = 0;
        this.times = 0;
        this.times_mt = 0;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setCaloriesMt(int calories_mt) {
        this.calories_mt = calories_mt;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistanceMt(float distance_mt) {
        this.distance_mt = distance_mt;
    }

    public void setDurationMt(long duration_mt) {
        this.duration_mt = duration_mt;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTimesMt(int times_mt) {
        this.times_mt = times_mt;
    }

    @Override
    public String toString() {
        return "RidingStatisticsManager{" +
                ", totalRidingTime=" + totalTime +
                ", distance=" + distance +
                ", times=" + times +
                ", calories=" + calories +
                ", duration_mt=" + duration_mt +
                ", distance_mt=" + distance_mt +
                ", times_mt=" + times_mt +
                ", calories_mt=" + calories_mt +
                '}';
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Static hop used by the background runnable in loadStatisticsSafely to call loadStatistics on
     * the outer instance.
     */
    public static void reload(RidingStatisticsManager instance, boolean allLocal) {
        instance.loadStatistics(allLocal);
    }

    /**
     * allLocal:是否统计所有本地数据
     */
    public final void loadStatistics(boolean allLocal) {
        String userId = UserSessionManager.getInstance().getUserId();
        DebugLog.error("statistics ==" + userId);
        // queryWorkoutData runs before any records are read or any session id is fetched for
        // filtering.
        RidingRecordManager.getInstance().queryWorkoutData();
        // With allLocal true, every record for the user is read. Otherwise getRecordsWithin is
        // called with the current session id and the range 0 to now.
        List<DBRidingRecordBean> listRecord = allLocal ?
                DatabaseManager.getInstance().getRecordsByName(userId)
                : DatabaseManager.getInstance().getRecordsWithin(userId, RidingRecordManager.getInstance().getSessionId(), 0, System.currentTimeMillis());
        // A full recount starts from zero. The unuploaded records add onto the server totals the
        // caller has just set.
        if (allLocal) {
            this.totalTime = 0;
            this.distance = 0;
            this.times = 0;
            this.calories = 0;
        }
        processRecords(listRecord);
    }

    /**
     * Database reads are moved off the thread named "main" onto ThreadPoolHolder. On any other thread
     * the load runs inline and blocks the caller.
     */
    public void loadStatisticsSafely(boolean allLocal) {
        DebugLog.error("statisticsLocalRecord ==" + allLocal);
        if (Thread.currentThread().getName().equals("main")) {//load in the child thread
            ThreadPoolHolder.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    super.run();
                    // The runnable passes on the allLocal value given to this call, so the queued
                    // job counts the same way an inline call would.
                    reload(RidingStatisticsManager.this, allLocal);
                }
            });
        } else {
            loadStatistics(allLocal);
        }
    }
}
