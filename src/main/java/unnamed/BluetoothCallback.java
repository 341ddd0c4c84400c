package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * onData returns a boolean to the caller. State changes arrive through a separate callback.
 */
public interface BluetoothCallback {
    boolean onData(BluetoothDevice device, byte[] data);

    void onConnectionStateChanged(ConnectionState state);
}
