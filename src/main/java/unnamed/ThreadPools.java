/*
 * Eager single instance holding three executors. One is a background ExecutorService, one runs
 * tasks on the calling thread, and one is a main-thread callback executor. Static accessors return
 * the first and last.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ThreadPools {
  public static final ThreadPools instance = new ThreadPools();

  public final ExecutorService executorService;
  public final Executor directExecutor;
  public final Executor callbackExecutor;

  public ThreadPools() {
    this.executorService = DefaultExecutors.createExecutorService();
    this.directExecutor = new DirectExecutor();
    this.callbackExecutor = DefaultExecutors.getMainThreadExecutor();
  }

  public static ExecutorService executor() {
    return instance.executorService;
  }

  public static Executor callback() {
    return instance.callbackExecutor;
  }

  /**
   * Runs the task synchronously on the caller's thread, so its exceptions reach the caller.
   */
  public static final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
      command.run();
    }
  }
}
