package unnamed;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Both getType overloads always report UNKNOWN, so this parser only supplies orientation.
 */
public final class ExifOrientationParser implements ImageHeaderParser {
    @Override
    public ImageType getType(InputStream stream) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(ByteBuffer buffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(InputStream stream, ArrayPool arrayPool) throws IOException {
        ExifInterface exifInterface = new ExifInterface(stream);
        // A missing tag falls back to ORIENTATION_NORMAL. A stored 0 (undefined) becomes -1,
        // Glide's unknown orientation.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation == 0) return -1;
        else return orientation;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException {
        // Wraps the buffer in a stream and reuses the stream path.
        return getOrientation(ByteBufferStreams.toStream(byteBuffer), byteArrayPool);
    }
}
