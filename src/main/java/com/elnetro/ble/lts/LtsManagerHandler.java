/*
 * Runs BLE request tasks one at a time and routes replies back to the caller. addTask queues a
 * RequestTask, and run makes the head of the queue mActive. A job posted on the private
 * HandlerThread then calls sendCommand and schedules a one-second timeout message (what 100),
 * which moves on to the next task if no reply matched. response first reassembles frames split
 * across packets; handler then matches the frame against the active task's suffix and reports it
 * on the main thread through responseSuccess. The mRequestTasks monitor guards mActive and the
 * queue, no task is accepted until setRelease(false), and clear returns to the released state.
 */
package com.elnetro.ble.lts;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elnetro.ble.utils.BleLog;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LTS 请求
 */
public class LtsManagerHandler {
    /**
     * FIFO of waiting tasks. Its monitor also guards mActive, the mIsRelease checks inside posted
     * jobs, and every call of run.
     */
    private final LinkedList<RequestTask> mRequestTasks = new LinkedList<>();
    /**
     * True from the moment a task is taken until the queue is found empty, so addTask only starts
     * run when nothing is in flight.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Starts true, so addTask drops every task until setRelease(false) is called; clear sets it
     * back to true, and posted callbacks check it before calling out.
     */
    private boolean mIsRelease = true;

    private final BleLog log = new BleLog(LtsManagerHandler.class.getSimpleName());

