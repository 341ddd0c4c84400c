/*
 * Scans the device's audio library through MediaStore on a background thread, keeps tracks that
 * pass length, album and extension checks, stores them through DatabaseManager and tells a
 * listener on the callback executor how the scan ended. One shared instance guards the scan with
 * the volatile scanning flag, so only one scan runs at a time, and sets completed once any scan
 * ends. A successful insert triggers onScanFinished wrapped in a playlist refresh; every other
 * outcome, including an empty library or an exception, triggers onScanStarted.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.melvivan.application.ElnetroApp;
import com.melvivan.engine.music.IDGenerate;
import com.melvivan.entities.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class MusicScanner {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile MusicScanner instance;
    public AppLogger logger = new AppLogger("ScanMusic");
    public final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public ScanListener listener;/*监听加载歌曲状态*/
    public boolean musicFound;
    /**
     * Set under the lock in loadMusic and cleared in its finally block, so it stays true for the
     * whole background run.
     */
    public volatile boolean scanning;
    public boolean completed;
    public ScanCallback2 callback;

    public void clearCallback() {
        this.callback = null;
    }

    public void clearListener() {
        this.listener = null;
    }

    public boolean isMusicFound() {
        return musicFound;
    }

    public boolean isScanning() {
        return scanning;
    }

    public static MusicScanner getInstance() {
        if (instance == null) {
            synchronized (MusicScanner.class) {
                if (instance == null) {
                    instance = new MusicScanner();
                }
            }
        }
        return instance;
    }

    public final void notifyStarted() {
        if (listener != null) {
            // The listener is checked again inside the task because it may be cleared between
            // posting and running.
            AppExecutors.getInstance().callbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScanStarted();
                    }
                }
            });
        }
    }

    public final void notifyFinished() {
        // PlaylistManager gets prepareRefresh and finishRefresh in both branches; with a listener,
        // onScanFinished runs between them on the callback executor, otherwise the pair runs on
        // the calling thread.
        if (listener != null) {
            AppExecutors.getInstance().callbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        PlaylistManager.getInstance().prepareRefresh();
                        listener.onScanFinished();
                        PlaylistManager.getInstance().finishRefresh();
                    }
                }
            });
        } else {
            PlaylistManager.getInstance().prepareRefresh();
            PlaylistManager.getInstance().finishRefresh();
        }
    }

    public void prepare(Context context) {

    }


    public void loadMusic(final Context context) {/*扫描音乐*/
        // Check and set happen under one lock so two concurrent calls cannot both start a scan; a
        // call made while scanning simply returns.
        synchronized (this) {
            if (isScanning()) {  /*如果正在扫描 则返回*/
                return;
            }
            scanning = true;
        }
        // Read on the calling thread before the task is posted.
        final boolean useContentUri = AppVersionUtil.shouldUseContentUri();
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    String[] projection = {
                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID
                    };
                    // 兼容魅族手机
                    String scannerSelection = null;
                    // On Meizu devices the selection stays null, so every row of the audio table
                    // is read and only the checks below filter it.
                    if (!"Meizu".equalsIgnoreCase(Build.BRAND)) {
                        scannerSelection = MediaStore.Audio.Media.MIME_TYPE + " in ('audio/mpeg','audio/x-ms-wma') and " + MediaStore.Audio.Media.IS_MUSIC + " > 0 and " + MediaStore.Audio.Media.IS_RINGTONE + " = 0 and " + MediaStore.Audio.Media.IS_ALARM + " = 0 and " + MediaStore.Audio.Media.IS_NOTIFICATION + " = 0" + " and " + MediaStore.Audio.Media.IS_PODCAST + " = 0";
                    }

                    // Rows come back ordered by file path.
                    cursor = context.getContentResolver().query(audioUri, projection, scannerSelection, null, MediaStore.Audio.Media.DATA);
                    if (cursor != null && cursor.moveToFirst()) {
                        int indexTitle = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int indexAlbum = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        int indexMediaId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int indexDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        int indexArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int indexUrl = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int indexAlbumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                        String title, artist, url, album;
                        int duration;
                        long id, albumId;
                        // The count is only logged.
                        int i = DatabaseManager.getInstance().countDevices();
                        logger.error("delAllMusic ===i==" + i);
                        List<MusicBean> playList = new ArrayList<>();
                        do {
                            title = cursor.getString(indexTitle);
                            album = cursor.getString(indexAlbum);
                            id = cursor.getLong(indexMediaId);
                            duration = cursor.getInt(indexDuration);
                            artist = cursor.getString(indexArtist);
                            url = cursor.getString(indexUrl);
                            albumId = cursor.getLong(indexAlbumId);
                            logger.debug("title:" + title + ",album=" + album + ",id="
                                    + id + ",duration=" + duration + ",artist=" + artist
                                    + ",url=" + url + ",albumId=" + albumId);
                            // Keeps tracks of at least 120000 ms, two minutes, whose album is null
                            // or not all digits; an album named "123" is dropped.
                            if (url != null && duration >= 2 * 60 * 1000 && (album == null || !album.matches("[0-9]+"))) {
                                // The extension is the text after the last dot; for
                                // "/music/Song.MP3" it is "MP3", which passes because the
                                // comparison ignores case. A path with no dot yields the whole
                                // path.
                                String postfix = url.substring(url.lastIndexOf(".") + 1);
                                if ("mp3".equalsIgnoreCase(postfix)
                                        || "flac".equalsIgnoreCase(postfix)
                                        || "ogg".equalsIgnoreCase(postfix)
                                        || "wav".equalsIgnoreCase(postfix)
                                        || "aac".equalsIgnoreCase(postfix)
                                        || "wma".equalsIgnoreCase(postfix)
                                        || "m4a".equalsIgnoreCase(postfix)) {
                                    MusicBean musicBean = new MusicBean();
                                    musicBean.album = album;
                                    // The play location is either a content URI built from the
                                    // MediaStore row id or the raw file path.
                                    if (useContentUri) {
                                        musicBean.dataUrl = ContentUris.withAppendedId(
                                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                                    } else {
                                        musicBean.dataUrl = url;

                                    }
                                    musicBean.title = title;
                                    musicBean.artist = artist;
                                    // The stored ids come from IDGenerate, not from the MediaStore
                                    // row id.
                                    musicBean.musicId = IDGenerate.getId();
                                    musicBean.duration = duration;
                                    musicBean.displayName = title;
                                    musicBean.albumId = IDGenerate.getId(10);
                                    playList.add(musicBean);
                                }
                            }
                        } while (cursor.moveToNext());
	                    // Set as soon as the cursor had any row, even if no track passed the
	                    // filters.
	                    setMusicFound(true);
                        if (playList.size() > 0) {
                            logger.debug("loadSystemMusicInfos  szie === " + playList.size());
                            // Only a return value of 1 counts as success: the scan time is saved
                            // under SCAN_PERIOD and finished is signalled; any other value drops
                            // the list and signals started.
                            long result = DatabaseManager.getInstance().insertMusic(playList);
                            //插入成功保存扫描歌曲的时间点
                            if (result == 1) {
                                PreferenceUtils.putLong(ElnetroApp.appContext, "SCAN_PERIOD", System.currentTimeMillis());
                                notifyFinished();
                            } else {
                                playList.clear();
                                notifyStarted();
                            }
                        } else {
                            notifyStarted();
                        }
                    } else {
                        notifyStarted();
                    }
                } catch (Exception ce) {
                    ce.printStackTrace();
                    logger.error("error----------------");
                    notifyStarted();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
	                // completed and scanning are updated whatever the outcome, including
	                // exceptions, so a later loadMusic can run again.
	                completed = true;
                    scanning = false;
                }
            }
        });
    }


    public void setCallback(ScanCallback2 callback) {
        this.callback = callback;
    }

    //定义一个接口通知音乐加载开始与结束
    public interface ScanListener {
        /**
         * Called when no tracks were stored or the scan failed, not only at a start.
         */
        void onScanStarted();

        void onScanFinished();
    }

    public interface ScanCallback2 {

    }

    public void setMusicFound(boolean musicFound) {
        this.musicFound = musicFound;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }


    public void release(Context context) {

    }
}
