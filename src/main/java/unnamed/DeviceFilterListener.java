/*
 * Callback that takes a scanned Bluetooth device, its RSSI and its raw scan record.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public interface DeviceFilterListener {
    void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord);
}
