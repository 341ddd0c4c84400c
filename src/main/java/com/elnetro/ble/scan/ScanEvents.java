/*
 * Declares the start and stop contract shared by both scanner backends, plus the two callback
 * shapes that carry scan results upward.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothDevice;

import com.elnetro.ble.ScanResultData;

public interface ScanEvents {

    interface ScanFilterCallbacks {

        void onFilterResult(ScanResultData scanResultData);
    }

    interface ScanCallbacks {

        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    boolean startScan();

    boolean stopScan();
}
