// Stand-in for a device the project can't have: an electric scooter ("Sc"). See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an electric scooter (a device the project can't have): a write service (FFE5/FFE9)
 * and a notify service (FFE0/FFE4). Frames are AAAA, the message with AA/55/A5 bytes escaped by A5,
 * then 5555; a message is id (4 bytes), extended-data length (4 bytes LE) and 4 more bytes, valid
 * length, channel, frame format, frame type, extended data and a checksum. The light colours
 * (command 090B550F) are kept per effect: a write "8" effect "0" count colours stores them, a
 * one-byte read answers the effect's count and colours. The app's writes may come in pieces.
 */
public class StandInScooter extends StandInDevice {
    public static final UUID WRITE = uuid16(0xFFE9);
    public static final UUID NOTIFY = uuid16(0xFFE4);
    private static final String COLOURS = "090B550F";
    private final StringBuilder pending = new StringBuilder();
    public final String[] colours = {"FF0000", "FF0000", "FF0000", "FF0000", "FF0000", "FF0000",
            "FF0000FF00FF", "FF0000FF7F00FFFF0000FF0000FFFF0000FF8B00FFFFFFFF"};

    public StandInScooter(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0xFFE0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Arrays.asList(
                service(uuid16(0xFFE5), characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)),
                service(uuid16(0xFFE0), characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (WRITE.equals(characteristic)) {
            String part = toHex(value).toUpperCase();
            if (part.startsWith("AAAA")) pending.setLength(0);
            pending.append(part);
            String frame = pending.toString();
            if (!frame.startsWith("AAAA") || !frame.endsWith("5555") || frame.length() < 8) return;
            pending.setLength(0);
            String message = unescape(frame.substring(4, frame.length() - 4));
            if (message.startsWith(COLOURS) && message.length() > 34) {
                String data = message.substring(32, message.length() - 2);
                int effect = Integer.parseInt(data.substring(0, 2), 16) & 0x0F;
                if (data.length() == 2) {
                    String list = colours[effect];
                    reply(link, hex2(list.length() / 6) + list);
                } else {
                    colours[effect] = data.substring(4);
                }
            }
        }
    }

    private void reply(Link link, String data) {
        int n = data.length() / 2;
        String message = COLOURS + hex2(n) + "00000000000000" + "FE000100" + data;
        int sum = 0;
        for (int i = 0; i < message.length(); i += 2) sum += Integer.parseInt(message.substring(i, i + 2), 16);
        message += hex2(sum & 0xFF);
        StringBuilder frame = new StringBuilder("AAAA");
        for (int i = 0; i < message.length(); i += 2) {
            String b = message.substring(i, i + 2);
            if (b.equals("AA") || b.equals("55") || b.equals("A5")) frame.append("A5");
            frame.append(b);
        }
        link.notify(NOTIFY, hexToBytes(frame.append("5555").toString()));
    }

    private static String unescape(String escaped) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < escaped.length(); i += 2) {
            String b = escaped.substring(i, i + 2);
            if (b.equals("A5") && i + 2 < escaped.length()) {
                i += 2;
                b = escaped.substring(i, i + 2);
            }
            out.append(b);
        }
        return out.toString();
    }
}
