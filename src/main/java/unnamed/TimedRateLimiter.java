/*
 * Lets an action through per key at most once per interval, timed with SystemClock.uptimeMillis.
 * tryAcquire records a time only when it grants, so refused calls do not push the window forward.
 * evict forgets a key, so its next call is granted.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimedRateLimiter<K> {
    public final Map<K, Long> lastAccessTimes = new HashMap<>();
    public long intervalMillis;

    public TimedRateLimiter(int duration, TimeUnit unit) {
        this.intervalMillis = unit.toMillis(duration);
    }

    public final long currentUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public synchronized void evict(final K key) {
        this.lastAccessTimes.remove(key);
    }

    public boolean tryAcquire(final K key) {
        synchronized (this) {
            Long lastAccessTime = this.lastAccessTimes.get(key);
            long maybeNewAccessTime = currentUptimeMillis();

            if (lastAccessTime != null) {
                // Strictly greater. For example, with a 1000 ms interval and a grant at 5000, a
                // call at 6000 is refused and a call at 6001 is granted.
                if ((maybeNewAccessTime - lastAccessTime) > this.intervalMillis) {
                    this.lastAccessTimes.put(key, maybeNewAccessTime);
                    return true;
                }
            } else {
                this.lastAccessTimes.put(key, maybeNewAccessTime);
                return true;
            }

            return false;
        }
    }
}
