// Stand-in for a device the project can't have: an AMSU heart and breath vest. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an AMSU vest (a device the project can't have): a UART-like data service, which it
 * advertises (the app tells an AMSU by it), whose TX3 characteristic notifies one sample as three
 * bytes: heart rate, breath rate and HRV.
 */
public class StandInAmsuVest extends StandInDevice {
    public static final UUID DATA_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX3 = UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    public StandInAmsuVest(String name, String address) {
        super(name, address);
    }

    /** Flags, the data service (its 128-bit UUID, least significant byte first) and the name. */
    @Override
    public byte[] advertisement() {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(DATA_SERVICE.getLeastSignificantBits()).putLong(DATA_SERVICE.getMostSignificantBits());
        return concat(ad(0x01, new byte[]{0x06}), ad(0x07, uuid.array()), ad(0x09, name.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(DATA_SERVICE,
                characteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_WRITE, null),
                characteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), NOTIFY, null),
                characteristic(UUID.fromString("6e400005-b5a3-f393-e0a9-e50e24dcca9e"), NOTIFY, null),
                characteristic(TX3, NOTIFY, null)));
    }

    /** One sample of heart rate, breath rate and heart rate variability. */
    public void sample(int heartRate, int breathRate, int hrv, Link link) {
        link.notify(TX3, new byte[]{(byte) heartRate, (byte) breathRate, (byte) hrv});
    }
}
