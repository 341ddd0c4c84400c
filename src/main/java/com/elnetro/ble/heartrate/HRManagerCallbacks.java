/*
 * Listener that HRManager calls with each heart-rate reading, and with 0 on disconnect.
 */
package com.elnetro.ble.heartrate;

import com.elnetro.ble.BleManagerCallbacks;

public interface HRManagerCallbacks extends BleManagerCallbacks {

    /**
     * 心率值
     *
     * @param data 心率值
     */
    void onHRValueReceived(int data);
}
