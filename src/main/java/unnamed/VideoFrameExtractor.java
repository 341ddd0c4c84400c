/*
 * Runs one FFmpegUtils video-to-image decode at a time on the shared executor. requestDecode drops
 * a request when height is not positive, after release, or while a decode is running. decodeFrame
 * clears the flag in finally, so a failed decode still lets the next request through. The
 * constructor sets up the shared decoder, and release shuts it down.
 */
package unnamed;

import android.util.Log;

import com.video.ffm.FFmpegUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoFrameExtractor {
    public final AtomicBoolean isDecoding = new AtomicBoolean(false);
    public final AtomicBoolean isReleased = new AtomicBoolean(false);
    public String inputPath;
    public String outputPath;

    public VideoFrameExtractor(String inputPath, String outputPath, FFmpegUtils.ImageDecoding decoding) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        FFmpegUtils.getInstance().initImageDecoding();

        FFmpegUtils.getInstance().setImageDecoding(decoding);
    }

    public final void decodeFrame(int width, int height){
        try {
            Log.i("ExtractVideoFrame", "decodeVideoToImage result =="
                    + FFmpegUtils.getInstance().decodeVideoToImage(inputPath, outputPath, width, height,true));
        } finally {
            isDecoding.set(false);
        }
    }
    //终结，最后调
    public void release(){
        isReleased.set(true);
        FFmpegUtils.getInstance().release();
    }
    //开始帧提取
    public void requestDecode(int width,int height) {
        if(height <= 0){
            return;
        }
        // 已经释放，直接拦截
        if(isReleased.get()){
            return;
        }
        // 如果当前正在解码，直接拦截
        if (!isDecoding.compareAndSet(false, true)) {
            Log.i("ExtractVideoFrame","skip decode request because a task is already running");
            return;
        }

        // 提交任务
        AppExecutors.getInstance().getExecutor().execute(() -> {
            decodeFrame(width, height);
        });
    }
}
