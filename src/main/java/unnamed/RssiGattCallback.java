/*
 * Extends the platform GATT callback with an empty device-connected hook and an abstract
 * RSSI-result hook.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;

public abstract class RssiGattCallback extends BluetoothGattCallback {
    public void onDeviceConnected(BluetoothDevice device) {
    }

    /** 读取rssi 返回
     */
    public abstract void onRssiResult(BluetoothDevice device, int rssi);
}
