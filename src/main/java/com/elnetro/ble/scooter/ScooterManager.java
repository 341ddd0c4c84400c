/*
 * Singleton BleManager subclass for the scooter. After connecting it finds a write and a read
 * characteristic, queues notification, write and read requests for the base manager, and passes
 * each notification from either characteristic to the callbacks as a hex string. Commands go out
 * through the base sendCommand only while the device is connected and the target characteristic is
 * known. Both characteristic fields are set during service discovery and cleared on disconnect, so
 * they are null outside a connection.
 */
package com.elnetro.ble.scooter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;
import com.elnetro.ble.utils.BleUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * @Description: 滑板车连接接口定义
 */

public class ScooterManager extends BleManager<ScooterManagerCallback> {

    private static ScooterManager scooterManager;
    /**
     * Two GATT layouts are handled: separate write (ffe5/ffe9) and read (ffe0/ffe4) services, or
     * one fff0 service with fff2 for writing and fff1 for reading.
     */
    private final static UUID SCOOTER_WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    private final static UUID SCOOTER_WRITE_CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    private final static UUID SCOOTER_READ_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private final static UUID SCOOTER_READ_CHARACTERISTIC = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private final static UUID LQ_SCOOTER_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private final static UUID LQ_SCOOTER_WRITE_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private final static UUID LQ_SCOOTER_READ_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic mWriteCharacteristic, mReadCharacteristic;

    private ScooterManager(Context context) {
        super(context);
    }

    public static ScooterManager getInstance(Context context) {
        if (scooterManager == null) {
            scooterManager = new ScooterManager(context);
        }
        return scooterManager;
    }

    /**
     * Each command is wrapped in a one-element array; calls made before discovery or after
     * disconnect are dropped without notice.
     */
    public void sendWriteCommand(String command) {
        if (mWriteCharacteristic != null && getConnectedStatus()) {
            sendCommand(new String[] {command}, mWriteCharacteristic);
        }
    }

    public void sendReadCommand(String command) {
        if (mReadCharacteristic != null && getConnectedStatus()) {
            sendCommand(new String[] {command}, mReadCharacteristic);
        }
    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return mGattCallback;
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    /**
     * 服务端返回数据回调
     */
    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {
        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String value = BleUtils.bytes2HexString(characteristic.getValue());
            log.d("scooter value==" + value);
            // Notifications from any other characteristic are logged but not forwarded.
            if (characteristic.equals(mWriteCharacteristic) || characteristic.equals(mReadCharacteristic)) {
                if (mCallbacks != null) {
                    mCallbacks.onDataResponse(value);
                }
            }
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // The single-service layout is tried first; if that service exists but lacks either
            // characteristic, the split services are not tried and the check fails.
            BluetoothGattService service = gatt.getService(LQ_SCOOTER_SERVICE);
            if (service != null) {
                mWriteCharacteristic = service.getCharacteristic(LQ_SCOOTER_WRITE_CHARACTERISTIC);
                mReadCharacteristic = service.getCharacteristic(LQ_SCOOTER_READ_CHARACTERISTIC);
            } else {
                service = gatt.getService(SCOOTER_WRITE_SERVICE);
                if (service != null) {
                    mWriteCharacteristic = service.getCharacteristic(SCOOTER_WRITE_CHARACTERISTIC);
                }
                service = gatt.getService(SCOOTER_READ_SERVICE);
                if (service != null) {
                    mReadCharacteristic = service.getCharacteristic(SCOOTER_READ_CHARACTERISTIC);
                }
            }
            // Returns true only when both characteristics were found, which initGatt relies on
            // because it uses both directly.
            return mWriteCharacteristic != null && mReadCharacteristic != null;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();

            // push inserts at the head, so a consumer taking from the head gets these in reverse
            // order: read, write, read-notification enable, then write-notification enable.
            requests.push(Request.newEnableNotificationsRequest(mWriteCharacteristic));
            requests.push(Request.newEnableNotificationsRequest(mReadCharacteristic));

            // Stores 255 as one unsigned byte at offset 0 (17 is the platform's FORMAT_UINT8 code)
            // and sets no-response writes before the write request is built from this
            // characteristic.
            mWriteCharacteristic.setValue(255, 17, 0);
            mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            requests.push(Request.newWriterRequest(mWriteCharacteristic));
            requests.push(Request.newReadRequest(mReadCharacteristic));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            mWriteCharacteristic = null;
            mReadCharacteristic = null;
        }
    };

}
