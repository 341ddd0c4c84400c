/*
 * Callbacks that a Bluetooth layer uses to report mode and OTA flags, scanned devices with their
 * BleScanMessage, and per-device state, error and progress codes.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

public interface BleDeviceListener {
	void onSwitchChanged(boolean mode, boolean isSingleChannel);

	void onOtaStateChanged(boolean isDeviceConnected, boolean isOtaWorking);

	void onDeviceScanned(BluetoothDevice device, BleScanMessage AdvInfo);

	void onDeviceStateChanged(BluetoothDevice device, int code);

	void onDeviceError(BluetoothDevice device, int code);

	void onDeviceProgress(BluetoothDevice device, int progress);
}
