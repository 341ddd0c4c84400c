/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Byte and hex conversions; multi-byte values are little-endian as in
 * RACE frames.
 */
package com.lorvevel.libutils;

public class Converter {

    public static String byte2HexStr(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Hex of each byte, separated by spaces. */
    public static String byte2HexStr(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(byte2HexStr(bytes[i]));
        }
        return sb.toString();
    }

    public static String bytes2HexStrWithoutSeparator(byte[] bytes) {
        return byte2HexStr(bytes).replace(" ", "");
    }

    public static byte[] hexStrToBytes(String hex) {
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    public static short bytesToShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static int bytesToU16(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}
