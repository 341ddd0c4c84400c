// Stand-in for a device the project can't have: an LTS21 headset (GATT and RACE). See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for an LTS21 headset (a pair of earbuds), a Bluetooth device the project can't have.
 * Over GATT (service A7A0: commands on A7A3, replies on A7A4) it answers the app's "55AA" reads of
 * both earbuds' batteries (8E) and versions (8A), reads and sets auto answer (96) and sleep (91),
 * and rings or silences them on the find command (92). Over its firmware link it speaks RACE: frames of header 0x05, type (0x5A command, 0x5B response, 0x5D
 * indication), length and id (2 bytes each, little-endian) and payload. The agent answers
 * "available destinations" (0x0D00) with its partner, writes NV keys (0x0A01, key then value) and
 * passes relayed commands (0x0D01: destination, then a whole RACE frame) to the partner, returning
 * the partner's reply inside a relay indication.
 */
public class StandInHeadset extends StandInDevice {
    public static final UUID SERVICE = uuid16(0xA7A0);
    public static final UUID WRITE = uuid16(0xA7A3);
    public static final UUID NOTIFY = uuid16(0xA7A4);
    public static final int ID_WRITE_NV = 0x0A01;
    public static final int ID_GET_AVA_DST = 0x0D00;
    public static final int ID_RELAY_PASS = 0x0D01;
    public static final byte PARTNER_DST_TYPE = 5;

    /** Carries the headset's RACE frames to the connected app. */
    public interface RaceLink {
        void send(byte[] bytes);
    }

    public int leftBattery = 90;
    public int rightBattery = 80;
    /** Software and hardware versions of each earbud: two ASCII characters each, as hex. */
    /** Whether each earbud is ringing, as the app's find command set it. */
    public boolean leftRinging, rightRinging;
    public String leftSv = "3132", leftHv = "3130", rightSv = "3132", rightHv = "3130";
    /** Auto answer (0 off, else in tens of seconds) and sleep (0 off, else minutes). */
    public int autoAnswer, sleepMinutes;
    /** Every GATT command the app wrote, in order (upper-case hex). */
    public final List<String> received = new ArrayList<>();

    public StandInHeadset(String name, String address) {
        super(name, address);
    }

    /** Classic (headset) address, advertised in reverse byte order. */
    public String sppAddress = "A1:B2:C3:D4:E5:F8";
    public int softwareValue = 0x12;

    /** Flags, service A7A0, and manufacturer data: id, flag 0x81, classic address, 5-byte name, software. */
    @Override
    public byte[] advertisement() {
        byte[] mac = hexToBytes(sppAddress.replace(":", ""));
        byte[] nameBytes = Arrays.copyOf(name.getBytes(java.nio.charset.StandardCharsets.UTF_8), 5);
        byte[] manufacturer = new byte[3 + 6 + 5 + 1];
        manufacturer[2] = (byte) 0x81;
        for (int i = 0; i < 6; i++) manufacturer[3 + i] = mac[5 - i];
        System.arraycopy(nameBytes, 0, manufacturer, 9, 5);
        manufacturer[14] = (byte) softwareValue;
        return concat(simpleAdvertisement(0xA7A0), ad(0xFF, manufacturer));
    }

