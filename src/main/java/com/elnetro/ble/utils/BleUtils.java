/*
 * Converts between byte arrays, hex strings and UTF-8 text, and assembles device command strings
 * from those conversions. The rename builders encode a name to hex, turn the hex back into bytes,
 * place them in a fixed 26-byte frame and render the frame as uppercase hex. parseFromBytes walks
 * advertisement records for manufacturer data, while isFilterDFUUUID relies on
 * ParserUtils.parseUUID for UUID extraction. Every member is static.
 */
package com.elnetro.ble.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class BleUtils {

    public static final boolean isDebug = false;

    /**
     * Each byte is masked to 0–255 and written as two uppercase digits; null input returns null
     * and an empty array returns an empty string.
     */
    public static String bytes2HexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        for (byte aB : b) {
            String hex = Integer.toHexString(aB & 0xFF);
            if (hex.length() == 1) {
                //补0 用于显示
                ret.append("0");
            }
            ret.append(hex.toUpperCase());
        }
        return (ret.toString());
    }

    /**
     * Reads two characters per byte, so an odd trailing character is ignored; upper-casing first
     * lets charToByte find a–f. For example, "1aF0" becomes {0x1A, 0xF0}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    /**
     * Little-endian: byte i is shifted left by 8*i and added, so {0x34, 0x12} gives 0x1234, and an
     * empty array gives 0.
     */
    public static int byteArray2Int(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; ++i) {
            value += ((bytes[i] & 0xFF) << (8 * i));
        }
        return value;
    }

    /**
     * The length is (characters + 4) / 2, the command's byte count plus the two prefix bytes, in
     * hex padded to two digits. For example, "55AA15000102" has 12 characters, which gives 8 and
     * "08020155AA15000102". toHexString writes lowercase, so 14 becomes "0e".
     */
    public static String formatSppCommand(String command) {
        String lenHex = Integer.toHexString((command.length() + 4) / 2);
        StringBuilder stringBuilder = new StringBuilder();
        //补0用于显示
        if (lenHex.length() < 2) {
            stringBuilder.append(0);
        }
        return stringBuilder.append(lenHex).
                append("0201").
                append(command).toString();
    }

    /**
     * Returns -1 for any character outside 0–9 and A–F.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    private static String hexString = "0123456789ABCDEF";

    /**
     * Writes two uppercase digits per UTF-8 byte, so "A" gives "41"; null or empty text returns
     * null.
     */
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            byte[] bytes = text.getBytes("utf-8");
            StringBuilder sb = new StringBuilder(bytes.length * 2);

            for (byte aByte : bytes) {
                sb.append(hexString.charAt((aByte & 0xf0) >> 4));
                sb.append(hexString.charAt((aByte & 0x0f) >> 0));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Expects an even count of uppercase hex digits and decodes the bytes with the platform
     * default charset.
     */
    public static String decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));
        return new String(baos.toByteArray());
    }


    /**
     * Bytes 0–4 are fixed, the UTF-8 name starts at byte 5, byte 25 is 0x02 and the rest stay
     * zero. The name must be non-empty, because encode returns null for empty text.
     */
    public static String getChangeDeviceNameCommand(String name) {
        byte[] nameBytes = hexString2Bytes(BleUtils.encode(name));
        byte[] cmd = new byte[26];
        for (int i = 0; i < 26; i++) {
            cmd[i] = 0x00;
        }
        cmd[0] = (byte) 0x55;
        cmd[1] = (byte) 0xAA;
        cmd[2] = (byte) 0xC0;
        cmd[3] = (byte) 20;
        cmd[4] = (byte) 0x01;
        // Up to 20 name bytes fit in bytes 5–24. A 21st byte lands on byte 25, which the next line
        // overwrites, and more than 21 bytes make the copy throw.
        System.arraycopy(nameBytes, 0, cmd, 5, nameBytes.length);
        cmd[25] = 0x02;
        return BleUtils.bytes2HexString(cmd);
    }

    public static String getJetCadenceDeviceNameCommand(String device, int deviceType) {
        String changeName = getChangeDeviceNameCommand(device);
        // Types 2 and 4 wrap the plain frame in a fixed prefix, change its first 55AA to 77AA or
        // 66AA, and append 02. Any other type returns the plain frame.
        if (deviceType == 2)
            changeName = "55AA0B1C01A2A0" + changeName.replaceFirst("55AA", "77AA") + "02";
        else if (deviceType == 4)
            changeName = "55AA0B1C01A5A0" + changeName.replaceFirst("55AA", "66AA") + "02";
        return changeName;
    }

    private static byte[] hexString2Bytes(String src) {
        int len = src.length() / 2;
        byte[] ret = new byte[len];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < len; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    private static byte uniteBytes(byte src0, byte src1) {
        // Byte.decode reads one ASCII digit as hex and throws on a non-hex character; the shift
        // moves it to bits 4–7, so 'F' gives 0xF0.
        byte high = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        high = (byte) (high << 4);
        byte low = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        // XOR acts as OR here, since the low nibble of high is zero after the shift.
        return (byte) (high ^ low);
    }

    /**
     * Each record is a length byte, which counts the type byte plus the data, followed by the type
     * and data; a zero length stops the walk. Only type 0xFF records are kept, keyed by two
     * little-endian id bytes, so 05 FF 34 12 AA BB stores {0xAA, 0xBB} under 0x1234. A repeated id
     * replaces the earlier value.
     */
    public static SparseArray parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SparseArray<byte[]> data = new SparseArray<>();
        int currentPos = 0;
        try {
            while (currentPos < scanRecord.length) {
                int length = scanRecord[currentPos++] & 0xFF;
                if (length == 0) {
                    break;
                }
                int dataLen = length - 1;
                int dataType = scanRecord[currentPos++] & 0xFF;
                if (dataType == 0xFF) {
                    // manufacturer id is little-endian, followed by the payload
                    int manufacturerId = scanRecord[currentPos] & 0xFF;
                    manufacturerId += (scanRecord[currentPos + 1] & 0xFF) << 8;
                    byte[] value = new byte[dataLen - 2];
                    System.arraycopy(scanRecord, currentPos + 2, value, 0, dataLen - 2);
                    data.put(manufacturerId, value);
                }
                // Skips the data of every record, whether it was kept or not.
                currentPos += dataLen;
            }
        } catch (Exception e) {
            // A truncated record ends parsing, and the entries stored so far are still returned.
            return data;
        }
        return data;
    }

    /**
     * Casts bytes to chars without a charset, so bytes 0x80–0xFF sign-extend to U+FF80–U+FFFF.
     */
    public static String byteToChar(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.valueOf((char) b));
        }
        return builder.toString();
    }

    /**
     * The count is 0 or 1, because there is a single target and the inner loop breaks on its first
     * match.
     */
    public static boolean isFilterDFUUUID(byte[] scanRecord) {
        int count = 0;
        UUID[] targetUUIDs = new UUID[1];
        UUID dfuUuid = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
        targetUUIDs[0] = dfuUuid;
        List<UUID> uuids = ParserUtils.parseUUID(scanRecord);
        for (int i = 0; i < targetUUIDs.length; i++) {
            UUID targetUUID = targetUUIDs[i];
            for (int j = 0; j < uuids.size(); j++) {
                if (targetUUID.equals(uuids.get(j))) {
                    count++;
                    break;
                }
            }
        }

        if (count != 1) {
            return false;
        }
        return true;
    }


    public static void recordLogTest(Context context, String info) {
    }
}
