/*
 * Holds shared, mutable static defaults for timeouts, the retry interval and the retry count.
 */
package unnamed;

public final class AppConstants {
    public static int requestTimeout = 60000;
    public static int retryInterval = 1000;
    public static int longTimeout = 120000;
    public static int maxRetryCount = 100;
}
