/*
 * Plays a repeating alarm sound on its own background thread, taking transient audio focus for
 * each play and giving it up when a play is skipped, paused or released. The constructor starts a
 * HandlerThread and, with useMediaPlayer at its initial true, prepares a MediaPlayer.
 * scheduleAlarm then posts the first play after 500 ms. In MediaPlayer mode each play reloads the
 * asset and prepares it asynchronously; onPrepared starts it, and onCompletion posts the next play
 * 150 ms after the clip ends. In SoundPool mode the handler re-posts every 550 ms. Player setup,
 * start and teardown are serialized on the static lock.
 */
package unnamed;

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

import java.io.IOException;

/**
 * <pre>
 *    desc   : ski头盔报警播放器
 * </pre>
 */
public class HelmetAlarmPlayer implements SoundPool.OnLoadCompleteListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    /**
     * Static, so every instance synchronizes on the same monitor. playAlarm runs on the handler
     * thread, while release and the player callbacks may run on other threads.
     */
    public static final Object lock = new Object();
    public Handler handler;
    public final AudioManager audioManager;
    public Context context;
    public SoundPool soundPool;
    public MediaPlayer mediaPlayer;
    public boolean soundPoolLoaded;
    public boolean paused;

    /**
     * Sample id returned by SoundPool.load. It stays -1 in MediaPlayer mode and after release, and
     * that keeps the SoundPool play branch from running.
     */
    public int soundId = -1;
    // -1: no audio focus held
    public int audioFocus = -1;
    /**
     * The constructor reads this to build one player, and playAlarm and the handler read it to
     * pick a branch; changing it later does not build the other player.
     */
    public boolean useMediaPlayer = true;

    private static final int MSG_PLAY = 11;
    /**
     * Delays in milliseconds: 500 before the first play after scheduleAlarm, and 550 between
     * SoundPool plays.
     */
    private static final int FIRST_LOOP_DELAY = 500;
    private static final int LOOP_DELAY = 550;

    public final String alarmPath; //形如 voice/helmet_occur_loss.wav

    /**
     * Volatile because release sets it on the caller's thread while the handler thread reads it
     * before each play.
     */
    public volatile boolean released;
    public Looper looper;

    public HelmetAlarmPlayer(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        alarmPath = "voice/" + "helmet_occur_loss" + ".wav";
        if (audioManager != null) {
            // Ends any Bluetooth SCO link so the alarm goes to the media stream rather than a
            // voice link.
            audioManager.stopBluetoothSco();
        }
        // The thread and handler exist before any player, so scheduleAlarm can post as soon as
        // construction ends.
        initHandler();
        if (useMediaPlayer) {
            initMediaPlayer();
        } else {
            initSoundPool();
        }
    }

    public final void initSoundPool() {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(2);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();
        // load is asynchronous. The id is valid at once, but playAlarm plays only after
        // onLoadComplete has set soundPoolLoaded.
        soundId = soundPool.load(context, R.raw.helmet_occur_loss, 1);
        soundPool.setOnLoadCompleteListener(this);
    }

    public final void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Keeps the CPU awake while the clip plays, so the loop keeps running with the screen off.
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    public final void initHandler() {
        HandlerThread handlerThread = new HandlerThread("SkiHelmetAlarmManager");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // A message already queued when release ran is dropped here.
                if (msg.what == MSG_PLAY && !released) {
                    playAlarm();
                    // Only SoundPool mode re-posts from here. In MediaPlayer mode the next message
                    // comes from onCompletion.
                    if (!useMediaPlayer) {
                        sendEmptyMessageDelayed(MSG_PLAY, LOOP_DELAY);
                    }
                }
            }
        };
    }

    public void scheduleAlarm() {
        handler.sendEmptyMessageDelayed(MSG_PLAY, FIRST_LOOP_DELAY);
    }

    public void pauseAlarm() {
        // A second pause while already paused does nothing. Removing queued messages stops the
        // loop, and a prepare already in flight is kept from starting by the paused check in
        // onPrepared.
        if (!paused) {
            paused = true;
            abandonAudioFocus();
            handler.removeMessages(MSG_PLAY);
        }
    }

    public final void playAlarm() {
        //当前正电话时，静靑不响
        if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
            Log.e("SkiHelmetAlarmManager", "addCommands  MODE_IN_CALL ");
            abandonAudioFocus();
            return;
        }
        // On this skip and on the in-call skip above, MediaPlayer mode posts no further message,
        // so nothing plays again until a new MSG_PLAY is posted.
        if (AudioStateManager.getInstance().isPlaying() || AudioStateManager.getInstance().isSpeaking()) {
            abandonAudioFocus();
            return;
        }
        if (useMediaPlayer) {
            try {
                synchronized (lock) {
                    if (mediaPlayer != null) {
                        // reset returns the player to idle so setDataSource is accepted on every
                        // loop, including after a finished playback.
                        mediaPlayer.reset();
                        AssetFileDescriptor afd = context.getAssets().openFd(alarmPath);
                        try {
                            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        } finally {
                            // Closed once setDataSource returns, and also when setDataSource
                            // throws.
                            afd.close();
                        }
                        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        mediaPlayer.prepareAsync();
                    }
                }
            } catch (IOException e) {
                // A failed asset open is only logged, and in MediaPlayer mode no next play is
                // posted.
                e.printStackTrace();
            }
        } else {
            if (soundPoolLoaded && soundId != -1) {
                synchronized (lock) {
                    if (soundPool != null) {
                        requestAudioFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        // Plays the sample once (loop 0) at full left and right volume and normal
                        // rate; the handler schedules the repeat.
                        soundPool.play(soundId, 1, 1, 0, 0, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * Release the alarm, stop playing and remove all the queued messages.
     */
    public void release() {
        // Set first so messages still queued or running see it and skip playback.
        released = true;
        abandonAudioFocus();
        if (handler != null) {
            handler.removeMessages(MSG_PLAY);
            handler = null;
        }
        if (looper != null) {
            // quitSafely lets messages that are already due run, drops later ones, and then ends
            // the handler thread.
            looper.quitSafely();
            looper = null;
        }
        synchronized (lock) {
            if (soundPool != null) {
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        paused = false;
        soundPoolLoaded = false;
        soundId = -1;
    }

    public final void abandonAudioFocus() {
        // -1 means there is nothing to abandon. After onAudioFocusChange the field holds the last
        // change code, so any other value leads to an abandon call.
        if (audioFocus != -1) {
            audioManager.abandonAudioFocus(this);
            audioFocus = -1;
        }
    }

    /**
     * Request audio focus.
     */
    public final boolean requestAudioFocus(final int focusStrength) {
        // Skips the system call when this strength is already recorded, for example the second
        // loop's GAIN_TRANSIENT request after the first one was granted.
        if (audioFocus == focusStrength) {
            return true;
        }
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusStrength /* gain type*/);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = focusStrength;
            return true;
        } else {
            audioFocus = -1;
            return false;
        }
    }

    public void resumeAlarm() {
        if (paused) {
            paused = false;
            handler.sendEmptyMessage(MSG_PLAY);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Stores the raw change code. AUDIOFOCUS_LOSS is -1, so a full loss reads as "no focus
        // held" and the next play requests focus again.
        audioFocus = focusChange;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // handler is null after release, so a completion that arrives then posts nothing.
        if(handler!=null) {
            if (!paused) handler.sendEmptyMessageDelayed(MSG_PLAY, 150);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Marks the sample ready without inspecting status; playAlarm checks this flag before
        // playing.
        soundPoolLoaded = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (lock) {
            // A clip that finishes preparing after pauseAlarm is not started, and its focus is
            // given back instead.
            if(mediaPlayer!=null && !paused) {
                mediaPlayer.start();
            }else {
                abandonAudioFocus();
            }
        }
    }
}
