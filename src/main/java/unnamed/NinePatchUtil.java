/*
 * Turns asset PNGs that still carry the raw one-pixel 9-patch border into stretchable drawables at
 * runtime. decodeNinePatch decodes the image, and createNinePatchChunk builds a chunk from the
 * black runs on the top and left border. computePadding adds padding from the bottom and right
 * border, then the border is cropped off and the chunk is attached to the cropped bitmap through
 * reflection. loadNinePatchDrawable reads the padding back out of that chunk for a
 * NinePatchDrawable, or falls back to a BitmapDrawable when the bitmap has no chunk.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 实现原理就是将图片的四个边沿各拿出一条像素
 */
public final class NinePatchUtil {

    //从 assets 读取图片并生成 Drawable
    public static Drawable loadNinePatchDrawable(Context context, String assetName) throws Exception {
        Bitmap bmp = loadBitmap(context,assetName);
        if (bmp.getNinePatchChunk() == null) {//非9.png图
            return new BitmapDrawable(context.getResources(), bmp);
        } else {//9.png图
            Rect padding = new Rect();
            // Reads back the four values that computePadding wrote into the chunk.
            NinePatchUtil.readPadding(bmp.getNinePatchChunk(), padding);
            return new NinePatchDrawable(context.getResources(), bmp, bmp.getNinePatchChunk(), padding, null);
        }
    }

    //读取Bitmap，将9.png转成NinePatch
    public static Bitmap loadBitmap(Context context,String name) throws Exception {
        InputStream is = AssetLoader.getAssets(context).open(name);
        try {
            return decodeNinePatch(is);
        } finally {
            is.close();
        }
    }

    //将数据流解码成Bitmap，然后再通过Bitmap生成新的nine bitmap
    public static Bitmap decodeNinePatch(InputStream is) throws Exception {
        Bitmap bmp = BitmapFactory.decodeStream(is);
        //1.根据bitmap来生成NinePatch的Chunk数据
        byte[] np = createNinePatchChunk(bmp);
        //2.检查这个生成的Chunk能否是NinePatch的Chunk
        if (!NinePatch.isNinePatchChunk(np)) return bmp;
        // Crops one pixel from every side, so the result is 2 pixels narrower and shorter than the
        // asset. The chunk offsets are counted from the first interior pixel, so they already
        // match the cropped bitmap.
        Bitmap rst = Bitmap.createBitmap(bmp, 1, 1, bmp.getWidth() - 2, bmp.getHeight() - 2);
        //3.这里就可以释放掉了
        BitmapUtils.recycleBitmap(bmp);
        // Android 9.0 及以上通过 setNinePatchChunk 方法设置，之前直接设置 mNinePatchChunk 字段
        if (Build.VERSION.SDK_INT >= 28) {
            // Any reflection failure propagates as an exception through the throws clauses to the
            // caller of loadNinePatchDrawable.
            Class<?> bitmapCls = rst.getClass();
            Method setNinePathChunkMethod = bitmapCls.getDeclaredMethod("setNinePatchChunk", byte[].class);
            setNinePathChunkMethod.setAccessible(true);
            setNinePathChunkMethod.invoke(rst, np);
        } else {
            Field field = rst.getClass().getDeclaredField("mNinePatchChunk");
            field.setAccessible(true);
            field.set(rst, np);
        }
        return rst;
    }

    /**
     * 读取 chunk 中的左右上下 padding
     *
     * @param chunk 将要读取的字节
     * @param rst   输出 padding 的 Rect
     */
    public static void readPadding(byte[] chunk, Rect rst) {
        // Offsets 12, 16, 20 and 24 hold left, right, top and bottom, the same places
        // computePadding writes them.
        rst.left = readInt(chunk, 12);
        rst.right = readInt(chunk, 16);
        rst.top = readInt(chunk, 20);
        rst.bottom = readInt(chunk, 24);
    }


