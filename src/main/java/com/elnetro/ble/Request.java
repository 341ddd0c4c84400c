/*
 * Describes one GATT operation: a characteristic, the kind of access (write, read or enable
 * notifications) and, for writes, the bytes to send. The constructors are private, so instances
 * come only from the static factories.
 */
package com.elnetro.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class Request {
    int type;

    /**
     * Package-private type codes; the value stored in type is one of these three.
     */
    final static int WRITE = 1;
    final static int READ = 2;
    final static int ENABLE_NOTIFICATION = 3;
    /**
     * Null for reads, notification requests and the write factory that takes no byte array. Only
     * the two-argument write factory fills it.
     */
    final byte[] value;
    BluetoothGattCharacteristic mCharacteristic;

    private Request(final int type,BluetoothGattCharacteristic characteristic){
        this.type = type;
        this.mCharacteristic = characteristic;
        value = null;
    }

    private Request(final int type,BluetoothGattCharacteristic characteristic,byte[] value){
        this.type = type;
        this.mCharacteristic = characteristic;
        this.value = value;
    }

    public static Request newReadRequest(final BluetoothGattCharacteristic targetCharacteristic) {
        return new Request(Request.READ,targetCharacteristic);
    }

    public static Request newWriterRequest(final BluetoothGattCharacteristic targetCharacteristic,byte[] value) {
        return new Request(Request.WRITE,targetCharacteristic,value);
    }

    /**
     * Creates a write whose value is null.
     */
    public static Request newWriterRequest(final BluetoothGattCharacteristic targetCharacteristic) {
        return new Request(Request.WRITE,targetCharacteristic);
    }

    public static Request newEnableNotificationsRequest(final BluetoothGattCharacteristic targetCharacteristic) {
        return new Request(Request.ENABLE_NOTIFICATION,targetCharacteristic);
    }
}