    public void setRelease(boolean isRelease) {
        this.mIsRelease = isRelease;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestTask mActive;//当前正在执行的任务

    private final RequestAction mRequestAction;//发送命令 回调

    private final HandlerThread mHandlerThread;

    private final Handler mHandler;

    /**
     * Partial multi-packet frame being reassembled; len is its expected total length in hex
     * characters, and null with 0 means no frame is pending.
     */
    private StringBuilder mCommandBuf;

    private int len;

    LtsManagerHandler(RequestAction requestAction) {
        this.mRequestAction = requestAction;
        mHandlerThread = new HandlerThread("LtsManagerHandler");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The timeout message carries the sent task as obj, so a timeout for a task that
                // already got its reply, or was replaced, is ignored.
                if (msg.what == 100) {
                    log.e("run delay ====>");
                    synchronized (mRequestTasks) {
                        if (mActive != null && msg.obj == mActive) {
                            //超时 执行下一个任务
                            run();
                        }
                    }
                }
            }
        };
    }

    public void addTask(RequestTask requestTask) {
        if (mIsRelease) return;
        synchronized (mRequestTasks) {
            mRequestTasks.addLast(requestTask);
            //检查当前任务是否执行完毕,执行下一个任务
            if (isRunning.get()) return;
            //无任务执行
            run();
        }
    }

    /**
     * Must be called while holding the mRequestTasks monitor, as every caller here does. With an
     * empty queue it clears isRunning, so the next addTask restarts the loop.
     */
    private void run() {
        mActive = next();
        if (mActive != null) {
            isRunning.set(true);
            final RequestTask task = mActive;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mRequestTasks) {
                        // The task may have been replaced by a timeout or wiped by clear between
                        // posting and running, so a stale job sends nothing.
                        if (mIsRelease || mActive != task) return;
                        log.e("run sendCommand ====>");
                        mRequestAction.sendCommand(task);
                        // handler removes this timeout when a matching reply arrives.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(100, task), 1000);
                    }
                }
            });
            return;
        }
        log.e("run no data====>");
        isRunning.set(false);
    }

    public void response(String command) {

        log.e("response ====>" + command);
        // The frame-start checks go first: each either buffers a new long frame and returns true,
        // or returns false for a complete frame that falls through to handler.
        if (handlerJetCommand(command)) return;
        if (handlerErCommand(command)) return;

        //处理长度
        if (mCommandBuf != null && len > 0) {
            if (!command.startsWith("55AA0A")
                    && !command.startsWith("55AA0B")
                    && !command.startsWith("55AA")) {
                // A fragment without the frame header is appended while more than 40 hex
                // characters are still missing, or when it fills the frame exactly; any other
                // fragment is handled alone and the pending frame stays. Example: len 60 with 18
                // buffered leaves 42 missing, so the fragment is appended.
                if (len - mCommandBuf.length() > 40) {
                    // 超出长度
                    mCommandBuf.append(command);
                } else if (len == mCommandBuf.length() + command.length()) {
                    //截取的指令 正好符合最后一位
                    mCommandBuf.append(command);
                } else {
                    handler(command);
                    return;
                }
                if (mCommandBuf.length() < len) return; //剩余的包
                String finalCommand = mCommandBuf.toString();
                // Surplus characters beyond the declared length are cut off before the assembled
                // frame is delivered.
                if (finalCommand.length() > len)
                    finalCommand = finalCommand.substring(0, len);
                Log.e("ParseHelmetCommand", "StringBuilder command ==" + finalCommand);
                mCommandBuf = null;
                len = 0;
                handler(finalCommand);
                return;
            }
        }
        handler(command);
    }

    private boolean handlerErCommand(String command) {
        if (command.startsWith("55AA8F") && !command.startsWith("55AA8F01")) {
            //过滤eR开头的长包数据
            String nHex = command.substring(6, 8);
            // Example: the length byte at chars 6-8 is "05", so len = 5*2 + 6 + 2 = 18 hex
            // characters; an 18-character packet completes at once and falls through to normal
            // handling.
            int payloadLength = Integer.valueOf(nHex, 16);
            len = payloadLength * 2 + 6 + nHex.length();
            mCommandBuf = new StringBuilder();
            mCommandBuf.append(command);
            //未拼接完成，直接return
            log.e("耳机按键事件 指令没有超出===>len ==" + len + ": mCommandBuf=" + mCommandBuf.length());
            if (len != mCommandBuf.length()) return true;
            //拼接完成。清空临时数据
            log.e("耳机按键事件 指令没有超出===>");
            mCommandBuf = null;
            len = 0;
        }
        return false;
    }

    private boolean handlerJetCommand(String command) {
        if ((command.startsWith("55AA0AA2A00C") || command.startsWith("55AA0BA2A00C")) && (!command.equals("55AA0AA2A00C0102") && !command.equals("55AA0BA2A00C0102"))) {
            mCommandBuf = null; // 新帧头，丢弃未完成的旧帧
            if (mCommandBuf == null) {
                // Here the length byte sits at chars 12-14; "04" gives len = 4*2 + 12 + 2 = 22.
                String nHex = command.substring(12, 14);
                int payloadLength = Integer.valueOf(nHex, 16);
                len = payloadLength * 2 + 12 + nHex.length();
                mCommandBuf = new StringBuilder();
                mCommandBuf.append(command);
            }
            //未拼接完成，直接return
            if (len != mCommandBuf.length()) return true;
            //拼接完成。清空临时数据
            mCommandBuf = null;
            len = 0;
        }
        return false;
    }

    private void handler(String command) {
        synchronized (mRequestTasks) {
        // A reply is matched by prefix against the active task's suffix, compared in upper case.
        if (mActive != null && command.startsWith(mActive.suffix.toUpperCase())) {

            mHandler.removeMessages(100);
            // Suffix and type are copied because mActive is cleared before the main-thread job
            // runs.
            final String suffix = mActive.suffix;
            final int type = mActive.type;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mRequestTasks) {
                        if (mIsRelease) return;
                        mRequestAction.responseSuccess(suffix, command, type);
                    }
                }
            });
            if (type == 2) {
                log.e("write response success ====>");
            } else if (type == 1) {
                log.e("read response success ====>");
            }
            // Clearing mActive before run means the reply completes this task once and the next
            // queued task is sent.
            mActive = null;
            run();
            return;
        }
        }
        // Frames that match no active task are reported as notifications (type 3), keyed by their
        // first six characters; frames of six characters or fewer are only logged.
        if (command.length() > 6) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mRequestTasks) {
                        if (mIsRelease) return;
                        mRequestAction.responseSuccess(command.substring(0, 6), command, 3);
                    }
                }
            });
            return;
        }
        log.e("数据格式不匹配===" + command);
    }

    public void clear() {
        synchronized (mRequestTasks) {
            // A second clear does nothing. After clearing, addTask keeps ignoring tasks until
            // setRelease(false) is called.
            if (mIsRelease) return;
            mainHandler.removeCallbacksAndMessages(null);
            mCommandBuf = null;
            log.e("clear====>");
            mIsRelease = true;
            isRunning.set(false);
            mHandler.removeCallbacksAndMessages(null);
            mActive = null;
            mRequestTasks.clear();
        }
    }

    private RequestTask next() {
        synchronized (mRequestTasks) {
            return mRequestTasks.pollFirst();
        }
    }
}
