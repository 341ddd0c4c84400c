/*
 * Wraps the API 21 BluetoothLeScanner behind the ScanEvents start and stop contract, and reduces
 * each platform ScanResult to device, RSSI and raw advertisement bytes for one listener. Filters
 * and settings are read only in startScan, so they must be set before it is called.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public class ScanLollipop extends ScanCallback implements ScanEvents {
    private final BluetoothAdapter mAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    private ScanSettings scanSetting;
    private List<ScanFilter> filters;
    private ScanCallbacks mScanCallbacks;

    public ScanLollipop(BluetoothAdapter mAdapter) {
        this.mAdapter = mAdapter;

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        // Balanced mode is the default, so scanSetting stays non-null unless setScanSettings(null)
        // is called later.
        scanSetting = builder.build();
    }

    public void setScanFilters(List<ScanFilter> filters) {
        this.filters = filters;
    }

    public void setScanSettings(ScanSettings scanSetting) {
        this.scanSetting = scanSetting;
    }


    public void setScanCallbacks(ScanCallbacks mScanCallbacks) {
        this.mScanCallbacks = mScanCallbacks;
    }

    @Override
    public boolean startScan() {
        if (mAdapter != null && mAdapter.isEnabled()) {
            // The scanner is fetched on each start and kept, so stopScan can stop the same
            // instance with this callback.
            mBluetoothLeScanner = mAdapter.getBluetoothLeScanner();
            // The no-argument overload runs only when filters and settings are both null; a null
            // filter list with settings goes to the three-argument call.
            if (filters == null && scanSetting == null) {
                mBluetoothLeScanner.startScan(this);
            } else {
                mBluetoothLeScanner.startScan(filters, scanSetting, this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Results with no device or no scan record are dropped, and so is every result while no
        // listener is set.
        if (null != result) {
            BluetoothDevice device = result.getDevice();
            if (null != device) {
                int rssi = result.getRssi();
                ScanRecord record = result.getScanRecord();

                if (null != record) {
                    byte[] scanRecord = record.getBytes();
                    if (null != mScanCallbacks) {
                        mScanCallbacks.onScanResult(device, rssi, scanRecord);
                    }
                }
            }
        }
    }

    @Override
    public boolean stopScan() {
        // Returns false before any successful startScan, because the scanner reference is assigned
        // only there.
        if (mAdapter != null && mBluetoothLeScanner != null && mAdapter.isEnabled()) {
            mBluetoothLeScanner.stopScan(this);
            return true;
        }
        return false;
    }
}
