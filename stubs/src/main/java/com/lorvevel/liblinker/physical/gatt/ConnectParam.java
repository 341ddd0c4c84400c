/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A connect task's device.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothDevice;

class ConnectParam {
    private final BluetoothDevice device;

    ConnectParam(BluetoothDevice device) {
        this.device = device;
    }

    BluetoothDevice getTargetBtDevice() { return device; }
}
