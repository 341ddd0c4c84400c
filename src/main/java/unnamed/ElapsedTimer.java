/*
 * Gives monotonic elapsed time since boot in fractional milliseconds. For example, a difference of
 * 2,500,000 ns gives 2.5 ms.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedTimer {
  public static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10.0, 6.0);

  public static double elapsedMillisSince(long beginNanos) {
    return ((double)(ElapsedTimer.nowNanos() - beginNanos)) * NANOS_TO_MILLIS;
  }

  public static long nowNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }
}
