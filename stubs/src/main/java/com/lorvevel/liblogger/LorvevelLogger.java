/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Logs to logcat.
 */
package com.lorvevel.liblogger;

import android.util.Log;

public class LorvevelLogger {
    private static final LorvevelLogger INSTANCE = new LorvevelLogger();

    public static LorvevelLogger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void e(Exception e) {
        Log.e("Lorvevel", String.valueOf(e), e);
    }
}
