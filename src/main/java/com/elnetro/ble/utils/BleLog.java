/*
 * Wraps android.util.Log with one tag fixed per instance; d, i and e log at debug, info and error
 * level.
 */
package com.elnetro.ble.utils;

import android.util.Log;

/**
 * Tagged logger of the Bluetooth layer.
 */
public class BleLog {
    private final String tag;

    public BleLog(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
