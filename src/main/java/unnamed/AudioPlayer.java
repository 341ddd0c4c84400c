/*
 * Queues base64 audio strings under keys and plays them on one background PlayTask. The task
 * decodes each string in 20-byte slices through dataSource and writes the samples to a mono 16-bit
 * AudioTrack, using the headset or speaker track as AudioRouteManager reports at start. play2
 * queues data and calls startPlayback, which starts a task only when none is playing. On every
 * exit the task stops and releases the tracks, tells AudioRouteManager, and clears pendingPaths. A
 * handler thread delivers message 100 after a delay to end the wait on a key that is not in
 * pendingPaths, and lock guards pendingPaths and that flag.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.melvivan.engine.recorder.AudioSampleRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {

    public AppLogger logger = new AppLogger("AudioTrackProxy");
    public AudioTrack speakerTrack;
    public AudioTrack headsetTrack;

    public volatile boolean playing;
    /**
     * Per-key FIFO of base64 chunks; this class never removes keys, and a fresh queue is made only
     * for a key not yet present.
     */
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> queues = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>(2);
    /**
     * Keys whose queue gets only a short grace wait when it runs empty instead of the 3-second
     * one; guarded by lock.
     */
    public List<String> pendingPaths;
    public boolean headsetMode;
    public AudioDecoder dataSource;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Set true by handler message 100 to end the 3-second wait for more chunks on a key; cleared
     * again when a new wait starts.
     */
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public Handler handler;
    public Looper looper;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sets headsetMode and queues the data like addToQueue; it does not start playback.
     */
    public void enqueueForHeadset(String base64Audio, String identifier) {
        headsetMode = true;
        addToQueue(base64Audio, identifier);
    }

    public final void clearPending() {
        if (pendingPaths != null) {
            pendingPaths.clear();
        }
    }

    /**
     * Synchronized so the check and the set of playing happen together, and two racing play2 calls
     * start one PlayTask. The task's constructor builds the track on this thread, before the
     * executor runs it.
     */
    public final synchronized void startPlayback() {
        if (!playing) {
            playing = true;
            initHandler();
            initDataSource();
            executor.submit(new PlayTask(AudioRouteManager.getInstance().isHeadset()));
        }
    }

    /**
     * Minimum buffer for mono 16-bit PCM at the HZ_8000 rate; each new track is built with exactly
     * this size.
     */
    public final int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(AudioSampleRate.HZ_8000.getSampleRate(),
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public void initDataSource() {
        if (dataSource == null) {
            dataSource = new SpeexDecoder();
        }
    }

    /**
     * Builds only the track for the requested route, and only if it is null; release() nulls both,
     * so each playback after a finish gets a fresh track.
     */
    public final void createTrack(boolean headset) {
        int bufferSize = getMinBufferSize();
        if (headset) {
            if (headsetTrack == null) {
                headsetTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        AudioSampleRate.HZ_8000.getSampleRate(),
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize,
                        AudioTrack.MODE_STREAM);
            }
        } else if (speakerTrack == null) {
            speakerTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    AudioSampleRate.HZ_8000.getSampleRate(),
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
        }
    }

    /**
     * Starts the "Playing" HandlerThread once and keeps it for the life of this object. Its
     * handler acts only on message 100, setting ready under lock so the change is ordered with
     * PlayTask's pendingPaths checks.
     */
    public final void initHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Playing");
            thread.start();
            looper = thread.getLooper();
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 100) {
                        lock.lock();
                        try {
                            ready.set(true);
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            };
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignored when not playing; the list is created lazily and accepts duplicates. PlayTask
     * matches entries against queue keys with contains(key).
     */
    public void addPending(String filePath) {
        if (playing) {
            lock.lock();
            try {
                if (pendingPaths == null) {
                    pendingPaths = new ArrayList<>(5);
                }
                pendingPaths.add(filePath);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Drops empty data, an empty key, and data made only of digits.
     */
    public final void addToQueue(String data, String key) {
        if (!TextUtils.isEmpty(data)
                && !TextUtils.isEmpty(key)
                && !data.matches("[0-9]+")) {
            ConcurrentLinkedQueue<String> queue = queues.get(key);
            // putIfAbsent settles a race between two callers creating a queue for the same key:
            // the loser adds to the queue already stored.
            if (queue == null) {
                queue = new ConcurrentLinkedQueue<>();
                ConcurrentLinkedQueue<String> existing = queues.putIfAbsent(key, queue);
                if (existing != null) {
                    queue = existing;
                }
            }
            queue.add(data);
        }
    }

    public void play2(String data, String key) {
        addToQueue(data, key);
        logger.debug("startPlayer ====" + playing);
        startPlayback();
    }

    public void release() {
        // Cleared first, so a running PlayTask leaves its loops at its next check.
        playing = false;
        if (speakerTrack != null) {
            speakerTrack.release();
            speakerTrack = null;
        }
        if (headsetTrack != null) {
            headsetTrack.release();
            headsetTrack = null;
        }
    }

    public final class PlayTask implements Runnable {
        public boolean headset;
        /**
         * Counts passes of the outer loop; it is reset only on break or on an exception, not when
         * data plays.
         */
        public final AtomicInteger idleCounter = new AtomicInteger(0);
        /**
         * True until the SCO route is seen ready once; only headset playback waits for it.
         */
        public boolean waitingSco = true;
        /**
         * Failed SCO checks; never reset, and the tenth one ends playback.
         */
        public int retryCount;

        public PlayTask(boolean useHeadset) {
            headset = useHeadset;
            createTrack(useHeadset);
        }

        /**
         * Stops the track for this task's route, then releases both tracks, so a later
         * startPlayback must build new ones. playing is cleared first so every loop stops.
         */
        public final void finishPlayback() {
            playing = false;
            logger.error("finishPlaying ===");
            AudioTrack track = headset ? headsetTrack : speakerTrack;
            if (track != null) {
                track.stop();
            }
            release();
            AudioRouteManager.getInstance().onPlayFinished();
            clearPending();
        }

        @Override
        public void run() {
            try {
                // size() counts keys, not chunks; because keys are never removed here, this
                // returns early only if nothing has ever been queued.
                if (queues.size() <= 0) {
                    finishPlayback();
                    return;
                }
                // A missing track for the chosen route ends playback at once.
                if (headset) {
                    if (headsetTrack == null) {
                        finishPlayback();
                        return;
                    }
                    headsetTrack.play();
                } else {
                    if (speakerTrack == null) {
                        finishPlayback();
                        return;
                    }
                    speakerTrack.play();
                }
                // Gives the started track 200 ms before the first write.
                SystemClock.sleep(200L);
                // Reused for every decode call: chunkBuffer holds one 20-byte slice of input, and
                // audioBuffer receives the samples decode reports.
                short[] audioBuffer = new short[160];
                byte[] chunkBuffer = new byte[20];
                while (playing) {
                    // Passes 0 and 1 each sweep all queues after a 100 ms sleep; pass 2 breaks.
                    // Without a reset, a run makes at most two sweeps.
                    int idleRounds = idleCounter.getAndIncrement();
                    SystemClock.sleep(100L);
                    if (idleRounds >= 2) {
                        idleCounter.set(0);
                        break;
                    }
                    for (Map.Entry<String, ConcurrentLinkedQueue<String>> entry : queues.entrySet()) {
                        if (!playing) {
                            break;
                        }
                        ConcurrentLinkedQueue<String> queue = entry.getValue();
                        String key = entry.getKey();
                        if (queue.size() <= 0) {
                            continue;
                        }
                        // Reports the key now being drained before any of its chunks are written.
                        AudioRouteManager.getInstance().setPlayingKey(key);
                        ready.set(false);
                        boolean shouldWait = false;
                        while (playing) {
                            // Drains this key's queue chunk by chunk; an empty queue either moves
                            // on to the next key or waits for more, as below.
                            String next = queue.poll();
                            if (next == null) {
                                // Spins without sleeping until the lock is free; continue polls
                                // the queue again first.
                                if (!lock.tryLock()) {
                                    continue;
                                }
                                try {
                                    // A key listed in pendingPaths cancels any running wait.
                                    // Otherwise the first empty poll schedules message 100 in 3000
                                    // ms and starts waiting.
                                    if (pendingPaths != null && pendingPaths.contains(key)) {
                                        if (shouldWait) {
                                            if (handler != null) {
                                                handler.removeMessages(100);
                                            }
                                            shouldWait = false;
                                        }
                                    } else if (!shouldWait) {
                                        ready.compareAndSet(true, false);
                                        if (handler != null) {
                                            handler.sendEmptyMessageDelayed(100, 3000L);
                                        }
                                        shouldWait = true;
                                    }
                                    // When not waiting, because the key is pending, there is one
                                    // 500 ms grace sleep and a second poll, then it moves on if
                                    // still empty.
                                    if (!shouldWait) {
                                        SystemClock.sleep(500L);
                                        next = queue.poll();
                                    }
                                    // Example with a key that is not pending and an empty queue:
                                    // the wait starts and each pass re-polls through the lock.
                                    // Either a chunk arrives and goes to the writes below, or
                                    // after 3 s ready turns true and the next empty poll breaks to
                                    // the next key. Both continue and break pass through finally,
                                    // so the lock is released on every pass.
                                    if (next == null) {
                                        // keep polling until the delayed message marks the wait as over
                                        if (shouldWait && !ready.get()) {
                                            continue;
                                        }
                                        break;
                                    }
                                } finally {
                                    lock.unlock();
                                }
                            }
                            // A chunk arrived during the wait, so the scheduled message 100 is
                            // dropped and the next empty queue starts a fresh 3 s wait.
                            if (shouldWait) {
                                if (handler != null) {
                                    handler.removeMessages(100);
                                }
                                shouldWait = false;
                            }
                            // Applies only to headset playback before the first SCO success. It
                            // checks every 300 ms, and the tenth pending check ends playback,
                            // about 2.7 s (nine sleeps) after the first.
                            while (true) {
                                if (!playing) {
                                    return;
                                }
                                if (!headset || !waitingSco) {
                                    break;
                                }
                                if (AudioRouteManager.getInstance().isScoPending()) {
                                    retryCount++;
                                    if (retryCount >= 10) {
                                        waitingSco = false;
                                        finishPlayback();
                                        return;
                                    }
                                    SystemClock.sleep(300L);
                                } else {
                                    logger.error("scoConnected ====isHeadset=" + headset);
                                    waitingSco = false;
                                }
                            }
                            // Bytes past the last full 20-byte slice are skipped: 65 bytes give 3
                            // decode calls and leave 5 bytes unused.
                            byte[] encoded = android.util.Base64.decode(next, android.util.Base64.NO_WRAP);
                            int frameCount = encoded.length / 20;
                            for (int i = 0; i < frameCount; i++) {
                                System.arraycopy(encoded, i * 20, chunkBuffer, 0, 20);
                                int samples = dataSource.decode(chunkBuffer, audioBuffer, 20);
                                // Only a positive sample count is written; a zero or negative
                                // result drops that slice.
                                if (samples > 0) {
                                    if (headset) {
                                        headsetTrack.write(audioBuffer, 0, samples);
                                    } else {
                                        speakerTrack.write(audioBuffer, 0, samples);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception from decoding or writing is printed and the pass count reset before
                // finally ends playback.
                e.printStackTrace();
                idleCounter.set(0);
            } finally {
                // Runs on every way out of run, including the early returns above that already
                // called finishPlayback.
                finishPlayback();
            }
        }
    }
}
