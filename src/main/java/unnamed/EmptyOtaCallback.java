/*
 * Gives BleDeviceListener an empty body for every callback, so a subclass overrides only the scan,
 * connection, progress, error, OTA-state or switch events it cares about. The class is abstract
 * although it declares no abstract methods, so only subclasses can be created.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

public abstract class EmptyOtaCallback implements BleDeviceListener {

    @Override
    public void onDeviceScanned(BluetoothDevice device, BleScanMessage bleScanMessage) {

    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int state) {

    }

    @Override
    public void onDeviceProgress(BluetoothDevice device, int progress) {

    }

    @Override
    public void onDeviceError(BluetoothDevice device, int error) {

    }

    @Override
    public void onOtaStateChanged(boolean isOta, boolean isMandatoryUpgrade) {

    }

    @Override
    public void onSwitchChanged(boolean isSwitch, boolean isResult) {

    }
}
