/*
 * Talks to a Bluetooth LE device exposing SERVICE_UUID, on top of BaseBleManager. The GattCallback
 * checks for the notify and write characteristics, queues the setup operations, and after a
 * successful service discovery schedules readDeviceName five seconds later. Notifications from the
 * notify characteristic become a hex string that parseFrames splits into A5...5A frames, keeping
 * any partial frame in pendingData for the next notification. Each complete frame goes to the
 * listener's onMessage. Commands go out through sendCommand on the write characteristic, and
 * onDisconnectCleanup clears both characteristic fields.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class ScooterBluetooth extends BaseBleManager<BleMessageListener> {

    /**
     * Lazy singleton: the first Context passed to getInstance is kept and later ones are ignored.
     */
    public static ScooterBluetooth instance;

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 特征值
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Both characteristic fields are filled by hasRequiredService and cleared on disconnect;
     * sendCommand writes only while writeCharacteristic is set.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    public final GattHandler gattCallback = new GattCallback(this);

    public ScooterBluetooth(Context context) {
        super(context);  // 调用基类构造函数，传递Context参数
    }

    public static ScooterBluetooth getInstance(Context context) {
        if (instance == null) {
            instance = new ScooterBluetooth(context);
        }
        return instance;
    }

    @Override
    public boolean isAutoConnect() {
        return true;
    }

    @Override
    public GattHandler createGattCallback() {
        return gattCallback;
    }

    public class GattCallback extends GattHandler {
        public final ScooterBluetooth scooter;

        public GattCallback(ScooterBluetooth scooter) {
            this.scooter = scooter;
        }

        @Override
        public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
            // push adds at the head, so a consumer taking from the head runs these in reverse: the
            // read and the write of writeCharacteristic first, then notifications on
            // writeCharacteristic, then on notifyCharacteristic.
            LinkedList<GattOperation> requests = new LinkedList<>();
            requests.push(GattOperation.enableNotifications(notifyCharacteristic));
            requests.push(GattOperation.enableNotifications(writeCharacteristic));
            // Sets the local value to 0xFF as one unsigned byte at offset 0, with a write type
            // that waits for no response; a null writeCharacteristic would throw here.
            writeCharacteristic.setValue(0xFF, BluetoothGattCharacteristic.FORMAT_UINT8, 0x00);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            requests.push(GattOperation.write(writeCharacteristic));
            requests.push(GattOperation.read(writeCharacteristic));
            return requests;
        }

        @Override
        public boolean hasRequiredService(BluetoothGatt gatt) {
            // Looks up both characteristics under SERVICE_UUID and answers whether both fields are
            // non-null afterwards.
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null) {
                notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
                writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            }
            return notifyCharacteristic != null && writeCharacteristic != null;
        }

        @Override
        public void onValueNotification(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
            String hexValue = BleUtils.bytes2HexString(characteristic.getValue());
            getDataLogger(scooter).debugIfEnabled("scooter value==" + hexValue);

            // Every notification is logged, but only data from notifyCharacteristic, with
            // callbacks set, is split into frames.
            if (characteristic.equals(notifyCharacteristic) && getConnectionLogger(scooter) != null) {
                getFrameLogger(scooter).debugIfEnabled("连帧处理前" + hexValue);
                try {
                    String[] frames = parseFramesFor(scooter, hexValue);
                    for (String frame : frames) {
                        getSplitLogger(scooter).debugIfEnabled("连帧处理后" + frame);
                        ((BleMessageListener) getCommandSink(scooter)).onMessage(frame);
                    }
                } catch (Exception e) {
                    // A parse or dispatch failure is printed, and the remaining frames of this
                    // notification are not delivered.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The device-name read is deferred 5000 ms on the manager's handler, and only
                // after a successful discovery.
                getHandler(scooter).postDelayed(this::readDeviceNameLater, 5000);
            }
        }

        public final void readDeviceNameLater() {
            scooter.readDeviceName();
        }

        @Override
        public void onDisconnectCleanup() {
            setWriteCharacteristic(scooter, null);
            setNotifyCharacteristic(scooter, null);
        }
    }

    /**
     * Static accessors expose the inherited logger, callbacks and handler and the characteristic
     * fields; the three logger getters return the same logger.
     */
    public static CallerInfoLogger getDataLogger(ScooterBluetooth scooter) {
        return scooter.logger;
    }

    public static CallerInfoLogger getSplitLogger(ScooterBluetooth scooter) {
        return scooter.logger;
    }

    public static CallerInfoLogger getFrameLogger(ScooterBluetooth scooter) {
        return scooter.logger;
    }

    public static BleCallbacks getCommandSink(ScooterBluetooth scooter) {
        return scooter.callbacks;
    }

    public static Handler getHandler(ScooterBluetooth scooter) {
        return scooter.handler;
    }

    public static UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public static UUID getNotifyUuid() {
        return NOTIFY_UUID;
    }

    public static UUID getWriteUuid() {
        return WRITE_UUID;
    }

    public static void setNotifyCharacteristic(ScooterBluetooth scooter, BluetoothGattCharacteristic value) {
        scooter.notifyCharacteristic = value;
    }

    public static void setWriteCharacteristic(ScooterBluetooth scooter, BluetoothGattCharacteristic value) {
        scooter.writeCharacteristic = value;
    }

    public static BluetoothGattCharacteristic getNotifyCharacteristic(ScooterBluetooth scooter) {
        return scooter.notifyCharacteristic;
    }

    public static BluetoothGattCharacteristic getWriteCharacteristic(ScooterBluetooth scooter) {
        return scooter.writeCharacteristic;
    }

    public static BleCallbacks getConnectionLogger(ScooterBluetooth scooter) {
        return scooter.callbacks;
    }

    public static String[] parseFramesFor(ScooterBluetooth scooter, String rawData) {
        return scooter.parseFrames(rawData);
    }

    /**
     * Hex text left over from earlier notifications that did not yet form a full frame;
     * parseFrames prepends it to each new input.
     */
    public String pendingData = "";

    public final String[] parseFrames(String rawData) {
        String data = pendingData + rawData;
        List<String> result = new ArrayList<>();

        // A frame is hex text that starts with A5, whose next two hex digits give the frame length
        // in bytes, and that ends with 5A. For example, A504015A has length 04, so 8 characters
        // are taken; they end with 5A, so the frame is returned and pendingData becomes empty.
        if (data.contains("A5") && data.contains("5A")) {
            while (data.contains("A5") && data.contains("5A")) {
                int startIdx = data.indexOf("A5");
                int dataLength = data.length();
                // 检查数据长度是否足够读取长度字段
                if (dataLength < startIdx + 4) {
                    pendingData = data;
                    return new String[0];
                }
                // 读取长度字段
                String lengthField = data.substring(startIdx + 2, startIdx + 4);
                // Byte count times two, since each byte is two hex characters; a length field that
                // is not hex makes parseInt throw.
                int frameLength = Integer.parseInt(lengthField, 16) * 2;
                // 检查是否有足够数据完成一帧
                if (data.substring(startIdx).length() < frameLength) {
                    pendingData = data;
                    return new String[0];
                }
                String frame = data.substring(startIdx, startIdx + frameLength);
                if (frame.endsWith("5A")) {
                    result.add(frame);
                    data = data.substring(startIdx + frameLength);
                } else {
                    // A block that does not end with 5A is skipped past its A5 when another A5
                    // follows later; otherwise the loop stops and the data stays pending.
                    int lastStart = data.lastIndexOf("A5");
                    if (lastStart != startIdx) {
                        data = data.substring(startIdx + 2);
                    } else {
                        break;
                    }
                }
            }
            pendingData = data;
            return result.toArray(new String[0]);
        } else if (data.contains("A5") || data.contains("5A")) {
            pendingData = data;
            return new String[0];
        }
        return new String[0];
    }

    // 读取设备名称
    public void readDeviceName() {
        // Reads the first characteristic that matches the fixed UUID. Without the
        // BLUETOOTH_CONNECT grant it returns without reading; otherwise the value arrives later
        // through the GATT callback.
        if (gatt != null) {
            BluetoothGatt gatt2 = this.gatt;
            List<BluetoothGattService> services = gatt2.getServices();

            for (BluetoothGattService service : services) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (characteristic.getUuid().equals(UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb"))) {
                        if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        this.gatt.readCharacteristic(characteristic);
                        return;
                    }
                }
            }
        }
    }

    // 发送命令
    public void sendCommand(String hexString) {
        // Skipped silently when the characteristic is missing or the link is down; the one hex
        // string is sent as a single-element batch.
        if (writeCharacteristic != null && isGattConnected()) {
            sendCommands(new String[]{hexString}, writeCharacteristic);
        }
    }

}
