// Stand-in for a device the project can't have: an AMSU heart and breath vest. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an AMSU vest (a device the project can't have): a UART-like data service whose
 * TX3 characteristic notifies one sample as three bytes: heart rate, breath rate and HRV.
 */
public class StandInAmsuVest extends StandInDevice {
    public static final UUID DATA_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX3 = UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    public StandInAmsuVest(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0x180D);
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
