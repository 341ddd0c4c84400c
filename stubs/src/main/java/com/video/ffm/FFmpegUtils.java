package com.video.ffm;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN (stubs/) for the app's FFmpeg JNI wrapper (native, not served). Frame pictures for the
 * video trimmer come from the platform's MediaMetadataRetriever: decodeVideoToImage writes the
 * frames at seconds first .. first+count-1 as {out}temp{second}.jpg and reports each to the
 * decoding callback. Command lines (runFFmpegCmd) can't be run here and answer -1, FFmpeg's
 * failure code.
 */
public class FFmpegUtils {

    public interface ImageDecoding {
        void result(String path, int second);
    }

    private static final FFmpegUtils INSTANCE = new FFmpegUtils();
    private volatile ImageDecoding decoding;
    private volatile boolean released;

    public static FFmpegUtils getInstance() {
        return INSTANCE;
    }

    public void initImageDecoding() {
        released = false;
    }

    public void setImageDecoding(ImageDecoding decoding) {
        this.decoding = decoding;
    }

    /** Returns 0 when every asked frame was written, -1 otherwise. */
    public int decodeVideoToImage(String inputPath, String outputPath, int firstSecond, int count, boolean scaled) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int ret = 0;
        try {
            retriever.setDataSource(inputPath);
            for (int second = firstSecond; second < firstSecond + count && !released; second++) {
                Bitmap frame = retriever.getFrameAtTime(second * 1000_000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    ret = -1;
                    continue;
                }
                File out = new File(outputPath + "temp" + second + ".jpg");
                try (FileOutputStream os = new FileOutputStream(out)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, scaled ? 70 : 90, os);
                } finally {
                    frame.recycle();
                }
                ImageDecoding callback = decoding;
                if (callback != null) {
                    callback.result(out.getAbsolutePath(), second);
                }
            }
        } catch (RuntimeException | IOException e) {
            ret = -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return ret;
    }

    public int runFFmpegCmd(String[] cmd) {
        return -1;
    }

    public void release() {
        released = true;
        decoding = null;
    }
}
