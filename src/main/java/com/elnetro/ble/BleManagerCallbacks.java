/*
 * Contract for a BLE device's connection lifecycle: connect, discovery, ready, write status,
 * battery, errors and disconnect.
 */
package com.elnetro.ble;

public interface BleManagerCallbacks {
    void onDeviceConnected();

    void onDeviceDisconnected();

    void onLinkLossOccur();

    void onServicesDiscovered(boolean optionalServicesFound);

    void onDeviceReady();

    void onDeviceWriteStatus(boolean status);

    void onDeviceNotSupported();

    void onBatteryValueReceived(int value);

    void onError(String message, int errorCode);

    void onDeviceDisconnecting();
}
