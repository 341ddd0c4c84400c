/*
 * Wraps a raw byte array as a binary parameter; getBytes hands back that same array, or a new
 * empty one when it is null.
 */
package unnamed;

public class DataParam extends BinaryParam {
    public final byte[] data;

    public DataParam(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getBytes() {
        return this.data == null ? new byte[0] : this.data;
    }

    @Override
    public String toString() {
        return "DataParam{" +
                "data=" + ByteUtils.toHexString(data) +
                '}';
    }
}
