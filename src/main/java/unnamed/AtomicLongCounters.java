/*
 * Keeps a requested count in an AtomicLong without locks. Long.MAX_VALUE means unbounded and stays
 * fixed once reached. Both update methods retry compareAndSet until no other thread changed the
 * value in between.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongCounters {

    public static long addRequest(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // Adding 5 to a stored 3 stores 8 and returns the old 3. An addition that overflows
            // stores Long.MAX_VALUE.
            long u = saturatedAdd(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current - n;
            // Producing 7 against 5 requested reports an error and stores 0 instead of -2.
            if (update < 0) {
                RxPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0L;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    public static long saturatedAdd(long a, long b) {
        long u = a + b;
        // With non-negative arguments, a negative sum can only come from overflow.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }
}
