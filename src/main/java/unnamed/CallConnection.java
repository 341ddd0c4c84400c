package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.elnetro.ble.utils.BleUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The AMSU chest strap (device type 5) on its UART-like data service: TX3 notifies three bytes,
 * heart rate, breath rate and HRV; the generic service's device-name characteristic takes a new
 * name.
 */
public class CallConnection extends BaseBleManager<CallListener> {

    public static final UUID GENERIC_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_NAME_CHARACTERISTIC = UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX3_CHARACTERISTIC = UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");

    public static CallConnection instance;
    public BluetoothGattCharacteristic rxCharacteristic, txCharacteristic, tx3Characteristic, nameCharacteristic;
    public final GattHandler gattCallback = new GattCallback();

    public CallConnection(Context context) {
        super(context);
    }

    public static CallConnection getInstance(Context context) {
        if (instance == null) {
            instance = new CallConnection(context);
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

    /** Writes a new device name; nothing is sent before discovery or while disconnected. */
    public void sendWriteCommand(String name) {
        if (nameCharacteristic != null && isGattConnected()) {
            sendCommands(new String[]{name}, nameCharacteristic);
        }
    }

    public class GattCallback extends GattHandler {

        @Override
        public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
            LinkedList<GattOperation> requests = new LinkedList<>();
            requests.push(GattOperation.enableNotifications(txCharacteristic));
            requests.push(GattOperation.enableNotifications(tx3Characteristic));
            return requests;
        }

        @Override
        public boolean hasRequiredService(BluetoothGatt gatt) {
            BluetoothGattService generic = gatt.getService(GENERIC_SERVICE);
            if (generic != null) {
                nameCharacteristic = generic.getCharacteristic(DEVICE_NAME_CHARACTERISTIC);
            }
            BluetoothGattService data = gatt.getService(DATA_SERVICE);
            if (data != null) {
                rxCharacteristic = data.getCharacteristic(RX_CHARACTERISTIC);
                txCharacteristic = data.getCharacteristic(TX_CHARACTERISTIC);
                tx3Characteristic = data.getCharacteristic(TX3_CHARACTERISTIC);
            }
            return rxCharacteristic != null && txCharacteristic != null && tx3Characteristic != null;
        }

        /** Only a 3-byte TX3 reading is taken. */
        @Override
        public void onValueNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (TX3_CHARACTERISTIC.equals(characteristic.getUuid())) {
                String hex = BleUtils.bytes2HexString(characteristic.getValue());
                if (!TextUtils.isEmpty(hex) && hex.length() == 6 && callbacks != null) {
                    callbacks.onDataReceived(Integer.valueOf(hex.substring(0, 2), 16),
                            Integer.valueOf(hex.substring(2, 4), 16), Integer.valueOf(hex.substring(4, 6), 16));
                }
            }
        }

        @Override
        public void onDisconnectCleanup() {
            if (callbacks != null) {
                callbacks.onDataReceived(0, 0, 0);
            }
            rxCharacteristic = null;
            txCharacteristic = null;
            tx3Characteristic = null;
            nameCharacteristic = null;
        }
    }
}
