/*
 * Adapts the JieLi BluetoothOTAManager to a BLE link owned by the S1HBleManager singleton, so the
 * OTA base class never opens its own connection. BLE events from bleEventCallback are passed into
 * the base class hooks: connection changes are first mapped to the base class's status codes,
 * notifications become received device data, and block changes become MTU updates. Outgoing OTA
 * packets go out as async writes to the S1H write characteristic. The constructor applies the OTA
 * configuration before it registers the callback, and release must be called to unregister it from
 * the shared BLE manager.
 */
package com.melvivan.module.device.ota.s1h

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure
import com.jieli.jl_bt_ota.model.base.BaseError
import com.jieli.jl_bt_ota.tool.DeviceReConnectManager
import com.jieli.jl_bt_ota.util.BluetoothUtil
import com.jieli.jl_bt_ota.util.CHexConver
import com.jieli.jl_bt_ota.util.JL_Log
import com.jieli.jl_bt_ota.util.PreferencesHelper
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.ota.s1h.ble.S1HBleManager
import com.melvivan.module.device.ota.s1h.ble.interfaces.BleEventCallback

import java.util.UUID

/**
 * s1h 固件升级
 */
class S1HOTAManager(context: Context) : BluetoothOTAManager(context) {
    private val bleManager by lazy {
        S1HBleManager.getInstance()
    }

    companion object {
        /**
         * Maps Android profile states to the codes passed to onBtDeviceConnection: STATE_CONNECTED
         * becomes 1, STATE_CONNECTING becomes 3, and STATE_DISCONNECTED or any other state, such
         * as STATE_DISCONNECTING, becomes 0.
         */
        fun changeConnectStatus(status: Int): Int {
            var newStatus = 0
            when (status) {
                BluetoothProfile.STATE_CONNECTED -> //已连接
                    newStatus = 1
                BluetoothProfile.STATE_DISCONNECTED -> //已断开
                    newStatus = 0
                BluetoothProfile.STATE_CONNECTING -> //正在连接
                    newStatus = 3
            }
            return newStatus
        }
    }

    private val bleEventCallback = object : BleEventCallback() {
        override fun onBleConnection(device: BluetoothDevice?, status: Int) {
            super.onBleConnection(device, status)
            JL_Log.i(
                TAG,
                "onBleConnection >>> device : " + BluetoothUtil.printBtDeviceInfo(device) + ", status ：" + status + ", change status : " + changeConnectStatus(
                    status
                )
            );
            onBtDeviceConnection(device, changeConnectStatus(status));
        }

        override fun onBleDataNotification(
            device: BluetoothDevice?,
            serviceUuid: UUID?,
            characteristicsUuid: UUID?,
            data: ByteArray?
        ) {
            super.onBleDataNotification(device, serviceUuid, characteristicsUuid, data)
            JL_Log.i(
                TAG,
                "onBleDataNotification >>> " + BluetoothUtil.printBtDeviceInfo(device) + ", data ：" + CHexConver.byte2HexStr(data) + " "
            );
            onReceiveDeviceData(device, data);
        }

        override fun onBleDataBlockChanged(device: BluetoothDevice?, block: Int, status: Int) {
            super.onBleDataBlockChanged(device, block, status)
            // The block value from the BLE manager is passed as the MTU, together with whatever
            // GATT the manager holds at this moment.
            onMtuChanged(bleManager.connectedBtGatt, block, status)
        }
    }

    init {
        val bluetoothOTAConfigure = BluetoothOTAConfigure().apply {
            priority = 0
            // Reconnect is used only when both stored flags are true; a missing preference counts
            // as false.
            isUseReconnect =
                (PreferencesHelper.getSharedPreferences(context)
                    .getBoolean("use_custom_reconnect_way", false)
                        && PreferencesHelper.getSharedPreferences(context).getBoolean(
                    "is_hid_device", false))
            // Device authentication stays on unless the stored flag is explicitly false.
            isUseAuthDevice =
                PreferencesHelper.getSharedPreferences(context).getBoolean("is_use_device_auth", true)
            // Fixes the packet size at 20 and tells the base class not to negotiate a new MTU.
            mtu = 20
            isNeedChangeMtu = false
            isUseJLServer = false
        }
        configure(bluetoothOTAConfigure)

        //监听连接
        bleManager.registerBleEventCallback(bleEventCallback)
        // A link made before this manager existed fires no new connection event, so the connected
        // state is replayed by hand here.
        if (bleManager.connectedBtDevice != null) {
            onBtDeviceConnection(bleManager.connectedBtDevice, 1) //蓝牙连接成功
            // The stored MTU is reported plus 3, so a bleMtu of 20 reaches the base class as 23.
            onMtuChanged(bleManager.connectedBtGatt, bleManager.bleMtu + 3, 0) //MTU change
        }
    }

    override fun getConnectedDevice(): BluetoothDevice? {
        return bleManager.connectedBtDevice
    }

    override fun getConnectedBluetoothGatt(): BluetoothGatt? {
        return bleManager.connectedBtGatt
    }

    override fun connectBluetoothDevice(bluetoothDevice: BluetoothDevice?) {
        bleManager.connectBleDevice(bluetoothDevice)
    }

    override fun disconnectBluetoothDevice(bluetoothDevice: BluetoothDevice?) {
        bleManager.disconnectBleDevice(bluetoothDevice)
    }

    override fun sendDataToDevice(bluetoothDevice: BluetoothDevice?, bytes: ByteArray?): Boolean {
        // A null device or payload fails at once, with no write.
        if(bluetoothDevice == null || bytes == null) return false;
        bleManager.writeDataByBleAsync(
            bluetoothDevice,
            S1HBleManager.BLE_UUID_SERVICE,
            S1HBleManager.BLE_UUID_WRITE,
            bytes
        ) { device, serviceUuid, characteristicUuid, result, data ->
            JL_Log.i(TAG, "-writeDataByBleAsync- result = $result, device:${BluetoothUtil.printBtDeviceInfo(device)}, data:[${CHexConver.byte2HexStr(data)}]")

        }
        // Returns true once the write is queued; the write result only reaches the log, so true
        // does not mean the device received the bytes.
        return true
    }


    override fun errorEventCallback(baseError: BaseError?) {}

    override fun release() {
        super.release()
        bleManager.unregisterBleEventCallback(bleEventCallback)
    }

    fun setReconnectAddr(addr: String?) {
        // checkBluetoothAddress rejects null and malformed addresses, so the non-null assertion
        // below cannot fail.
        if (!BluetoothAdapter.checkBluetoothAddress(addr)) return
        // Each call builds a new DeviceReConnectManager bound to the application context and this
        // manager.
        val deviceReconnectManager = DeviceReConnectManager(ElnetroApp.sContext, this)
        deviceReconnectManager.setReconnectAddress(addr!!)
    }
}
