package unnamed;

import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

/**
 * Listener of the body-sensor link that BleManager runs: its state readings (3 battery, 4 signal
 * strength), raw bytes, reset and disconnect, and the device's info.
 */
public interface BleEventListener {
    void onStateChanged(int state, int data);

    void onByteReceived(byte data);

    void onCommandByte(byte data);

    void onReset();

    void onDisconnect();

    void handleMessage(Message message);

    void onDeviceInfo(DeviceInfo deviceInfo);
}
