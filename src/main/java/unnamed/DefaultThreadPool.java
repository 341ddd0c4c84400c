/*
 * Thread pool with one shared default named amap-global-threadPool, created when the class loads
 * and returned by getDefault. The constructor builds a ThreadPoolExecutor from the option's sizes,
 * keep-alive seconds and queue. It passes the option itself as the last argument.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultThreadPool extends BaseThreadPool {
    public static DefaultThreadPool defaultPool;

    static {
        defaultPool = new DefaultThreadPool(new ThreadPoolOption.Builder().setThreadName("amap-global-threadPool").build());
    }

    public DefaultThreadPool(ThreadPoolOption option) {
        try {
            this.executor = new ThreadPoolExecutor(option.getCorePoolSize(), option.getMaxPoolSize(), option.getKeepAliveSeconds(),
                    TimeUnit.SECONDS, option.getWorkQueue(), option);
            // Lets even core threads exit after the keep-alive when idle.
            this.executor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            ErrorReporter.report(e, "TPool", "ThreadPool");
            e.printStackTrace();
        }

    }

    public static DefaultThreadPool getDefault() {
        return defaultPool;
    }
}
