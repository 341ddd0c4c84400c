package com.elnetro.ble;

import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;

/**
 * A NorvaRia body-fat scale found by a scan: the serial from its manufacturer data, its versions,
 * the device and the advertisement's structures by AD type.
 */
public class NorvaRiaDevice extends ScanResultData {
    public String serialNumber;
    public String firmwareVersion;
    public String hardwareVersion;
    public transient BluetoothDevice bluetoothDevice;
    public transient SparseArray<byte[]> scanRecordInfo;

    @Override
    public String toString() {
        return "NorvaRiaDevice{address=" + address + ", deviceName=" + deviceName + ", serialNumber=" + serialNumber
                + ", rssi=" + rssi + "}";
    }
}
