/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A characteristic read's target.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class ReadCharacteristicParam {
    private final BluetoothGattCharacteristic characteristic;

    ReadCharacteristicParam(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    BluetoothGattCharacteristic getTargetCharacteristic() { return characteristic; }
}
