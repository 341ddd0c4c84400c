/*
 * Connects to a BLE device that has the standard Heart Rate service and passes each measurement to
 * HRManagerCallbacks. The GATT callback first checks that the service and its measurement
 * characteristic exist, and keeps the characteristic. initGatt then queues one request to enable
 * its notifications, and each notification is decoded into an integer heart rate. On disconnect
 * the characteristic is dropped and a reading of 0 is reported. getInstance creates one instance
 * on first use and shares it after that.
 */
package com.elnetro.ble.heartrate;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class HRManager extends BleManager<HRManagerCallbacks> {

    //心率相关服务
    private static final UUID UUID_BLE_HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_HEART_RATE_MEASUREMENT_NOTIFY_CHAR = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic mHrNotificationCharacteristic;
    private static HRManager sHrManager;

    private final BleManagerGattCallback mHRCallback = new BleManagerGattCallback() {

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Returns false when either the service or the measurement characteristic is absent.
            // The characteristic found here is the one initGatt enables, so initGatt relies on
            // this check having passed.
            BluetoothGattService hrService = gatt.getService(UUID_BLE_HEART_RATE_SERVICE);
            if (hrService != null) {
                mHrNotificationCharacteristic = hrService.getCharacteristic(UUID_BLE_HEART_RATE_MEASUREMENT_NOTIFY_CHAR);
            }
            return mHrNotificationCharacteristic != null;
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            final LinkedList<Request> requests = new LinkedList<>();
            requests.push(Request.newEnableNotificationsRequest(mHrNotificationCharacteristic));
            return requests;
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (UUID_BLE_HEART_RATE_MEASUREMENT_NOTIFY_CHAR.equals(characteristic.getUuid())) {
                // Byte 0 is the flags field. If bit 0 is set, the rate is a little-endian UINT16
                // at offset 1; otherwise it is a UINT8 there. For example, payload 0x01 0x48 0x00
                // reads as UINT16 72, and payload 0x00 0x48 reads as UINT8 72.
                int flags = characteristic.getValue()[0];
                final int valueFormat = isHeartRateInUINT16(flags) ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
                final int heartRate = characteristic.getIntValue(valueFormat, 1);
                mCallbacks.onHRValueReceived(heartRate);
            }
        }

        @Override
        protected void onDeviceDisconnected() {
            //设备断开连接。
            if (mCallbacks != null) {
                // Reports 0 so listeners drop the last reading once the link is gone.
                mCallbacks.onHRValueReceived(0);
            }
            // Cleared so that a later connection must find the characteristic again through
            // isRequiredServiceSupported.
            mHrNotificationCharacteristic = null;
        }
    };

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static HRManager getInstance(Context context) {
        if (sHrManager == null) {
            sHrManager = new HRManager(context);
        }
        return sHrManager;
    }

    private HRManager(Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return mHRCallback;
    }

    @Override
    protected boolean shouldAutoConnect() {
        return false;
    }

    /**
     * Tests only bit 0 of the flags, so the sign extension of the byte into an int does not change
     * the result.
     */
    private boolean isHeartRateInUINT16(final int flags) {
        return ((flags & 0x01) != 0);
    }
}
