/*
 * Watches battery level during a workout and broadcasts WORKOUT_LOW_BATTERY_ACTION when the level
 * is at or below 20% and not charging. The first low reading sends at once, and later ones at most
 * every three minutes; only clearData resets this, not a rising level.
 */
package com.melvivan.engine.riding;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * @Description: 检测骑行过程中电量
 */
public class WorkoutBatteryManager {
    public static final String WORKOUT_LOW_BATTERY_ACTION = "workout_low_battery_action";
    private float mBatteryValue;
    private boolean mNotifyLowBattery;
    private long lastNotifyTime;
    /**
     * 3*60*1000 is 180,000 ms, measured on the elapsedRealtime clock, which keeps counting during
     * sleep.
     */
    private static final int NOTIFY_PERIOD=3*60*1000;
    private Context mContext;
    public WorkoutBatteryManager(Context context){
        this.mContext=context;
    }

    public void setBatteryLevel(float battery,boolean isCharging){
        // The level arrives as a fraction and is stored as a percentage, e.g. 0.18 becomes 18,
        // which is at or below 20.
        this.mBatteryValue=battery*100;
        if(isCharging){
            //充电中,不提示低电量
        }else{
            if (this.mBatteryValue <=20) {
                if(!mNotifyLowBattery){
                    mNotifyLowBattery=true;
                    sendLowBatteryMsg();
                }else{
                    if(now()-lastNotifyTime>=NOTIFY_PERIOD){
                        sendLowBatteryMsg();
                    }
                }
            }
        }
    }

    private long now(){
        return SystemClock.elapsedRealtime();
    }

    private void sendLowBatteryMsg(){
        lastNotifyTime=SystemClock.elapsedRealtime();
        if(mContext!=null){
            Intent intent=new Intent(WORKOUT_LOW_BATTERY_ACTION);
            mContext.sendBroadcast(intent);
        }
    }

    public float getBatteryValue(){
        return this.mBatteryValue;
    }

    public void clearData(){
        this.mNotifyLowBattery=false;
        this.lastNotifyTime=0;
    }
}
