/*
 * Encrypts bytes with XXTEA. The data is padded to the next multiple of four, packed little-endian
 * into ints and mixed in place with a key packed the same way. The key is zero-extended to at
 * least four words, and the ints are unpacked little-endian back into bytes.
 */
package unnamed;

public final class XxteaCipher {
    public static int blockSize = 4;

    //加密
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input is returned as is, without padding.
        if (data.length == 0) return data;
        // Padding always adds 1 to 4 bytes, each holding the pad count; e.g. 5 bytes give check 3
        // and 8 bytes, and 8 bytes give check 4 and 12 bytes.
        int check = blockSize - data.length % blockSize;
        byte[] dataTemp = new byte[(data.length / blockSize + 1) * blockSize];
        System.arraycopy(data, 0, dataTemp, 0, data.length);
        for (int index = data.length; index < dataTemp.length; index++) {
            dataTemp[index] = (byte) check;
        }

        int[] tempInt = toIntArray(dataTemp);
        int[] neoArray = toIntArray(key);
        int len = tempInt.length;
        int n = len - 1;

        // With a single word (n is 0), as for 1–3 byte inputs, no rounds run and the padded bytes
        // are returned.
        if (n > 0) {
            if (neoArray.length < 4) {
                int[] neoNeo = new int[4];
                System.arraycopy(neoArray, 0, neoNeo, 0, neoArray.length);
                neoArray = neoNeo;
            }
            int z = tempInt[n], y, sum = 0;
            final int DELTA = 0x9e3779b9;
            //繰り返し回数
            int rate = 6 + 52 / len;
            int e;
            while (0 < rate--) {
                sum += DELTA;
                // e is bits 2–3 of sum; XORed with the low two bits of p it selects one of the
                // first four key words.
                e = (sum >>> 2) & 0x3;
                int p;
                for (p = 0; p < n; p++) {
                    y = tempInt[p + 1];
                    z = tempInt[p] += (z >>> 5 ^ y << 2) +
                            (y >>> 3 ^ z << 4) ^ (sum ^ y) + (neoArray[p & 3 ^ e] ^ z);
                }
                // The last word is mixed with word 0 as its neighbour, wrapping round; here p
                // equals n for the key index.
                y = tempInt[0];
                z = tempInt[n] += (z >>> 5 ^ y << 2) +
                        (y >>> 3 ^ z << 4) ^ (sum ^ y) + (neoArray[p & 3 ^ e] ^ z);
            }
        }

        len = tempInt.length;
        byte[] result = new byte[len << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (tempInt[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }

        return result;
    }

    /**
     * Packs bytes little-endian; a trailing partial word is zero-filled.
     */
    public static int[] toIntArray(byte[] data) {
        // Rounds up, so 5 bytes need 2 ints.
        int[] tmp = new int[(data.length + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            tmp[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return tmp;
    }
}
