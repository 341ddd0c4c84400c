package com.melvivan.engine.riding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import unnamed.LowBatteryMonitor;

/** Hands the phone's battery level (0 to 1) and charging state to the ride's low-battery monitor. */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
    private final LowBatteryMonitor monitor;

    public BatteryBroadcastReceiver(LowBatteryMonitor monitor) {
        this.monitor = monitor;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) return;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        monitor.onBatteryLevel(level / (float) scale, charging);
    }
}
