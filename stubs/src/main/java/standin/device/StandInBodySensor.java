// Stand-in for a device the project can't have: a NorvaRia body sensor. See the class comment.
package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a NorvaRia body sensor (a device the project can't have), as far as the app meets
 * it: it advertises its serial number as manufacturer data under company id 0xFFFF, which the
 * heart-rate page's scan hands to the bind screen. It offers no services: the app's link to the
 * body sensor (the vendor SDK's BleService) is not in the build.
 */
public class StandInBodySensor extends StandInDevice {
    public final String serialNumber;

    public StandInBodySensor(String name, String address, String serialNumber) {
        super(name, address);
        this.serialNumber = serialNumber;
    }

    @Override
    public byte[] advertisement() {
        return concat(ad(0x01, new byte[]{0x06}),
                ad(0x09, name.getBytes(StandardCharsets.UTF_8)),
                ad(0xFF, concat(new byte[]{(byte) 0xFF, (byte) 0xFF}, serialNumber.getBytes(StandardCharsets.US_ASCII))));
    }

    @Override
    public List<android.bluetooth.BluetoothGattService> services() {
        return Collections.emptyList();
    }
}
