/*
 * Owns the GATT session for one BLE device and forwards commands to it. On first use, connect
 * creates a GattS02 wired to gattCallback; on later calls it refreshes that session with the
 * stored device and info before connecting again. Each command method does nothing until connect
 * has created the session, and again after destory releases it.
 */
package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

public class CoreConnectManger {
    private DeviceInfo deviceInfo;
    private BluetoothDevice device;
    private GattNorvaRia gattNorvaRia;
    private Context mContext;
    /**
     * Built in a field initializer that passes this, so the callback holds the manager before the
     * constructor body sets connectionInterface.
     */
    private GattCallBack gattCallback = new CoreGattCallback(this);

    CoreConnectInterface connectionInterface;

    /**
     * Stores references only; no connection is attempted until connect.
     */
    public CoreConnectManger(Context context, BluetoothDevice btDevice, DeviceInfo mbd, CoreConnectInterface cci) {
        this.mContext = context;
        this.device = btDevice;
        this.deviceInfo = mbd;
        this.connectionInterface = cci;
    }

    public void connect() {
        // With no device, as after destory, connect does nothing.
        if (device != null) {
            if (gattNorvaRia == null) {
                gattNorvaRia = new GattS02(mContext, device, deviceInfo, gattCallback);
            } else {
                // Reuses the existing session, pushing in the device and info set by updateDevice
                // before reconnecting.
                gattNorvaRia.updateDevice(device, deviceInfo);
            }
            gattNorvaRia.connect(device);
        }
    }

    public void destory() {

        // Context and interface are cleared before the session is shut down, so any later read of
        // connectionInterface sees null.
        mContext = null;
        connectionInterface = null;

        device = null;
        if (gattNorvaRia != null) {
            // closeThread runs before disconnect; the session is then dropped so a later connect
            // builds a new GattS02.
            gattNorvaRia.closeThread();
            gattNorvaRia.disconnect();

        }
        gattNorvaRia = null;
        deviceInfo = null;
    }

    public void deviceReName(String name) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.deviceReName(name);
        }
    }

    public void fetchCoreMode() {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.fetchCoreMode();
        }
    }

    public void fetchPowerLevel() {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.fetchPowerLevel();
        }
    }

    public void getMuscleDetails() {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.getMuscleDetails();
        }
    }

    public void setCoreMuscle() {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.setCoreMuscle();
        }
    }

    public void startDfu(String path) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.startDfu(path);
        }
    }

    public void startOta() {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.startOta();
        }
    }

    public void switchDataChannel(boolean enable) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.switchDataChannel(enable);
        }
    }

    public void switchEcgChannel(boolean enable) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.switchEcgChannel(enable);
        }
    }

    public void switchMeasureChannel(boolean enable) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.switchMeasureChannel(enable);
        }
    }

    public void testReadCmd(short CID) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.testReadCmd(CID);
        }
    }

    public void testWriteCmd(short CID, byte[] data) {
        if (gattNorvaRia == null) {
            return;
        } else {
            gattNorvaRia.testWriteCmd(CID, data);
        }
    }

    public void updateDevice(BluetoothDevice dev, DeviceInfo mbd) {
        // Only stores the values; an existing session receives them at the next connect.
        this.device = dev;
        this.deviceInfo = mbd;
    }
}
