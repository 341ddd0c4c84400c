/*
 * Adds cadence readings to the default BLE callbacks. Each reading goes to the wrapped cadence
 * callback, if there is one, and is then broadcast on EVENT_BLE_CADENCE_DATA_INFO.
 */
package com.elnetro.ble;

import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.cadence.CadenceManagerCallbacks;

public class DefaultCadenceCallback  extends DefaultCallbacks implements CadenceManagerCallbacks {
    private CadenceManagerCallbacks mCallbacks;

    DefaultCadenceCallback(CadenceManagerCallbacks callbacks, Context context, int type) {
        super(callbacks, context, type);
        // Kept as a separately typed reference because the parent stores the same object only as
        // BleManagerCallbacks.
        mCallbacks = callbacks;
    }


    /**
     * 踏频數據返回
     * @param value
     */
    @Override
    public void onCadenceValueReceived(int value) {
        if (mCallbacks != null) {
            mCallbacks.onCadenceValueReceived(value);
        }

        //发送数据广播
        Intent intent = new Intent(BleConfig.EVENT_BLE_CADENCE_DATA_INFO);
        // The broadcast goes out even when no callback is wrapped. Unlike battery, every reading
        // is sent, repeats included.
        intent.putExtra(BleConfig.CADENCE_VALUE_KEY, value);
        sendBroadcast(intent);
    }

}
