/*
 * Connects to a device that offers the DFU service and enables notifications on its control
 * characteristic. Once the link is ready, it writes a fixed two-byte command and calls
 * DfuCallback.startDfuMode. The BleManager base sets the order of steps:
 * isRequiredServiceSupported finds the characteristic, initGatt queues the notification request,
 * and onDeviceReady triggers the write.
 */
package com.melvivan.module.device.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class DfuManager extends BleManager<DfuCallback> {

    private static final UUID UUID_BLE_DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID UUID_BLE_DFU_NOTIFY_WRITE_CHAR = UUID.fromString("00001531-1212-efde-1523-785feabcd123");

    /**
     * Set during service discovery and cleared on disconnect; null means no usable DFU
     * characteristic is known.
     */
    private BluetoothGattCharacteristic mDfuCharacteristic;

    public DfuManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return callback;
    }

    private final BleManagerGattCallback callback = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(UUID_BLE_DFU_SERVICE);
            if (service != null) {
                mDfuCharacteristic = service.getCharacteristic(UUID_BLE_DFU_NOTIFY_WRITE_CHAR);
            }
            // Returning false reports the device as lacking the required service.
            return mDfuCharacteristic != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            // With no characteristic the queue stays empty and no notification request is sent.
            if (mDfuCharacteristic != null)
                requests.add(Request.newEnableNotificationsRequest(mDfuCharacteristic));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Cleared so that sendDfuCommand writes nothing until service discovery runs again.
            mDfuCharacteristic = null;
        }

        @Override
        protected void onDeviceReady() {
            sendDfuCommand();
        }
    };

    private void sendDfuCommand() {
        if (mDfuCharacteristic != null) {
            byte[] nso_char = new byte[]{0x01, 0x04};
            mDfuCharacteristic.setValue(nso_char);
            mDfuCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // startDfuMode is called right after writeCharacteristic returns, without looking at
            // any result of the write.
            writeCharacteristic(mDfuCharacteristic);
            if (mCallbacks != null)
                mCallbacks.startDfuMode();
        }
    }
}
