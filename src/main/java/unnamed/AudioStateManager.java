package unnamed;

/**
 * What else of the app is using the speaker, so that the anti-loss alarm stays quiet meanwhile:
 * the music player playing a song, or the team talk (the rider or a team mate talking).
 */
public final class AudioStateManager {
    private static final AudioStateManager INSTANCE = new AudioStateManager();

    private AudioStateManager() {
    }

    public static AudioStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return MusicPlayerClient.getInstance().isPlaying();
    }

    public boolean isSpeaking() {
        TalkStateManager talk = TalkStateManager.getInstance();
        return talk.isTalking() || talk.isListening();
    }
}
