/*
 * Prepends a text header made of the current local time and a random UUID, each followed by a
 * space, to the data. The header is encoded with StringCodec and copied in front of the input
 * bytes.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class PrefixedBytesEncoder extends ByteTransformer {
    public PrefixedBytesEncoder(ByteTransformer next) {
        super(next);
    }

    @Override // unnamed.ByteTransformer
    public final byte[] transform(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()));
        stringBuffer.append(" ");
        stringBuffer.append(UUID.randomUUID().toString());
        stringBuffer.append(" ");
        // 15 characters of timestamp, a space, 36 UUID characters and a space make 53; any other
        // length returns an empty array instead of prefixed data.
        if (stringBuffer.length() != 53) {
            return new byte[0];
        }
        byte[] prefix = StringCodec.encode(stringBuffer.toString());
        byte[] result = new byte[prefix.length + data.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(data, 0, result, prefix.length, data.length);
        return result;
    }
}
