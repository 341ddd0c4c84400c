package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One step of a BLE manager's start-up queue, run by BaseBleManager.GattHandler in order:
 * 1 write (value when set), 2 read, 3 enable notifications, 4 a characteristic command and 5 a
 * descriptor command handed to the manager's own GattHandler.
 */
public class GattOperation {
    public final int type;
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;

    public GattOperation(int type, BluetoothGattCharacteristic characteristic) {
        this(type, characteristic, null);
    }

    public GattOperation(int type, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.type = type;
        this.characteristic = characteristic;
        this.value = value;
    }

    public static GattOperation write(BluetoothGattCharacteristic characteristic) {
        return new GattOperation(1, characteristic);
    }

    public static GattOperation read(BluetoothGattCharacteristic characteristic) {
        return new GattOperation(2, characteristic);
    }

    public static GattOperation enableNotifications(BluetoothGattCharacteristic characteristic) {
        return new GattOperation(3, characteristic);
    }

    public static GattOperation enableNotification(BluetoothGattCharacteristic characteristic) {
        return enableNotifications(characteristic);
    }

    public static GattOperation enableNotify(BluetoothGattCharacteristic characteristic) {
        return enableNotifications(characteristic);
    }

    /** The cadence sensor's characteristics are only ever subscribed to. */
    public static GattOperation forCharacteristic(BluetoothGattCharacteristic characteristic) {
        return enableNotifications(characteristic);
    }
}
