/*
 * Callbacks through which OtaHeadsetClient reports found headsets, scan candidates and bonding
 * failures or mismatches.
 */
package com.melvivan.module.device.ota.nso;

import android.bluetooth.BluetoothDevice;

public interface OtaHeadsetAction {
    /**
     * 发现设备
     *
     * @param device 发现的设备
     */
    void findDevice(BluetoothDevice device, String rssi);

    void onBondDeviceFail();

    void onBondDeviceNotMatch();

    void onScanDevice(BluetoothDevice device);
}
