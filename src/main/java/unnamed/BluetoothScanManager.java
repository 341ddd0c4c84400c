/*
 * Runs Bluetooth LE scans through a ScanLollipop scanner and passes each result to one weakly held
 * DeviceFilterListener. startScan builds the scanner if needed, registers this object as its
 * callback and starts a HandlerThread. onScanResult posts each result to that thread, or
 * dispatches it on the caller's thread when there is no handler or posting fails. Stopping, or
 * restarting while a scan runs, tears the thread down before the scanner stops. Start and stop are
 * serialized on the instance monitor.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.elnetro.ble.scan.ScanEvents;
import com.elnetro.ble.scan.ScanLollipop;

import java.lang.ref.WeakReference;

/**
 * 文件说明:
 * 独立的扫描功能管理者
 */
public class BluetoothScanManager implements ScanEvents.ScanCallbacks {

    public ScanLollipop scanner;

    public final CallerInfoLogger logger = new CallerInfoLogger("ScanManager");
    /*使用弱引用，允许过滤器被回收*/
    public volatile WeakReference<DeviceFilterListener> filterRef;

    /**
     * Set only from the return value of scanner.startScan() and cleared by stopScanInternal.
     */
    public boolean scanning;

    /**
     * Creates the shared instance on first call, without locking.
     */
    public static BluetoothScanManager getInstance() {
        if (instance == null) {
            instance = new BluetoothScanManager();
        }
        return instance;
    }

    public static BluetoothScanManager instance;

    /**
     * 设置扫描结果过滤器
     */
    public void setFilter(DeviceFilterListener filter) {
        // Passing the listener already held does nothing. Otherwise the old reference is cleared
        // and replaced. Only a weak reference is kept, so the caller must keep the listener
        // reachable or results are just logged.
        if (filterRef != null) {
            DeviceFilterListener cur = filterRef.get();
            if (cur != null && cur == filter) {
                return;
            }
        }
        if (filterRef != null) {
            filterRef.clear();
            filterRef = null;
        }
        filterRef = new WeakReference<>(filter);
    }

    @Override
    public void onScanResult(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        logger.debugIfEnabled("onScanResult=====>" + device.getAddress() + "; rssi=" + rssi + " deviceName:" + device.getName());
        Handler handler = scanHandler;
        // post returns false once the looper is quitting, so those results are delivered
        // synchronously instead of being lost.
        if (handler == null || !handler.post(() -> postResult(device, rssi, scanRecord))) {
            dispatchResult(device, rssi, scanRecord);
        }
    }

    public HandlerThread scanThread;
    public Handler scanHandler;

    /**
     * Builds the thread only once. If getLooper returns null, scanHandler stays null and results
     * go inline through dispatchResult.
     */
    public final void ensureThread() {
        if (scanThread == null) {
            scanThread = new HandlerThread("ScanThread");
            scanThread.start();
            Looper looper = scanThread.getLooper();
            if (looper != null) {
                scanHandler = new Handler(looper);
            }
        }
    }

    /**
     * Pending posts are removed before the thread quits, so results queued but not yet run when
     * scanning stops are dropped.
     */
    public final void releaseThread() {
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
            scanHandler = null;
        }
        if (scanThread != null) {
            scanThread.quitSafely();
            scanThread = null;
        }
    }

    public final void postResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        dispatchResult(device, rssi, scanRecord);
    }

    public final void dispatchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (filterRef != null) {
            DeviceFilterListener listener = filterRef.get();
            if (listener != null) {
                listener.onFilter(device, rssi, scanRecord);
            } else {
                logger.debugIfEnabled("onResult=====>scanResultFilter = null");
            }
        } else {
            logger.debugIfEnabled("onResult=====>mWr = null");
        }
    }

    /**
     * 使用蓝牙适配器进行扫描
     */
    public synchronized boolean startScan(BluetoothAdapter mAdapter) {
        logger.debugIfEnabled("startScan=====>" + scanning);

        // Starting again stops the running scan and builds a new scanner for the given adapter.
        if (scanning) {
            // A restart discards the scanner so a fresh one is built for the adapter passed in.
            logger.debugIfEnabled("startScan=====>already scanning, force stop then restart");
            stopScanInternal();
            scanner = null;
        }


        // The scanner is kept across an ordinary stop and start and is rebuilt only when startScan
        // runs during an active scan.
        if (scanner == null) {
            scanner = new ScanLollipop(mAdapter);
            scanner.setScanCallbacks(this);
        }
        ensureThread();
        boolean result = scanner.startScan();
        if (!result) {
            // A failed start removes the thread it just created, leaving no idle HandlerThread
            // behind.
            releaseThread();
        }
        scanning = result;
        logger.debugIfEnabled("startScan====result=" + result);


        return result;
    }

    /**
     * Returns false without touching the scanner when no scan is active.
     */
    public boolean stopScan() {
        synchronized (this) {
            logger.debugIfEnabled("stopScan=====>" + scanning);
            if (scanning) {
                return stopScanInternal();
            }
        }

        return false;
    }

    /**
     * Both callers hold the monitor. The result is the scanner's stopScan result, or false when
     * there is no scanner.
     */
    public final boolean stopScanInternal() {
        releaseThread();
        boolean reuslt = scanner != null ? scanner.stopScan() : false;
        scanning = false;
        logger.debugIfEnabled("stopScanInternal====result=" + reuslt);
        return reuslt;
    }

}
