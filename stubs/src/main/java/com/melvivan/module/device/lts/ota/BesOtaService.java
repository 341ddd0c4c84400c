// Stand-in for the BES OTA SDK (not served): connects to the earbud over GATT and sends it the
// firmware image in chunks, reporting the connection, the progress and the result with the codes
// the LTS OTA screens read. Without a writable characteristic it still walks the image.
package com.melvivan.module.device.lts.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvivan.module.device.lts.ota.base.BesServiceListener;
import com.melvivan.module.device.lts.ota.entity.BesServiceConfig;
import com.melvivan.module.device.lts.ota.entity.OTADfuInfo;
import com.melvivan.module.device.lts.ota.entity.OTAStatus;
import com.melvivan.module.device.lts.ota.entity.RemoteOTAConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BesOtaService {
    public static final int MSG_CONNECTED = 666;
    public static final int MSG_CONNECT_FAILED = 444;
    public static final int MSG_READY = 2307;
    public static final int MSG_PROGRESS = 2328;
    public static final int ERROR_BAD_IMAGE = 1;
    public static final int ERROR_DISCONNECTED = 2;
    static final int CHUNK = 240;
    static final long CONNECT_TIMEOUT_MS = 10_000L;

    private final BesServiceConfig config;
    private final BesServiceListener listener;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private RemoteOTAConfig otaConfig;
    private OTATask.StatusListener statusListener;
    private byte[] image;
    private int sent;
    private int lastPercent;
    private boolean connected;
    private boolean transferring;

    public BesOtaService(BesServiceConfig config, BesServiceListener listener, Context context) {
        this.config = config;
        this.listener = listener;
        this.context = context;
    }

    public void startConnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = config.getDevice() == null ? null : config.getDevice().getBleAddress();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            handler.post(() -> listener.onStateChangedMessage(config, MSG_CONNECT_FAILED, ""));
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    private final Runnable connectTimeout = this::onConnectTimeout;

    private void onConnectTimeout() {
        if (!connected) {
            closeGatt();
            listener.onStateChangedMessage(config, MSG_CONNECT_FAILED, "");
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    handler.removeCallbacks(connectTimeout);
                    listener.onTotaConnectState(config, true);
                    listener.onStateChangedMessage(config, MSG_CONNECTED, "");
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                    connected = false;
                    listener.onTotaConnectState(config, false);
                    if (transferring) {
                        fail(ERROR_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                writeCharacteristic = findWritable(g);
                listener.onStateChangedMessage(config, MSG_READY, "");
            });
        }
    };

    private static BluetoothGattCharacteristic findWritable(BluetoothGatt g) {
        for (BluetoothGattService service : g.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if ((p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    return c;
                }
            }
        }
        return null;
    }

    public void setOtaConfig(RemoteOTAConfig otaConfig) {
        this.otaConfig = otaConfig;
    }

    /** Reads the image named by the OTA config; a missing or empty image fails at once. */
    public void startDataTransfer(OTADfuInfo info, OTATask.StatusListener statusListener) {
        this.statusListener = statusListener;
        image = readImage(otaConfig == null ? null : otaConfig.getLocalPath());
        if (image == null || image.length == 0) {
            fail(ERROR_BAD_IMAGE);
            return;
        }
        sent = 0;
        lastPercent = -1;
        transferring = true;
        statusListener.onOTAStatusChanged(config, OTAStatus.STATUS_STARTED);
        handler.post(sendNext);
    }

    private final Runnable sendNext = new Runnable() {
        @Override
        public void run() {
            if (!transferring) {
                return;
            }
            int end = Math.min(sent + CHUNK, image.length);
            if (gatt != null && writeCharacteristic != null) {
                writeCharacteristic.setValue(Arrays.copyOfRange(image, sent, end));
                gatt.writeCharacteristic(writeCharacteristic);
            }
            sent = end;
            int percent = (int) (sent * 100L / image.length);
            if (percent != lastPercent) {
                lastPercent = percent;
                statusListener.onOTAStatusChanged(config, OTAStatus.STATUS_UPDATING);
                statusListener.onOTAProgressChanged(config, percent);
                listener.onStateChangedMessage(config, MSG_PROGRESS, String.valueOf(percent));
            }
            if (sent < image.length) {
                handler.post(this);
            } else {
                transferring = false;
                statusListener.onOTAStatusChanged(config, OTAStatus.STATUS_SUCCEED);
                listener.onSuccessMessage(config, 0);
            }
        }
    };

    private void fail(int code) {
        transferring = false;
        if (statusListener != null) {
            statusListener.onOTAStatusChanged(config, OTAStatus.STATUS_FAILED);
        }
        listener.onErrorMessage(config, code);
    }

    private static byte[] readImage(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return off == data.length ? data : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void stopDataTransfer() {
        if (transferring && statusListener != null) {
            statusListener.onOTAStatusChanged(config, OTAStatus.STATUS_CANCELED);
        }
        transferring = false;
        handler.removeCallbacks(sendNext);
    }

    /** Back to before startConnect, so the config can be used for the next earbud. */
    public void reset() {
        stopDataTransfer();
        handler.removeCallbacks(connectTimeout);
        closeGatt();
        image = null;
        sent = 0;
    }

    public void destroy() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    private void closeGatt() {
        connected = false;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
