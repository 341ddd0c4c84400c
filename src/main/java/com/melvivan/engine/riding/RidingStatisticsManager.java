/*
 * Keeps a user's running ride totals: distance, ride count, calories and riding time, plus a
 * parallel set of *_mt fields that are only set, read and reset. statisticsLocalRecord adds up
 * records from the local database, either all of them or only those not yet uploaded, and skips
 * the record matching the workout session ID. It then caches distance, count and time as JSON in
 * shared preferences, together with the user ID, and posts a RidingEvent. parseCacheData restores
 * those three totals from the cache, or starts a full recount when nothing is cached.
 */
package com.melvivan.engine.riding;

import android.text.TextUtils;

import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import unnamed.GsonUtils;
import com.melvivan.utils.LUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RidingStatisticsManager {
    private long totalRidingTime;
    private float distance;
    private int times;
    private int calories;

    private long duration_mt;
    private float distance_mt;
    private int times_mt;
    private int calories_mt;

    private static RidingStatisticsManager sRidingStatistics;

    private RidingStatisticsManager() {}

    public static RidingStatisticsManager getInstance() {
        if (sRidingStatistics == null) {
            sRidingStatistics = new RidingStatisticsManager();
        }
        return sRidingStatistics;
    }



    public long getTotalRidingTime() {
        return totalRidingTime;
    }

    public void setTotalRidingTime(long totalRidingTime) {
        this.totalRidingTime = totalRidingTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getCalories() {
        return calories;
    }

    public void statisticsLocalRecord(boolean isAll) {
        LUtils.e("statisticsLocalRecord ==" + isAll);
        // The thread name is compared to "main" to detect the UI thread; there the work is
        // submitted to the normal thread pool so the database reads stay off it, and otherwise it
        // runs on the caller's thread.
        if (Thread.currentThread().getName().equals("main")) {
            ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable() {
                @Override
                public void run() {
                    super.run();
                    statistics(isAll);
                }
            });
        } else {
            statistics(isAll);
        }
    }

    private String getCacheJsonData(){
        return SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, RidingConfig.PREFERS_RIDING_STATISTICS_KEY,"");
    }

    public void parseCacheData(){
        String cacheJsonData = getCacheJsonData();
        // With an empty cache, a full recount of all local records runs instead of parsing.
        if(TextUtils.isEmpty(cacheJsonData)){
            getInstance().statisticsLocalRecord(true);
        }else if(!TextUtils.isEmpty(cacheJsonData)&&GsonUtils.isValidJsonFormat(cacheJsonData)){
            try {
                JSONObject jsonObject = new JSONObject(cacheJsonData);
                String jsonUserId = jsonObject.getString("userId");
                // Cached totals are tagged with the user who was logged in when they were written;
                // for any other user they are ignored.
                if(UserSessionManager.getInstance().getUserId().equals(jsonUserId)){
                    // Only distance, count and time are restored; calories are not in the cache
                    // and keep their in-memory value.
                    String distance = jsonObject.getString("dis");
                    String ridingCount = jsonObject.getString("times");
                    String riding_times = jsonObject.getString("total_time");
                    float dis= Float.parseFloat(distance);
                    int times = Integer.parseInt(ridingCount);
                    long total_time = Long.parseLong(riding_times);
                    RidingStatisticsManager.getInstance().setDistance(dis);
                    RidingStatisticsManager.getInstance().setTimes(times);
                    RidingStatisticsManager.getInstance().setTotalRidingTime(total_time);
                    notifyAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only for a logged-in user, and stores every value as a string, e.g.
     * {"dis":"12.5","times":"3","total_time":"5400","userId":…}.
     */
    private void cacheData(){
        if(UserSessionManager.getInstance().isLoggedIn()){
            Map<String,String> param=new HashMap<String, String>(4);
            param.put("dis",String.valueOf(distance));
            param.put("times",String.valueOf(times));
            param.put("total_time",String.valueOf(totalRidingTime));
            param.put("userId",String.valueOf(UserSessionManager.getInstance().getUserId()));
            String toJson = GsonUtils.toJson(param);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, RidingConfig.PREFERS_RIDING_STATISTICS_KEY,toJson);
        }
    }

    /**
     * Clears both sets of totals in memory; the cached JSON changes only on the next cacheData.
     */
    public void resetData(){
        totalRidingTime=0L;
        distance=0F;
        distance_mt=0;
        duration_mt=0L;
        calories=0;
        calories_mt=0;
        times=0;
        times_mt=0;
    }

    /**
     * 统计全部或未上传的记录
     *
     * @param isAll
     */
    private void statistics(boolean isAll) {
        String userId = UserSessionManager.getInstance().getUserId();
        LUtils.e("statistics ==" + userId);
        // Workout data is loaded before the session ID is read here, and again in processData,
        // where the record with that ID is skipped.
        WorkoutManager.getInstance().loadWorkData();
        long sessionID = WorkoutManager.getInstance().getSessionID();
        if (isAll) {
            List<DBRidingRecordBean> records = DBManager.getInstance().selectSimpleRidingRecordTables(userId);
            processData(records);
        } else {
            List<DBRidingRecordBean> records = DBManager.getInstance().findUnUploadSimpleRecordData(userId, sessionID, 0, System.currentTimeMillis());
            processData(records);
        }
    }

    private void processData(List<DBRidingRecordBean> records) {
        if (records != null && records.size() > 0) {
            long sessionID = WorkoutManager.getInstance().getSessionID();
            LUtils.e("processData anInt==" + sessionID);
            for (DBRidingRecordBean record : records) {
                if (record.id == sessionID) continue;
                // Totals are added to rather than replaced, so counting the same records twice
                // without resetData doubles them, e.g. a distance of 5 becomes 10.
                this.distance += record.distance;
                this.times ++;
                this.calories += record.calorie;
                this.totalRidingTime+=record.riding_second;
            }
            LUtils.e("processData=="+this);
        } else {
            LUtils.e("processData no data ==");
        }
        // Runs even when no records were found, so the totals, possibly zero, are still cached and
        // subscribers still notified.
        notifyUpdateRidingStatistics();
    }

    public void notifyUpdateRidingStatistics(){
        cacheData();
        notifyAction();
    }

    /**
     * 更新数据
     */
    private void notifyAction() {
        // Code 100 marks a statistics update; upload results are posted with code 200.
        RidingEvent event = new RidingEvent();
        event.code = 100;
        RxBus.getInstance().postObj(event);
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance_mt() {
        return distance_mt;
    }

    public void setDistance_mt(float distance_mt) {
        this.distance_mt = distance_mt;
    }

    public long getDuration_mt() {
        return duration_mt;
    }

    public void setDuration_mt(long duration_mt) {
        this.duration_mt = duration_mt;
    }

    public int getTimes_mt() {
        return times_mt;
    }

    public void setTimes_mt(int times_mt) {
        this.times_mt = times_mt;
    }

    public int getCalories_mt() {
        return calories_mt;
    }

    public void setCalories_mt(int calories_mt) {
        this.calories_mt = calories_mt;
    }

    @Override
    public String toString() {
        return "RidingStatisticsManager{" +
                ", totalRidingTime=" + totalRidingTime +
                ", distance=" + distance +
                ", times=" + times +
                ", calories=" + calories +
                ", duration_mt=" + duration_mt +
                ", distance_mt=" + distance_mt +
                ", times_mt=" + times_mt +
                ", calories_mt=" + calories_mt +
                '}';
    }
}
