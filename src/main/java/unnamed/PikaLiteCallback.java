package unnamed;

import com.melvivan.module.device.pikalite.model.PikaLiteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener of PikaLiteBleManager that decodes the Pika 2 / Pika Lite replies and reports them through the
 * callbacks below; subclasses override what they need.
 *
 * A reply is "55AA", a command byte, a length byte, that many data bytes and one closing byte, in
 * hex as PikaLiteBleManager assembles it. The command byte is that of the request where the encoder has
 * one (0x52 status, 0x5C and 0xA5 serial number, 0x15 LED, 0x2A auto sleep, 0x59 mode, 0xAE
 * pairing, 0xAF version type, 0x31 diagnostics); the other replies take the codes listed in
 * decode. Every packet, decoded or not, first goes to onPacketReceived.
 */
public abstract class PikaLiteCallback implements TextSink {
    public static final String TAG = "PikaLiteCallback";

    public String logTag() {
        return TAG;
    }

    @Override
    public void write(String value) {
        if (value == null || value.length() < 8 || !value.startsWith("55AA")) {
            return;
        }
        onPacketReceived(value);
        int cmd;
        try {
            cmd = Integer.parseInt(value.substring(4, 6), 16);
        } catch (NumberFormatException e) {
            return;
        }
        byte[] data = frameData(value);
        if (data != null) {
            decode(cmd, data);
        }
    }

    /** The data bytes of a "55AA" reply frame, or null when its length is unreadable or the frame is cut short. */
    static byte[] frameData(String value) {
        int len;
        try {
            len = Integer.parseInt(value.substring(6, 8), 16);
        } catch (NumberFormatException e) {
            return null;
        }
        if (value.length() < 8 + len * 2) {
            return null;
        }
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) Integer.parseInt(value.substring(8 + i * 2, 10 + i * 2), 16);
        }
        return data;
    }

    private void decode(int cmd, byte[] d) {
        switch (cmd) {
            case 0x5C:
            case 0xA5:
                onSnReceived(new String(d, java.nio.charset.StandardCharsets.US_ASCII));
                break;
            case 0x5D:
                onPasswordReceived(new String(d, java.nio.charset.StandardCharsets.US_ASCII));
                break;
            case 0x5E:
                if (d.length >= 1) onLoginState(d[0] == 1);
                break;
            case 0xF1:
                // info, board, then major.minor.patch
                if (d.length >= 5) {
                    onVersionReceived(String.format("%02X", d[0]), String.format("%02X", d[1]),
                            u8(d, 2) + "." + u8(d, 3) + "." + u8(d, 4));
                }
                break;
            case 0xAF:
                if (d.length >= 1) onVersionType(u8(d, 0));
                break;
            case 0x15:
                if (d.length >= 1) onLedChanged(d[0] != 0);
                break;
            case 0x2A:
                if (d.length >= 1) onAutoShutdown(d[0] != 0);
                break;
            case 0x2B:
                if (d.length >= 1) onAutoBoot(d[0] != 0);
                break;
            case 0x59:
                if (d.length >= 1) onAutoBootMode(d[0] == 1);
                break;
            case 0x52:
                // battery, riding mode, country area index, brake
                if (d.length >= 4) {
                    PikaLiteData data = new PikaLiteData();
                    data.battery = u8(d, 0);
                    data.ridingMode = u8(d, 1);
                    data.areaIndex = u8(d, 2);
                    data.brakeActivation = d[3] != 0;
                    onDeviceData(data, true);
                }
                break;
            case 0xAE:
                if (d.length >= 2) onPairInfo(u8(d, 0), u8(d, 1));
                break;
            case 0x36:
                if (d.length >= 1) onCalibrationResult(u8(d, 0));
                break;
            case 0x37:
                if (d.length >= 1) {
                    if (d[0] == 1) onFallDown(); else onFallDownCancel();
                }
                break;
            case 0x38:
                if (d.length >= 1) onTriggerLossChange(d[0] != 0);
                break;
            case 0x39:
                if (d.length >= 1) onEnabledChanged(d[0] != 0);
                break;
            case 0x3A:
                if (d.length >= 1) onIdleChanged(d[0] != 0);
                break;
            case 0x3B:
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < d.length; i++) list.add(u8(d, i));
                onIntegerList(list);
                break;
            case 0x31:
                // task, IO status, error status (16 bit), speed, bus voltage, current (signed 16 bit),
                // board and motor temperature, slope, side slope, scene, control mode, left/right,
                // intensity
                if (d.length >= 18) {
                    onDebugInfo(d[0], d[1], u16(d, 2), (short) u16(d, 4), (short) u16(d, 6), (short) u16(d, 8),
                            d[10], d[11], d[12], d[13], u8(d, 14), u8(d, 15), u8(d, 16), u8(d, 17));
                }
                break;
            default:
                break;
        }
    }

    private static int u8(byte[] d, int i) {
        return d[i] & 0xFF;
    }

    private static int u16(byte[] d, int i) {
        return (d[i] & 0xFF) | ((d[i + 1] & 0xFF) << 8);
    }

    /** Every assembled packet, before it is decoded. */
    public void onPacketReceived(String hex) {
    }

    public void onSnReceived(String sn) {
    }

    public void onPasswordReceived(String password) {
    }

    public void onLoginState(boolean success) {
    }

    public void onVersionReceived(String info, String pcb, String version) {
    }

    public void onVersionType(int versionType) {
    }

    public void onLedChanged(boolean enabled) {
    }

    public void onAutoShutdown(boolean autoShutdown) {
    }

    public void onAutoBoot(boolean autoBoot) {
    }

    public void onAutoBootMode(boolean on) {
    }

    public void onDeviceData(PikaLiteData data, boolean full) {
    }

    public void onPairInfo(int result, int leftRight) {
    }

    public void onCalibrationResult(int value) {
    }

    public void onFallDown() {
    }

    public void onFallDownCancel() {
    }

    public void onTriggerLossChange(boolean enable) {
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void onIdleChanged(boolean enabled) {
    }

    public void onIntegerList(List<Integer> list) {
    }

    public void onDebugInfo(byte task, byte ioStatus, int errorStatus, short speed, short busVoltage,
            short current, byte boardTemperature, byte motorTemperature, byte slope, byte sideSlope,
            int scene, int controlMode, int leftRight, int intensity) {
    }
}
