package unnamed;

import android.bluetooth.BluetoothDevice;

/** Hands out the sequence number of the next packet sent to a device (DeviceIdAllocator). */
public interface SnGenerator {
    int getDeviceId(BluetoothDevice bluetoothDevice);
}
