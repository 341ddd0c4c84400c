/*
 * Wraps the platform BLE scanner and a single BluetoothGatt in a process-wide singleton that
 * passes events to registered listeners. startScan sets the scanning flag and posts scanTimeout,
 * which later runs stopScan. Scan results, connection changes and scanning changes are posted to
 * the main handler before listeners see them. The gatt and connectedDevice fields are shared by
 * connect, disconnect and the GATT callback, which clears them on a disconnect.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.melvivan.application.ElnetroApp;
import com.melvivan.module.device.ota.s1h.ble.model.BleScanInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE link of the OTA screens: a timed scan that reports each device found, and one GATT
 * connection at a time. Listeners (BleGattCallback) get onScanningChanged(true/false),
 * onDeviceFound and onConnectStateChanged, all on the main thread.
 */
@SuppressLint("MissingPermission")
public class OtaBleHelper {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built helper from any
     * thread.
     */
    private static volatile OtaBleHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BleGattCallback> callbacks = new CopyOnWriteArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothDevice connectedDevice;
    private boolean scanning;

    /**
     * Kept as one Runnable instance so that removeCallbacks in stopScan and in the adapter
     * receiver cancels exactly the timeout that startScan posted.
     */
    private final Runnable scanTimeout = this::stopScan;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The device and info are built here and handed to listeners later on the main thread.
            // Every result is marked connectable and carries the raw advertisement bytes, or null
            // when the record is missing.
            BluetoothDevice device = result.getDevice();
            BleScanInfo info = new BleScanInfo()
                    .setRssi(result.getRssi())
                    .setEnableConnect(true)
                    .setRawData(result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            mainHandler.post(() -> {
                for (BleGattCallback cb : callbacks) {
                    cb.onDeviceFound(device, info);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed start leaves scanning true, so stopScan resets the flag, cancels the
            // timeout and reports scanning off.
            stopScan();
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BluetoothDevice device = g.getDevice();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = device;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (BleUtils.isSameDevice(connectedDevice, device)) {
                    connectedDevice = null;
                }
                // The field is cleared only when it still points at this gatt. A late disconnect
                // from a connection that connect already replaced leaves the newer gatt in place.
                if (gatt == g) {
                    gatt = null;
                }
                g.close();
            }
            // Posted after the fields are updated, so a listener calling getConnectedDevice sees
            // the new device or null.
            mainHandler.post(() -> {
                for (BleGattCallback cb : callbacks) {
                    cb.onConnectStateChanged(device, newState);
                }
            });
        }
    };

    /** Reports the adapter turning on or off to the listeners. */
    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) {
                return;
            }
            if (state == BluetoothAdapter.STATE_OFF) {
                // onAdapterChange runs right away, while the scanning-off notice is posted.
                // Listeners therefore hear onAdapterChange(false) before onScanningChanged(false).
                if (scanning) {
                    notifyScanning(false);
                }
                scanning = false;
                mainHandler.removeCallbacks(scanTimeout);
                connectedDevice = null;
            }
            for (BleGattCallback cb : callbacks) {
                cb.onAdapterChange(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    private OtaBleHelper() {
        Context context = ElnetroApp.appContext;
        if (context != null) {
            context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public static OtaBleHelper getInstance() {
        if (instance == null) {
            synchronized (OtaBleHelper.class) {
                if (instance == null) {
                    instance = new OtaBleHelper();
                }
            }
        }
        return instance;
    }

    public void registerScanCallback(BleGattCallback callback) {
        // Null and an already registered callback are ignored, so a screen that registers twice
        // gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterScanCallback(BleGattCallback callback) {
        callbacks.remove(callback);
    }

    /** The device of the current GATT connection, or null. */
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Scans for timeoutMs, then stops by itself. Returns false when Bluetooth is off or a scan
     * already runs.
     */
    public boolean startScan(long timeoutMs) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || scanning) {
            return false;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // For example, startScan(10000) posts scanTimeout for 10 s. If stopScan runs at 4 s it
        // removes that post, and a later startScan posts a fresh one.
        scanning = true;
        scanner.startScan(scanCallback);
        notifyScanning(true);
        mainHandler.postDelayed(scanTimeout, timeoutMs);
        return true;
    }

    public void stopScan() {
        // The timeout is removed even when no scan runs, so a second stopScan does nothing more
        // and reports scanning off only once.
        mainHandler.removeCallbacks(scanTimeout);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // With the adapter gone or off, the scanner may be null; the flag is still reset and
        // listeners still get scanning off.
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        notifyScanning(false);
    }

    /** Opens a GATT connection to device; an earlier one is closed first. */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (gatt != null) {
            // The old device is saved before the fields are cleared, so the posted disconnect
            // notice can name it before the new connection starts.
            BluetoothDevice old = connectedDevice;
            gatt.close();
            gatt = null;
            if (old != null) {
                connectedDevice = null;
                mainHandler.post(() -> {
                    for (BleGattCallback cb : callbacks) {
                        cb.onConnectStateChanged(old, BluetoothProfile.STATE_DISCONNECTED);
                    }
                });
            }
        }
        Context context = ElnetroApp.appContext;
        // autoConnect is false, so this is a direct connection attempt over LE. The outcome
        // arrives in gattCallback, which sets connectedDevice only once the state is connected.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /** Takes down the GATT connection to device, if it is the current one. */
    public void disconnect(BluetoothDevice device) {
        // A null device disconnects whatever gatt is current. The STATE_DISCONNECTED callback then
        // closes it and clears gatt and connectedDevice.
        if (gatt != null && (device == null || BleUtils.isSameDevice(gatt.getDevice(), device))) {
            gatt.disconnect();
        }
    }

    private void notifyScanning(boolean on) {
        mainHandler.post(() -> {
            for (BleGattCallback cb : callbacks) {
                cb.onScanningChanged(on);
            }
        });
    }
}
