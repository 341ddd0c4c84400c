package unnamed;

/**
 * Who holds the push-to-talk microphone: the panel that is pressed acquires it and releases it on
 * release. When the call opens the microphone (after the start beep), the holder is told, so it
 * shows that it is on the air.
 */
public final class MicManager {
    private static final MicManager INSTANCE = new MicManager();

    private Listener holder;

    /** Told when the microphone it holds goes on the air. */
    public interface Listener {
        void onPlaybackStarted();
    }

    private MicManager() {
    }

    public static MicManager getInstance() {
        return INSTANCE;
    }

    public synchronized void acquire(Listener listener) {
        holder = listener;
    }

    public synchronized void release(Listener listener) {
        if (holder == listener) {
            holder = null;
        }
    }

    /** The call opened the microphone: the holder is told on the main thread. */
    public void onMicOpened() {
        final Listener current;
        synchronized (this) {
            current = holder;
        }
        if (current != null) {
            AppExecutors.getInstance().mainThread().execute(current::onPlaybackStarted);
        }
    }
}
