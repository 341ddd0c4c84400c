package unnamed;

import android.util.Log;

/** Logs a message followed by the value it is about. */
public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void log(String msg, Object value) {
        Log.w(TAG, msg + value);
    }
}
