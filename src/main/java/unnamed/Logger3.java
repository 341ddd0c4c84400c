package unnamed;

import android.util.Log;

/** Debug log channel (device database writes, share and Twitter debug messages). */
public final class Logger3 {
    private static final String TAG = "Logger3";

    private Logger3() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
