// Stand-in for a device the project can't have: a heart-rate sensor. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a heart-rate sensor (a device the project can't have): the standard Heart Rate
 * service, whose measurement it notifies (flags byte, then the rate as one byte).
 */
public class StandInHeartRateSensor extends StandInDevice {
    public static final UUID HEART_RATE_SERVICE = uuid16(0x180D);
    public static final UUID HEART_RATE_MEASUREMENT = uuid16(0x2A37);

    public StandInHeartRateSensor(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0x180D);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(HEART_RATE_SERVICE,
                characteristic(HEART_RATE_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    /** One measurement of the given beats per minute. */
    public void beat(int bpm, Link link) {
        link.notify(HEART_RATE_MEASUREMENT, new byte[]{0x00, (byte) bpm});
    }
}
