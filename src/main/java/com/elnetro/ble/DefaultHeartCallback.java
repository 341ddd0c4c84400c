/*
 * Adds heart-rate readings to the default BLE callbacks. Each value goes to the wrapped heart-rate
 * callback, if there is one, and is then broadcast on EVENT_BLE_HEART_RATE_DATA_INFO.
 */
package com.elnetro.ble;

import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.heartrate.HRManagerCallbacks;

public class DefaultHeartCallback extends DefaultCallbacks implements HRManagerCallbacks {
    private HRManagerCallbacks mCallbacks;

    DefaultHeartCallback(HRManagerCallbacks mManagerCallbacks, Context context, int type) {
        super(mManagerCallbacks, context, type);
        // Kept as a separately typed reference because the parent stores it only as
        // BleManagerCallbacks.
        mCallbacks = mManagerCallbacks;
    }

    @Override
    public void onHRValueReceived(int value) {
        if(mCallbacks != null) {
            mCallbacks.onHRValueReceived(value);
        }
        // Every reading is broadcast, repeats included, even when no callback is wrapped.
        Intent broadCastIntent = new Intent(BleConfig.EVENT_BLE_HEART_RATE_DATA_INFO);
        broadCastIntent.putExtra(BleConfig.HEART_RATE_VALUE_KEY, value);
        sendBroadcast(broadCastIntent);
    }


}
