/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A notification switch: the characteristic and on or off.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

class NotificationParam {
    private final BluetoothGattCharacteristic characteristic;
    private final boolean state;

    NotificationParam(BluetoothGattCharacteristic characteristic, boolean state) {
        this.characteristic = characteristic;
        this.state = state;
    }

    BluetoothGattCharacteristic getTargetCharacteristic() { return characteristic; }

    boolean getTargetState() { return state; }
}
