/*
 * Manages a BLE link to one device through a shared singleton instance. After service discovery it
 * caches a write and a notify characteristic from one service and queues the setup operations.
 * Each notification value is then turned into a hex string, passed through assembleBlePacket and
 * handed to every registered TextSink. assembleBlePacket keeps its state across calls, so chunks
 * must be fed in arrival order. Outgoing text goes through sendData, which writes only while
 * connected.
 */
package unnamed

import com.elnetro.ble.utils.BleUtils
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.util.LinkedList
import java.util.Queue
import java.util.UUID

class PikaLiteBleManager(context: Context) :
    BaseBleManager<BleCallbacks>(context) {

    private val serviceUuid = UUID.fromString("0000a1a0-0000-1000-8000-00805f9b34fb")
    private val writeUuid = UUID.fromString("0000a1a3-0000-1000-8000-00805f9b34fb")
    private val notifyUuid = UUID.fromString("0000a1a4-0000-1000-8000-00805f9b34fb")
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Reassembly state shared across successive assembleBlePacket calls, driven only by
     * onValueNotification.
     */
    private var isAssembling = false
    private var expectedLength = 0
    private var packetBuilder: StringBuilder? = null
    /**
     * Holds the latest 55AA-prefixed chunk plus any later chunks that lack that prefix, and is
     * checked against its own length field when not assembling.
     */
    private var previousPacket: String = ""

    private val listeners = ArrayList<TextSink>()

    private val gattCallback: GattHandler = GattCallback()

    /**
     * A listener already present, by equals, is ignored, so each listener is called once per
     * notification.
     */
    fun addListener(listener: TextSink) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    /**
     * Returns a complete hex packet, or "" when the chunk is empty, the length field cannot be
     * parsed, or the packet is still incomplete. Packets starting 0A/0B use a length byte at chars
     * 12..14, while other 55AA packets use one at chars 6..8.
     */
    private fun assembleBlePacket(data: String): String {
        Log.d(TAG, "assembleBlePacket:$data")
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        if (data.startsWith("55AA0B") || data.startsWith("55AA0A")) {
            // start of a packet that may span several notifications
            packetBuilder = null
            isAssembling = true
            previousPacket = data
        } else if (data.startsWith("55AAB4", true) || data.startsWith("55AAB3", true) ||
            data.startsWith("55AAB2", true)
        ) {
            // these packets are passed through unchanged
            isAssembling = false
            return data
        } else {
            if (!data.startsWith("55AA")) {
                previousPacket += data
            } else {
                isAssembling = false
                previousPacket = data
            }
        }
        if (isAssembling) {
            packetBuilder.let {
                if (it == null) {
                    if (data.length < 14) {
                        isAssembling = false
                        expectedLength = 0
                        return ""
                    }
                    val lenStr = data.substring(12, 14)
                    val lenValue = lenStr.toIntOrNull(16)
                    if (lenValue == null) {
                        isAssembling = false
                        expectedLength = 0
                        return ""
                    }
                    // Total hex chars are two per counted byte plus the 14-char header. For
                    // example, a length of 05 expects 24 chars, reached over one or more appended
                    // chunks.
                    expectedLength =
                        lenValue * 2 + 12 + lenStr.length
                    packetBuilder = StringBuilder(data)
                } else {
                    packetBuilder!!.append(data)
                }
            }
            // Only an exact length match emits the packet and clears the builder; otherwise the
            // caller gets "" and waits for more chunks.
            if (expectedLength == packetBuilder!!.length) {
                val packet = packetBuilder!!.toString()
                packetBuilder = null
                expectedLength = 0
                return packet
            }
            return ""
        }
        // hex length field at chars 6..8 gives the size of the rest of the packet
        if (previousPacket.length < 8) {
            return ""
        }
        val length = previousPacket.subSequence(6, 8).toString()
        // Here the total is two hex chars per byte plus 10. For example, a field of 0A (10) gives
        // 30, so previousPacket is returned once it is exactly 30 chars long.
        val len = length.toIntOrNull(16)?.let { it * 2 + 10 } ?: return ""
        if (previousPacket.length == len) {
            return previousPacket
        }
        return ""
    }

    fun release() {
        listeners.clear()
        // Dropping the singleton makes the next get build a new manager.
        mInstance = null
    }

    override fun isAutoConnect(): Boolean {
        return true
    }

    override fun createGattCallback(): GattHandler {
        return gattCallback
    }

    inner class GattCallback :
        GattHandler() {

        override fun onServicesDiscovered(
            gatt: BluetoothGatt,
            status: Int
        ) {
            super.onServicesDiscovered(gatt, status)
        }

        /**
         * Caches both characteristics from the service and returns true only when both are found.
         */
        override fun hasRequiredService(gatt: BluetoothGatt): Boolean {
            val bluetoothGattService = gatt.getService(serviceUuid)
            if (bluetoothGattService != null) {
                notifyCharacteristic = bluetoothGattService.getCharacteristic(notifyUuid)
                writeCharacteristic = bluetoothGattService.getCharacteristic(writeUuid)
            }
            if (null == notifyCharacteristic || null == writeCharacteristic) {
                return false
            }
            return true
        }

        override fun createRequestQueue(gatt: BluetoothGatt): Queue<GattOperation> {
            val queue = LinkedList<GattOperation>()
            // LinkedList.push inserts at the head, so head to tail the list ends up read, write,
            // enable-notifications, the reverse of these calls.
            queue.push(GattOperation.enableNotifications(notifyCharacteristic))
            // The write operation carries a single 0xFF byte, sent without response.
            writeCharacteristic?.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 0)
            writeCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            queue.push(GattOperation.write(writeCharacteristic))
            queue.push(GattOperation.read(notifyCharacteristic))
            return queue
        }

        override fun onDisconnectCleanup() {
            // Clearing the cached characteristics makes sendData return early until the service is
            // found again.
            writeCharacteristic = null
            notifyCharacteristic = null
        }

        override fun onValueNotification(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            val data = BleUtils.bytes2HexString(characteristic.value)
            // Every notification reaches the listeners, including "" while a packet is incomplete.
            // An exception from a listener is printed and stops delivery to the remaining
            // listeners for that notification.
            var packet = assembleBlePacket(data)
            try {
                for (listener in listeners) {
                    listener.write(packet)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeListener(listener: TextSink) {
        listeners.remove(listener)
    }

    fun sendData(data: String) {
        // The data is dropped silently when no write characteristic is cached or the link is down.
        val notifyChar = writeCharacteristic ?: return
        if (!isGattConnected()) {
            return
        }
        sendCommands(arrayOf(data), notifyChar)
    }

    fun setPollIntervalShort() {
        // Sets the base class's commandIntervalMs to 20; setPollIntervalLong sets it to 200.
        commandIntervalMs = 20
    }

    fun setPollIntervalLong() {
        commandIntervalMs = 200
    }

    companion object InstanceHolder {
        private const val TAG = "PikaLiteBleManager"
        private var mInstance: PikaLiteBleManager? = null

        @JvmStatic
        operator fun get(context: Context): PikaLiteBleManager {
            if (mInstance == null) {
                mInstance = PikaLiteBleManager(context)
            }
            return mInstance!!
        }
    }
}
