// Stand-in for a device the project can't have: a cadence sensor. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a cadence sensor (a device the project can't have): the standard Cycling Speed and
 * Cadence service, whose measurement it notifies with crank data (flags 0x02, cumulative crank
 * revolutions, last crank event time in 1/1024 s), and a command service (FFE0/FFE3).
 */
public class StandInCadenceSensor extends StandInDevice {
    public static final UUID CSC_SERVICE = uuid16(0x1816);
    public static final UUID CSC_MEASUREMENT = uuid16(0x2A5B);
    public static final UUID COMMAND_SERVICE = uuid16(0xFFE0);
    public static final UUID COMMAND = uuid16(0xFFE3);

    private int crankRevolutions;
    private int lastEventTime;

    public StandInCadenceSensor(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0x1816);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(
                service(CSC_SERVICE, characteristic(CSC_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)),
                service(COMMAND_SERVICE, characteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    /** Pedals the given crank revolutions at the given rpm, notifying a measurement per revolution. */
    public void pedal(int rpm, int revolutions, Link link) {
        for (int r = 0; r < revolutions; r++) {
            crankRevolutions++;
            lastEventTime = (lastEventTime + 60 * 1024 / rpm) & 0xFFFF;
            link.notify(CSC_MEASUREMENT, new byte[]{0x02,
                    (byte) crankRevolutions, (byte) (crankRevolutions >> 8),
                    (byte) lastEventTime, (byte) (lastEventTime >> 8)});
        }
    }
}
