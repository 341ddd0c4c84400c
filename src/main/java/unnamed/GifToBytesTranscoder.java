/*
 * Turns a decoded GIF resource into a byte-array resource by converting the drawable's backing
 * ByteBuffer to bytes and wrapping them in a BytesResource.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

public class GifToBytesTranscoder implements Transcoder<GifDrawable, byte[]> {
    @Override // unnamed.Transcoder
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, EngineOptions engineOptions) {
        ByteBuffer buffer = resource.get().getBuffer();
        return new BytesResource(ByteBuffers.toByteArray(buffer));
    }
}
