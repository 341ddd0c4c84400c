package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * Small media helpers of the community screens: whether a path, address or MIME type is a video,
 * whether a file is there, and a time in milliseconds as m:ss.
 */
public final class MediaUtils {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mov", ".mkv", ".webm", ".avi", ".m4v", ".ts"};

    private MediaUtils() {
    }

    public static boolean isVideo(String pathOrType) {
        if (pathOrType == null) {
            return false;
        }
        String s = pathOrType.toLowerCase(Locale.ROOT);
        if (s.startsWith("video/")) {
            return true;
        }
        int query = s.indexOf('?');
        if (query >= 0) {
            s = s.substring(0, query);
        }
        for (String ext : VIDEO_EXTENSIONS) {
            if (s.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
