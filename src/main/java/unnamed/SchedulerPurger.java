/*
 * Keeps a registry of scheduled thread pools and, when purging is enabled, runs one background
 * task. That task periodically purges cancelled work from each live pool and drops pools that have
 * shut down. Both settings come from system properties read once in the static initializer, which
 * then starts the purge thread. createExecutor builds a one-thread pool and registers it. The
 * registry and the purge executor are static and shared by all threads.
 */
package unnamed;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;
    /**
     * Holds the single purge executor. It is set once, by the compareAndSet in startPurgeThread.
     */
    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();
    /**
     * Concurrent map used as a set: each key maps to itself, and only the keys are read.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> executorRegistry = new ConcurrentHashMap();

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates a copy of the keys, so pools registered during a pass are handled on the
            // next run.
            Iterator it = new ArrayList(SchedulerPurger.executorRegistry.keySet()).iterator();
            while (it.hasNext()) {
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) it.next();
                if (scheduledThreadPoolExecutor.isShutdown()) {
                    SchedulerPurger.executorRegistry.remove(scheduledThreadPoolExecutor);
                } else {
                    // purge removes cancelled tasks from the pool's queue, so they no longer take
                    // up space until their delay runs out.
                    scheduledThreadPoolExecutor.purge();
                }
            }
        }
    }

    static {
        SystemPropertyReader systemPropertyReader = new SystemPropertyReader();
        // A missing or unreadable property yields true. Any value other than exactly "true" yields
        // false, so "TRUE" turns purging off.
        boolean booleanProperty = getBooleanProperty(true, "rx2.purge-enabled", true, true, systemPropertyReader);
        purgeEnabled = booleanProperty;
        // The period defaults to 1 second when purging is off, when the property is unset or when
        // it does not parse. A value of 0 or less makes scheduleAtFixedRate throw
        // IllegalArgumentException inside this static initializer.
        purgePeriodSeconds = getIntProperty(booleanProperty, "rx2.purge-period-seconds", 1, 1, systemPropertyReader);
        startPurge();
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, threadFactory);
        // newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so it is registered
        // whenever purging is enabled.
        registerExecutor(purgeEnabled, newScheduledThreadPool);
        return newScheduledThreadPool;
    }

    /**
     * When the gate is false, disabledValue is returned without reading the property. When the
     * read throws, enabledValue is returned.
     */
    public static boolean getBooleanProperty(boolean enabledByDefault, String key, boolean enabledValue, boolean disabledValue, ThrowingFunction<String, String> systemProperties) {
        if (!enabledByDefault) {
            return disabledValue;
        }
        try {
            String apply = systemProperties.apply(key);
            return apply != null ? "true".equals(apply) : enabledValue;
        } catch (Throwable unused) {
            return enabledValue;
        }
    }

    /**
     * Same gating as getBooleanProperty. A value that fails Integer.parseInt falls back to
     * enabledValue.
     */
    public static int getIntProperty(boolean enabled, String key, int enabledValue, int disabledValue, ThrowingFunction<String, String> systemProperties) {
        if (!enabled) {
            return disabledValue;
        }
        try {
            String apply = systemProperties.apply(key);
            return apply != null ? Integer.parseInt(apply) : enabledValue;
        } catch (Throwable unused) {
            return enabledValue;
        }
    }

    public static void registerExecutor(boolean enabled, ScheduledExecutorService service) {
        if (enabled && (service instanceof ScheduledThreadPoolExecutor)) {
            executorRegistry.put((ScheduledThreadPoolExecutor) service, service);
        }
    }

    public static void startPurge() {
        startPurgeThread(purgeEnabled);
    }

    public static void startPurgeThread(boolean enabled) {
        if (!enabled) {
            return;
        }
        // only one purge executor may win the race; losers are shut down again
        while (true) {
            ScheduledExecutorService scheduledExecutorService = purgeExecutor.get();
            if (scheduledExecutorService != null) {
                return;
            }
            ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
            // Succeeds only while the slot is still null, which is the value just read.
            if (purgeExecutor.compareAndSet(scheduledExecutorService, newScheduledThreadPool)) {
                PurgeTask purgeTask = new PurgeTask();
                int i = purgePeriodSeconds;
                // The first run waits one full period, then runs repeat every purgePeriodSeconds.
                newScheduledThreadPool.scheduleAtFixedRate(purgeTask, i, i, TimeUnit.SECONDS);
                return;
            }
            // The losing candidate is shut down. The next pass reads the winner and returns.
            newScheduledThreadPool.shutdownNow();
        }
    }

    public static final class SystemPropertyReader implements ThrowingFunction<String, String> {
        @Override
        public String apply(String key) throws Exception {
            // System.getProperty returns null for an unset key, which makes the callers use their
            // defaults.
            return System.getProperty(key);
        }
    }
}
