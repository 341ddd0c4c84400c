/*
 * Adapts the pre-Lollipop BluetoothAdapter LE scan callback to the ScanEvents contract and
 * forwards each result unchanged to one listener.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class Scan_4_3 implements ScanEvents, BluetoothAdapter.LeScanCallback {
    private BluetoothAdapter mAdapter;
    private ScanCallbacks mScanCallbacks;
    /**
     * Records whether this instance started a scan, so start and stop each succeed only once per
     * cycle.
     */
    private boolean isStartScan;

    public Scan_4_3(BluetoothAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setScanCallbacks(ScanCallbacks mScanCallbacks) {
        this.mScanCallbacks = mScanCallbacks;
    }

    @Override
    public boolean startScan() {
        if (!isStartScan && null != mAdapter) {
            mAdapter.startLeScan(this);
            // The assignment evaluates to true, so a successful start returns true and blocks a
            // second start until stopScan.
            return isStartScan = true;
        }
        return false;
    }

    @Override
    public boolean stopScan() {
        if (isStartScan && null != mAdapter) {
            mAdapter.stopLeScan(this);
            // Clearing the flag yields false, and negating it returns true for a successful stop.
            return !(isStartScan = false);
        }
        return false;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Device, rssi and scanRecord are passed on without null checks.
        if (null != mScanCallbacks) {
            mScanCallbacks.onScanResult(device, rssi, scanRecord);
        }
    }
}
