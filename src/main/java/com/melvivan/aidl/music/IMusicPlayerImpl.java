/*
 * Serves music player binder calls with one MediaPlayer, created on first play, reset for each new
 * song and freed by release. play resumes the loaded song or loads a new one, then notifies
 * listeners of a start; completion arrives in onCompletion, which notifies an end. player,
 * prepared and current are shared state, changed under this object's lock.
 */
package com.melvivan.aidl.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The music player behind binder 1 of BinderPool: plays one song at a time through the platform's
 * MediaPlayer and tells each registered listener when a song starts (completed = true) and when
 * it has ended (completed = false), so that the client picks the next one by its play mode.
 */
public class IMusicPlayerImpl extends IMusicPlayer.Stub implements MediaPlayer.OnCompletionListener {
    private final Context context;
    /**
     * Copy-on-write so notifyListeners can remove a dead listener during its for-each loop.
     */
    private final List<IMusicListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private MusicInfo current;
    /**
     * True only after prepare() succeeded and until the next reset or release.
     */
    private boolean prepared;

    public IMusicPlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized int play(MusicInfo info) throws RemoteException {
        // Returns 1 on success and 0 on failure; a null song or URL fails without touching the
        // player.
        if (info == null || info.getLocUrl() == null) return 0;
        try {
            // Same locUrl as the loaded song (MusicInfo.equals) resumes from the paused position
            // instead of reloading.
            if (player != null && prepared && info.equals(current)) {
                if (!player.isPlaying()) player.start();
            } else {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnCompletionListener(this);
                } else {
                    player.reset();
                }
                prepared = false;
                String url = info.getLocUrl();
                // Content URIs need the Context overload to resolve them; any other string is
                // taken as a path.
                if (url.startsWith("content://")) {
                    player.setDataSource(context, Uri.parse(url));
                } else {
                    player.setDataSource(url);
                }
                // prepare() blocks this binder thread until the source is ready.
                player.prepare();
                prepared = true;
                player.start();
                current = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, prepared stays false and current keeps the previous song.
            return 0;
        }
        notifyListeners(true, current);
        return 1;
    }

    @Override
    public synchronized void pause(MusicInfo info) throws RemoteException {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void next(MusicInfo info) throws RemoteException {
        play(info);
    }

    @Override
    public void prev(MusicInfo info) throws RemoteException {
        play(info);
    }

    @Override
    public MusicInfo getMusicInfo() throws RemoteException {
        return current;
    }

    @Override
    public void registerMusicListener(IMusicListener listener) throws RemoteException {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Stops the song and frees the MediaPlayer; the listeners are dropped with it.
     */
    public synchronized void release() {
        listeners.clear();
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyListeners(false, current);
    }

    private void notifyListeners(boolean started, MusicInfo info) {
        for (IMusicListener l : listeners) {
            try {
                l.onMusicListener(0, started, info);
            } catch (RemoteException e) {
                // A RemoteException means the client is gone; the copy-on-write list allows
                // removal mid-loop.
                listeners.remove(l);
            }
        }
    }
}
