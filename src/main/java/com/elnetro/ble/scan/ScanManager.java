/*
 * Singleton that starts the scanner backend, receives its raw results and passes each one, on a
 * dedicated HandlerThread, to a weakly held ScanResultFilter. startScan creates the thread before
 * scanning and quits it if the start fails. stopScan quits it and drops results that are still
 * queued. The isScanning flag is read and written only in the synchronized start and stop methods,
 * so repeated calls return false instead of starting or stopping twice.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.elnetro.ble.utils.BleLog;

import java.lang.ref.WeakReference;

/**
 * 描述：负责扫描
 */
public class ScanManager implements ScanEvents.ScanCallbacks {
    private final BleLog log = new BleLog(ScanManager.class.getSimpleName());
    private static ScanManager sScanManager;
    private Scan_4_3 mScan_4_3;
    private ScanLollipop mScanLollipop;
    //内存对象
    private volatile WeakReference<ScanResultFilter> mWr;
    private boolean isScanning;
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;

    private ScanManager() {

    }

    public static ScanManager getInstance() {
        if (null == sScanManager) {
            sScanManager = new ScanManager();
        }
        return sScanManager;
    }

    public void setScanResultFilter(ScanResultFilter scanResultFilter) {
        if (mWr != null) {
            ScanResultFilter tempScanResultFilter = mWr.get();
            //判断是否为同一对象
            if (null != tempScanResultFilter && tempScanResultFilter == scanResultFilter) {
                return;
            }
        }
        if (mWr != null) {
            mWr.clear();
            mWr = null;
        }
        mWr = new WeakReference<>(scanResultFilter);
    }

    public synchronized boolean startScan(BluetoothAdapter adapter) {
        log.d("startScan=====>" + isScanning);
        if (isScanning) {
            return false;
        }
        // Created once with the first adapter passed; adapters given to later calls are ignored.
        if (null == mScanLollipop) {
            mScanLollipop = new ScanLollipop(adapter);
            mScanLollipop.setScanCallbacks(this);
        }
        initBackgroundThread();
        boolean isResult = mScanLollipop.startScan();
        // A failed start must not leave the background thread running, so the thread is quit
        // before the flag is stored as false.
        if (!isResult) {
            stopBackgroundThread();
        }
        isScanning = isResult;
        log.d("startScan====result=" + isResult);
        return isResult;
    }

    private void initBackgroundThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("ScanThread");
            mHandlerThread.start();
            // getLooper waits until the thread has prepared its looper and returns null only if
            // the thread is no longer alive; then no handler is made and results are delivered
            // inline.
            Looper looper = mHandlerThread.getLooper();
            if (looper != null) {
                mBackgroundHandler = new Handler(looper);
            }
        }
    }

    private void stopBackgroundThread() {
        if (mBackgroundHandler != null) {
            // Removing queued runnables discards results that were posted but have not yet run
            // when scanning stops.
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    public synchronized boolean stopScan() {
        log.d("stopScan=====>" + isScanning);
        if (!isScanning) {
            return false;
        }
        if (null != mScanLollipop) {
            // The flag is cleared before the backend stop, so it ends up false even when
            // mScanLollipop.stopScan returns false.
            stopBackgroundThread();
            isScanning = false;
            return mScanLollipop.stopScan();
        }
        if (null != mScan_4_3) {
            stopBackgroundThread();
            if (mScan_4_3.stopScan()) {
                isScanning = false;
                return true;
            }
        }

        return false;
    }

    @Override
    public void onScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        log.d("onScanResult=====>" + device.getAddress() + "; rssi=" + rssi + " deviceName:" + device.getName());
        // Posting moves filter work off the platform callback thread; device, rssi and scanRecord
        // are final so the runnable can capture them.
        if (null != mBackgroundHandler) {
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(device, rssi, scanRecord);
                }
            });
        } else {
            onResult(device, rssi, scanRecord);
        }
    }

    private void onResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        //将扫描到的扫描结果
        if (null != mWr) {
            ScanResultFilter scanResultFilter;
            if (null != (scanResultFilter = mWr.get())) {
                scanResultFilter.onFilter(device, rssi, scanRecord);
            } else {
                log.d("onResult=====>scanResultFilter = null");
            }
        } else {
            log.d("onResult=====>mWr = null");
        }
    }
}
