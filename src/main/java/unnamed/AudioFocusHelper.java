/*
 * Holds one reusable AudioFocusRequest for transient speech focus, built on the first requestFocus
 * and reused by every later request and by abandonFocus, so both calls name the same request. Both
 * methods are synchronized on the single instance, and requestAudioFocus and abandonAudioFocus
 * simply forward to them.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Takes and gives back the audio focus for short speech (team talk, beeps, alerts, videos): other
 * players pause while it is held. Returns AudioManager's request results (1 = granted).
 */
public final class AudioFocusHelper {
    private static final AudioFocusHelper INSTANCE = new AudioFocusHelper();

    private AudioFocusRequest request;

    private AudioFocusHelper() {
    }

    public static AudioFocusHelper getInstance() {
        return INSTANCE;
    }

    public static AudioFocusHelper get() {
        return INSTANCE;
    }

    public synchronized int requestFocus(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager == null) return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        // The request is built lazily and never cleared, so an abandon after a request always
        // hands AudioManager the same object it granted, which is how AudioManager identifies the
        // holder.
        if (request == null) {
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();
        }
        return manager.requestAudioFocus(request);
    }

    public synchronized int abandonFocus(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Before any requestFocus there is nothing to give back, so this returns
        // AUDIOFOCUS_REQUEST_FAILED without calling AudioManager.
        if (manager == null || request == null) return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        return manager.abandonAudioFocusRequest(request);
    }

    public int requestAudioFocus(Context context) {
        return requestFocus(context);
    }

    public int abandonAudioFocus(Context context) {
        return abandonFocus(context);
    }
}
