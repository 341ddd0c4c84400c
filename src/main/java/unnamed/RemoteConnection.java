/*
 * Links the scooter through BaseBleManager. getInstance keeps one shared connection. setCallbacks
 * turns the base class's BleCallbacks into RemoteListener calls, and GattCallback does the link
 * work. On service discovery, hasRequiredService picks the two characteristics. createRequestQueue
 * then builds the start-up operations on them, and onValueNotification forwards incoming frames as
 * hex. onDisconnectCleanup forgets the characteristics, so sendCommand only writes between
 * discovery and disconnect. setCallbacks must come before connect for onConnectStarted and frames
 * to reach a listener.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.elnetro.ble.utils.BleUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The scooter link (device type 6): the LQ service fff0 (write fff2, read fff1) or the older
 * ffe5/ffe0 pair. Link events reach the RemoteListener under its names.
 */
public class RemoteConnection extends BaseBleManager<BleCallbacks> {

    /**
     * The older layout keeps write (ffe5/ffe9) and read (ffe0/ffe4) in two separate services.
     */
    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    public static final UUID READ_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID READ_CHARACTERISTIC = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID LQ_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID LQ_WRITE_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID LQ_READ_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * Created by the first getInstance call with that call's context; later contexts are ignored.
     */
    public static RemoteConnection instance;
    /**
     * Set by hasRequiredService and cleared by onDisconnectCleanup; null means discovery has not
     * found a usable pair.
     */
    public BluetoothGattCharacteristic writeCharacteristic, readCharacteristic;
    public RemoteListener listener;
    /**
     * One handler instance, handed back on every createGattCallback call.
     */
    public final GattHandler gattCallback = new GattCallback();

    public RemoteConnection(Context context) {
        super(context);
    }

    public static RemoteConnection getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConnection(context);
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

    /**
     * Both the listener field and the wrapper are set. The wrapper calls remoteListener directly,
     * so it must be non-null. onConnected maps to state 2, and onDeviceReady becomes onConnected.
     */
    public void setCallbacks(final RemoteListener remoteListener) {
        listener = remoteListener;
        setCallbacks(new BleCallbacks() {
            @Override
            public void onConnected() {
                remoteListener.onStateChanged(2);
            }

            @Override
            public void onDisconnecting() {
            }

            @Override
            public void onDisconnected() {
                remoteListener.onDisconnected();
            }

            @Override
            public void onLinkLoss() {
                remoteListener.onConnectionLost();
            }

            @Override
            public void onServicesReady(boolean optionalServicesFound) {
                remoteListener.onServicesReady();
            }

            @Override
            public void onUnsupportedService() {
                remoteListener.onConnectFailed();
            }

            @Override
            public void onDeviceReady() {
                remoteListener.onConnected();
            }

            // Battery level and the base class's characteristic data are dropped; frames reach the
            // listener through onValueNotification instead.
            @Override
            public void onBatteryLevel(int level) {
            }

            @Override
            public void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onError(String message, int errorCode) {
                remoteListener.onConnectError(message, errorCode);
            }
        });
    }

    @Override
    public void connect(BluetoothDevice device) {
        // Fires before the base class starts the link; skipped when setCallbacks was never called.
        if (listener != null) {
            listener.onConnectStarted();
        }
        super.connect(device);
    }

    /** Dropped before discovery or while disconnected. */
    public void sendCommand(String command) {
        if (writeCharacteristic != null && isGattConnected()) {
            // A single command goes through the same batch path as a list.
            sendCommands(new String[]{command}, writeCharacteristic);
        }
    }

    public class GattCallback extends GattHandler {

        /** push() adds at the head: read, write, then the two notification enables. */
        @Override
        public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
            // Because each push goes to the head, the last one pushed runs first: read, write,
            // enable on read, enable on write. Both characteristics must already be set by
            // hasRequiredService.
            LinkedList<GattOperation> requests = new LinkedList<>();
            requests.push(GattOperation.enableNotifications(writeCharacteristic));
            requests.push(GattOperation.enableNotifications(readCharacteristic));
            // The write sends one byte, 255 at offset 0, without waiting for a response; it is set
            // before the operation is queued.
            writeCharacteristic.setValue(255, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            requests.push(GattOperation.write(writeCharacteristic));
            requests.push(GattOperation.read(readCharacteristic));
            return requests;
        }

        /** The LQ service wins when present; both characteristics must be found. */
        @Override
        public boolean hasRequiredService(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(LQ_SERVICE);
            // When the LQ service exists but lacks either characteristic, the older services are
            // not tried and the check fails.
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(LQ_WRITE_CHARACTERISTIC);
                readCharacteristic = service.getCharacteristic(LQ_READ_CHARACTERISTIC);
            } else {
                service = gatt.getService(WRITE_SERVICE);
                if (service != null) {
                    writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC);
                }
                service = gatt.getService(READ_SERVICE);
                if (service != null) {
                    readCharacteristic = service.getCharacteristic(READ_CHARACTERISTIC);
                }
            }
            return writeCharacteristic != null && readCharacteristic != null;
        }

        @Override
        public void onValueNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only notifications from the two chosen characteristics are forwarded; others are
            // ignored.
            if (listener != null && (characteristic.equals(writeCharacteristic) || characteristic.equals(readCharacteristic))) {
                listener.onDataReceived(BleUtils.bytes2HexString(characteristic.getValue()));
            }
        }

        @Override
        public void onDisconnectCleanup() {
            // Clearing these makes sendCommand drop commands until the next discovery, which looks
            // both characteristics up afresh.
            writeCharacteristic = null;
            readCharacteristic = null;
        }
    }
}
