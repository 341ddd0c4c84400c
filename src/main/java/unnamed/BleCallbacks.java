package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/** What a BaseBleManager reports about its GATT link to the device's listener. */
public interface BleCallbacks {
    void onConnected();

    void onDisconnecting();

    void onDisconnected();

    void onLinkLoss();

    void onServicesReady(boolean optionalServicesFound);

    void onUnsupportedService();

    void onDeviceReady();

    void onBatteryLevel(int level);

    void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onError(String message, int errorCode);
}
