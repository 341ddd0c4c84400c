/*
 * Decodes a Bitmap from a ParcelFileDescriptor through the wrapped downsampler, passing source,
 * requested size and options straight to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class ParcelFileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    public final com.bumptech.glide.load.resource.bitmap.a downsampler;

    public ParcelFileDescriptorBitmapDecoder(com.bumptech.glide.load.resource.bitmap.a downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(ParcelFileDescriptor source, EngineOptions options) {
        // The size gate runs first, so the downsampler is not consulted for a refused file.
        return isHuaweiSizeAllowed(source) && downsampler.o(source);
    }

    @Override
    public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height, EngineOptions options) throws IOException {
        return downsampler.d(source, width, height, options);
    }

    public final boolean isHuaweiSizeAllowed(ParcelFileDescriptor source) {
        // On HUAWEI or HONOR devices (case-insensitive) a file over 512 MiB, 536,870,912 bytes, is
        // refused; other manufacturers skip the size check.
        return !("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER))
                || source.getStatSize() <= 512 * 1024 * 1024L;
    }
}
