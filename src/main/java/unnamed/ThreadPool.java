/*
 * A ThreadPoolExecutor whose waiting tasks sit in an unbounded LinkedBlockingQueue and whose
 * threads are daemons named by pool number and thread number.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A general worker pool: core and maximum thread counts, idle threads above the core count end
 * after keepAliveMs; waiting tasks queue without bound.
 */
public class ThreadPool extends ThreadPoolExecutor {
    /**
     * Shared by all pools, so the first pool made is pool-1 and the next pool-2.
     */
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveMs) {
        super(corePoolSize, maximumPoolSize, keepAliveMs, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                new NamedFactory("pool-" + POOL_NUMBER.getAndIncrement()));
    }

    public void addTask(Runnable task) {
        execute(task);
    }

    private static final class NamedFactory implements java.util.concurrent.ThreadFactory {
        private final String prefix;
        /**
         * Counts per factory: pool-1 makes pool-1-thread-1, then pool-1-thread-2.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-thread-" + count.getAndIncrement());
            // Daemon threads do not keep the JVM running once the other threads have ended.
            thread.setDaemon(true);
            return thread;
        }
    }
}
