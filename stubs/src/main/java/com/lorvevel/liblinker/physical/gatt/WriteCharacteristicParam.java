/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A characteristic write: the target and the bytes.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class WriteCharacteristicParam {
    private final BluetoothGattCharacteristic characteristic;
    private final byte[] data;

    WriteCharacteristicParam(BluetoothGattCharacteristic characteristic, byte[] data) {
        this.characteristic = characteristic;
        this.data = data;
    }

    BluetoothGattCharacteristic getTargetCharacteristic() { return characteristic; }

    byte[] getTargetData() { return data; }
}
