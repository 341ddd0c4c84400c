/*
 * Holds the riding-moon event info passed to setInfo and saves its end date to shared preferences,
 * so ridingMoonProcessing still works once the in-memory value is gone. It also limits a prompt to
 * once per day. Event dates are epoch seconds, while isActivityRange and isNightTime take
 * milliseconds.
 */
package com.melvivan.module.event;

import android.content.Context;

import com.melvivan.api.retrofit.model.MoonEventInfo;
import com.melvivan.application.MelviVanApp;
import com.melvivan.preferences.SharePreferenceUtils;

public class CyclingMoonManager {

    private CyclingMoonManager() {
    }

    private static final class Holder  {
        static final CyclingMoonManager INSTANCE = new CyclingMoonManager();
    }

    public static  CyclingMoonManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final String RIDING_MOON_SHOW_PROMPT_KEY = "riding_moon_show_prompt_key";
    private static final String RIDING_MOON_END_TIME_KEY = "riding_moon_end_time_key";
    /**
     * -1 means the end date is not yet known. In that case getRidingMoonEndTime loads the saved
     * value, which also defaults to -1.
     */
    private long activityEndTime = -1;

    private MoonEventInfo mMoonEventInfo;

    /**
     * The event info and its nested Info must both be non-null, because both are dereferenced at
     * once.
     */
    public void setInfo(MoonEventInfo moonEventInfo) {
        mMoonEventInfo = moonEventInfo;
        MoonEventInfo.Info info = mMoonEventInfo.getInfo();
        activityEndTime = info.getEnd_date();
        cacheDate();
    }

    private void cacheDate() {
        long endTime = activityEndTime;
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, RIDING_MOON_END_TIME_KEY, endTime);
    }

    /**
     * 控制一天内不再弹窗，一天只弹一次
     */
    public boolean isShowRidingMoonPrompt() {
        Context context = MelviVanApp.sContext;
        long lastShowTime = SharePreferenceUtils.getValueFromSP(context, RIDING_MOON_SHOW_PROMPT_KEY, 0L);
        long currTime = System.currentTimeMillis();

        //没有进行过保存，或者大于一天的时间
        if (lastShowTime == 0 || (currTime - lastShowTime) > 86400000L) {
           // Saving the time here means a true result also marks the prompt as shown. Example:
           // shown at 09:00 and asked again at 09:00 the next day, the gap is exactly 86400000 ms,
           // which is not greater, so the result is false.
           SharePreferenceUtils.putValueToSP(context, RIDING_MOON_SHOW_PROMPT_KEY, currTime);
            return true;
        }
        return false;
    }

    /**
     * 返回是否处于活动中
     */
    public boolean ridingMoonProcessing() {
        // The event counts as running when an end date is known and the current epoch second is
        // before it. No start date is checked here.
        long endTime = getRidingMoonEndTime();
        if (endTime == -1) {
            return false;
        }
        long currTime = (System.currentTimeMillis()) / 1000;
        return (currTime < endTime);
    }

    private long getRidingMoonEndTime() {
        // If nothing is saved either, the field stays -1 and preferences are read again on every
        // call.
        if (activityEndTime == -1) {
            long endTime = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, RIDING_MOON_END_TIME_KEY, -1L);
            activityEndTime = endTime;
        }
        return activityEndTime;
    }

    public MoonEventInfo getMoonEventInfo() {
        return mMoonEventInfo;
    }

    public boolean isActivityRange(long currDate) {
        boolean in = false;
        // Only a registered user (is_registered == 1) with event dates counts. The millisecond
        // argument is divided by 1000 and must satisfy start <= t < end.
        if (mMoonEventInfo != null && mMoonEventInfo.getIs_registered() == 1) {
            MoonEventInfo.Info info = mMoonEventInfo.getInfo();
            if (info != null) {
                long startTime = info.getStart_date();
                long endTime = info.getEnd_date();
                currDate = currDate / 1000;
                in = (currDate < endTime && currDate >= startTime);
            }
        }
        return in;
    }

    /** Whether a time (in milliseconds) falls in the local night, 18:00 to 6:00, when a ride counts toward the moon. */
    public boolean isNightTime(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Uses the device's default time zone. Hour 18 counts as night; hour 6 does not.
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour < 6;
    }

    public void restData(){
        // Only the event info is cleared. The cached and saved end date remain, so
        // ridingMoonProcessing is unaffected.
        mMoonEventInfo = null;
    }
}
