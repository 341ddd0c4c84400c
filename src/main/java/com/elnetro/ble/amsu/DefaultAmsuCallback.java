/*
 * Passes each reading on to a wrapped AmsuCallback, when one was given, and also broadcasts it as
 * an intent limited to this app's package.
 */
package com.elnetro.ble.amsu;

import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.DefaultCallbacks;

public class DefaultAmsuCallback extends DefaultCallbacks implements AmsuCallback {

    private AmsuCallback mAmsuCallback;

    public DefaultAmsuCallback(AmsuCallback bleManagerCallbacks, Context context, int bleType) {
        super(bleManagerCallbacks, context, bleType);
        mAmsuCallback = bleManagerCallbacks;
    }

    @Override
    public void onDataReceived(int heart, int br, int hrv) {
        if (mAmsuCallback != null) {
            mAmsuCallback.onDataReceived(heart, br, hrv);
        }
        // setPackage limits delivery to receivers inside this app; heart rate, breathing rate and
        // HRV travel as int extras under the three keys below.
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heart);
        intent.putExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_BR", br);
        intent.putExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_HRV", hrv);
        mContext.sendBroadcast(intent);
    }


}
