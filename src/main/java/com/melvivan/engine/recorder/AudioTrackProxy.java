/*
 * Plays incoming voice messages, each a Base64 string of 20-byte encoded frames tagged with a
 * sender account. putData files strings into one queue per sender. executor starts a single
 * AudioPlayRunnable on the cached thread pool, which decodes frames to 16-bit PCM and writes them
 * to an 8 kHz mono AudioTrack, using a separate track when a headset is connected. When a sender's
 * queue runs dry, the runnable waits for more until notifySendFinish has marked that sender done
 * or a delayed message on a HandlerThread sets awaitTimeout. isPlaying is the shared stop signal,
 * and finishPlaying releases the tracks and reports the end to AudioController.
 */
package com.melvivan.engine.recorder;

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

import com.melvivan.engine.recorder.speex.SpeexDecodeStrategy;
import com.melvivan.utils.LogUtils;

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

/**
 * 通话音频播放处理类
 */

class AudioTrackProxy implements IPlayProxy {

    private LogUtils log = new LogUtils("AudioTrackProxy");
    //等待语音流超时的消息，3000ms收不到语音则认为语音流收取结束
    private static final int WAIT_VOICE_DATA = 100;
    /**
     * Caps the passes over playQueue per run: count takes 0 and 1 for two passes, each after a 100
     * ms sleep, and the check at 2 ends the loop.
     */
    private static final int WAIT_TIME = 2;

    private IDecodeStrategy mDecodeStrategy;
    private AudioTrack mAudioTrack, mAudioTrackA2dp;
    /**
     * Set when data is queued for later; playCacheVoiceData consumes it to start playback once.
     */
    private boolean mCacheDataEnabled;
    /**
     * Read by the play thread on every loop turn; clearing it through stopPlayer, setPlaying or
     * finishPlaying ends the run.
     */
    private volatile boolean isPlaying;
    private Handler mBgHandler;
    private Looper mLooper;
    /**
     * One FIFO queue of Base64 strings per sender account. Queues are only emptied, never removed,
     * until release clears the map.
     */
    private final ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> playQueue = new ConcurrentHashMap<>(2);
    /**
     * Guards receiverEndFlagList and orders the handler's timeout update against the play thread's
     * end-of-data checks.
     */
    private final ReentrantLock rLock = new ReentrantLock();
    /**
     * Set by the background handler when the wait for more data expires; reset whenever a queue
     * starts playing or a new wait begins.
     */
    private final AtomicBoolean awaitTimeout = new AtomicBoolean(false);

    private final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();
    //记录对方已经发送完的标识列表
    private List<String> receiverEndFlagList;

    public void init() {
        if (this.mDecodeStrategy == null) {
            this.mDecodeStrategy = new SpeexDecodeStrategy();
        }
    }

