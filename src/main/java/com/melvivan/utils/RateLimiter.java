/*
 * Decides per key whether enough time has passed since the last allowed fetch, keeping one
 * timestamp per key in a map guarded by the instance lock. shouldFetch both answers and records
 * the time, and reset forgets a key so its next call is allowed at once.
 */
package com.melvivan.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RateLimiter<K> {
    private final Map<K, Long> timestamps = new HashMap<>();
    /**
     * Window length in milliseconds, converted from the unit given to the constructor or to
     * setTimeout.
     */
    private long timeout;

    public RateLimiter(int timeout, TimeUnit timeUnit) {
        this.timeout = timeUnit.toMillis(timeout);
    }

    public void setTimeout(int timeout, TimeUnit timeUnit) {
        this.timeout = timeUnit.toMillis(timeout);
    }

    public synchronized boolean shouldFetch(K key) {
        Long lastFetched = timestamps.get(key);
        long now = now();
        if (lastFetched == null) {
            timestamps.put(key, now);
            return true;
        }
        // The comparison is strictly greater. With a 5 minute timeout (300000 ms), a key allowed
        // at 1000 is refused at 301000 and allowed at 301001. A refusal leaves the stored time
        // unchanged.
        if (now - lastFetched > timeout) {
            timestamps.put(key, now);
            return true;
        }
        return false;
    }

    private long now() {
        // Uptime does not count deep sleep, so time spent asleep does not shorten the wait.
        return SystemClock.uptimeMillis();
    }

    public synchronized void reset(K key) {
        timestamps.remove(key);
    }
}
