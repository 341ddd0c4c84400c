// Stand-in for a device the project can't have: a smart helmet. See the class comment.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for a smart helmet, a Bluetooth device the project can't have. It advertises as a helmet
 * (service A1A0, the SPP address and model flag in its manufacturer data), offers the helmet GATT
 * services, answers the app's "55AA" command frames with the replies the app's parser reads
 * (auto boot, auto shutdown, anti-lost, device info with versions, identifier, light state; an MC1
 * camera helmet's settings, headlight, auto power on, video settings, card format and intercom) and
 * can push a button press or a crash (fall-down) alert. Battery is a readable Battery Level
 * characteristic, the versions also Device Information's revision strings. It takes a firmware
 * update through Nordic legacy DFU (see onDfuControlPoint).
 */
public class StandInHelmet extends StandInDevice {
    public static final UUID HELMET_SERVICE = uuid16(0xA1A0);
    public static final UUID HELMET_WRITE = uuid16(0xA1A3);
    public static final UUID HELMET_NOTIFY = uuid16(0xA1A4);
    public static final UUID BATTERY_SERVICE = uuid16(0x180F);
    public static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    public static final UUID DEVICE_INFO_SERVICE = uuid16(0x180A);
    public static final UUID MODEL_NUMBER = uuid16(0x2A24);
    public static final UUID HARDWARE_REVISION = uuid16(0x2A27);
    public static final UUID SOFTWARE_REVISION = uuid16(0x2A28);
    /** Nordic legacy DFU: its service, control point and packet characteristics. */
    public static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    /** Nordic secure DFU's buttonless characteristic, which an MC1 (model flag B1) offers instead. */
    public static final UUID SECURE_DFU_SERVICE = uuid16(0xFE59);
    public static final UUID SECURE_DFU_BUTTONLESS = UUID.fromString("8ec90003-f315-4f60-9fb8-838830daea50");
    public final String sppAddress;
    /** Model flag of the manufacturer data, e.g. 0x61 for a BH51M-NEO. */
    public final int modelFlag;

    public int battery = 80;
    public boolean autoBoot = true;
    public boolean autoShutdown = true;
    public int autoShutdownMinutes = 30;
    /** The anti-lost (loss alarm) switch. */
    public boolean antiLost;
    public int identifier = 12;
    public String date = "20241105";
    public String hardwareVersion = "102";
    public String softwareVersion = "105";
    public int lightMode;
    public int lightBrightness = 0x64;
    /** MC1 camera helmets: headlight mode (0 off), and the video settings the camera reports. */
    public int headlightMode;
    public String videoInfo = "010101010132646464";
    /** MC1: the camera is recording (its card can't be formatted then). */
    public boolean recording;
    /** MC1 intercom state code ("00" none, "1A" talking). */
    public String intercomState = "00";
    /** Every command frame the app wrote, in order (upper-case hex). */
    public final List<String> received = new ArrayList<>();
    /** Running its DFU bootloader (after the app's Start DFU), and what the packet characteristic takes there. */
    public boolean bootloader;
    private int dfuStep;
    private int imageSize;
    private int receiptEvery;
    private int packets;
    private final ByteArrayOutputStream initPacket = new ByteArrayOutputStream();
    /** The firmware image of the last update, as received. */
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public StandInHelmet(String name, String address, String sppAddress, int modelFlag) {
        super(name, address);
        this.sppAddress = sppAddress;
        this.modelFlag = modelFlag;
    }

    /** The advertisement: flags, the helmet service, the name, and the manufacturer data (the bootloader: its name alone). */
    @Override
    public byte[] advertisement() {
        if (bootloader) return concat(ad(0x01, new byte[]{0x06}), ad(0x09, "DfuTarg".getBytes(StandardCharsets.UTF_8)));
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] mac = hexToBytes(sppAddress.replace(":", ""));
        // manufacturer data: company id (2), model flag, SPP address (6), name
        byte[] manufacturer = new byte[2 + 1 + 6 + nameBytes.length];
        manufacturer[0] = (byte) 0xA1;
        manufacturer[1] = (byte) 0x00;
        manufacturer[2] = (byte) modelFlag;
        System.arraycopy(mac, 0, manufacturer, 3, 6);
        System.arraycopy(nameBytes, 0, manufacturer, 9, nameBytes.length);
        return concat(
                ad(0x01, new byte[]{0x06}),
                ad(0x03, new byte[]{(byte) 0xA0, (byte) 0xA1}),
                ad(0x09, nameBytes),
                ad(0xFF, manufacturer));
    }

    @Override
    public List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService dfu = service(DFU_SERVICE, characteristic(DFU_CONTROL_POINT, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null), characteristic(DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null));
        if (bootloader) return Collections.singletonList(dfu);
        BluetoothGattService helmet = new BluetoothGattService(HELMET_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        helmet.addCharacteristic(characteristic(HELMET_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
        helmet.addCharacteristic(characteristic(HELMET_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
        services.add(helmet);
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryService.addCharacteristic(characteristic(BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[]{(byte) battery}));
        services.add(batteryService);
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(characteristic(MODEL_NUMBER, BluetoothGattCharacteristic.PROPERTY_READ,
                name.getBytes(StandardCharsets.UTF_8)));
        info.addCharacteristic(characteristic(HARDWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ,
                hardwareVersion.getBytes(StandardCharsets.UTF_8)));
        info.addCharacteristic(characteristic(SOFTWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ,
                softwareVersion.getBytes(StandardCharsets.UTF_8)));
        services.add(info);
        services.add(modelFlag != 0xB1 ? dfu : service(SECURE_DFU_SERVICE, characteristic(SECURE_DFU_BUTTONLESS,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, null)));
        return services;
    }

    @Override
    public byte[] read(UUID characteristic) {
        if (BATTERY_LEVEL.equals(characteristic)) return new byte[]{(byte) battery};
        if (MODEL_NUMBER.equals(characteristic)) return name.getBytes(StandardCharsets.UTF_8);
        if (HARDWARE_REVISION.equals(characteristic)) return hardwareVersion.getBytes(StandardCharsets.UTF_8);
        if (SOFTWARE_REVISION.equals(characteristic)) return softwareVersion.getBytes(StandardCharsets.UTF_8);
        return null;
    }

    @Override
    public void onWrite(UUID characteristic, byte[] value, Link link) {
        if (DFU_PACKET.equals(characteristic) && bootloader) {
            onDfuPacket(value, link);
        } else if (DFU_CONTROL_POINT.equals(characteristic) || SECURE_DFU_BUTTONLESS.equals(characteristic)) {
            onDfuControlPoint(value, link);
        }
        if (!HELMET_WRITE.equals(characteristic) || value == null) return;
        String command = toHex(value);
        received.add(command);
        String reply = answer(command);
        if (reply != null) {
            link.notify(HELMET_NOTIFY, hexToBytes(reply));
        }
    }

    /**
     * One line the app sent over the serial-port link: the interaction handshake, or a command
     * frame behind the SPP header (length byte, 0201). Returns the reply line, or null.
     */
    public String onSppLine(String line) {
        String command = line.trim().toUpperCase(Locale.US);
        if (command.startsWith("04FF01")) {
            received.add(command);
            return "03FF0102";
        }
        if (command.length() > 6 && command.startsWith("0201", 2)) {
            command = command.substring(6);
        }
        received.add(command);
        return answer(command);
    }

    /** The reply frame to one command frame, or null when the helmet stays silent. */
    String answer(String command) {
        if (command.startsWith("55AA3500")) {                 // auto boot state
            return "55AA3501" + (autoBoot ? "01" : "00");
        }
        if (command.startsWith("55AA3501") && command.length() >= 12) {   // auto boot switch: 01 on, 00 off in the payload's second byte
            autoBoot = command.startsWith("01", 10);
            return null;
        }
        if (command.startsWith("55AA2B01") || command.startsWith("55AA2B00")) {  // auto shutdown state
            return "55AA2B02" + (autoShutdown ? "01" : "00") + hex2(autoShutdownMinutes);
        }
        if (command.startsWith("55AA2A01")) {                 // anti-lost state
            return "55AA2A01" + (antiLost ? "01" : "00");
        }
        if (command.startsWith("55AA2A02") && command.length() >= 12) {   // anti-lost switch: the state in the payload's second byte
            antiLost = !command.startsWith("00", 10);
            return null;
        }
        if (command.startsWith("55AA8001")) {                 // device info: type, date, hw, sw, model
            String info = "01" + date + hardwareVersion + softwareVersion + hex2(modelFlag);
            return "55AA80" + hex2(info.length() / 2) + info;
        }
        if (command.startsWith("55AA2C00")) {                 // identifier
            return String.format(Locale.US, "55AA2C01%02d", identifier % 100);
        }
        if (command.startsWith("55AAC700")) {                 // light state query
            return lightState();
        }
        if (command.startsWith("55AA12")) {                   // light project: light on
            lightMode = 1;
            return lightState();
        }
        if (command.startsWith("55AA10")) {                   // light off / stop pattern
            lightMode = 0;
            return lightState();
        }
        if (command.startsWith("55AACF00")) {                 // MC1 settings: light, headlight, battery, shutdown, startup, language, sound, effect
            String all = hex2(lightMode) + hex2(headlightMode) + hex2(battery) + (autoShutdown ? "0F" : "00")
                    + (autoBoot ? "01" : "00") + "01" + "01" + "00";
            return "55AACF08" + all;
        }
        if (command.startsWith("55AACC04") && command.length() >= 12) {   // MC1 headlight: mode in the payload's second byte
            headlightMode = Integer.parseInt(command.substring(10, 12), 16);
            return null;
        }
        if (command.startsWith("55AACE01") && command.length() >= 12) {   // MC1 auto power on: 01 on, 00 off
            autoBoot = command.startsWith("01", 10);
            return null;
        }
        if (command.startsWith("55AAE701")) {                 // MC1 format: refused while recording, else the card is emptied
            if (recording) return "55AAE70101";
            videoInfo = videoInfo.substring(0, 10) + "00" + videoInfo.substring(12);
            return "55AAE70100";
        }
        if (command.startsWith("55AAE900")) {                 // MC1 video settings
            return "55AAE909" + videoInfo;
        }
        if (command.startsWith("55AAEE00")) {                 // MC1 intercom / headphones state
            return "55AAEE01" + intercomState;
        }
        if (command.startsWith("55AAEF00")) {                 // MC1 enters intercom mode
            return "55AAEF0100";
        }
        return null;
    }

    private String lightState() {
        return "55AAC701" + hex2(lightMode) + hex2(lightBrightness);
    }

    /**
     * Nordic legacy DFU. In the application, Start DFU (01) on the control point (an MC1's on the
     * secure buttonless characteristic) makes the helmet restart in its bootloader once the app has
     * dropped the connection: it then advertises as DfuTarg and offers the legacy DFU service alone.
     * There the DFU library sends Start DFU and the image sizes (soft device, bootloader,
     * application) on the packet characteristic; Initialize DFU Parameters (02 00, the init packet
     * on the packet characteristic, 02 01); the packet receipt interval (08); Receive Firmware Image
     * (03) and the image; Validate (04): the image has the announced size and the CRC-16 that ends
     * the init packet; Activate and Reset (05): the helmet restarts running the init packet's
     * application version (its bytes 4-7), reported as its software version. Each step answers 10,
     * its op code and a status (1 success, 5 CRC error); every n packets of the image (n from 08) a
     * receipt 11 tells the bytes received.
     */
    private void onDfuControlPoint(byte[] value, Link link) {
        int op = value[0] & 0xFF;
        if (!bootloader) {
            if (op == 0x01) bootloader = true;
            return;
        }
        if (op == 0x01) {
            dfuStep = 1;
            packets = 0;
            image.reset();
            initPacket.reset();
        } else if (op == 0x02) {
            if (value.length > 1 && value[1] == 0) {
                dfuStep = 2;
            } else {
                dfuRespond(link, 0x02, 1);
            }
        } else if (op == 0x08) {
            receiptEvery = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
        } else if (op == 0x03) {
            dfuStep = 3;
        } else if (op == 0x04) {
            byte[] init = initPacket.toByteArray();
            boolean valid = image.size() == imageSize
                    && (init.length < 2 || crc16(image.toByteArray()) == littleEndian(init, init.length - 2, 2));
            dfuRespond(link, 0x04, valid ? 1 : 5);
        } else if (op == 0x05 || op == 0x06) {
            byte[] init = initPacket.toByteArray();
            if (op == 0x05 && init.length >= 8) softwareVersion = String.valueOf(littleEndian(init, 4, 4));
            bootloader = false;
            dfuStep = 0;
            link.disconnect();
        }
    }

    private void onDfuPacket(byte[] value, Link link) {
        if (dfuStep == 1) {
            imageSize = 0;
            for (int i = 0; i + 4 <= value.length; i += 4) imageSize += (int) littleEndian(value, i, 4);
            dfuStep = 0;
            dfuRespond(link, 0x01, 1);
        } else if (dfuStep == 2) {
            initPacket.write(value, 0, value.length);
        } else if (dfuStep == 3) {
            image.write(value, 0, value.length);
            if (image.size() >= imageSize) {
                dfuStep = 0;
                dfuRespond(link, 0x03, 1);
            } else if (receiptEvery > 0 && ++packets % receiptEvery == 0) {
                int n = image.size();
                link.notify(DFU_CONTROL_POINT, new byte[]{0x11, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            }
        }
    }

    private static void dfuRespond(Link link, int op, int status) {
        link.notify(DFU_CONTROL_POINT, new byte[]{0x10, (byte) op, (byte) status});
    }

    private static long littleEndian(byte[] b, int at, int size) {
        long v = 0;
        for (int i = size - 1; i >= 0; i--) v = v << 8 | (b[at + i] & 0xFF);
        return v;
    }

    /** CRC-16-CCITT (start FFFF), as the init packet carries the image's. */
    private static long crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    /** A short press of the up button on the helmet's remote. */
    public void pressUpButton(Link link) {
        link.notify(HELMET_NOTIFY, hexToBytes("55AA0AA2A0000106"));
    }

    /** A press and release of the camera button on the helmet's remote. */
    public void pressCameraButton(Link link) {
        link.notify(HELMET_NOTIFY, hexToBytes("55AA0AA2A0000102"));
        link.notify(HELMET_NOTIFY, hexToBytes("55AA0AA2A0000122"));
    }

    /** MC1 intercom: the helmet reports a status code, e.g. "15" connecting, "1A" talking in the group. */
    public void reportIntercom(String code, Link link) {
        intercomState = code;
        link.notify(HELMET_NOTIFY, hexToBytes("55AAF401" + code));
    }

    /** A crash: the helmet's fall-down alert. */
    public void crash(Link link) {
        link.notify(HELMET_NOTIFY, hexToBytes("55AAB2000102"));
    }

    /** A battery report pushed by the helmet. */
    public void reportBattery(Link link) {
        link.notify(HELMET_NOTIFY, hexToBytes("55AA0400" + hex2(battery)));
    }
}
