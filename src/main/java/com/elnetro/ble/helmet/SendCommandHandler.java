/*
 * Sends RequestTask objects through a RequestAction one at a time, in the order they were added,
 * on its own HandlerThread. addTask appends to the queue and starts the chain if it is idle. run
 * takes the head task and posts its send to the handler thread, which then schedules message 100
 * for 100 ms later; handling that message calls run again for the next task. So sends are spaced
 * at least 100 ms apart. The handler starts released and drops every task until setRelease(false)
 * is called, and clear empties everything and returns it to the released state.
 */
package com.elnetro.ble.helmet;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elnetro.ble.lts.RequestAction;
import com.elnetro.ble.lts.RequestTask;
import com.elnetro.ble.utils.BleLog;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SendCommandHandler {
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
    private final LinkedList<RequestTask> mRequestTasks = new LinkedList<>();
    /**
     * True while a chain of sends is in progress. addTask only starts a new chain when it can flip
     * this from false to true.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Starts true, so tasks are ignored until setRelease(false). clear sets it back to true, so
     * setRelease(false) must be called again after a clear.
     */
    private boolean mIsRelease = true;
    private final RequestAction mRequestAction;
    private RequestTask mActive; // 当前的任务
    private final BleLog log = new BleLog("SendCommandHandler");

    public SendCommandHandler(RequestAction requestAction) {
        mRequestAction = requestAction;
        mHandlerThread = new HandlerThread("SendCommandHandler");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 is the delayed tick posted after each send. It moves on to the next
                // task unless clear has nulled mActive.
                if (msg.what == 100) {
                    log.e("run delay ====>");
                    if (mActive != null) {
                        run();
                    }
                }
            }
        };
    }

    public void setRelease(boolean isRelease) {
        mIsRelease = isRelease;
    }

    public void clear() {
        synchronized (mRequestTasks) {
            // Runs only when not released. It cancels pending sends and ticks, drops the current
            // and queued tasks, and marks the chain idle.
            if (!mIsRelease) {
                log.e("clear====>");
                mIsRelease = true;
                isRunning.set(false);
                mHandler.removeCallbacksAndMessages(null);
                mActive = null;
                mRequestTasks.clear();
            }
        }
    }

    public void addTask(RequestTask task) {
        if (mIsRelease) return;
        synchronized (mRequestTasks) {
            mRequestTasks.addLast(task);
        }
        // If a chain is already running, the task just waits in the queue; the next tick will pick
        // it up.
        if (!isRunning.compareAndSet(false, true)) {
            return;
        }
        run();
    }

    private void run() {
        mActive = next();
        if (mActive != null) {
            isRunning.set(true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mRequestTasks) {
                        // Checked again on the handler thread, because clear may have run between
                        // the post and this send.
                        if (mIsRelease || mActive == null) {
                            return;
                        }
                        log.e("run sendCommand ====>");
                        mRequestAction.sendCommand(mActive);
                        // Schedules the tick that makes run take the next task 100 ms after this
                        // send.
                        mHandler.sendEmptyMessageDelayed(100, 100);
                    }
                }
            });
        } else {
            log.e("run no data====>");
            // The queue is checked again after clearing the flag. A task added just before this
            // point saw isRunning still true and did not start a chain, so without this check it
            // would wait until the next addTask.
            isRunning.set(false);
            boolean pending;
            synchronized (mRequestTasks) {
                pending = !mRequestTasks.isEmpty();
            }
            if (pending && isRunning.compareAndSet(false, true)) {
                run();
            }
        }
    }

    private RequestTask next() {
        synchronized (mRequestTasks) {
            return mRequestTasks.pollFirst();
        }
    }
}
