/*
 * Connects to a heart-rate strap over BLE through BaseBleManager and turns its measurement
 * notifications into beats per minute for the MusicEventCallback. hasRequiredService looks up the
 * service and stores the measurement characteristic in a field, and createRequestQueue builds its
 * one request from that field, so it relies on the service check having filled it. Each
 * notification is decoded and passed to onHeartRate; on disconnect the listener gets 0 and the
 * stored characteristic is dropped.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The standard Bluetooth Heart Rate service (device type 3): one notification, the measurement.
 */
public class ChannelConnection extends BaseBleManager<MusicEventCallback> {

    public static final UUID HEART_RATE_SERVICE_UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    public static ChannelConnection instance;
    public BluetoothGattCharacteristic measurementCharacteristic;
    /**
     * createGattCallback returns this same object on each call, so the characteristic it stores
     * stays tied to this manager.
     */
    public final GattHandler gattCallback = new GattCallback();

    public ChannelConnection(Context context) {
        super(context);
    }

    /** The context of the first call is kept. */
    public static ChannelConnection getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelConnection(context);
        }
        return instance;
    }

    @Override
    public boolean isAutoConnect() {
        return false;
    }

    @Override
    public GattHandler createGattCallback() {
        return gattCallback;
    }

    public class GattCallback extends GattHandler {

        @Override
        public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
            LinkedList<GattOperation> requests = new LinkedList<>();
            // push adds at the head of the list; with a single request the order does not matter.
            requests.push(GattOperation.enableNotifications(measurementCharacteristic));
            return requests;
        }

        @Override
        public boolean hasRequiredService(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(HEART_RATE_SERVICE_UUID);
            if (service != null) {
                // The characteristic found here is kept for createRequestQueue and for the UUID
                // check on notifications.
                measurementCharacteristic = service.getCharacteristic(HEART_RATE_MEASUREMENT_UUID);
            }
            return measurementCharacteristic != null;
        }

        /** Byte 0 holds the flags; bit 0 set means the reading is UINT16, else UINT8, at offset 1. */
        @Override
        public void onValueNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (HEART_RATE_MEASUREMENT_UUID.equals(characteristic.getUuid()) && callbacks != null) {
                // The byte is signed, but only bit 0 is tested, so the sign has no effect. For
                // example, bytes 16 48 have bit 0 clear, so the reading is UINT8 0x48 = 72 bpm.
                int flags = characteristic.getValue()[0];
                int format = (flags & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
                // getIntValue reads UINT16 little-endian, so bytes 01 2C 01 give 0x012C = 300 bpm.
                callbacks.onHeartRate(characteristic.getIntValue(format, 1));
            }
        }

        @Override
        public void onDisconnectCleanup() {
            if (callbacks != null) {
                // A reading of 0 tells the listener that no strap is delivering data.
                callbacks.onHeartRate(0);
            }
            measurementCharacteristic = null;
        }
    }
}
