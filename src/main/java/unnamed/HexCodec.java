/*
 * Converts between hexadecimal text and bytes. decodeHex turns each pair of digits into one byte,
 * and encodeHex writes each byte as two uppercase digits from HEX_DIGITS.
 */
package unnamed;

public class HexCodec {
    public static final char[] HEX_DIGITS =
            { '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static byte[] decodeHex(char[] data) {

        int len = data.length;

        // An odd length cannot form whole pairs; if the thrower returns instead of throwing, null
        // is the result.
        if ((len & 0x01) != 0) {
            MessageErrorThrower.fail("Odd number of characters.");
            return null;
        }

        byte[] out = new byte[len >> 1];


        for (int i = 0, j = 0; j < len; i++) {
            int f = Character.digit(data[j], 16);
            if (f == -1) {
                IndexErrorThrower.fail("Illegal hexadecimal character at index ", j);
                return null;
            }
            int k = j + 1;
            // j briefly holds the low digit before it moves past the pair; for example "3f" gives
            // 3 << 4 | 15 = 63.
            j = Character.digit(data[k], 16);
            if (j == -1) {
                IndexErrorThrower.fail("Illegal hexadecimal character at index ", k);
                return null;
            }
            f = (f << 4) | j;
            j = k + 1;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }


    public static byte[] decodeHexString(String str) {

        return decodeHex(str.toCharArray());
    }

    public static String encodeHex(byte[] data) {

        StringBuilder sb = new StringBuilder(data.length * 2);


        for (byte b : data) {
            // Masking after the shift keeps the sign bits out of the index, so byte -1 gives index
            // 15 twice, written "FF".
            sb.append(HEX_DIGITS[(b >> 4) & 0xf]);
            sb.append(HEX_DIGITS[b & 0xf]);
        }

        return sb.toString();
    }
}
