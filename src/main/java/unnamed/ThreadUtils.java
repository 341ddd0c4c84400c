/*
 * Offers a shared executor that posts work to the Android main thread and a factory for CPU-sized
 * background pools.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils
{
    public static final ThreadUtils   THREAD_UTILS         = new ThreadUtils();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public final        Executor      mainExecutor;

    public ThreadUtils()
    {
        mainExecutor = new MainThreadExecutor();
    }

    public static class MainThreadExecutor implements Executor
    {
        @Override
        public void execute(Runnable runnable)
        {
            // A new Handler is made per call; each runnable is posted to the main looper and runs
            // later, never inline.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    public static Executor getGuardedMainThreadExecutor()
    {
        return THREAD_UTILS.mainExecutor;
    }

    public static ExecutorService newBackgroundExecutor()
    {
        // With an unbounded LinkedBlockingQueue the pool never grows past its core size, so on 4
        // CPUs it runs at most 5 threads although the maximum is 9.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        // Idle threads, core ones included, end after one second, so an unused pool holds no
        // threads; each call returns a new pool.
        setAllowCoreThreadTimeOut(executor, true);

        return executor;
    }

    public static void setAllowCoreThreadTimeOut(ThreadPoolExecutor executor, boolean value)
    {
        executor.allowCoreThreadTimeOut(value);
    }
}
