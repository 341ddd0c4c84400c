/*
 * Receives Bluetooth LE events as no-op methods, so a subclass overrides only the events it needs.
 * The events cover scan start and stop, scan results, connection state, GATT service discovery,
 * characteristic reads, writes and notifications, MTU changes, OTA mode changes and completion,
 * and the adapter turning on or off.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import com.melvivan.module.device.ota.s1h.ble.model.BleScanInfo;

import java.util.List;
import java.util.UUID;

public abstract class BleGattCallback {
    public void onScanningChanged(boolean scanning){}
    public void onDeviceFound(BluetoothDevice device, BleScanInfo scanInfo){}
    public void onConnectStateChanged(BluetoothDevice device,int status){}
    public void onServicesDiscovered(BluetoothDevice device,int status,List<BluetoothGattService> serviceList){}
    public void onCharacteristicRead(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, int status){}
    /**
     * Carries the payload of a characteristic value change, unlike onCharacteristicRead, which
     * reports only the status.
     */
    public void onCharacteristicChanged(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data){}
    public void onMtuChanged(BluetoothDevice device, int mtu, int status){}
    public void onOtaStateChanged(boolean isOtaMode){}
    public void onOtaFinished(){}
    /** The Bluetooth adapter was turned on (true) or off (false). */
    public void onAdapterChange(boolean enabled){}
    public void onCharacteristicWrite(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status){}

}
