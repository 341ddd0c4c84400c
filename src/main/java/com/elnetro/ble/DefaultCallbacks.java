/*
 * Base BleManagerCallbacks that forwards each BLE lifecycle event to an optional wrapped callback.
 * For several events it also sends an Android broadcast tagged with the device type. Connection
 * state is broadcast as true when the device is ready and as false on disconnect or link loss.
 * Battery is broadcast only when the value changes. Unsupported-device and error events share the
 * connect-error action. Subclasses add device readings and reuse sendBroadcast, which does nothing
 * when no Context was given.
 */
package com.elnetro.ble;

import android.content.Context;
import android.content.Intent;

public class DefaultCallbacks implements BleManagerCallbacks {
    protected Context mContext;
    /**
     * May be null; every forwarding call checks it first.
     */
    private BleManagerCallbacks mBleManagerCallbacks;
    /**
     * Device type put under DEVICE_TYPE_KEY on the connection, battery and error broadcasts.
     */
    private int type;
    /**
     * Last battery value reported. -1 means none yet, so any first reading other than -1 is sent.
     */
    private int battery = -1;

    protected DefaultCallbacks(BleManagerCallbacks dfuManagerCallbacks, Context context, int type) {
        this.mContext = context;
        this.mBleManagerCallbacks = dfuManagerCallbacks;
        this.type = type;
    }

    /**
     * 连接成功
     */
    public void onDeviceConnected() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onDeviceConnected();
        }
    }


    public void onDeviceDisconnecting() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onDeviceDisconnecting();
        }
    }

    /**
     * 连接断开连接
     */
    public void onDeviceDisconnected() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onDeviceDisconnected();
        }
        // Connected=false is broadcast after the wrapped callback runs. onDeviceDisconnecting
        // sends no broadcast.
        sendConnectedMsg(false);
    }

    public void onServicesDiscovered(boolean optionalServicesFound) {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onServicesDiscovered(optionalServicesFound);
        }
    }

    /**
     * Write status is neither forwarded nor broadcast.
     */
    public void onDeviceWriteStatus(boolean flag) {

    }

    public void onLinkLossOccur() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onLinkLossOccur();
        }
        // Link loss sends the same broadcast as a disconnect, so receivers cannot tell the two
        // apart from the intent alone.
        sendConnectedMsg(false);
    }


    private void sendConnectedMsg(boolean flag) {
        Intent intent = new Intent(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, type);
        intent.putExtra(BleConfig.DEVICE_CONNECT_STATE_KEY, flag);
        sendBroadcast(intent);
    }

    /**
     * Device ready, not onDeviceConnected, is what broadcasts connected=true.
     */
    public void onDeviceReady() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onDeviceReady();
        }

        //发送设备的广播
        sendConnectedMsg(true);
    }

    public void onDeviceNotSupported() {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onDeviceNotSupported();
        }

        // Adds no extras, unlike onError's broadcast on the same action.
        Intent intent = new Intent(BleConfig.EVENT_CONNECT_ERROR);
        sendBroadcast(intent);
    }


    /**
     * 电量返回
     * @param value
     */
    public void onBatteryValueReceived(int value) {
        // Repeats are filtered: readings 80, 80, 79 forward and broadcast 80 and then 79, skipping
        // the second 80. The field is not reset on disconnect, so the same level after a reconnect
        // is not sent again.
        if (battery != value) {
            battery = value;
            if (mBleManagerCallbacks != null) {
                mBleManagerCallbacks.onBatteryValueReceived(value);
            }
            //发送电量信息
            sendBatteryMsg(value);
        }
    }

    private void sendBatteryMsg(int value) {
        //蓝牙电量
        Intent intent = new Intent(BleConfig.EVENT_BLE_BATTERY_INFO);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, type);
        intent.putExtra(BleConfig.DEVICE_BATTERY_VALUE_KEY, value);
        sendBroadcast(intent);
    }

    /**
     * 容易出错的地方回调
     * @param message
     * @param errorCode
     */
    public void onError(String message, int errorCode) {
        if (mBleManagerCallbacks != null) {
            mBleManagerCallbacks.onError(message, errorCode);
        }
        Intent intent = new Intent(BleConfig.EVENT_CONNECT_ERROR);
        intent.putExtra(BleConfig.KEY_ERROR_CODE, errorCode);
        intent.putExtra(BleConfig.DEVICE_TYPE_KEY, type);
        sendBroadcast(intent);
    }

    /**
     * Package-private so subclasses in this package can broadcast. With a null Context the intent
     * is dropped without notice.
     */
    void sendBroadcast(Intent intent){
        if(mContext!=null){
            mContext.sendBroadcast(intent);
        }
    }
}
