package com.melvivan.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on and bright while enabled (the SOS countdown and alert must stay visible).
 */
public class WakeLockManager {
    private final PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public WakeLockManager(Context context) {
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    /** Acquires the wake lock on true, releases it on false. */
    @SuppressWarnings("deprecation")
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (wakeLock == null) {
                if (powerManager == null) return;
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "melvivan:WakeLockManager");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) wakeLock.acquire();
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
