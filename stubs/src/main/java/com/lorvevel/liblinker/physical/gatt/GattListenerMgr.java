/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. GattController's listeners by key; each event goes to every
 * one of them.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GattListenerMgr implements GattListener {
    private final Map<String, GattListener> mListeners = new ConcurrentHashMap<>();

    void addListener(String key, GattListener listener) { mListeners.put(key, listener); }

    void removeListener(String key) { mListeners.remove(key); }

    void clearListener() { mListeners.clear(); }

    @Override public void onGattConnected(BluetoothGatt gatt) { for (GattListener l : mListeners.values()) l.onGattConnected(gatt); }
    @Override public void onGattDisconnected(BluetoothGatt gatt) { for (GattListener l : mListeners.values()) l.onGattDisconnected(gatt); }
    @Override public void onGattServicesDiscovered(BluetoothGatt gatt, int status) { for (GattListener l : mListeners.values()) l.onGattServicesDiscovered(gatt, status); }
    @Override public void onGattMtuChanged(BluetoothGatt gatt, int mtu, int status) { for (GattListener l : mListeners.values()) l.onGattMtuChanged(gatt, mtu, status); }
    @Override public void onGattNotificationStateChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, boolean enabled, int status) { for (GattListener l : mListeners.values()) l.onGattNotificationStateChanged(gatt, c, enabled, status); }
    @Override public void onGattCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) { for (GattListener l : mListeners.values()) l.onGattCharacteristicChanged(gatt, c); }
    @Override public void onGattFailed(BluetoothGatt gatt, String taskType, int errorCode) { for (GattListener l : mListeners.values()) l.onGattFailed(gatt, taskType, errorCode); }
    @Override public void onGattTaskTimeout(BluetoothGatt gatt, String taskType, int timeoutMs) { for (GattListener l : mListeners.values()) l.onGattTaskTimeout(gatt, taskType, timeoutMs); }
    @Override public void onGattWaitingReady() { for (GattListener l : mListeners.values()) l.onGattWaitingReady(); }
    @Override public void onGattReadyToReconnect(String address) { for (GattListener l : mListeners.values()) l.onGattReadyToReconnect(address); }
}