    //创建 NinePatch 的 Chunk
    public static byte[] createNinePatchChunk(Bitmap bmp) throws IOException {
        // The chunk is built as 32 header bytes, then the x offsets, then the y offsets, then one
        // int per region. Bytes 0 to 3 are filled in at the end, once all the counts are known.
        int w = bmp.getWidth(), h = bmp.getHeight();
        ByteArrayOutputStream boo = new ByteArrayOutputStream();
        //头部 32 个字节先用 0 占位
        for (int i = 0; i < 32; i++) {
            boo.write(0);
        }

        //读取顶边去掉两个角的一行像素
        int[] pixelsX = new int[w - 2];
        bmp.getPixels(pixelsX, 0, w , 1, 0, w - 2, 1);
        //这里是看看一行像素点头尾是不是黑色
        boolean beginWithWhite = pixelsX[0] == 0xff000000;
        boolean endWithWhite = pixelsX[pixelsX.length - 1] == 0xff000000;
        //看看分割线有多少条
        int lastWhite = 0;
        int times = 0;
        // Example: interior pixels [0,0,B,B,0,0], with B opaque black, change at 2 and 4, so
        // offsets 2 and 4 are written. divX is 2 and there are 3 regions. A run that touches the
        // right end gets its closing offset, the length, written after the loop.
        for (int i = 0; i < pixelsX.length; i++) {
            if (lastWhite != pixelsX[i]) {
                times++;
                writeInt(boo, i);//记录每次颜色变化的位置
                lastWhite = pixelsX[i];
            }
        }
        if (endWithWhite) {//最右边就是黑线了
            times++;
            writeInt(boo, pixelsX.length);
        }
        int divX = times;

        //x 方向的区域数
        times++;
        // A black run at either end removes one region, since no area lies beyond it. For example,
        // [B,B,0,0] writes offsets 0 and 2 but gives only 2 regions.
        if (beginWithWhite) times--;
        if (endWithWhite) times--;

        int divXLength = times;

        //根据上面的对于x方向的描述, 接下来算y方向的
        int[] pixelsY = new int[h - 2];
        // A stride of 1 lays the pixels of the left column, rows 1 to h-2, one after another in
        // pixelsY.
        bmp.getPixels(pixelsY, 0, 1, 0, 1, 1, h - 2);
        boolean beginWithWhiteYDir = pixelsY[0] == 0xff000000;
        boolean endWithWhiteYDir = pixelsY[pixelsY.length - 1] == 0xff000000;
        lastWhite = 0;
        times = 0;
        for (int i = 0; i < pixelsY.length; i++) {
            if (lastWhite != pixelsY[i]) {
                times++;
                writeInt(boo, i);
                lastWhite = pixelsY[i];
            }
        }
        if (endWithWhiteYDir) {
            times++;
            writeInt(boo, pixelsY.length);
        }
        int divY = times;

        //y 方向的区域数
        times++;
        if (beginWithWhiteYDir) times--;
        if (endWithWhiteYDir) times--;
        int divYLength = times;

        int color = 1;//每个区域的颜色都写为 1
        for (int i = 0; i < divXLength * divYLength; i++) {
            writeInt(boo, color);
        }
        byte[] chunk = boo.toByteArray();
        chunk[0] = 1;
        chunk[1] = (byte) divX;
        chunk[2] = (byte) divY;
        chunk[3] = (byte) (divXLength * divYLength);

        computePadding(bmp, chunk);
        return chunk;
    }

    // 根据底边和右边的黑线计算左右上下 padding
    public static void computePadding(Bitmap bmp, byte[] chunk) {
        int[] pixels = new int[bmp.getWidth() - 2];
        bmp.getPixels(pixels, 0, pixels.length, 1, bmp.getHeight() - 1, pixels.length, 1);

        for (int i = 0; i < pixels.length; i++) {
            if (0xff000000 == pixels[i]) {
                writeIntAt(chunk, 12, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (0xff000000 == pixels[i]) {
                writeIntAt(chunk, 16, pixels.length - i - 2);
                break;
            }
        }

        pixels = new int[bmp.getHeight() - 2];
        bmp.getPixels(pixels, 0, 1, bmp.getWidth() - 1, 1, 1, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (0xff000000 == pixels[i]) {
                writeIntAt(chunk, 20, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (0xff000000 == pixels[i]) {
                writeIntAt(chunk, 24, pixels.length - i - 2);
                break;
            }
        }
    }

    // 按小端读取 int, 只有最低字节按无符号处理
    public static int readInt(byte[] buffer, int linearPadding) {
        return (((buffer[linearPadding] & 0xff) << 0) |
                (buffer[linearPadding + 1] << 8) |
                (buffer[linearPadding + 2] << 16) |
                (buffer[linearPadding + 3] << 24));
    }

    /**
     * Writes the low byte first, the order readInt expects; writeIntAt does the same in place.
     */
    public static void writeInt(OutputStream os, int value) throws IOException {
        os.write(0xff & (value >> 0));
        os.write(0xff & (value >> 8));
        os.write(0xff & (value >> 16));
        os.write(0xff & (value >> 24));
    }

    public static void writeIntAt(byte[] buffer, int location, int value) {
        buffer[location] = (byte) (0xff & (value >> 0));
        buffer[location + 1] = (byte) (0xff & (value >> 8));
        buffer[location + 2] = (byte) (0xff & (value >> 16));
        buffer[location + 3] = (byte) (0xff & (value >> 24));
    }
}
