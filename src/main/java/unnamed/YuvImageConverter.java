/*
 * Copies a three-plane YUV ImageProxy into a caller-supplied NV21 array. The full luma plane goes
 * first, row by row, followed by interleaved V and U samples at half width and half height. The
 * array must hold width*height*3/2 bytes; for example, 640x480 needs 460800.
 */
package unnamed;

import androidx.camera.core.ImageProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YuvImageConverter {

    public static void toNv21(ImageProxy image, byte[] nv21) {
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
        ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        ((Buffer) yBuffer).rewind();
        ((Buffer) uBuffer).rewind();
        ((Buffer) vBuffer).rewind();

        int yRemaining = yBuffer.remaining();
        int position = 0;

        for (int row = 0; row < image.getHeight(); row++) {
            yBuffer.get(nv21, position, image.getWidth());
            position += image.getWidth();
            ((Buffer) yBuffer).position(Math.min(yRemaining, yBuffer.position() - image.getWidth() + yPlane.getRowStride()));
        }

        int chromaHeight = image.getHeight() / 2;
        int chromaWidth = image.getWidth() / 2;
        int vRowStride = vPlane.getRowStride();
        int uRowStride = uPlane.getRowStride();
        int vPixelStride = vPlane.getPixelStride();
        int uPixelStride = uPlane.getPixelStride();

        byte[] vRowBuffer = new byte[vRowStride];
        byte[] uRowBuffer = new byte[uRowStride];

        for (int row = 0; row < chromaHeight; row++) {
            int vRemaining = vBuffer.remaining();
            int uRemaining = uBuffer.remaining();

            // Each pass reads one chroma row, up to its stride or fewer on the last row. The inner
            // loop then steps by pixelStride, so a stride of 2 picks every other byte.
            vBuffer.get(vRowBuffer, 0, Math.min(vRowStride, vRemaining));
            uBuffer.get(uRowBuffer, 0, Math.min(uRowStride, uRemaining));

            int vPos = 0;
            int uPos = 0;
            for (int col = 0; col < chromaWidth; col++) {
                // NV21 stores V before U in each pair.
                nv21[position++] = vRowBuffer[vPos];
                nv21[position++] = uRowBuffer[uPos];
                vPos += vPixelStride;
                uPos += uPixelStride;
            }
        }
    }
}
