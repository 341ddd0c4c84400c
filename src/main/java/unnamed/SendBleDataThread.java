/*
 * Runs one worker thread that sends queued BLE tasks one at a time through DataWriter. run peeks
 * the head task; handleTask marks it 257, writes it, then waits on the taskQueue monitor for up to
 * 6 seconds until wakeup swaps in an updated task and unlocks, and the head is polled only once
 * the task succeeds or runs out of retries. Results go to the task's SendCallback, and run reports
 * state 1 at start and 0 at exit through the Consumer. When an unlock finds no waiter, a delayed
 * main-thread message checks again after 50 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Consumer;

import java.util.concurrent.LinkedBlockingQueue;

public class SendBleDataThread extends Thread {

    public static final String TAG = "SendBleDataThread";

    public final DataWriter writer;
    public final Consumer<WorkerMessage> callback;

    public final Handler handler;

    public interface DataWriter {
        boolean write(BleSendParam param);
    }

    /**
     * Also the monitor for lock and unlock; the head stays queued while it is sent, so a non-empty
     * queue includes the task in flight.
     */
    public final LinkedBlockingQueue<BleSendTask> taskQueue = new LinkedBlockingQueue<>();

    /**
     * 当前发送任务
     */
    public volatile BleSendTask currentTask;

    /**
     * 挂起状态标志
     */
    public volatile boolean locked = false;

    /**
     * 任务队列是否为空
     */
    public volatile boolean queueEmpty = true;

    /**
     * write是否成功发起的标志
     */
    public volatile boolean writeStarted = false;

    /**
     * 线程运行标志
     */
    public volatile boolean running = false;

    /**
     * Ignored unless running and the given task equals the current one; the new object inherits
     * the current callback and becomes currentTask, so handleTask reads its status after waking.
     */
    public void wakeup(BleSendTask task) {
        if (isRunning() && task != null) {
            BleSendTask current = currentTask;
            if (current != null && current.equals(task)) {
                task.setCallback(current.getCallback());

                currentTask = task;

                log("wakeupSendThread", "status = " + task.getStatus());

                scheduleUnlock();
            }
        }
    }

    public static void sendTo(SendCallback callback, BleSendTask task, boolean result) {
        callback.onSendResult(task.getDevice(), task.getServiceUuid(), task.getUuid(), result, task.getData());
    }

    public final void notifyResult(BleSendTask task, boolean success) {
        if (task == null || task.getCallback() == null) {
            return;
        }

        SendCallback callback = task.getCallback();
        if (callback == null) {
            return;
        }
        Runnable r = () -> {
            sendTo(callback, task, success);
        };
        if (BleConstants.POST_TO_MAIN_THREAD) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    public final boolean handleTask(BleSendTask task) throws InterruptedException {
        if (task == null) {
            return true;
        }

        currentTask = task;

        log("handleTask", "" + task);

        // 257 marks the task as pending; the wait happens only if it is still 257 after a started
        // write, so a result arriving before lockWithTimeout skips the wait.
        this.currentTask.setStatus(257);

        writeStarted = this.writer.write(this.currentTask.getSendParam());

        log("handleTask", "writeDataByBleSync : " + writeStarted);

        if (writeStarted && this.currentTask.getStatus() == 257) {
            lockWithTimeout(6000L);
        }

        // Read after waking because wakeup may have replaced currentTask; 0 is success, and any
        // other value, including 257 left by a 6 s timeout or a write that never started, is a
        // failure.
        int status = this.currentTask.getStatus();
        log("handleTask", "send data status : " + status + ", " + (status == 0 ? "success" : "fail"));

        BleSendTask currentTask = this.currentTask;
        if (status != 0) {
            if (!currentTask.isRetryExhausted()) {
                // Returning false makes run keep the task at the head and send it again after this
                // 10 ms pause.
                Thread.sleep(10L);
                return false;
            } else {
                notifyResult(this.currentTask, false);
            }
        } else {
            notifyResult(currentTask, true);
        }

        return true;
    }

    /**
     * Runs on the main thread for the delayed retry and unlocks only when the sender is waiting
     * and tasks are queued or the thread is stopping. Returning true consumes every message.
     */
    public final boolean handleCheckQueue(Message msg) {
        if (MSG_CHECK_QUEUE == msg.what && locked) {
            // Because the task in flight keeps the queue non-empty, a wakeup that came before the
            // sender started waiting still unlocks it on this check.
            if (!taskQueue.isEmpty() || !running) {
                OtaLogger.info(TAG, "MSG_CHECK_QUEUE", "size ---> " + taskQueue.size());
                scheduleUnlock();
            }
        }
        return true;
    }

    private static final int MSG_CHECK_QUEUE = 26433;

    public SendBleDataThread(DataWriter writer, Consumer<WorkerMessage> callback) {
        super(TAG);
        handler = new Handler(Looper.getMainLooper(), this::handleCheckQueue);
        this.writer = writer;
        this.callback = callback;
    }

    public final void lockWithTimeout(long timeout) {
        synchronized (taskQueue) {
            if (!locked) {
                try {
                    log("lock", "try to lock, timeout = " + timeout);
                    // A positive timeout waits even with tasks queued; zero waits without limit,
                    // and only when the queue is empty.
                    if (timeout > 0) {
                        locked = true;
                        // wait releases the taskQueue monitor, so unlock can take it and notify; a
                        // timeout or an interrupt also ends the wait.
                        taskQueue.wait(timeout);
                    } else {
                        if (!taskQueue.isEmpty()) {
                            OtaLogger.info(TAG, "lock", "Continue working because the task queue is not empty");
                            return;    //如果队列不是空的就直接返回
                        }

                        locked = true;
                        // 队列为空时一直等待，直到被唤醒
                        taskQueue.wait();
                    }
                } catch (InterruptedException e) {
                    OtaLogger.error(TAG, "lock", "occurred exception : " + e.getMessage());
                }
                // Cleared on every exit from the wait, so unlock acts only while a thread is
                // actually waiting.
                locked = false;
                log("lock", "release lock.");
            }
        }
    }

    public final boolean unlock() {
        synchronized (taskQueue) {
            log("unlock", "isLocked : " + locked);
            // 解锁等待的信息处理线程
            if (locked) {
                try {
                    log("unlock", "try to unlock");
                    taskQueue.notifyAll();
                    handler.removeMessages(MSG_CHECK_QUEUE);
                    return true;
                } catch (Exception e) {
                    OtaLogger.error(TAG, "unlock", "occurred exception : " + e.getMessage());
                }
            }
        }
        return false;
    }


    public final void scheduleUnlock() {
        boolean isUnlock = unlock();
        log("tryToUnlock", "unlock : " + isUnlock);
        // With no thread waiting yet, retry after 50 ms on the main thread, replacing any earlier
        // pending check.
        if (!isUnlock) {
            handler.removeMessages(MSG_CHECK_QUEUE);
            handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, 50);
        }
    }

    public final void log(String method, String msg) {
        if (!BleConstants.LOG_ENABLED) {
            return;
        }

        OtaLogger.info(TAG, method, msg);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 停止工作线程
     */
    public synchronized void stopThread() {
        OtaLogger.info(TAG, "stopThread", "");
        // Clearing running before unlocking lets a waiting run loop exit, and lets
        // handleCheckQueue unlock it even with an empty queue.
        running = false;
        scheduleUnlock();
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        OtaLogger.info(TAG, "run", "start");

        if (callback != null) {
            callback.accept(new WorkerMessage(getId(), getName()).setState(1));
        }

        while (running) {
            currentTask = null;
            writeStarted = false;

            queueEmpty = taskQueue.isEmpty();

            if (!queueEmpty) {
                try {
                    // peek leaves the task queued so a retry reuses it; an interrupt skips the
                    // retry check, and the poll below drops the task without a result.
                    boolean result = handleTask(taskQueue.peek());
                    if (!result) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    OtaLogger.error(TAG, "run", "exception : " + e.getMessage());
                }
                taskQueue.poll();
            } else {
                OtaLogger.info(TAG, "run", "queue is empty, so waiting for data");
                // Waits until wakeup or stopThread, and returns at once if a task arrived in the
                // meantime.
                lockWithTimeout(0);
            }
        }

        running = false;

        locked = false;
        writeStarted = false;

        // Tasks still queued at exit are discarded without a result callback.
        taskQueue.clear();
        queueEmpty = true;

        handler.removeCallbacksAndMessages(null);

        if (callback != null) {
            callback.accept(new WorkerMessage(getId(), getName()).setState(0));
        }

        OtaLogger.info(TAG, "run", "exit");
    }
}
