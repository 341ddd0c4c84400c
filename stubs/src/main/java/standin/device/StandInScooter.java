// Stand-in for a device the project can't have: an electric scooter ("Sc"). See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an electric scooter (a device the project can't have): a write service (FFE5/FFE9)
 * and a notify service (FFE0/FFE4). The app's scan finds a scooter by its name ("L8-" and an
 * 8-character serial; an "LQ-" name would make the app read its replies as the other, LQ, frame
 * format). Frames are AAAA, the message with AA/55/A5 bytes escaped by A5, then 5555; a message is
 * id (4 bytes), standard data (8 bytes: for an extended frame the extended-data length, LE), valid
 * length, channel, frame format, frame type, extended data and a checksum. The light effect
 * (command 050B550F) is read (frame type 1: the effect) or written (the effect in the first byte:
 * 01000000, or 2E000000 for an effect it doesn't have). The light colours (command 090B550F) are
 * kept per effect: a write "8" effect "0" count colours stores them, a one-byte read answers the
 * effect's count and colours. The switches (command 1601550F: B2, then the switch: 0B/0C headlights
 * on/off, 0F/10 lamp on/off, 03/04 lock/unlock) are kept and answered 01000000 (2E000000 for a switch
 * it doesn't have). The status read (1401550F) answers 134 bytes: serial (reversed), version, speed
 * limit, headlights and lamp. The throttle/brake check (1901550F with 32547698) answers as 19015500.
 * The app's writes may come in pieces.
 */
public class StandInScooter extends StandInDevice {
    public static final UUID WRITE = uuid16(0xFFE9);
    public static final UUID NOTIFY = uuid16(0xFFE4);
    private static final String COLOURS = "090B550F";
    private static final String EFFECT = "050B550F";
    private static final String SWITCH = "1601550F";
    private static final String STATUS = "1401550F";
    private static final String CHECK = "1901550F";
    /** Its firmware version (1.2.3 as the app reads it) and serial (8 bytes, ending in the name's 8 hex digits). */
    private static final String VERSION = "03000201";
    public final String serial;
    /** The speed limit (km/h) and the switches: 1 on (locked), 0 off. */
    public int speedLimit = 25, headlights, lamp, locked;
    /** The light effect the scooter shows (0 to 7). */
    public int lightEffect;
    private final StringBuilder pending = new StringBuilder();
    public final String[] colours = {"FF0000", "FF0000", "FF0000", "FF0000", "FF0000", "FF0000",
            "FF0000FF00FF", "FF0000FF7F00FFFF0000FF0000FFFF0000FF8B00FFFFFFFF"};

    public StandInScooter(String name, String address) {
        super(name, address);
        serial = "00000000" + name.substring(name.length() - 8);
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
            if (message.startsWith(EFFECT) && message.length() >= 32) {
                String result = hex2(lightEffect) + "000000";                 // a read: the effect
                if (!message.startsWith("01", 30)) {
                    int wanted = Integer.parseInt(message.substring(8, 10), 16);
                    result = wanted < colours.length ? "01000000" : "2E000000";
                    if (wanted < colours.length) lightEffect = wanted;
                }
                reply(link, EFFECT, result + "00000000" + "04000000");
                return;
            }
            if (message.startsWith(SWITCH) && message.length() >= 32) {
                int code = Integer.parseInt(message.substring(16, 18), 16);
                if (code == 0x0B || code == 0x0C) headlights = 0x0C - code;
                else if (code == 0x0F || code == 0x10) lamp = 0x10 - code;
                else if (code == 0x03 || code == 0x04) locked = 0x04 - code;
                else code = 0;
                reply(link, SWITCH, (code == 0 ? "2E000000" : "01000000") + "00000000" + "04000000");
                return;
            }
            if (message.startsWith(STATUS)) {
                StringBuilder sn = new StringBuilder();
                for (int i = serial.length(); i > 0; i -= 2) sn.append(serial, i - 2, i);
                String info = sn + "00".repeat(16) + VERSION + "00".repeat(32) + hex2(speedLimit) + "000000" + "00".repeat(16)
                        + hex2(headlights) + "000000" + "00".repeat(46) + hex2(lamp) + "000000";
                reply(link, STATUS, hex2(info.length() / 2) + "00000000000000" + "FE000100" + info);
                return;
            }
            if (message.startsWith(CHECK) && message.length() >= 32) {
                reply(link, "19015500", (message.startsWith("32547698", 8) ? "01000000" : "2E000000") + "00000000" + "04000000");
                return;
            }
            if (message.startsWith(COLOURS) && message.length() > 34) {
                String data = message.substring(32, message.length() - 2);
                int effect = Integer.parseInt(data.substring(0, 2), 16) & 0x0F;
                if (data.length() == 2) {
                    String list = colours[effect];
                    list = hex2(list.length() / 6) + list;
                    reply(link, COLOURS, hex2(list.length() / 2) + "00000000000000" + "FE000100" + list);
                } else {
                    colours[effect] = data.substring(4);
                }
            }
        }
    }

    /** A reply message: the command id and its body (standard data to extended data), then a checksum. */
    private void reply(Link link, String id, String body) {
        String message = id + body;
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
