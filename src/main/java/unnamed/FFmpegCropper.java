/*
 * Crops a video to a rectangle by running an ffmpeg command line.
 */
package unnamed;

import com.video.ffm.FFmpegUtils;

public class FFmpegCropper {

    // Crops the video with ffmpeg and returns the command's result code
    public static int cropVideo(String medaiFilePath, String outfilePath, int width, int height, int offsetX, int offsetY) {

        // Example: width 720, height 720, offsetX 280 and offsetY 0 give the filter
        // crop=720:720:280:0. The -y flag overwrites the output, and audio is copied unchanged.
        String[] cmd = new String[]{
                "ffmpeg", "-threads", "4", "-y", "-i", medaiFilePath, "-metadata:s:v", "rotate=\"0\"", "-vf",
                "crop=" + width + ":" + height + ":" + offsetX + ":" + offsetY,
                "-preset", "ultrafast", "-r", "25", "-vcodec", "libx264", "-acodec", "copy", outfilePath
        };

        FFmpegUtils ffmpegUtils = FFmpegUtils.getInstance();

        return ffmpegUtils.runFFmpegCmd(cmd);
    }

}
