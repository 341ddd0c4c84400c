package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elnetro.ble.lts.RequestTask;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One queue of device commands, sent one at a time on a worker thread through the listener's
 * onTaskCompleted. A task with a suffix waits for the reply that starts with it (at most
 * 1000 ms, then the next task goes); a task without one is followed by the next after 100 ms.
 * Replies are handed in through handleResponse, reassembled when a jet or eR frame comes in
 * pieces, and reach the listener's onStatusChanged on the main thread: (suffix, frame, task type)
 * for the awaited reply, (first 6 characters, frame, 3) for any other frame.
 */
public class CommandSender {

    private static final int MSG_NEXT = 100;

    private final LinkedList<RequestTask> tasks = new LinkedList<>();
    private final AtomicBoolean running = new AtomicBoolean(false);
    /** Starts paused: tasks are dropped until setPaused(false); clear() pauses again. */
    private boolean paused = true;
    private final RequestTaskListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler handler;
    private RequestTask active;
    private StringBuilder frameBuf;
    private int frameLen;
    private final CallerInfoLogger log = new CallerInfoLogger("CommandSender");

    public CommandSender(RequestTaskListener listener) {
        this.listener = listener;
        HandlerThread thread = new HandlerThread("CommandSender");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (tasks) {
                    if (msg.what == MSG_NEXT && active != null && msg.obj == active) {
                        run();
                    }
                }
            }
        };
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setDisconnected(boolean disconnected) {
        setPaused(disconnected);
    }

    public void submit(RequestTask task) {
        if (paused || task == null) return;
        synchronized (tasks) {
            tasks.addLast(task);
            if (running.get()) return;
            run();
        }
    }

    public void enqueue(RequestTask task) {
        submit(task);
    }

    private void run() {
        synchronized (tasks) {
            active = tasks.pollFirst();
            if (active == null) {
                running.set(false);
                return;
            }
        }
        running.set(true);
        final RequestTask task = active;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    if (paused || active != task) return;
                    listener.onTaskCompleted(task);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_NEXT, task), task.suffix == null ? 100 : 1000);
                }
            }
        });
    }

    /** A reply from the device, as upper-case hex. */
    public void handleResponse(String command) {
        if (collectJetFrame(command) || collectErFrame(command)) return;
        if (frameBuf != null && frameLen > 0 && !command.startsWith("55AA")) {
            // A continuation is appended while more than 40 characters are missing or when it
            // completes the frame exactly; any other piece is taken on its own.
            if (frameLen - frameBuf.length() > 40 || frameLen == frameBuf.length() + command.length()) {
                frameBuf.append(command);
                if (frameBuf.length() < frameLen) return;
                String whole = frameBuf.toString();
                if (whole.length() > frameLen) whole = whole.substring(0, frameLen);
                frameBuf = null;
                frameLen = 0;
                dispatch(whole);
                return;
            }
        }
        dispatch(command);
    }

    /** An eR frame (55AA8F, not 55AA8F01): its length byte at offset 6. True while incomplete. */
    private boolean collectErFrame(String command) {
        if (command.startsWith("55AA8F") && !command.startsWith("55AA8F01")) {
            frameLen = Integer.valueOf(command.substring(6, 8), 16) * 2 + 8;
            frameBuf = new StringBuilder(command);
            if (frameLen != frameBuf.length()) return true;
            frameBuf = null;
            frameLen = 0;
        }
        return false;
    }

    /** A jet frame (55AA0A/0B A2A00C with data): its length byte at offset 12. */
    private boolean collectJetFrame(String command) {
        if ((command.startsWith("55AA0AA2A00C") || command.startsWith("55AA0BA2A00C"))
                && !command.equals("55AA0AA2A00C0102") && !command.equals("55AA0BA2A00C0102")) {
            frameLen = Integer.valueOf(command.substring(12, 14), 16) * 2 + 14;
            frameBuf = new StringBuilder(command);
            if (frameLen != frameBuf.length()) return true;
            frameBuf = null;
            frameLen = 0;
        }
        return false;
    }

    private void dispatch(final String command) {
        synchronized (tasks) {
            final RequestTask task = active;
            if (task != null && task.suffix != null && command.startsWith(task.suffix.toUpperCase())) {
                handler.removeMessages(MSG_NEXT);
                post(task.suffix, command, task.type);
                active = null;
                run();
                return;
            }
        }
        if (command.length() > 6) {
            post(command.substring(0, 6), command, 3);
            return;
        }
        log.errorIfEnabled("数据格式不匹配===" + command);
    }

    private void post(final String key, final String command, final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    if (paused) return;
                    listener.onStatusChanged(key, command, type);
                }
            }
        });
    }

    /** Drops every queued task and pending reply and pauses the queue. */
    public void clear() {
        synchronized (tasks) {
            paused = true;
            running.set(false);
            mainHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            frameBuf = null;
            frameLen = 0;
            active = null;
            tasks.clear();
        }
    }
}
