/*
 * Client for a remote music player reached through the app's BinderPool. It registers itself as
 * the player's listener, owns the app's audio focus and picks the next track by play mode. It also
 * posts MusicEvent codes on RxBus. Methods that need the service try to reconnect when it is not
 * connected, but they do not repeat the requested action afterwards. The state shared between
 * playback calls, the focus listener and service callbacks is audioFocus, currentMusic, playMode
 * and the playing flag.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.melvivan.aidl.BinderPool;
import com.melvivan.aidl.music.IMusicListener;
import com.melvivan.aidl.music.IMusicPlayer;
import com.melvivan.aidl.music.IMusicPlayerImpl;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.MusicEvent;
import com.melvivan.rxbus.event.RxEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MusicPlayerClient extends IMusicListener.Stub {
    /**
     * True only after the listener registration, play mode load and audio manager set-up have all
     * succeeded; volatile so every thread sees the latest value.
     */
    public volatile boolean connected;
    public IMusicPlayerImpl musicPlayer;

    public AppLogger logger = new AppLogger("MusicClient");
    public MusicInfo currentMusic;
    /**
     * -1 until loadPlayMode runs; then 1 for "normal", 2 for "singles" and 3 for "random".
     */
    public int playMode = -1;

    /**
     * Last focus state this client knows of: -1 when none was requested or it was abandoned,
     * otherwise a value from requestFocus or the focus listener.
     */
    public int audioFocus = -1;

    public AudioManager audioManager;

    /**
     * Result of this client's last play or pause call, kept apart from isPlaying, which asks the
     * service.
     */
    public AtomicBoolean playing = new AtomicBoolean(false);

    /**
     * Connecting can fail here if the BinderPool is not yet initialised; later calls retry through
     * connectPlayer.
     */
    public MusicPlayerClient() {
        connectPlayer();
    }

    public static MusicPlayerClient getInstance() {
        return MusicPlayerClient.InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final MusicPlayerClient instance = new MusicPlayerClient();
    }

    /**
     * Returns true at once if a player is already held. Otherwise it fetches binder 1 from the
     * pool and registers this listener; a RemoteException during set-up clears musicPlayer so the
     * next call starts again.
     */
    public final boolean connectPlayer() {
        if (musicPlayer == null) {
            if (BinderPool.getInstance(ElnetroApp.appContext).isInitialized()) {
                musicPlayer = (IMusicPlayerImpl) IMusicPlayer.Stub.asInterface(BinderPool.getInstance(ElnetroApp.appContext).queryBinder(1));
                if (musicPlayer != null) {
                    try {
                        musicPlayer.registerMusicListener(this);
                        loadPlayMode();
                        initAudioManager();
                        connected = true;
                        return true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        musicPlayer = null;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public final void initAudioManager() {
        audioManager = (AudioManager) ElnetroApp.appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void loadPlayMode() {
        // A missing preference defaults to "normal", giving mode 1; any other stored string leaves
        // playMode as it was.
        String pm = PreferenceUtils.getString(ElnetroApp.appContext, "PlayMode", "normal");
        if ("random".equals(pm)) {
            playMode = 3;
        } else if ("singles".equals(pm)) {
            playMode = 2;
        } else if ("normal".equals(pm)) {
            playMode = 1;
        }
    }

    /**
     * Clearing musicPlayer and connected makes the next connectPlayer query the binder again.
     */
    public void release() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
            connected = false;
        }
    }

    /**
     * Returns true in every case, including when only a reconnect was attempted or the remote call
     * failed. On success it posts code 200, then gives up focus, which also sets audioFocus to -1.
     */
    public boolean pauseMusic(MusicInfo musicInfo) {
        if (connected) {
            try {
                musicPlayer.pause(musicInfo);
                playing.set(false);
                postPlaybackEvent(false);
                abandonFocus();
                logger.error("pause ======currFocusChange===" + audioFocus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            connectPlayer();
        }
        return true;
    }

    /**
     * Saves the track's location before the focus check, so it is stored even when playback is
     * refused. requestAudioFocus returns AUDIOFOCUS_REQUEST_GRANTED, which shares the value 1 with
     * AUDIOFOCUS_GAIN, so a granted request passes the next check; a failed request (0) leaves ret
     * at 0. When not connected it only reconnects and returns false.
     */
    public boolean playMusic(MusicInfo musicInfo) {
        logger.error("play ======currFocusChange=" + audioFocus + ": isInitializer=" + connected);
        logger.error("play ======info=" + musicInfo);
        if (musicInfo == null) {
            return false;
        }
        int ret = 0;
        if (connected) {
            try {
                saveMusicUri(musicInfo.getLocUrl());
                if (audioFocus != AudioManager.AUDIOFOCUS_GAIN) {
                    audioFocus = requestFocus();
                }
                if (audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
                    ret = musicPlayer.play(musicInfo);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            connectPlayer();
        }
        playing.set(0 != ret);
        return 0 != ret;
    }

    /**
     * Null when not connected, in which case a reconnect is attempted, or when the remote call
     * fails.
     */
    public MusicInfo getMusicInfo() {
        if (connected) {
            try {
                return musicPlayer.getMusicInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            connectPlayer();
        }
        return null;
    }

    /**
     * Asks the service each time, unlike isStarted; the null check guards the window after
     * release.
     */
    public boolean isPlaying() {
        return connected && musicPlayer != null && musicPlayer.isPlaying();
    }

    /**
     * Transient loss pauses the service directly rather than through pauseMusic, so focus is not
     * abandoned. It sets resumeOnGain so a later gain can restart the same track. Trace:
     * LOSS_TRANSIENT while playing sets the flag and audioFocus; the next GAIN sees that previous
     * value and calls playMusic, which requests focus again because audioFocus is not yet GAIN.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Set when playback was paused by a transient focus loss, so it resumes on regain.
        public boolean resumeOnGain;

        @Override
        public void onAudioFocusChange(int focus) {
            switch (focus) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    if (null != audioManager && isPlaying()) {
                        resumeOnGain = true;
                        try {
                            musicPlayer.pause(getMusicInfo());
                            postPlaybackEvent(false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    logger.error("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT ==" + focus);
                }
                break;
                // pauseMusic abandons focus and sets audioFocus to -1, but the assignment after
                // the switch then records LOSS.
                case AudioManager.AUDIOFOCUS_LOSS: {
                    if (isPlaying()) {
                        pauseMusic(getMusicInfo());
                    }
                    logger.error("onAudioFocusChange AUDIOFOCUS_LOSS ==" + focus);
                }
                break;
                case AudioManager.AUDIOFOCUS_GAIN: {
                    logger.error("onAudioFocusChange AUDIOFOCUS_GAIN ==" + focus + "; currFocusChange==" + audioFocus);

                    if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == audioFocus || AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == audioFocus) {
                        if (resumeOnGain) {
                            playMusic(getMusicInfo());
                        }
                        resumeOnGain = false;
                    }
                }
                break;
            }
            // Recorded after the switch so the GAIN branch can compare against the previous state.
            audioFocus = focus;
        }
    };

    /**
     * Posts code 300 when the playlist is null or empty.
     */
    public boolean hasMusicList() {
        List<MusicInfo> playList = PlaylistManager.getInstance().getMusicList();
        if (playList == null || playList.size() <= 0) {
            postNoMusicEvent();
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when no AudioManager is set, which playMusic treats as focus not granted.
     */
    public final int requestFocus() {
        int requestFocus = -1;
        if (audioManager != null) {
            logger.error("requestAudioFocus------------------");
            requestFocus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        return requestFocus;
    }

    public void requestFocusIfNeeded() {
        if (AudioManager.AUDIOFOCUS_GAIN != audioFocus) {
            audioFocus = requestFocus();
        }
    }

    /**
     * Resetting audioFocus to -1 makes the next playMusic request focus again.
     */
    public final void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocus = -1;
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }


    /**
     * Reads only the local flag, so it reflects this client's own play and pause calls.
     */
    public boolean isStarted() {
        return connected && playing.get();
    }

    /**
     * Mode 1 steps to the next list entry, 2 replays currentMusic and 3 picks a random entry; with
     * -1 or any other value nothing plays.
     */
    public final void playByPlayMode() {
        if (playMode == 1) {
            List<MusicInfo> list = PlaylistManager.getInstance().getMusicList();
            MusicInfo nextMusicInfo = getNextMusic(list);
            if (nextMusicInfo != null) {
                playMusic(nextMusicInfo);
            }
        } else if (playMode == 2) {
            if (currentMusic != null) {
                playMusic(currentMusic);
            }
        } else if (playMode == 3) {
            List<MusicInfo> list = PlaylistManager.getInstance().getMusicList();
            MusicInfo nextMusicInfo = pickRandomMusic(list);
            if (nextMusicInfo != null) {
                playMusic(nextMusicInfo);
            }
        }
    }

    /**
     * Finds currentMusic with indexOf, which depends on MusicInfo equality. An unfound track is
     * treated as index 0, so the track at index 1 plays next. For a list of 10 with the current
     * track at index 9, the result wraps to index 0 and, since 9 >= 10 - 5, more entries are
     * requested. With a one-entry list the same track is returned. With no currentMusic the result
     * is null.
     */
    public final MusicInfo getNextMusic(List<MusicInfo> musicInfoList) {
        MusicInfo nextMusicInfo = null;
        if (musicInfoList != null && musicInfoList.size() != 0) {
            if (currentMusic != null) {
                int oldIndex = musicInfoList.indexOf(currentMusic);
                int oldList = musicInfoList.size();
                logger.error("getNextMusic ==" + oldIndex + "; ==" + currentMusic + "; oldList=" + oldList);
                if (oldIndex <= -1) oldIndex = 0;
                if (oldIndex <= oldList - 2) {
                    nextMusicInfo = musicInfoList.get(oldIndex + 1);
                } else if (oldIndex == oldList - 1) {
                    nextMusicInfo = musicInfoList.get(0);
                }
                // Load more entries when nearing the end of the list.
                if (oldIndex >= musicInfoList.size() - 5) {
                    PlaylistManager.getInstance().loadMore();
                }
            }
        }
        return nextMusicInfo;
    }

    /**
     * Shuffles a copy so the shared playlist keeps its order; the current track can be picked
     * again.
     */
    public final MusicInfo pickRandomMusic(List<MusicInfo> musicInfoList) {
        MusicInfo nextMusicInfo = null;
        if (musicInfoList != null && musicInfoList.size() != 0) {
            List<MusicInfo> randomList = new ArrayList<>(musicInfoList);
            Collections.shuffle(randomList);
            if ((randomList.size() > 0)) {
                nextMusicInfo = randomList.get(0);
            }
        }
        return nextMusicInfo;
    }

    /**
     * When the flag is false, the next track is chosen by playMode. When it is true, code 100 is
     * posted and model becomes currentMusic. errorCode is not read.
     */
    @Override
    public void onMusicListener(int errorCode, boolean completed, MusicInfo model) throws RemoteException {
        if (!completed) {
            playByPlayMode();
        } else {
            postPlaybackEvent(true);
            currentMusic = model;
        }
    }

    /**
     * The empty saved location makes handleRockerHome's isEmpty check fall back to the first
     * playlist entry.
     */
    public void clearCurrentMusic() {
        currentMusic = null;
        saveMusicUri("");
    }


    public final String getSavedMusicUri() {
        return PreferenceUtils.getString(ElnetroApp.appContext, "KEY_PLAY_MUSIC_URI", "");
    }

    public final void saveMusicUri(String uri) {
        PreferenceUtils.putString(ElnetroApp.appContext, "KEY_PLAY_MUSIC_URI", uri);
    }

    /**
     * Code 100 is posted for true and 200 for false.
     */
    public final void postPlaybackEvent(boolean playback) {
        RxEvent rxEvent = new MusicEvent();
        if (playback) {
            rxEvent.code = 100;
        } else {
            rxEvent.code = 200;
        }
        RxBus.getInstance().postObj(rxEvent);
    }

    public final void postNoMusicEvent() {
        RxEvent rxEvent = new MusicEvent();
        rxEvent.code = 300;
        RxBus.getInstance().postObj(rxEvent);
    }

    public boolean isAudioActive() {
        return audioManager != null && audioManager.isMusicActive();
    }

    /**
     * Requests focus only when no music stream is active on the device; otherwise audioFocus is
     * left unchanged.
     */
    public final void initFocus() {
        boolean isAc = isAudioActive();
        logger.error("initFocus == isActive ==" + isAc);
        if (!isAc) {
            audioFocus = requestFocus();
        }
    }

    /**
     * Toggles playback when the playlist is not empty. If something is playing, currentMusic is
     * paused. If not, and focus is held or requestFocus is true, it plays currentMusic, else the
     * saved file if it still exists, else the first playlist entry. The player is connected before
     * audioManager is read, since connectPlayer sets it up first.
     */
    public void handleRockerHome(boolean requestFocus) {
        if (connected || connectPlayer()) {
            logger.error("handlerRockerHome----" + isPlaying() + "--- currFocusChange==" + audioFocus + ";isMusicActive==" + audioManager.isMusicActive());
            if (hasMusicList()) {
                initFocus();
                if (AudioManager.AUDIOFOCUS_GAIN == audioFocus || requestFocus || isPlaying()) {
                    if (!isPlaying()) {
                        if (requestFocus) {
                            requestFocusIfNeeded();
                        }
                        if (currentMusic != null) {
                            playMusic(currentMusic);
                            return;
                        }
                        List<MusicInfo> playList = PlaylistManager.getInstance().getMusicList();
                        if (playList != null && playList.size() > 0) {
                            String uri = getSavedMusicUri();
                            MusicInfo saveMusic;
                            // The saved location is used only when it names an existing file; the
                            // new MusicInfo carries just that location.
                            if (!TextUtils.isEmpty(uri) && (new File(uri)).exists()) {
                                saveMusic = new MusicInfo();
                                saveMusic.setLocUrl(uri);
                                currentMusic = saveMusic;
                            } else {
                                saveMusic = PlaylistManager.getInstance().getMusicList().get(0);
                                currentMusic = saveMusic;
                            }
                            playMusic(saveMusic);
                        } else {
                            // Reached when the list came back empty on this second read; requests
                            // more entries instead of playing.
                            PlaylistManager.getInstance().loadMore();
                        }
                    } else if (currentMusic != null) {
                        pauseMusic(currentMusic);
                    }
                }
            }
        }
    }
}
