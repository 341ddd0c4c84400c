/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. One queued GATT operation of GattController: its type,
 * the client it runs on, its parameters and its timeout. Tasks are not retried unless a maximum
 * is set (none of the SDK's callers sets one).
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class GattTask {
    enum Type {
        CONNECT, DISCONNECT, DISCOVER_SERVICES, SET_MTU, SET_CONNECTION_PRIORITY, SET_NOTIFICATION,
        WRITE_CHARACTERISTIC, READ_CHARACTERISTIC, WRITE_DESCRIPTOR
    }

    private final Type mType;
    private final BluetoothGatt mGatt;
    private int mTimeoutMs = 5000;
    private int mRetryCount;
    private int mMaxRetryCount;
    private ConnectParam mConnectParam;
    private MtuParam mMtuParam;
    private ConnectionPriorityParam mConnectionPriorityParam;
    private NotificationParam mNotificationParam;
    private WriteCharacteristicParam mWriteCharacteristicParam;
    private ReadCharacteristicParam mReadCharacteristicParam;

    private GattTask(Type type, BluetoothGatt gatt) {
        mType = type;
        mGatt = gatt;
    }

    static GattTask createConnectTask(BluetoothDevice device) {
        GattTask task = new GattTask(Type.CONNECT, null);
        task.mConnectParam = new ConnectParam(device);
        return task;
    }

    static GattTask createDisconnectTask(BluetoothGatt gatt) {
        return new GattTask(Type.DISCONNECT, gatt);
    }

    static GattTask createSetMtuTask(BluetoothGatt gatt, int mtu) {
        GattTask task = new GattTask(Type.SET_MTU, gatt);
        task.mMtuParam = new MtuParam(mtu);
        return task;
    }

    static GattTask createSetConnectionPriorityTask(BluetoothGatt gatt, int priority) {
        GattTask task = new GattTask(Type.SET_CONNECTION_PRIORITY, gatt);
        task.mConnectionPriorityParam = new ConnectionPriorityParam(priority);
        return task;
    }

    static GattTask createSetNotificationTask(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        GattTask task = new GattTask(Type.SET_NOTIFICATION, gatt);
        task.mNotificationParam = new NotificationParam(characteristic, enable);
        return task;
    }

    static GattTask createWriteCharacteristicTask(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        GattTask task = new GattTask(Type.WRITE_CHARACTERISTIC, gatt);
        task.mWriteCharacteristicParam = new WriteCharacteristicParam(characteristic, data);
        return task;
    }

    static GattTask createReadCharacteristicTask(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        GattTask task = new GattTask(Type.READ_CHARACTERISTIC, gatt);
        task.mReadCharacteristicParam = new ReadCharacteristicParam(characteristic);
        return task;
    }

    Type getType() { return mType; }

    BluetoothGatt getGatt() { return mGatt; }

    int getTimeoutMs() { return mTimeoutMs; }

    void setTimeoutMs(int timeoutMs) { mTimeoutMs = timeoutMs; }

    int getRetryCount() { return mRetryCount; }

    int getMaxRetryCount() { return mMaxRetryCount; }

    ConnectParam getConnectParam() { return mConnectParam; }

    MtuParam getMtuParam() { return mMtuParam; }

    ConnectionPriorityParam getConnectionPriorityParam() { return mConnectionPriorityParam; }

    NotificationParam getNotificationParam() { return mNotificationParam; }

    WriteCharacteristicParam getWriteCharacteristicParam() { return mWriteCharacteristicParam; }

    ReadCharacteristicParam getReadCharacteristicParam() { return mReadCharacteristicParam; }

    /** No factory makes a descriptor write (GattController only writes descriptors to set notifications). */
    WriteDescriptorParam getWriteDescriptorParam() { return null; }
}