    /**
     * Creates the track for the current route only if it is missing. Both tracks use the music
     * stream, 8 kHz mono 16-bit PCM, streaming mode and the platform minimum buffer size.
     */
    private void initAudioTrack(boolean isHeadset) {
        final int minBufferSize = getMinBufferSize();
        if (isHeadset) {
            if (mAudioTrackA2dp == null) {
                mAudioTrackA2dp = new AudioTrack(AudioManager.STREAM_MUSIC, AudioSampleRate.HZ_8000.getSampleRate(),
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                        AudioTrack.MODE_STREAM);
            }
        } else {
            if (mAudioTrack == null) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioSampleRate.HZ_8000.getSampleRate(),
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                        AudioTrack.MODE_STREAM);
            }
        }
    }

    private int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(AudioSampleRate.HZ_8000.getSampleRate(), AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public void cacheVoiceData(String audioData, String fromAccount) {
        this.mCacheDataEnabled = true;
        putData(audioData, fromAccount);
    }

    @Override
    public boolean playCacheVoiceData() {
        if (this.mCacheDataEnabled) {
            this.mCacheDataEnabled = false;
            executor();
            return true;
        }
        return false;
    }

    @Override
    /*是否存在缓存语音标识*/
    public boolean playCacheDataEnable() {
        return this.mCacheDataEnabled;
    }

    @Override
    public void startPlayer(String audioData, String fromAccount) {
        putData(audioData, fromAccount);
        log.d("startPlayer ====" + isPlaying);
        executor();
    }

    /**
     * The synchronized check-and-set of isPlaying lets only one run start while playback is
     * active; data queued meanwhile can be taken by the running loop on a later pass. The headset
     * state is read here and stays fixed for the run.
     */
    private synchronized void executor() {
        if (!isPlaying) {
            isPlaying = true;
            initBackgroundHandler();
            init();
            mCachedThreadPool.submit(new AudioPlayRunnable(AudioController.getInstance().isHeadsetConnected()));
        }
    }

    /**
     * Creates the HandlerThread once and reuses it across runs until release. Its handler turns a
     * delayed WAIT_VOICE_DATA message into awaitTimeout being set, under rLock so the play thread
     * sees the change between its own locked checks.
     */
    private void initBackgroundHandler() {
        if (this.mBgHandler == null) {
            final HandlerThread mPlayThread = new HandlerThread("Playing");
            mPlayThread.start();
            this.mLooper = mPlayThread.getLooper();
            this.mBgHandler = new Handler(mLooper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WAIT_VOICE_DATA:
                            rLock.lock();
                            try {
                                awaitTimeout.set(true);
                            } finally {
                                rLock.unlock();
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * Drops any pending timeout before quitting the looper; quitSafely still lets messages that
     * are already due run.
     */
    private void closeBackgroundThread() {
        if (mBgHandler != null) {
            mBgHandler.removeCallbacksAndMessages(null);
            mBgHandler = null;
        }
        if (mLooper != null) {
            mLooper.quitSafely();
            mLooper = null;
        }
    }

    /**
     * Marks a sender as finished so the play loop drains that queue without the timed wait. The
     * mark is ignored when nothing is playing, and all marks are cleared when a run finishes.
     * Duplicate marks are kept.
     */
    void notifySendFinish(String fromAccount) {
        if (isPlaying) {
            rLock.lock();
            try {
                if (receiverEndFlagList == null) {
                    receiverEndFlagList = new ArrayList<>(5);
                }
                receiverEndFlagList.add(fromAccount);
            } finally {
                rLock.unlock();
            }
        }
    }

    /**
     * Ignores empty audio, an empty account and strings made only of digits. Anything else is
     * appended to the sender's queue, which is created on first use.
     */
    private void putData(String audioData, String fromAccount) {
        if (!TextUtils.isEmpty(audioData) && !TextUtils.isEmpty(fromAccount)) {
            if (audioData.matches("[0-9]+")) {
                return;//纯数字的数据不加入播放队列
            }
            ConcurrentLinkedQueue<String> queuePhone = playQueue.get(fromAccount);
            if (queuePhone == null) {
                queuePhone = new ConcurrentLinkedQueue<>();
                playQueue.put(fromAccount, queuePhone);
            }
            queuePhone.add(audioData);
        }
    }

    //播放线程
    private final class AudioPlayRunnable implements Runnable {
        private boolean isHeadset;
        boolean isWaitScoConnect = true;
        private final AtomicInteger count = new AtomicInteger(0);
        int scoConnectFlag;
        private boolean finished;

        /**
         * The track is created on the submitting thread, inside executor's lock.
         */
        AudioPlayRunnable(boolean isHeadset) {
            this.isHeadset = isHeadset;
            initAudioTrack(isHeadset);
        }

        @Override
        public void run() {
            try {
                // The map holds a key for every sender that has queued data since the last
                // release, so an empty map ends the run at once.
                if (playQueue.size() <= 0) {
                    finishPlaying();
                    return;
                }
                if (isHeadset) {
                    if (mAudioTrackA2dp == null) {
                        finishPlaying();
                        return;
                    }
                    mAudioTrackA2dp.play();
                } else {
                    if (mAudioTrack == null) {
                        finishPlaying();
                        return;
                    }
                    mAudioTrack.play();
                }
                SystemClock.sleep(200);
                // Buffers for one frame: 20 encoded bytes in, decoded into 160 samples, which is
                // 20 ms at 8 kHz.
                final short[] pcmBytes = new short[160];
                final byte[] speexBytes = new byte[20];
                while (isPlaying) {
                    int playTime = count.getAndIncrement();
                    SystemClock.sleep(100);
                    if (playTime >= WAIT_TIME) {
                        count.set(0);
                        break;
                    }
                    // Each pass visits every sender's queue in map order and plays a non-empty one
                    // until it is drained and the sender has either finished or timed out.
                    for (Map.Entry<String, ConcurrentLinkedQueue<String>> entry : playQueue.entrySet()) {
                        if (!isPlaying) break;
                        final ConcurrentLinkedQueue<String> queue = entry.getValue();
                        boolean buffering = false;
                        String key = entry.getKey();
                        if (queue.size() > 0) {
                            AudioController.getInstance().notifyUIUpdateState(key);//通知ui状态
                            awaitTimeout.set(false);
                            //循环处理数据
                            while (isPlaying) {
                                String encodedAudio = queue.poll();
                                if (encodedAudio == null) {
                                    // If the handler holds the lock, poll again instead of
                                    // blocking.
                                    if (!rLock.tryLock()) {
                                        continue;
                                    }
                                    try {
                                        // An empty queue has three outcomes. If the sender is
                                        // marked finished, any pending wait is cancelled and one
                                        // last poll follows a 500 ms pause. If the sender is not
                                        // finished and no wait is pending, a 3 s wait starts. If a
                                        // wait is already pending, polling continues until data
                                        // arrives or awaitTimeout is set.
                                        if (receiverEndFlagList != null && receiverEndFlagList.contains(key)) {
                                            if (buffering) {
                                                if (mBgHandler != null)
                                                    mBgHandler.removeMessages(WAIT_VOICE_DATA);
                                                buffering = false;
                                            }
                                        } else if (!buffering) {
                                            awaitTimeout.compareAndSet(true, false);//重置超时标识
                                            if (mBgHandler != null) {
                                                mBgHandler.sendEmptyMessageDelayed(WAIT_VOICE_DATA, 3000);
                                            }
                                            buffering = true;
                                        }
                                        //防止走到中间的逻辑把缓存数据丢了
                                        if (!buffering) {//对方已发送完毕，稍等后取剩余数据
                                            SystemClock.sleep(500);
                                            encodedAudio = queue.poll();
                                        }
                                        if (encodedAudio == null) {
                                            //已经发送完毕或等待超时的不再等待
                                            if (!buffering || awaitTimeout.get()) {
                                                break;
                                            }
                                            continue;
                                        }
                                    } finally {
                                        rLock.unlock();
                                    }
                                }
                                // Data arrived during a wait, so the pending timeout is cancelled
                                // before playing.
                                if (buffering) {
                                    if (mBgHandler != null) mBgHandler.removeMessages(WAIT_VOICE_DATA);
                                    buffering = false;//只是个标志 可有可无 但不能少
                                }
                                while (isPlaying) {
                                    // While isScoConnected reports true, the string is held and
                                    // rechecked every 300 ms; the tenth check ends the run after
                                    // nine waits, 2.7 s in all. Once it reports false, waiting
                                    // stops for the rest of this run.
                                    if (isHeadset && isWaitScoConnect) {
                                        if (AudioController.getInstance().isScoConnected()) {
                                            //最多重试10次
                                            if (++scoConnectFlag >= 10) {
                                                isWaitScoConnect = false;
                                                finishPlaying();
                                                return;
                                            }
                                            SystemClock.sleep(300);
                                        } else {
                                            log.e("scoConnected ====isHeadset=" + isHeadset);
                                            isWaitScoConnect = false;
                                        }
                                    } else {
                                        // Trailing bytes short of a full frame are skipped; a
                                        // 70-byte payload gives 3 frames and 10 unused bytes.
                                        byte[] buffers = Base64.decode(encodedAudio, Base64.NO_WRAP);
                                        int packageCount = buffers.length / 20;
                                        for (int i = 0; i < packageCount; i++) {
                                            final int decSize;
                                            // Decoding holds the proxy lock and rechecks
                                            // isPlaying, so it cannot run at the same time as
                                            // release, which nulls the decoder under the same
                                            // lock.
                                            synchronized (AudioTrackProxy.this) {
                                                if (!isPlaying) break;
                                                System.arraycopy(buffers, i * 20, speexBytes, 0, 20);
                                                decSize = mDecodeStrategy.decode(speexBytes, pcmBytes, 20);
                                            }
                                            // Only the sample count reported by the decoder is
                                            // written, so a frame that decodes to nothing is
                                            // skipped.
                                            if (decSize > 0) {
                                                if (isHeadset) {
                                                    mAudioTrackA2dp.write(pcmBytes, 0, decSize);
                                                } else {
                                                    mAudioTrack.write(pcmBytes, 0, decSize);
                                                }
                                            }
                                        }
                                        // One string is played; the loop goes back to poll the
                                        // queue for the next.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception ends the run, and the finally block still tears playback down.
                e.printStackTrace();
                count.set(0);
            } finally {
                finishPlaying();
            }
        }

        /**
         * Runs once per run, whether reached from an early return or the finally block. It stops
         * the track, releases both tracks through stopPlayer so the next run builds new ones,
         * tells AudioController that playback ended and forgets the finished senders.
         */
        private void finishPlaying() {
            synchronized (AudioTrackProxy.this) {
                if (finished) {
                    return;
                }
                finished = true;
                isPlaying = false;
                log.e("finishPlaying ===");
                if (isHeadset) {
                    if (mAudioTrackA2dp != null) {
                        mAudioTrackA2dp.stop();
                    }
                } else {
                    if (mAudioTrack != null) {
                        mAudioTrack.stop();
                    }
                }
                stopPlayer();
                AudioController.getInstance().endPlaying();

                clearEndFlagList();
            }
        }
    }

    /**
     * Setting this to false makes the loop exit on its next check, after which finishPlaying
     * releases the tracks.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    boolean isPlaying() {
        return this.isPlaying;
    }

    private void clearEndFlagList() {
        if (receiverEndFlagList != null) {
            receiverEndFlagList.clear();
        }
    }

    @Override
    public synchronized void stopPlayer() {
        isPlaying = false;
        if (this.mAudioTrack != null) {
            this.mAudioTrack.release();
            this.mAudioTrack = null;
        }
        if (this.mAudioTrackA2dp != null) {
            this.mAudioTrackA2dp.release();
            this.mAudioTrackA2dp = null;
        }
    }

    /**
     * Full teardown: stops playback, ends the timeout thread, closes the decoder and drops all
     * queued audio and end marks. On the next executor call, init and initBackgroundHandler
     * rebuild the decoder and the thread. The later track releases find the tracks already nulled
     * by stopPlayer.
     */
    synchronized void release() {
        stopPlayer();
        closeBackgroundThread();
        if (this.mDecodeStrategy != null) {
            this.mDecodeStrategy.close();
            this.mDecodeStrategy = null;
        }
        this.mCacheDataEnabled = false;
        if (this.mAudioTrack != null) {
            this.mAudioTrack.release();
            this.mAudioTrack = null;
        }
        if (receiverEndFlagList != null) {
            receiverEndFlagList.clear();
            receiverEndFlagList = null;
        }
        if (mAudioTrackA2dp != null) {
            mAudioTrackA2dp.release();
            mAudioTrackA2dp = null;
        }
        playQueue.clear();
    }
}
