package com.melvivan.location.log;

import android.util.Log;

/**
 * Debug log of the location and service code; silent until enableLog. Lines also go to the local
 * log file once LogToLocalFileUtils is set up.
 */
public final class CLog {
    private static final String TAG = "CLog";
    private static volatile boolean enabled;

    private CLog() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void logDebug(String msg) {
        if (!enabled) return;
        Log.d(TAG, msg);
        LogToLocalFileUtils.write(TAG, msg);
    }
}
