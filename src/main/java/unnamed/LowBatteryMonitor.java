/*
 * Sends a low-battery broadcast when the level is at or below 20% while not charging. It warns
 * once when the level first drops there, then again at most every three minutes of elapsed real
 * time. The level arrives as a fraction and is stored as a percentage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 运动中低电量预警
 */

public class LowBatteryMonitor {
    public Context context;
    public long lastWarnTime;
    public boolean warned;
    public float batteryPercent;

    public LowBatteryMonitor(Context context) {
        this.context = context;
    }


    public final long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void onBatteryLevel(float level, boolean isCharging) {
        batteryPercent = level * 100;
        if (!isCharging && batteryPercent <= 20) {//当前电量低于20
            if (!warned) { //只要当前电量低于20%则发送一次预警
                warned = true;
                sendLowBatteryBroadcast();
            } else {//当前电量依然低于20% 时间间隔超过3分钟补，发送一次预警
                // 3 * 60 * 1000 ms is three minutes, measured on the monotonic clock since boot.
                if (getElapsedRealtime() - lastWarnTime >= 3 * 60 * 1000) {
                    sendLowBatteryBroadcast();
                }
            }
        }
    }

    public final void sendLowBatteryBroadcast() {
        lastWarnTime = getElapsedRealtime();
        if (null != context) {
            context.sendBroadcast(new Intent("workout_low_battery_action"));
        }
    }
}
