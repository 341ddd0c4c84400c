package unnamed;

import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

/**
 * Listener for BLE scan, connection and data events; the byte arrays are raw payloads.
 */
public interface  BleCallback {

    void onDeviceFound(DeviceInfo device);

    void onConnected();

    void onIndicate(byte[] values);

    void onNotify(byte[] values);

    void onRead(byte[] data);

    void onWrite(byte[] data);

    void onCharacteristic(short uuid, byte[] data);

    void onDataReceived(byte[] data);

    void handleMessage(Message msg);
}
