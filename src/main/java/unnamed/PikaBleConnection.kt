package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import java.util.UUID

/**
 * Adapts the object from DeviceManager.getInstance() to RideSession. init registers a
 * BleGattCallback with it, and connect, disconnect and sendData forward to it. gatt is looked up
 * for the device last reported as connected or connecting. The callback forwards only real changes
 * in the mapped connection code, and passes MTU changes and characteristic data on through the
 * notify methods. unregisterCallback removes the registration made in init.
 */
class PikaBleConnection(context: Context): RideSession(context) {

    private val gattManager: DeviceManager = DeviceManager.getInstance()
    /**
     * This is set only by the callback, so gatt stays null until a connected or connecting status
     * arrives.
     */
    private var connectedDevice: BluetoothDevice? = null
    // Matches no mapped state, so the first report is always handled
    private var connectionState: Int = -100
    private val callback = object:BleGattCallback(){
        override fun onConnectStateChanged(
            device: BluetoothDevice?,
            status: Int
        ) {
            super.onConnectStateChanged(device, status)
            val mappedState = mapConnectionStatus(status)
            // Reports that map to the code already held are dropped, so two STATE_CONNECTED
            // reports notify only once. Any statuses outside the two mapped ones all share code 0.
            if(connectionState == mappedState) return
            connectionState = mappedState
            Log.d("onBtDeviceConnection",connectionState.toString())

            notifyConnectionState(device,connectionState)

            // This decision uses the raw status. It runs after notifyConnectionState, so any gatt
            // read during that call still sees the previous device.
            connectedDevice = if(status == BluetoothAdapter.STATE_CONNECTED || status == BluetoothAdapter.STATE_CONNECTING){
                device
            }else{
                null
            }
        }

        override fun onMtuChanged(
            device: BluetoothDevice?,
            mtu: Int,
            status: Int
        ) {
            super.onMtuChanged(device, mtu, status)
            // This passes the session's gatt rather than the device argument, so the value is null
            // while no device is held.
            notifyMtuChanged(
                gatt,
                mtu,
                status
            )
        }


        override fun onCharacteristicChanged(
            device: BluetoothDevice?,
            serviceUuid: UUID?,
            characterUuid: UUID?,
            data: ByteArray?
        ) {
            super.onCharacteristicChanged(device, serviceUuid, characterUuid, data)
            notifyDataReceived(
                device,
                data
            )

        }
    }
    init{
        gattManager.registerCallback(callback)
    }

    override val gatt: BluetoothGatt? get()  {
        return connectedDevice?.let {
            gattManager.getGatt(it)
        }
    }

    override fun sendData(
        device: BluetoothDevice,
        data: ByteArray
    ):Boolean {
        // The write result callback ignores all five of its arguments, and the method returns true
        // without waiting for the write's outcome.
        gattManager.writeCharacteristic(device,
            DeviceManager.SERVICE_UUID,
            DeviceManager.WRITE_CHARACTERISTIC_UUID,
            data){_,_,_,_,_-> }
        return true
    }

    override fun connect(device: BluetoothDevice) {
        gattManager.connect(device)
    }

    override fun disconnect(device: BluetoothDevice) {
        gattManager.disconnect(device)
    }

    /**
     * Connecting maps to 3 and connected maps to 1; every other status, including disconnected,
     * maps to 0.
     */
    private fun mapConnectionStatus(status: Int): Int {
        return when (status) {
            BluetoothAdapter.STATE_CONNECTING -> 3
            BluetoothAdapter.STATE_CONNECTED -> 1
            else -> 0
        }
    }

    fun unregisterCallback(){
        gattManager.unregisterCallback(callback)
    }
}
