/*
 * Callback that hands over a byte array with its Bluetooth device, service and characteristic
 * UUIDs.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface BleDataCallback {
    void onDataReceived(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean isSpareService, byte[] data);
}
