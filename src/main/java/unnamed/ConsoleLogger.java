package unnamed;

import android.util.Log;

/**
 * Console log of the device layer. Each line goes to logcat and, once a callback is set (the
 * Application forwards to the diagnostic log), to that callback too.
 */
public final class ConsoleLogger {
    private static final String TAG = "ConsoleLogger";
    private static volatile LogCallback sLogCallback;

    public interface LogCallback {
        void e(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    private ConsoleLogger() {
    }

    public static void setLogCallback(LogCallback callback) {
        sLogCallback = callback;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
        LogCallback callback = sLogCallback;
        if (callback != null) callback.i(TAG, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
        LogCallback callback = sLogCallback;
        if (callback != null) callback.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
        LogCallback callback = sLogCallback;
        if (callback != null) callback.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
        LogCallback callback = sLogCallback;
        if (callback != null) callback.e(TAG, msg);
    }

    public static void e(String msg) {
        error(msg);
    }
}
