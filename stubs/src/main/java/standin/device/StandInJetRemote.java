// Stand-in for a device the project can't have: a handlebar remote. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a handlebar remote ("jet", a device the project can't have): service A2A0 with a
 * key characteristic (A2A4) that notifies one key code per press and per release (release is the
 * press code plus 32, the talk key's plus 16), and a command characteristic (A2A3) that
 * acknowledges writes with "88".
 */
public class StandInJetRemote extends StandInDevice {
    public static final UUID JET_SERVICE = uuid16(0xA2A0);
    public static final UUID JET_WRITE = uuid16(0xA2A3);
    public static final UUID JET_KEYS = uuid16(0xA2A4);
    public static final int KEY_UP = 6;
    public static final int KEY_DOWN = 5;
    public static final int KEY_HOME = 9;
    public static final int KEY_CAMERA = 2;
    public static final int KEY_TALK = 29;

    public StandInJetRemote(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0xA2A0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(JET_SERVICE,
                characteristic(JET_KEYS, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null),
                characteristic(JET_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (JET_WRITE.equals(characteristic) && value != null && value.length > 1) {
            link.notify(JET_WRITE, hexToBytes(toHex(value).substring(0, 4) + "88"));
        }
    }

    /** A press of a key, then its release. */
    public void press(int keyCode, Link link) {
        link.notify(JET_KEYS, new byte[]{(byte) keyCode});
        link.notify(JET_KEYS, new byte[]{(byte) (keyCode + (keyCode == KEY_TALK ? 16 : 32))});
    }
}