    @Override
    public List<BluetoothGattService> services() {
        return Collections.singletonList(service(SERVICE,
                characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null),
                characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (!WRITE.equals(characteristic) || value == null) return;
        String command = toHex(value).toUpperCase(Locale.US);
        received.add(command);
        String reply = null;
        if (command.startsWith("55AA8E00")) {          // batteries: L, level, R, level
            reply = "55AA8E04" + "4C" + hex2(leftBattery) + "52" + hex2(rightBattery);
        } else if (command.startsWith("55AA9204") && command.length() >= 18) {   // find: L, state, R, state
            leftRinging = command.substring(12, 14).equals("01");
            rightRinging = command.substring(16, 18).equals("01");
            reply = "55AA9204" + command.substring(10, 18);
        } else if (command.startsWith("55AA960101") && command.length() >= 12) {   // set auto answer
            autoAnswer = Integer.parseInt(command.substring(10, 12), 16);
            reply = "55AA9601" + hex2(autoAnswer);
        } else if (command.startsWith("55AA9600")) {   // auto answer: 0 off, else tens of seconds
            reply = "55AA9601" + hex2(autoAnswer);
        } else if (command.startsWith("55AA910101") && command.length() >= 12) {   // set sleep
            sleepMinutes = Integer.parseInt(command.substring(10, 12), 16);
            reply = "55AA9101" + hex2(sleepMinutes);
        } else if (command.startsWith("55AA9100")) {   // sleep: 0 off, else minutes
            reply = "55AA9101" + hex2(sleepMinutes);
        } else if (command.startsWith("55AA8A00")) {   // versions: L, sv, hv, R, sv, hv
            reply = "55AA8A0A" + "4C" + leftSv + leftHv + "52" + rightSv + rightHv;
        }
        if (reply != null) link.notify(NOTIFY, hexToBytes(reply));
    }

    /** One earbud's NV storage, by key. */
    public final Map<Integer, byte[]> agentNv = new HashMap<>();
    public final Map<Integer, byte[]> partnerNv = new HashMap<>();
    public byte partnerId = 0x07;
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();

    /** Bytes from the app, in any split. */
    public synchronized void receive(byte[] bytes, RaceLink link) {
        rx.write(bytes, 0, bytes.length);
        byte[] buf = rx.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 4) {
            int length = u16(buf, pos + 2);
            if (buf.length - pos < 4 + length) break;
            byte[] frame = Arrays.copyOfRange(buf, pos, pos + 4 + length);
            pos += frame.length;
            handle(frame, link);
        }
        rx.reset();
        rx.write(buf, pos, buf.length - pos);
    }

    private void handle(byte[] frame, RaceLink link) {
        if (frame[0] != 0x05 || frame[1] != 0x5A) return;   // commands only
        int id = u16(frame, 4);
        byte[] payload = Arrays.copyOfRange(frame, 6, frame.length);
        if (id == ID_RELAY_PASS && payload.length >= 2 + 6) {
            link.send(frame((byte) 0x5B, ID_RELAY_PASS, new byte[]{0}));
            byte[] inner = Arrays.copyOfRange(payload, 2, payload.length);
            byte[] reply = answer(u16(inner, 4), Arrays.copyOfRange(inner, 6, inner.length), partnerNv);
            byte[] relayed = new byte[2 + reply.length];
            relayed[0] = payload[0];
            relayed[1] = payload[1];
            System.arraycopy(reply, 0, relayed, 2, reply.length);
            link.send(frame((byte) 0x5D, ID_RELAY_PASS, relayed));
        } else {
            link.send(answer(id, payload, agentNv));
        }
    }

    /** The response frame of one earbud to one command. */
    private byte[] answer(int id, byte[] payload, Map<Integer, byte[]> nv) {
        switch (id) {
            case ID_GET_AVA_DST:
                return frame((byte) 0x5B, id, new byte[]{PARTNER_DST_TYPE, partnerId});
            case ID_WRITE_NV:
                if (payload.length < 2) return frame((byte) 0x5B, id, new byte[]{1});
                nv.put(u16(payload, 0), Arrays.copyOfRange(payload, 2, payload.length));
                return frame((byte) 0x5B, id, new byte[]{0});
            default:
                return frame((byte) 0x5B, id, new byte[]{(byte) 0xFF});   // not supported
        }
    }

    static byte[] frame(byte type, int id, byte[] payload) {
        byte[] raw = new byte[6 + payload.length];
        int length = payload.length + 2;
        raw[0] = 0x05;
        raw[1] = type;
        raw[2] = (byte) length;
        raw[3] = (byte) (length >> 8);
        raw[4] = (byte) id;
        raw[5] = (byte) (id >> 8);
        System.arraycopy(payload, 0, raw, 6, payload.length);
        return raw;
    }

    static int u16(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
    }
}
