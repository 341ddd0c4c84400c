package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.BleConfig;

/**
 * Forwards a BLE manager's link events to the device's listener (when there is one) and
 * broadcasts the connection state, battery level and errors with the device type, for the
 * receivers of the app (DeviceManager).
 */
public class BaseHelmetBroadcaster implements BleCallbacks {
    public Context context;
    public final BleCallbacks callbacks;
    public final int deviceType;
    private int battery = -1;

    public BaseHelmetBroadcaster(BleCallbacks callbacks, Context context, int deviceType) {
        this.callbacks = callbacks;
        this.context = context;
        this.deviceType = deviceType;
    }

    @Override
    public void onConnected() {
        if (callbacks != null) callbacks.onConnected();
    }

    @Override
    public void onDisconnecting() {
        if (callbacks != null) callbacks.onDisconnecting();
    }

    @Override
    public void onDisconnected() {
        if (callbacks != null) callbacks.onDisconnected();
        sendConnectionState(false);
    }

    @Override
    public void onLinkLoss() {
        if (callbacks != null) callbacks.onLinkLoss();
        sendConnectionState(false);
    }

    @Override
    public void onServicesReady(boolean optionalServicesFound) {
        if (callbacks != null) callbacks.onServicesReady(optionalServicesFound);
    }

    @Override
    public void onUnsupportedService() {
        if (callbacks != null) callbacks.onUnsupportedService();
        sendHelmetBroadcast(new Intent(BleConfig.EVENT_CONNECT_ERROR));
    }

    /** The link is up and its start-up queue done: only now is the device reported connected. */
    @Override
    public void onDeviceReady() {
        if (callbacks != null) callbacks.onDeviceReady();
        sendConnectionState(true);
    }

    /** A repeated level is dropped. */
    @Override
    public void onBatteryLevel(int level) {
        if (battery == level) return;
        battery = level;
        if (callbacks != null) callbacks.onBatteryLevel(level);
        Intent intent = new Intent(BleConfig.EVENT_BLE_BATTERY_INFO);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, deviceType);
        intent.putExtra(BleConfig.DEVICE_BATTERY_VALUE_KEY, level);
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (callbacks != null) callbacks.onCharacteristicData(gatt, characteristic);
    }

    @Override
    public void onError(String message, int errorCode) {
        if (callbacks != null) callbacks.onError(message, errorCode);
        Intent intent = new Intent(BleConfig.EVENT_CONNECT_ERROR);
        intent.putExtra(BleConfig.KEY_ERROR_CODE, errorCode);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, deviceType);
        sendHelmetBroadcast(intent);
    }

    private void sendConnectionState(boolean connected) {
        Intent intent = new Intent(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, deviceType);
        intent.putExtra(BleConfig.DEVICE_CONNECT_STATE_KEY, connected);
        sendHelmetBroadcast(intent);
    }

    /** With no context only the listener hears of the event. */
    public void sendHelmetBroadcast(Intent intent) {
        if (context != null) context.sendBroadcast(intent);
    }
}
