// Stand-in for a device the project can't have: a Pika scooter. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a Pika scooter (a device the project can't have): service FFF0, notify FFF1, write
 * FFF2. Frames are A5, the frame's byte count, the payload, a checksum byte and 5A; the app's
 * writes may come in pieces. It answers the password query (ac45) with its password (ca4500 and
 * the password's characters), a speed level write (ac32 level) with the new level (ca3200 level) and
 * a rename (ac44 and the name's bytes) with ca4401, or ca4400 for an empty name or one over 15 bytes.
 */
public class StandInPika extends StandInDevice {
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public String password;
    /** The name the Pika keeps, as the app last renamed it. */
    public String deviceName;
    public int speedLevel;
    private final StringBuilder pending = new StringBuilder();

    public StandInPika(String name, String address, String password) {
        super(name, address);
        this.password = password;
        this.deviceName = name;
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0xFFF0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null),
                characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (!WRITE.equals(characteristic)) return;
        pending.append(toHex(value).toUpperCase());
        while (pending.length() >= 4) {
            int start = pending.indexOf("A5");
            if (start < 0) {
                pending.setLength(0);
                return;
            }
            int length = Integer.parseInt(pending.substring(start + 2, start + 4), 16) * 2;
            if (length < 8 || pending.length() - start < length) return;
            String payload = pending.substring(start + 4, start + length - 4);
            pending.delete(0, start + length);
            if (payload.startsWith("AC45")) {
                reply(link, "CA4500" + toHex(password.getBytes(StandardCharsets.US_ASCII)));
            } else if (payload.startsWith("AC44")) {   // rename: the name's bytes, up to 15
                String hex = payload.substring(4);
                boolean ok = hex.length() >= 2 && hex.length() <= 30;
                if (ok) deviceName = new String(hexToBytes(hex), StandardCharsets.UTF_8);
                reply(link, "CA44" + (ok ? "01" : "00"));
            } else if (payload.startsWith("AC32") && payload.length() >= 6) {
                speedLevel = Integer.parseInt(payload.substring(payload.length() - 2), 16);
                reply(link, "CA3200" + hex2(speedLevel));
            }
        }
    }

    private void reply(Link link, String payload) {
        int size = payload.length() / 2 + 4;
        int sum = size;
        for (int i = 0; i < payload.length(); i += 2) sum += Integer.parseInt(payload.substring(i, i + 2), 16);
        link.notify(NOTIFY, hexToBytes("A5" + hex2(size) + payload + hex2(sum) + "5A"));
    }
}
