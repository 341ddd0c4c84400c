/*
 * Adapts a Glide Downsampler to decode Bitmaps from ByteBuffers, passing every call straight
 * through.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
   public final Downsampler downsampler;

   public ByteBufferBitmapDecoder(Downsampler downsampler) {
      this.downsampler = downsampler;
   }

   @Override
   public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
      return this.downsampler.decode(source, width, height, options);
   }

   @Override
   public boolean handles(ByteBuffer source, Options options) {
      // Acceptance depends only on the downsampler; the options argument is not consulted here.
      return this.downsampler.handles(source);
   }
}
