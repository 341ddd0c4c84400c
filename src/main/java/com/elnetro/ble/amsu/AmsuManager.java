/*
 * Manages one BLE link to a heart-rate device through a single shared instance built on
 * BleManager. During service discovery it looks up characteristics by UUID and keeps them in
 * fields: a vendor data service whose four key characteristics must all exist, plus optional
 * generic and device-information characteristics. After connecting it queues notification
 * subscriptions. It then turns three-byte notifications into heart rate, breathing rate and HRV
 * values for the AmsuCallback, while other notifications and reads are only logged. On
 * disconnection it reports zeros and clears the stored characteristics, so writes are dropped
 * until the next discovery.
 */
package com.elnetro.ble.amsu;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.ParserUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class AmsuManager extends BleManager<AmsuCallback> {

    /**
     * Standard 16-bit Bluetooth SIG UUIDs written out in full on the Bluetooth base UUID; the
     * generic service holds the device-name characteristic that changeDeviceName writes to.
     */
    private static final UUID GENERIC_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_NAME_CHARACTERISTIC = UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_DESCRIPTION_CHARACTERISTIC = UUID.fromString("00002A01-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_CONNECT_INFO_CHARACTERISTIC = UUID.fromString("00002A04-0000-1000-8000-00805f9b34fb");

    /**
     * Device-information characteristics are only looked up and, when read, logged; nothing else
     * in this class uses their values.
     */
    private static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    private static final UUID MANUFACTURER_NAME_CHARACTERISTIC = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NAME_CHARACTERISTIC = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
    private static final UUID HARDWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
    private static final UUID SOFTWARE_REVISION_CHARACTERISTIC = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    private static final UUID SYSTEM_ID_CHARACTERISTIC = UUID.fromString("00002A23-0000-1000-8000-00805f9b34fb");

    /**
     * Vendor 128-bit UUIDs that share one base and differ only in the first field; RX is the write
     * target of sendCommand, TX3 carries the three-byte readings, and TX2 and TX4 are only logged.
     */
    private static final UUID DATA_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX2_CHARACTERISTIC = UUID.fromString("6e400005-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX3_CHARACTERISTIC = UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX4_CHARACTERISTIC = UUID.fromString("6e400007-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Set during service discovery and reset to null on disconnection; a null field means the
     * characteristic was not found or the link is down.
     */
    private BluetoothGattCharacteristic mDeviceNameCharacteristic,
            mDeviceDescCharacteristic, mDeviceConnInfoCharacteristic,
            mManufacturerNameCharacteristic, mModeNameCharacteristic, mHardwareRevisionCharacteristic,
            mFirmwareRevisionCharacteristic, mSoftwareRevisionCharacteristic, mSystemIDCharacteristic,
            mRxDataCharacteristic, mTxNotifyCharacteristic, mTx1NotifyCharacteristic, mTx2NotifyCharacteristic, mTx3NotifyCharacteristic,mTx4NotifyCharacteristic;
    /**
     * Shared instance handed out by getInstance; the constructor is private, so this is the only
     * way to obtain a manager.
     */
    private static AmsuManager amsuManager;

    /**
     * Creates the manager lazily on the first call; the context passed on later calls is ignored,
     * so the manager keeps whichever context arrived first.
     */
    public static AmsuManager getInstance(final Context context) {
        if (amsuManager == null) {
            amsuManager = new AmsuManager(context);
        }
        return amsuManager;
    }

    private AmsuManager(final Context context) {
        super(context);
    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return mBleManagerGattCallback;
    }


    /**
     * Writes the name as a one-element string array to the device-name characteristic; if that
     * characteristic was missing from the last discovery or the link is down, the call does
     * nothing and reports nothing.
     */
    public void changeDeviceName(String deviceName) {
        if (isNotNull(mDeviceNameCharacteristic) && getConnectedStatus()) {
            sendCommand(new String[]{deviceName}, mDeviceNameCharacteristic);
        }
    }

    /**
     * 向设备写数据报文
     *
     * @param bytesStr 十六进制字符数组
     */
    public void sendCommand(String[] bytesStr) {
        // mRxDataCharacteristic is set only when the data service is found and is nulled on
        // disconnection, so calls made before discovery or after disconnection are silently
        // dropped.
        if (mRxDataCharacteristic != null && getConnectedStatus()) {
            sendCommand(bytesStr, mRxDataCharacteristic);
        }
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving indication, etc.
     */
    private final BleManagerGattCallback mBleManagerGattCallback = new BleManagerGattCallback() {

        /**
         * 当一个连接的外设发现服务的时候被调用. 应该在这里判断是否所需的服务被提供到
         */
        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            // RX, TX, TX2 and TX3 must all be present for the device to be accepted; TX4 is
            // fetched and stored, but its absence does not reject the device.
            final BluetoothGattService dataService = gatt.getService(DATA_SERVICE);
            if (dataService != null) {
                mRxDataCharacteristic = dataService.getCharacteristic(RX_CHARACTERISTIC);
                mTxNotifyCharacteristic = dataService.getCharacteristic(TX_CHARACTERISTIC);
                mTx2NotifyCharacteristic = dataService.getCharacteristic(TX2_CHARACTERISTIC);
                mTx3NotifyCharacteristic = dataService.getCharacteristic(TX3_CHARACTERISTIC);
                mTx4NotifyCharacteristic = dataService.getCharacteristic(TX4_CHARACTERISTIC);
                logD("DATA_SERVICE mRxDataCharacteristic =" + mRxDataCharacteristic);
                logD("DATA_SERVICE mTxNotifyCharacteristic =" + mTxNotifyCharacteristic);
                logD("DATA_SERVICE mTx2NotifyCharacteristic =" + mTx2NotifyCharacteristic);
                logD("DATA_SERVICE mTx3NotifyCharacteristic =" + mTx3NotifyCharacteristic);
                if (isNotNull(mRxDataCharacteristic) && isNotNull(mTxNotifyCharacteristic) && isNotNull(mTx2NotifyCharacteristic) && isNotNull(mTx3NotifyCharacteristic)) {
                    return true;
                }
            }

            // Reached when the data service is absent or one of the four required characteristics
            // is null.
            return false;
        }

        /**
         * 如果有的话 获取可选的服务
         */
        @Override
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            // Each service is handled independently, so a device may expose neither, one or both
            // of them.
            final BluetoothGattService deviceGenericService = gatt.getService(GENERIC_SERVICE);
            if (deviceGenericService != null) { // get the optional characteristics
                mDeviceNameCharacteristic = deviceGenericService.getCharacteristic(DEVICE_NAME_CHARACTERISTIC);
                mDeviceDescCharacteristic = deviceGenericService.getCharacteristic(DEVICE_DESCRIPTION_CHARACTERISTIC);
                mDeviceConnInfoCharacteristic = deviceGenericService.getCharacteristic(DEVICE_CONNECT_INFO_CHARACTERISTIC);
            } else {
                logD("GENERIC_SERVICE service == null");
            }

            final BluetoothGattService deviceService = gatt.getService(DEVICE_INFO_SERVICE);
            if (deviceService != null) { // get the optional characteristics
                mManufacturerNameCharacteristic = deviceService.getCharacteristic(MANUFACTURER_NAME_CHARACTERISTIC);
                mModeNameCharacteristic = deviceService.getCharacteristic(MODEL_NAME_CHARACTERISTIC);
                mHardwareRevisionCharacteristic = deviceService.getCharacteristic(HARDWARE_REVISION_CHARACTERISTIC);
                mFirmwareRevisionCharacteristic = deviceService.getCharacteristic(FIRMWARE_REVISION_CHARACTERISTIC);
                mSoftwareRevisionCharacteristic = deviceService.getCharacteristic(SOFTWARE_REVISION_CHARACTERISTIC);
                mSystemIDCharacteristic = deviceService.getCharacteristic(SYSTEM_ID_CHARACTERISTIC);
            } else {
                logD("DEVICE_INFO_SERVICE service == null");
            }
            // Always true: a missing optional service only produces a log line and leaves its
            // fields unchanged.
            return true;
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Every branch only logs. Values are shown as hex, and the text characteristics are
            // also decoded with the platform default charset through new String(byte[]).
            if (DEVICE_NAME_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead DEVICE_NAME_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String deviceName = new String(characteristic.getValue());
                logD("onCharacteristicRead deviceName==" + deviceName);
            } else if (DEVICE_DESCRIPTION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead mDeviceDescCharacteristic==" + BleUtils.bytes2HexString(characteristic.getValue()));
            } else if (DEVICE_CONNECT_INFO_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead mDeviceConnInfoCharacteristic==" + BleUtils.bytes2HexString(characteristic.getValue()));
            } else if (MANUFACTURER_NAME_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead mManufacturerNameCharacteristic==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String name = new String(characteristic.getValue());
                logD("onCharacteristicRead mManufacturerNameCharacteristic==" + name);
            } else if (MODEL_NAME_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead mModeNameCharacteristic==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String name = new String(characteristic.getValue());
                logD("onCharacteristicRead mModeNameCharacteristic==" + name);
            } else if (HARDWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String value = new String(characteristic.getValue());
                logD("onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC==" + value);
            } else if (FIRMWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead FIRMWARE_REVISION_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String value = new String(characteristic.getValue());
                logD("onCharacteristicRead FIRMWARE_REVISION_CHARACTERISTIC==" + value);
            } else if (SOFTWARE_REVISION_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
                String value = new String(characteristic.getValue());
                logD("onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC==" + value);
            } else if (SYSTEM_ID_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("onCharacteristicRead SYSTEM_ID_CHARACTERISTIC==" + BleUtils.bytes2HexString(characteristic.getValue()));
            }
        }

        /**
         * 当Indications或者Notifications这个特征从设备中接收到的时候回调
         */
        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Only TX3 reaches the callback; each reading is parsed from the hex form of the
            // value.
            if (TX3_CHARACTERISTIC.equals(characteristic.getUuid())) {
                final String hexData = BleUtils.bytes2HexString(characteristic.getValue());
                logD("心率===hexData=" + hexData);
                // 三个字节: 心率, 呼吸率, 心率变异性
                if (!TextUtils.isEmpty(hexData)) {
                    // Any other length, including an empty value, is ignored without a callback.
                    // Example: hex 48100A splits pairwise into 48, 10 and 0A, which parse in base
                    // 16 to heart rate 72, breathing rate 16 and HRV 10; two hex digits limit each
                    // value to 0 to 255.
                    if (hexData.length() == 6) {
                        final int heartRateValue = Integer.valueOf(hexData.substring(0, 2), 16);
                        final int breathRate = Integer.valueOf(hexData.substring(2, 4), 16);
                        final int hrvValue = Integer.valueOf(hexData.substring(4, 6), 16);
                        if (mCallbacks != null) {
                            mCallbacks.onDataReceived(heartRateValue, breathRate, hrvValue);
                        }
                    }
                }
            } else if (TX4_CHARACTERISTIC.equals(characteristic.getUuid())){
                 // RR-interval and acceleration values are parsed only for logging; no callback
                 // receives them.
                 logD("RR间隔====" + ParserUtils.parse(characteristic.getValue()));
            } else if (TX2_CHARACTERISTIC.equals(characteristic.getUuid())) {
                logD("ACC====" + ParserUtils.parse(characteristic.getValue()));
            }
        }

        /**
         * 初始化连接后的Gatt, 订阅通知
         */
        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            // LinkedList.push inserts at the head, so the returned queue holds the TX3
            // subscription first and the TX subscription second.
            final LinkedList<Request> requests = new LinkedList<>();
            requests.push(Request.newEnableNotificationsRequest(mTxNotifyCharacteristic));
            requests.push(Request.newEnableNotificationsRequest(mTx3NotifyCharacteristic));
            return requests;
        }

        // Skips characteristics that were not found; push puts each new read at the head, so reads
        // added later come out of the queue earlier.
        private void addReadRequest(BluetoothGattCharacteristic characteristic, LinkedList<Request> requests) {
            if (isNotNull(characteristic)) {
                requests.push(Request.newReadRequest(characteristic));
            }
        }

        /**
         * Called when the device has disconnected.
         */
        @Override
        protected void onDeviceDisconnected() {
            // Zeros are sent first so listeners see the readings cleared instead of keeping the
            // last values; when the callback is a DefaultAmsuCallback, this also broadcasts the
            // zeros.
            if (mCallbacks != null) {
                mCallbacks.onDataReceived(0, 0, 0);
            }
            // Clearing these references makes the null checks in changeDeviceName and sendCommand
            // fail until the next discovery assigns them again.
            mRxDataCharacteristic = null;
            mTxNotifyCharacteristic = null;
            mTx1NotifyCharacteristic = null;
            mTx2NotifyCharacteristic = null;
            mTx3NotifyCharacteristic = null;

            mDeviceConnInfoCharacteristic = null;
            mDeviceDescCharacteristic = null;
            mDeviceNameCharacteristic = null;
            mFirmwareRevisionCharacteristic = null;
            mSoftwareRevisionCharacteristic = null;
            mManufacturerNameCharacteristic = null;
            mSystemIDCharacteristic = null;
            mModeNameCharacteristic = null;
            mTx4NotifyCharacteristic = null;
        }
    };

    private boolean isNotNull(Object characteristic) {
        return characteristic != null;
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

}
