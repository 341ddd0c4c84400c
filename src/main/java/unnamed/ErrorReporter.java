package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Reports an event worth a look (a device without BLE, a finished firmware update) to the log.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    public static void report(Context context, String message) {
        Log.e(TAG, message);
    }
}
