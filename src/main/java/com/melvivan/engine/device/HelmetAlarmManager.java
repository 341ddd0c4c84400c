/*
 * Plays a repeating alarm sound on a dedicated HandlerThread until paused or released. The
 * constructor stops Bluetooth SCO, starts the thread and prepares either a MediaPlayer or a
 * SoundPool. isMediaPlayer is never reassigned, so the MediaPlayer path is the one taken. loop()
 * posts the first PLAY_WHAT after 500 ms. Each round resets the player, loads the asset, requests
 * transient audio focus and prepares asynchronously; onPrepared starts playback and onCompletion
 * posts the next round 150 ms later. sLock is static and serialises player access between the
 * handler thread, the player callbacks and release, across all instances.
 */
package com.melvivan.engine.device;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.melvivan.R;
import com.melvivan.engine.recorder.AudioController;

import java.io.IOException;

public class HelmetAlarmManager implements SoundPool.OnLoadCompleteListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private static final int PLAY_WHAT = 11;
    private Handler mHandler;
    private SoundPool mSoundPool;
    private MediaPlayer mMediaPlayer;
    private final AudioManager mAudioManager;

    /**
     * -1 means no sound is loaded; play skips the SoundPool path in that case, and release resets
     * it.
     */
    private int soundId = -1;
    private boolean isLoadComplete;
    /**
     * -1 means no focus is held, so releaseAudioFocus abandons focus only when this differs.
     */
    private int currentFocusType = -1;
    private final String path;
    private Looper mThreadLooper;
    private Context mContext;
    private boolean isMediaPlayer = true;//是否使用MediaPlayer
    /**
     * Volatile because release sets it on the caller's thread while the handler thread reads it.
     */
    private volatile boolean isRelease;
    private boolean isPause;
    private static final Object sLock = new Object();
    public HelmetAlarmManager(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        path = "voice/helmet_occur_loss.wav";
        if (mAudioManager != null) {
            //斷開與耳機的連接
            mAudioManager.stopBluetoothSco();
        }
        initializedThread();
        if (isMediaPlayer) {
            initializedMediaPlayer();
        } else {
            initSoundPool();
        }

    }

    private void initializedThread() {
        HandlerThread handlerThread = new HandlerThread("SkiHelmetAlarmManager");
        handlerThread.start();
        mThreadLooper = handlerThread.getLooper();
        // In MediaPlayer mode the handler plays once and returns, because the next round is driven
        // by onCompletion. In SoundPool mode it re-posts itself every 550 ms.
        mHandler = new Handler(mThreadLooper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PLAY_WHAT && !isRelease) {
                    play();
                    if (isMediaPlayer) return;
                    //每550ms一次循环
                    sendEmptyMessageDelayed(PLAY_WHAT, 550);
                }
            }
        };
    }


    private void initSoundPool() {
        //进行异步加载
        SoundPool.Builder builder = new SoundPool.Builder();
        //设置最多能同时播放多少个，超过这个数，会抢占声道(先抢占优先级低的，其次抢先播放的)
        builder.setMaxStreams(2);
        AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
        attributeBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        attributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        attributeBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
        builder.setAudioAttributes(attributeBuilder.build());
        mSoundPool = builder.build();
        // Loading is asynchronous, and play waits for isLoadComplete, which the listener sets.
        soundId = mSoundPool.load(mContext, R.raw.helmet_occur_loss, 1);
        mSoundPool.setOnLoadCompleteListener(this);
    }

    private void initializedMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        // The audio mode is forced to normal before playback, and the partial wake lock keeps the
        // CPU running while the player plays.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each finished play schedules the next one 150 ms later, unless paused. That gap
        // separates the repetitions.
        if (mHandler != null) {
            if (isPause) return;
            mHandler.sendEmptyMessageDelayed(PLAY_WHAT, 150);

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Covers a pause that arrives between prepareAsync and this callback: playback is not
        // started and the focus taken for it is returned.
        synchronized (sLock){
            if (mMediaPlayer != null && !isPause) {
                mMediaPlayer.start();
            } else {
                releaseAudioFocus();
            }
        }
    }

    /**
     * Must not be called after release, which sets mHandler to null.
     */
    public void loop() {
        mHandler.sendEmptyMessageDelayed(PLAY_WHAT, 500);
    }

    /**
     * Drops queued rounds and returns focus. A prepare already in flight is stopped by the isPause
     * check in onPrepared.
     */
    public void pause() {
        if (!isPause) {
            isPause = true;
            releaseAudioFocus();
            mHandler.removeMessages(PLAY_WHAT);
        }
    }

    /**
     * Plays at once instead of after the 500 ms that loop() uses.
     */
    public void resume() {
        if (isPause) {
            isPause = false;
            mHandler.sendEmptyMessage(PLAY_WHAT);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // The status is ignored, so a failed load also marks the sound as loaded.
        isLoadComplete = true;
    }

    /**
     * During a call, while AudioController plays a track, or while it records, the round is
     * skipped and focus returned. In MediaPlayer mode nothing is prepared, so no completion
     * follows and the repetition stops until loop() is called again. In SoundPool mode the handler
     * still retries every 550 ms.
     */
    private void play() {
        if (mAudioManager.getMode() == AudioManager.MODE_IN_CALL) {
            Log.e("SkiHelmetAlarmManager", "addCommands  MODE_IN_CALL ");
            releaseAudioFocus();
            return;
        }
        if (AudioController.getInstance().isAudioTrackPlaying()) {
            releaseAudioFocus();
            return;
        }
        if (AudioController.getInstance().isStartRecord()) {
            releaseAudioFocus();
            return;
        }
        if (isMediaPlayer) {
            try {
                synchronized (sLock){
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        // The asset descriptor is reopened every round and closed right after the
                        // player takes its range.
                        AssetFileDescriptor afd = mContext.getAssets().openFd(path);
                        mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                        mMediaPlayer.prepareAsync();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            if (isLoadComplete) {
                if (soundId == -1) return;
                synchronized (sLock){
                    if (mSoundPool != null) {
                        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        // Plays at full volume on both channels, priority 0, no loop, normal rate.
                        mSoundPool.play(soundId, 1, 1, 0, 0, 1);
                    }
                }
            }
        }
    }

    private boolean requestAudioFocus(int focusType) {
        // A request for the type already held is answered true without asking AudioManager again.
        if (currentFocusType == focusType)
            return true;
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusType);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            currentFocusType = focusType;
            return true;
        } else {
            currentFocusType = -1;
            return false;
        }
    }

    private void releaseAudioFocus() {
        if (currentFocusType != -1) {
            mAudioManager.abandonAudioFocus(this);
            currentFocusType = -1;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The raw change value is stored. Because AUDIOFOCUS_LOSS is -1, a permanent loss reads as
        // no focus held. A transient loss differs from the requested type, so the next play
        // requests focus again.
        currentFocusType = focusChange;
    }

    /**
     * The flag is set first so a round still queued skips playback. Then focus, handler and looper
     * are shut down before the players are freed under the lock. The instance cannot be restarted
     * afterwards.
     */
    public void release() {
        isRelease = true;
        releaseAudioFocus();
        if (mHandler != null) {
            mHandler.removeMessages(PLAY_WHAT);
            mHandler = null;
        }
        if (mThreadLooper != null) {
            mThreadLooper.quitSafely();
            mThreadLooper = null;
        }
        synchronized (sLock){
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool.setOnLoadCompleteListener(null);
                mSoundPool = null;
            }
            if (mMediaPlayer != null) {
                // The player is stopped, reset and then released, and the field is cleared so
                // onPrepared and play see no player.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

        }
        isPause = false;
        isLoadComplete = false;
        soundId = -1;
    }

}
