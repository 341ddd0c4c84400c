/*
 * Process-wide static settings: an auth token that is null until set, a Handler, a 30-second
 * timeout in milliseconds and an enabled flag.
 */
package unnamed;

import android.os.Handler;

public class AppGlobals {
    public static String getToken() {
        return token;
    }

    public static String token = null;
    public static Handler mainHandler = new Handler();
    public static long timeoutMillis = 30*1000;
    public static boolean enabled = true;
}
