/*
 * Receives each raw scan result that ScanManager passes on.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothDevice;

public interface ScanResultFilter {
    void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord);
}
