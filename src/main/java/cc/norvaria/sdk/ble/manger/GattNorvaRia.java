/*
 * Base type for a device GATT session in which every method body is empty, so calling one on the
 * base class does nothing; CoreConnectManger stores a GattS02 in this type, and calls go to
 * GattS02's versions where it overrides them.
 */
package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothDevice;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

public class GattNorvaRia {


    /**
     * Protected, like disconnect, the fetch methods and setCoreMuscle, so same-package code such
     * as CoreConnectManger can call it.
     */
    protected void connect(BluetoothDevice bluetoothDevice) {
    }

    public void deviceReName(String name) {

    }

    protected void disconnect() {

    }

    protected void fetchCoreMode() {

    }

    protected void fetchPowerLevel() {

    }

    public void getMuscleDetails() {

    }

    protected void setCoreMuscle() {

    }

    public void startDfu(String name) {

    }

    public void startOta() {

    }

    public void switchDataChannel(boolean enable) {

    }

    public void switchEcgChannel(boolean enable) {

    }

    public void switchMeasureChannel(boolean enable) {

    }

    public void testReadCmd(short CID) {

    }

    public void testWriteCmd(short CID, byte[] data) {

    }

    public void updateDevice(BluetoothDevice device, DeviceInfo deviceInfo) {

    }

    public void closeThread(){

    }
}
