/*
 * Binary parameter holding one int, serialized as a single byte.
 */
package unnamed;

public class RebootDeviceParam extends BinaryParam {

    public int param;

    public RebootDeviceParam(int param) {
        this.param = param;
    }

    @Override
    public byte[] toBytes() {
        // The cast keeps only the low 8 bits, so 256 becomes 0 and 255 becomes -1.
        return new byte[]{ (byte) param };
    }

    @Override
    public String toString() {
        return "RebootDeviceParam{" +
                "param=" + param +
                '}';
    }
}
