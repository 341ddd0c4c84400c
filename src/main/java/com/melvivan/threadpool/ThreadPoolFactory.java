package com.melvivan.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The pool for ordinary background work; queued PriorityRunnables run highest priority first. */
public final class ThreadPoolFactory {
    private static volatile ThreadPoolProxy normalProxy;

    private ThreadPoolFactory() {
    }

    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalProxy == null) {
            synchronized (ThreadPoolFactory.class) {
                if (normalProxy == null) {
                    int cpus = Runtime.getRuntime().availableProcessors();
                    normalProxy = new ThreadPoolProxy(Math.max(2, cpus), Math.max(2, cpus) * 2);
                }
            }
        }
        return normalProxy;
    }

    public static final class ThreadPoolProxy {
        private final ExecutorService executor;

        ThreadPoolProxy(int core, int max) {
            AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor pool = new ThreadPoolExecutor(core, max, 30, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>(), r -> new Thread(r, "normal-pool-" + count.incrementAndGet())) {
                @Override
                protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                    return new PriorityFuture<>(runnable, value);
                }
            };
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }

        public Future<?> submit(Runnable task) {
            return executor.submit(task);
        }
    }

    /** Orders queued tasks by the priority of the PriorityRunnable they wrap (0 for others). */
    static final class PriorityFuture<T> extends FutureTask<T> implements Comparable<PriorityFuture<?>> {
        final int priority;

        PriorityFuture(Runnable runnable, T value) {
            super(runnable, value);
            priority = runnable instanceof PriorityRunnable ? ((PriorityRunnable) runnable).getPriority() : 0;
        }

        @Override
        public int compareTo(PriorityFuture<?> other) {
            return Integer.compare(other.priority, priority);
        }
    }
}
