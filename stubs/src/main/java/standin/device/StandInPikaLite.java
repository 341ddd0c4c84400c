// Stand-in for a device the project can't have: a Pika Lite (Pika 2) scooter. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a Pika Lite / Pika 2 scooter (a device the project can't have): it advertises service
 * A9A0 (as the app's scan tells a Pika Lite) and offers service A1A0, write A1A3, notify A1A4. The
 * app's frames are 55AA, command, length, 01, the data and 02, and may come in pieces; the device
 * answers 55AA, command, length, the data and 02.
 * <ul>
 * <li>AF (version type query): the version type 1, then its four board versions as F1 frames
 * (info 11/12, board 01/02, major.minor.patch).</li>
 * <li>60 (start an upgrade of the driver board): the board version, the file's size (4 bytes,
 * little-endian) and its check code (4 bytes: the XOR of the file's little-endian 32-bit words,
 * little-endian); answers 1.</li>
 * <li>63 (one packet): sequence (2 bytes), XOR of the data, last flag, the data; a packet out of
 * turn or with a wrong XOR is refused (status 0), else kept and acknowledged.</li>
 * <li>64 (end of the upgrade): 1 when the bytes received have the announced size and check code
 * (the driver board then runs the new version), else 0.</li>
 * </ul>
 */
public class StandInPikaLite extends StandInDevice {
    public static final UUID WRITE = UUID.fromString("0000a1a3-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000a1a4-0000-1000-8000-00805f9b34fb");
    /** Versions of info 11 / 12, boards 01 / 02, as major, minor, patch. */
    public final int[][] versions = {{1, 0, 0}, {1, 0, 0}, {0, 7, 0}, {0, 0, 1}};
    /** The firmware bytes of the last upgrade, as received. */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final StringBuilder pending = new StringBuilder();
    private byte[] upgradeVersion = new byte[0];
    private long expectedSize;
    private long expectedCheck;
    private int nextSeq;

    public StandInPikaLite(String name, String address) {
        super(name, address);
    }

    @Override
    public byte[] advertisement() {
        return simpleAdvertisement(0xA9A0);
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(UUID.fromString("0000a1a0-0000-1000-8000-00805f9b34fb"),
                characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, null),
                characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null)));
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (!WRITE.equals(characteristic)) return;
        pending.append(toHex(value));
        while (pending.length() >= 8) {
            if (!pending.toString().startsWith("55AA")) {
                pending.setLength(0);
                return;
            }
            int length = Integer.parseInt(pending.substring(6, 8), 16);
            int total = (length + 6) * 2;
            if (pending.length() < total) return;
            int command = Integer.parseInt(pending.substring(4, 6), 16);
            byte[] data = hexToBytes(pending.substring(10, 10 + length * 2));
            pending.delete(0, total);
            answer(command, data, link);
        }
    }

    private void answer(int command, byte[] data, Link link) {
        switch (command) {
            case 0xAF:
                reply(link, 0xAF, "01");
                String[] boards = {"1101", "1102", "1201", "1202"};
                for (int i = 0; i < boards.length; i++) {
                    reply(link, 0xF1, boards[i] + hex2(versions[i][0]) + hex2(versions[i][1]) + hex2(versions[i][2]));
                }
                break;
            case 0x60:
                upgradeVersion = java.util.Arrays.copyOf(data, data.length - 8);
                expectedSize = littleEndian(data, data.length - 8);
                expectedCheck = littleEndian(data, data.length - 4);
                firmware.reset();
                nextSeq = 0;
                reply(link, 0x60, "01");
                break;
            case 0x63: {
                int seq = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
                int xor = 0;
                for (int i = 4; i < data.length; i++) xor ^= data[i];
                boolean ok = seq == nextSeq && (xor & 0xFF) == (data[2] & 0xFF);
                if (ok) {
                    firmware.write(data, 4, data.length - 4);
                    nextSeq++;
                }
                reply(link, 0x63, hex2(seq >> 8) + hex2(seq) + (ok ? "01" : "00"));
                break;
            }
            case 0x64: {
                byte[] file = firmware.toByteArray();
                long check = 0;
                for (int i = 0; i + 4 <= file.length; i += 4) check ^= littleEndian(file, i);
                boolean ok = file.length == expectedSize && check == expectedCheck;
                if (ok) {
                    // The driver board now runs the version the upgrade named (its last three bytes).
                    versions[3] = new int[3];
                    for (int i = 0; i < 3 && i < upgradeVersion.length; i++) {
                        versions[3][2 - i] = upgradeVersion[upgradeVersion.length - 1 - i] & 0xFF;
                    }
                }
                reply(link, 0x64, ok ? "01" : "00");
                break;
            }
            default:
                break;
        }
    }

    private static long littleEndian(byte[] b, int at) {
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static void reply(Link link, int command, String data) {
        link.notify(NOTIFY, hexToBytes("55AA" + hex2(command) + hex2(data.length() / 2) + data + "02"));
    }
}
