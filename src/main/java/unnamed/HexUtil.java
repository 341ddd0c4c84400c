/*
 * Converts between byte arrays and hex strings. Both directions return an empty result for null or
 * empty input, and hexToBytes logs through SecurityLog and returns an empty array when
 * upper-casing or parsing fails.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil {
    public static String bytesToHex(byte[] data) {
        if (data != null && data.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                // The mask turns the signed byte into 0 to 255, e.g. -1 becomes 255 and prints
                // "ff"; single digits get a leading zero, so 15 prints "0f". Output is lower case.
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        }
        return "";
    }

    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String upperCase;
        try {
            upperCase = hex.toUpperCase(Locale.ENGLISH);
        } catch (Throwable error) {
            SecurityLog.logError("HexUtil", "hex string toUpperCase exception : " + error.getMessage());
            return new byte[0];
        }
        // Two characters make one byte, so an odd trailing character is ignored: "ABC" yields a
        // single byte.
        byte[] result = new byte[upperCase.length() / 2];
        try {
            byte[] bytes = upperCase.getBytes("UTF-8");
            for (int i = 0; i < result.length; i++) {
                // The high digit is shifted four bits and XORed with the low digit, e.g. "1F"
                // gives 16 ^ 15 = 31. A non-hex character makes Byte.decode throw
                // NumberFormatException, which the catch below turns into an empty array.
                result[i] = (byte) (((byte) (Byte.decode("0x" + new String(new byte[]{bytes[i * 2]}, "UTF-8")).byteValue() << 4)) ^ Byte.decode("0x" + new String(new byte[]{bytes[(i * 2) + 1]}, "UTF-8")).byteValue());
            }
            return result;
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            SecurityLog.logError("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
    }
}
