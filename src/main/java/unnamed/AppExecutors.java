package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executors: a shared background pool (under the several names its callers use), a
 * single disk thread, a single Looper thread that runs TalkRoomManager's call events one at a time,
 * and the main thread with delayed posting.
 */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService background;
    private final ExecutorService diskIo = Executors.newSingleThreadExecutor(r -> new Thread(r, "pools-disk-io"));
    private final Handler workerHandler = startWorker();
    private final Executor worker = workerHandler::post;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor main = mainHandler::post;

    private AppExecutors() {
        AtomicInteger count = new AtomicInteger();
        background = Executors.newCachedThreadPool(r -> new Thread(r, "pools-bg-" + count.incrementAndGet()));
    }

    // The worker has a Looper, so what runs on it can toast; it still runs one task at a time.
    private static Handler startWorker() {
        HandlerThread thread = new HandlerThread("pools-worker");
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public static AppExecutors get() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return background;
    }

    public Executor getWorkerExecutor() {
        return worker;
    }

    public Executor getWorkExecutor() {
        return background;
    }

    public Executor getBackgroundExecutor() {
        return background;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor networkIO() {
        return background;
    }

    public Executor getIoExecutor() {
        return diskIo;
    }

    public Executor diskIO() {
        return diskIo;
    }

    public Executor mainThread() {
        return main;
    }

    public Executor mainExecutor() {
        return main;
    }

    public Executor callbackExecutor() {
        return main;
    }

    /** Runs the task on the main thread after delayMillis. */
    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void schedule(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
