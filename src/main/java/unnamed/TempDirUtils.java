package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The trimmer's scratch folder for the timeline's frame pictures, in the app's cache; its path
 * ends with a separator so file names can be appended.
 */
public final class TempDirUtils {
    private TempDirUtils() {
    }

    public static String getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "video_frames");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static void clearTempDir(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
