/*
 * Global mutable settings: two intervals of one day in milliseconds, and two flags that start as
 * true.
 */
package unnamed;

import android.text.format.DateUtils;

public final class Constants {

    public static long cacheExpireMillis = DateUtils.DAY_IN_MILLIS;
    public static long retryIntervalMillis = DateUtils.DAY_IN_MILLIS;

    public static boolean debugEnabled = true;
    public static boolean loggingEnabled = true;
}
