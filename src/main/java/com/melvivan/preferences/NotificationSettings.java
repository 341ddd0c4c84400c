/*
 * Static helpers over shared preferences for an ad switch, which defaults to true, and for the
 * time of the last notification tip. The tip time drives a gate that lets the tip through at most
 * once a day.
 */
package com.melvivan.preferences;

import android.content.Context;

public class NotificationSettings {

    private static final String AD_STATE_KEY = "ad_state";
    private static final String NOTIFICATION_STATE_KEY = "notification_state";

    private NotificationSettings() {
    }

    public static boolean getAdState(Context context){
        return SharePreferenceUtils.getValueFromSP(context, AD_STATE_KEY,true);
    }

    public static void updateAdState(Context context, boolean state){
        SharePreferenceUtils.putValueToSP(context,AD_STATE_KEY,state);
    }

    public static long getNotificationState(Context context){
        // The default of 0 means no tip has been recorded, so the first check always passes.
        return SharePreferenceUtils.getValueFromSP(context,NOTIFICATION_STATE_KEY,(long)0);
    }

    /**
     * 判断是否需要开启提示
     */
    public static boolean isEnabledNotificationTips(Context context) {
        // Example: with a tip stored at time T, a check at T + 86,400,001 ms returns true and
        // stores the current time. A check right after that returns false until another full day
        // has passed.
        long lastTips = getNotificationState(context);
        long currentTime = System.currentTimeMillis();
        //是否需要响应（距上次提示超过一天）
        if(currentTime - lastTips > 86400000L){
            //设置标示
            updateNotificationState(context,System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static void updateNotificationState(Context context,long time){
        SharePreferenceUtils.putValueToSP(context,NOTIFICATION_STATE_KEY,time);
    }

}
