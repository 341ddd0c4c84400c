/*
 * Plays the app's short voice prompts. Four clips are loaded into a SoundPool under the keys 1, 2,
 * 3 and 5, and the start prompt is also streamed raw through an AudioTrack on the voice-call
 * stream. initTalkWaring or resetSoundPool must run before any SoundPool play method. Until
 * onLoadComplete fires, those methods return without playing. release tears down both the pool and
 * the track, so the next use needs initTalkWaring again.
 */
package com.melvivan.engine.recorder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.util.SparseArray;

import com.elnetro.ble.BleClient;
import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.utils.AudioUtils;
import com.melvivan.utils.LUtils;

import java.io.IOException;
import java.io.InputStream;

public class VoicePlayer implements SoundPool.OnLoadCompleteListener {
    private static final String TAG = "VoicePlayer";
    private static final int PLAY_DELAY_TIME = 2000;
    /**
     * Lazily created on the first getInstance call and then shared.
     */
    private static VoicePlayer mVoicePlayer;
    private SoundPool mSoundPool;
    private AudioTrack mTrack;
    private int mBufSize;
    /**
     * Maps prompt key to SoundPool sample id: 1 start, 2 end, 3 prohibit, 5 forward alarm.
     */
    private final SparseArray<Integer> mSampleIds = new SparseArray<>(2);
    /**
     * Sample id of the most recently played clip.
     */
    private int mSampleId = -1000;
    private boolean isLoadComplete;//音频文件是否加载完成
    /**
     * Wall-clock time in milliseconds of the last forwardSoundPlay attempt that passed the 2000 ms
     * throttle.
     */
    private long prePlayTime;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        if (mVoicePlayer == null) {
            mVoicePlayer = new VoicePlayer();
        }
        return mVoicePlayer;
    }

    /**
     * 除回传那边的声音，其他全部用该SoundPool播放语音
     */
    void soundPoolPlay(boolean isRecord) {
        if (!isLoadComplete) return;
        if (mSoundPool == null) return;
        // The recording path plays the start clip (key 1); any other call plays the end clip (key
        // 2), at full volume with no loop and normal rate.
        int index = isRecord ? 1 : 2;
        Integer sampleId = mSampleIds.get(index);
        if (sampleId != null) {
            mSampleId = sampleId;
            mSoundPool.play(mSampleId, 1.0f, 1.0f, 0, 0, 1);
        }
    }

    /**
     * 回传的声音用AudioTrack播放
     */
    synchronized void audioTrackPlay() {
        // Any previous track is released first, so each call builds a fresh AudioTrack.
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
        if (mBufSize <= 0) {
            // The minimum buffer for 8 kHz mono 16-bit PCM sets both the track size and the read
            // chunk size.
            mBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
        }

        if (mTrack == null) {
            mTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mBufSize, AudioTrack.MODE_STREAM);
        }

        InputStream is = MelviVanApp.sContext.getResources().openRawResource(R.raw.start300);
        try {
            // The header is consumed here, so the loop below copies only the data that follows
            // into the track.
            AudioUtils.readHeader(is);
            // A quieter volume is used while BleClient reports an LTS connection.
            if (BleClient.getInstance().isLtsConnected()) {
                mTrack.setVolume(0.3f);
            } else {
                mTrack.setVolume(0.8f);
            }
            mTrack.play();
            byte[] buffer = new byte[mBufSize];
            int count;
            // In MODE_STREAM, write blocks until data is queued, so this method returns only after
            // the whole clip has been fed.
            while ((count = is.read(buffer)) != -1) {
                mTrack.write(buffer, 0, count);
            }
            mTrack.stop();
            // Resetting to zero makes the next call recompute the buffer size.
            mBufSize = 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //收到有人要对讲，提示不能说话
    void rejectSoundPlay() {
        if (!isLoadComplete) return;
        // The clip is taken only when at least three samples are registered.
        if (mSampleIds.size() >= 3) {
            Integer sampleId = mSampleIds.get(3);
            if (mSoundPool == null) return;
            mSampleId = sampleId;
            mSoundPool.play(mSampleId, 1.0f, 1.0f, 0, 0, 1);
        }
    }

    //转发声音播放 >= 2s
    boolean forwardSoundPlay() {
        // Throttle example: a call at t=0 plays, a call at t=1500 returns false, and a call at
        // t=2100 plays again.
        long deltaTime = System.currentTimeMillis() - prePlayTime;
        if (deltaTime < PLAY_DELAY_TIME)
            return false;

        // The timestamp is updated before the load check, so a call that fails because loading is
        // unfinished still starts a new 2 s window.
        prePlayTime = System.currentTimeMillis();
        if (!isLoadComplete) return false;
        if (mSampleIds.size() >= 3) {
            Integer sampleId = mSampleIds.get(5);
            if (mSoundPool == null) return false;
            mSampleId = sampleId;
            // Audio focus is requested before the forward alarm (key 5) plays.
            AudioController.getInstance().requestAudioFocus();
            mSoundPool.play(mSampleId, 1.0f, 1.0f, 0, 0, 1);
        }
        return true;
    }

    /**
     * 初始化SoundPool.
     */
    private void initSoundPool(boolean isHeadsetConnected) {
        // Playback stays blocked until the new pool reports a finished load.
        isLoadComplete = false;
        LUtils.e("initSoundPool ==" + isHeadsetConnected);
        // With a headset, the prompts go to the voice-call stream; otherwise they go to the music
        // stream.
        int type = isHeadsetConnected ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;

        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(5);
        AudioAttributes.Builder attr = new AudioAttributes.Builder();
        attr.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        attr.setLegacyStreamType(type);
        attr.setUsage(AudioAttributes.USAGE_MEDIA);
        builder.setAudioAttributes(attr.build());
        mSoundPool = builder.build();
        mSoundPool.setOnLoadCompleteListener(this);
    }

    /**
     * 初始化语音提示SoundPool.
     */
    void initTalkWaring(boolean isHeadsetConnected) {
        // A pool is built only when none exists, so the headset flag takes effect only on that
        // first build; resetSoundPool forces a rebuild.
        if (mSoundPool == null) {
            initSoundPool(isHeadsetConnected);
        }
        mSampleIds.clear();
        mSampleIds.put(1, mSoundPool.load(MelviVanApp.sContext, R.raw.start300, 1));
        mSampleIds.put(2, mSoundPool.load(MelviVanApp.sContext, R.raw.end300, 1));
        mSampleIds.put(3, mSoundPool.load(MelviVanApp.sContext, R.raw.prohibit, 1));
        // Key 5 loads either the English or the Chinese forward alarm, chosen by
        // AppConfig.isOverseaVersion.
        if (AppConfig.isOverseaVersion) {
            mSampleIds.put(5, mSoundPool.load(MelviVanApp.sContext, R.raw.forward_release_talk_alarm_en, 1));
        } else {
            mSampleIds.put(5, mSoundPool.load(MelviVanApp.sContext, R.raw.forward_release_talk_alarm_cn, 1));
        }
    }

    void resetSoundPool(boolean isHeadsetConnected) {
        if (mSoundPool != null) {
            // Releasing first makes initTalkWaring build a new pool with the new stream type and
            // reload every clip.
            mSoundPool.release();
            mSoundPool = null;
        }
        initTalkWaring(isHeadsetConnected);
    }

    public synchronized void release() {
        isLoadComplete = false;
        if (mSoundPool != null) {
            // The listener is detached before release so that no later completion callback sets
            // isLoadComplete again.
            mSoundPool.setOnLoadCompleteListener(null);
            mSoundPool.release();
            mSoundPool = null;
        }

        mSampleIds.clear();
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // The first completed load of any clip unblocks playback; the status and sampleId
        // arguments are ignored.
        isLoadComplete = true;
    }
}
