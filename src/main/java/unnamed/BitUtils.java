package unnamed;

import java.util.Locale;

/**
 * Byte and bit helpers for the OTA protocol's packets: unsigned bytes, big-endian integers, hex
 * text and MAC addresses.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /** The byte as an unsigned value, 0..255. */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** The byte as an unsigned value, 0..255. */
    public static int unsignedValue(byte b) {
        return b & 0xFF;
    }

    /** The byte as an unsigned value, 0..255. */
    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /** The low 8 bits of value. */
    public static byte toByte(int value) {
        return (byte) value;
    }

    /** Whether bit number bit (0 is the lowest) of value is 1. */
    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 0x01) == 1;
    }

    /** Two bytes, high byte first, as an unsigned value. */
    public static int twoBytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** The first four bytes of data, high byte first; 0 for null or fewer than four bytes. */
    public static int fourBytesToInt(byte[] data) {
        if (data == null || data.length < 4) {
            return 0;
        }
        return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8)
                | (data[3] & 0xFF);
    }

    /** The low 16 bits of value as two bytes, high byte first (an MTU is a u16 on the wire). */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Upper-case hex, two digits a byte, no separator; "" for null. */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Six bytes as "AA:BB:CC:DD:EE:FF"; null for anything else. */
    public static String toMacString(byte[] mac) {
        if (mac == null || mac.length != 6) {
            return null;
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02X", mac[i] & 0xFF));
        }
        return sb.toString();
    }
}
