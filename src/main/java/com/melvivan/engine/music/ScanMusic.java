/*
 * Reads audio rows from the device's external media store on a disk I/O thread, keeps those that
 * pass duration, album and file-extension filters, and replaces the stored music table in
 * DBManager with them. One shared instance holds volatile flags that stop overlapping scans and
 * record that a scan has ended. Results reach a registered ScanMusicCallback on the main thread,
 * and a successful scan clears MusicDataManager and reloads it from the database. A content
 * observer, once registered, marks the media source as changed and forwards the event to a
 * MediaSourceChangeListener on the main thread.
 */
package com.melvivan.engine.music;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.entities.MusicBean;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanMusic {

    /**
     * 24 * 3600 * 1000 = 86,400,000 milliseconds, one day; the product fits in int range before it
     * is widened to long.
     */
    private static final long SCAN_PERIOD = 24 * 3600 * 1000;

    private LogUtils log = new LogUtils("ScanMusic");

    public static final boolean disabledMusic = true;//关闭音乐

    /**
     * Volatile so that a value written by the disk thread is visible to callers on other threads;
     * it is set true in the finally block after a scan ends, whether the scan succeeded or not,
     * and is never reset here.
     */
    private volatile boolean isScanComplete; //是否已经完成扫描

    private volatile boolean isScanning;//是否正在完成扫描

    private static ScanMusic mScanMusic;

    private final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    /**
     * False until a scan has walked the cursor; the observer sets it back to false on each media
     * change that was not caused by this observer.
     */
    private boolean isMediaSourceNotChange;

    private MediaContentObserver mMediaContentObserver;

    private MediaSourceChangeListener mMediaSourceChangeListener;

    private ScanMusicCallback mScanCallback;

    private ScanMusic() {
    }

    public static ScanMusic getInstance() {
        if (mScanMusic == null) {
            synchronized (ScanMusic.class) {
                if (mScanMusic == null) {
                    mScanMusic = new ScanMusic();
                }
            }
        }
        return mScanMusic;
    }

    boolean isScanComplete() {
        return isScanComplete;
    }

    boolean isScanning() {
        return isScanning;
    }

    /**
     * Registers at most one observer and passes true for notifyForDescendants, so changes under
     * any child URI of the external audio table also fire; with a null Handler, onChange is not
     * posted to a looper.
     */
    private void registerMediaContentObserver(Context ctx) {
        if (mMediaContentObserver == null) {
            mMediaContentObserver = new MediaContentObserver(null);
            ctx.getContentResolver().registerContentObserver(contentUri,
                    true, mMediaContentObserver);
        }
    }

    /**
     * Nulls the field so that a later register call can add a new observer.
     */
    public void unregisterMediaContentObserver(Context ctx) {
        if (mMediaContentObserver != null) {
            ctx.getContentResolver().unregisterContentObserver(mMediaContentObserver);
            mMediaContentObserver = null;
        }
    }

    public void setMediaSourceChangeListener(MediaSourceChangeListener listener) {
        this.mMediaSourceChangeListener = listener;
    }

    public void clearMediaSourceChangeListener() {
        this.mMediaSourceChangeListener = null;
    }


    public void setMediaSourceNotChange(boolean isMediaSourceNotChange) {
        this.isMediaSourceNotChange = isMediaSourceNotChange;
    }

    public boolean isMediaSourceNotChange() {
        return isMediaSourceNotChange;
    }

    /**
     * Starts a background scan unless one is already in progress; isScanning is set before the
     * task is queued, so a second call made in the meantime returns at once.
     */
    public void scannerMusicFromSystem(final Context appContext) {
        if (isScanning()) {
            return;
        }

        // Read once on the calling thread and captured by the task; when true, each bean's dataUrl
        // holds a content URI built from the row id instead of the file path.
        final boolean isAndroidQ = AppUtils.checkedAndroid_Q();
        isScanning = true;
        AppExecutor.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    String[] proj = new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.ALBUM_ID
                    };

                    String selection;
                    // For one device brand no selection is applied and every audio row is
                    // returned; otherwise rows are limited to two MIME types and must be flagged
                    // as music but not as ringtone, alarm, notification or podcast. In both cases
                    // rows are sorted by file path.
                    if ("Meizu".equalsIgnoreCase(Build.BRAND)) {
                        selection = null;
                    } else {
                        selection = MediaStore.Audio.Media.MIME_TYPE + " in ('audio/mpeg','audio/x-ms-wma') and " +
                                MediaStore.Audio.Media.IS_MUSIC + " > 0 and " +
                                MediaStore.Audio.Media.IS_RINGTONE + " = 0 and " +
                                MediaStore.Audio.Media.IS_ALARM + " = 0 and " +
                                MediaStore.Audio.Media.IS_NOTIFICATION + " = 0 and " +
                                MediaStore.Audio.Media.IS_PODCAST + " = 0";
                    }


                    cursor = appContext.getContentResolver().query(contentUri,
                            proj, selection, null, MediaStore.Audio.Media.DATA);
                    // An empty or null result goes to scanFail before anything is deleted, so the
                    // stored music table is left as it was.
                    if (cursor != null && cursor.moveToFirst()) {
                        int colIndexTitle = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int colIndexAlbum = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        int colIndexId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        int colIndexDuration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        int colIndexArtist = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int colIndexUrl = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        int colIndexAlbumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                        // The stored table is cleared before any row is filtered, so if no row
                        // passes the filters or addAllMusic does not return 1, the table stays
                        // empty.
                        int i = DBManager.getInstance().delAllMusic();
                        log.e("delAllMusic ===i==" + i);

                        List<MusicBean> tempMusicList = new ArrayList<>();

                        do {
                            String title = cursor.getString(colIndexTitle);
                            String album = cursor.getString(colIndexAlbum);
                            long id = cursor.getLong(colIndexId);
                            int duration = cursor.getInt(colIndexDuration);
                            String artist = cursor.getString(colIndexArtist);
                            String url = cursor.getString(colIndexUrl);
                            long albumId = cursor.getLong(colIndexAlbumId);
                            log.d("title:" + title + ",album=" + album +
                                    ",id=" + id + ",duration=" + duration + ",artist=" + artist +
                                    ",url=" + url + ",albumId=" + albumId);

                            //最短2分钟
                            if (url != null && duration >= 1000 * 60 * 2 && (album == null || !album.matches("[0-9]+"))) {
                                //只扫描mp3,flac,ogg,wav,aac,wma,m4a格式
                                boolean flag = false;
                                // Only rows with a path, a duration of at least 1000 * 60 * 2 =
                                // 120,000 ms, and an album that is null or not all digits get here
                                // ("123" is dropped, "Live 123" is kept). The suffix is the text
                                // after the last dot, so "/a/b.MP3" gives "MP3" and matches
                                // case-insensitively; a path with no dot gives index -1, and the
                                // whole path is compared.
                                String suffix = url.substring(url.lastIndexOf(".") + 1);
                                if ("mp3".equalsIgnoreCase(suffix) ||
                                        "flac".equalsIgnoreCase(suffix) ||
                                        "ogg".equalsIgnoreCase(suffix) ||
                                        "wav".equalsIgnoreCase(suffix) ||
                                        "aac".equalsIgnoreCase(suffix) ||
                                        "wma".equalsIgnoreCase(suffix) ||
                                        "m4a".equalsIgnoreCase(suffix)) {
                                    //如果是我们需要的音乐文件,都添加
                                    flag = true;
                                }
                                if (flag) {
                                    MusicBean bean = new MusicBean();
                                    bean.album = album;
                                    if (isAndroidQ) {
                                        bean.dataUrl = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                                    } else {
                                        bean.dataUrl = url;
                                    }
                                    bean.title = title;
                                    bean.artist = artist;
                                    // Both musicId and albumId come from IDGenerate, not from the
                                    // media store id or the ALBUM_ID column; albumId from the
                                    // cursor is only logged.
                                    bean.musicId = IDGenerate.getId();
                                    bean.duration = duration;
                                    bean.displayName = title;
                                    bean.albumId = IDGenerate.getId(10);
                                    tempMusicList.add(bean);
                                }
                            }
                        } while (cursor.moveToNext());

                        // Set before the result is checked, so it becomes true even when no row
                        // survived the filters.
                        setMediaSourceNotChange(true);
                        if (tempMusicList.size() > 0) {
                            log.d("loadSystemMusicInfos  szie === " + tempMusicList.size());
                            //加入数据库...
                            long state = DBManager.getInstance().addAllMusic(tempMusicList);
                            // Only a return value of 1 counts as success, and only then is the
                            // current time stored under the preference key "SCAN_PERIOD".
                            if (state == 1) {
                                //存储扫描时间戳
                                SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "SCAN_PERIOD", System.currentTimeMillis());
                                scanSuccess();
                            } else {
                                tempMusicList.clear();
                                scanFail();
                            }
                        } else {
                            scanFail();
                        }

                    } else {
                        scanFail();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    log.e("error----------------");
                    scanFail();
                } finally {
                    // The finally block runs on every path, including exceptions, so isScanning is
                    // always cleared and a later call can start a new scan.
                    if (cursor != null) {
                        cursor.close();
                    }
                    isScanComplete = true;
                    isScanning = false;
                }
            }
        });
    }

    /**
     * The callback is checked again inside the posted task because it may be cleared between
     * posting and running; if it is null at posting time, the failure is not reported.
     */
    private void scanFail() {
        if (mScanCallback != null) {
            AppExecutor.getInstance().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (mScanCallback != null) {
                        mScanCallback.onScanFail();
                    }
                }
            });
        }
    }

    /**
     * With a callback, the main thread clears MusicDataManager, notifies the callback, then starts
     * the reload, so the callback runs between the clear and the load; without one, the clear and
     * reload run directly on the scan thread.
     */
    private void scanSuccess() {
        //如果有注册监听
        if (mScanCallback != null) {
            AppExecutor.getInstance().getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (mScanCallback != null) {
                        MusicDataManager.getInstance().clear();
                        mScanCallback.onScanSuccess();
                        MusicDataManager.getInstance().loadMusicFromDb();
                    }
                }
            });
        } else {
            MusicDataManager.getInstance().clear();
            MusicDataManager.getInstance().loadMusicFromDb();
        }
    }

    public void setScanMusicCallback(ScanMusicCallback callback) {
        this.mScanCallback = callback;
    }

    public void clearScanMusicCallback() {
        this.mScanCallback = null;
    }



    public void scannerMusic(final Context context) {
    }

    public interface ScanMusicCallback {
        void onScanSuccess();

        void onScanFail();
    }

    public interface MediaSourceChangeListener {

        void onChange();

    }

    /**
     * Ignores changes flagged as self changes; any other change clears isMediaSourceNotChange and
     * posts the listener on the main thread, checking it again there because it may have been
     * cleared.
     */
    private final class MediaContentObserver extends ContentObserver {

        MediaContentObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (selfChange) {
                return;
            }
            ScanMusic.this.isMediaSourceNotChange = false;
            if (mMediaSourceChangeListener != null) {
                AppExecutor.getInstance().getMainThread().execute(() -> {
                    if (mMediaSourceChangeListener != null) {
                        mMediaSourceChangeListener.onChange();
                    }
                });
            }

        }
    }

}
