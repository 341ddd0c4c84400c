/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A descriptor write: the characteristic, the descriptor's UUID and its value.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

class WriteDescriptorParam {
    private final BluetoothGattCharacteristic characteristic;
    private final UUID uuid;
    private final byte[] value;

    WriteDescriptorParam(BluetoothGattCharacteristic characteristic, UUID uuid, byte[] value) {
        this.characteristic = characteristic;
        this.uuid = uuid;
        this.value = value;
    }

    BluetoothGattCharacteristic getTargetCharacteristic() { return characteristic; }

    UUID getTargetUuid() { return uuid; }

    byte[] getTargetValue() { return value; }
}
