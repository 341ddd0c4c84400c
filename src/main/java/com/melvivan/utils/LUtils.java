/*
 * Sends messages to logcat at error, debug and info levels under one tag; String.valueOf logs a
 * null message as "null".
 */
package com.melvivan.utils;

import android.util.Log;

/**
 * Static logcat shortcuts under one tag.
 */
public class LUtils {
    public static final String TAG = "LUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
