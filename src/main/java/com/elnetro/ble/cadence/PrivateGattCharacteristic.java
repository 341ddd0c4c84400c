package com.elnetro.ble.cadence;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * A cadence measurement decoded from the helmet's private data, read with the GATT
 * characteristic's value accessors.
 */
public class PrivateGattCharacteristic extends BluetoothGattCharacteristic {
    private static final UUID CSC_MEASUREMENT = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");

    public PrivateGattCharacteristic(byte[] value) {
        super(CSC_MEASUREMENT, PROPERTY_NOTIFY, 0);
        setValue(value);
    }
}
