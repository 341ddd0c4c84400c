/*
 * BLE manager callbacks, plus a hook fired once the DFU command has been sent.
 */
package com.melvivan.module.device.ota;

import com.elnetro.ble.BleManagerCallbacks;

public interface DfuCallback extends BleManagerCallbacks {
    void startDfuMode();
}
