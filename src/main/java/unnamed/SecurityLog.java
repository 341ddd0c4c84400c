/*
 * Adds a fixed component prefix to each tag and writes info and error messages to Android's Log;
 * logVerbose writes nothing.
 */
package unnamed;

import android.util.Log;

public class SecurityLog {
    public static String buildTag(String tag) {
        return "SecurityComp10300301: " + tag;
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
        Log.i(buildTag(tag), message);
    }

    public static void logError(String tag, String message) {
        Log.e(buildTag(tag), message);
    }
}
