/*
 * Supplies a scheduler that posts work through a Handler bound to the main Looper. The holder
 * class creates it on first initialization, and getMainThread passes the stored scheduler through
 * SchedulerHooks.onMainThread on every call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainScheduler {
    public static final Scheduler mainThread = SchedulerHooks.requireScheduler(
            new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainThreadHolder.scheduler;
                }
            });

    /**
     * 返回主线程调度器
     */
    public static Scheduler getMainThread() {
        return SchedulerHooks.onMainThread(mainThread);
    }

    public static final class MainThreadHolder {
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
