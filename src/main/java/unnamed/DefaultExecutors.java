package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultExecutors {
  public static final DefaultExecutors INSTANCE = new DefaultExecutors();
  public static final int cpuCount = Runtime.getRuntime().availableProcessors();
  /**
   * For example, with 4 processors the core size is 5 and the max size is 9.
   */
  public static final int corePoolSize = cpuCount + 1;
  public static final int maxPoolSize = cpuCount * 2 + 1;
  public final Executor mainThreadExecutor = new MainThreadExecutor();

  /**
   * Creates a thread pool whose core threads time out after one second of idleness.
   *
   * @return a new instance of {@link ExecutorService}.
   */
  public static ExecutorService createExecutorService() {
    // With an unbounded queue, extra tasks wait in the queue instead of adding threads, so at most
    // corePoolSize threads run.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        1L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>()
    );
    // Core threads also exit after one idle second, so an unused pool holds no threads.
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  /**
   * Returns an executor for the main thread.
   *
   * @return an instance of {@link Executor}
   */
  public static Executor getMainThreadExecutor() {
    return INSTANCE.mainThreadExecutor;
  }

  /** Posts every task to the main looper. */
  public static class MainThreadExecutor implements Executor {
    public MainThreadExecutor() {}

    @Override
    public void execute(Runnable command) {
      // Tasks are always posted, never run inline, even when execute is called on the main thread.
      new Handler(Looper.getMainLooper()).post(command);
    }
  }
}
