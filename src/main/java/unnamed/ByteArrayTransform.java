/*
 * A ByteTransformer whose transform returns Codec.convert applied to the input bytes.
 */
package unnamed;

public final class ByteArrayTransform extends ByteTransformer {
    @Override
    public final byte[] transform(byte[] in) {
        return Codec.convert(in);
    }
}
