package unnamed;

import android.util.Log;

/**
 * Static error logging to logcat with the stack trace.
 */
public final class LogUtils {

    public static void error(String msg, Throwable t) {
        Log.e("LogUtils", msg, t);
    }

    /** Logs t under tag, with where it happened. */
    public static void error(Throwable t, String tag, String where) {
        Log.e(tag, where, t);
    }
}
