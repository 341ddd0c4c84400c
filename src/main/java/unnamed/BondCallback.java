package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * The OTA session's connection events. status: 1 connected (the screens start the upgrade on it),
 * 2 disconnected or failed; other values are passing states the screens ignore.
 */
public interface BondCallback {
    void onConnection(BluetoothDevice device, int status);
}
