/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. What the GATT link reports (GattController).
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface GattListener {
    void onGattConnected(BluetoothGatt gatt);

    void onGattDisconnected(BluetoothGatt gatt);

    void onGattServicesDiscovered(BluetoothGatt gatt, int status);

    void onGattMtuChanged(BluetoothGatt gatt, int mtu, int status);

    void onGattNotificationStateChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled, int status);

    void onGattCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onGattFailed(BluetoothGatt gatt, String taskType, int errorCode);

    void onGattTaskTimeout(BluetoothGatt gatt, String taskType, int timeoutMs);

    void onGattWaitingReady();

    void onGattReadyToReconnect(String address);
}
