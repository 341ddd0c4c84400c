/*
 * Every load goes through loadNextPage, whether it comes from init, loadMore or finishRefresh. It
 * reads one page off the main thread, merges it into musicList under this object's monitor, then
 * reports to the listener on the callback executor. The allLoaded and loading flags turn away
 * extra calls. The generation counter lets prepareRefresh throw away a page that was already in
 * flight. rowsRead moves by the table rows read, not by the songs kept.
 */
package unnamed;

import android.net.Uri;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.MusicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The playlist the music player walks through: songs of the music table, loaded page by page (20
 * rows) on a background executor into one shared list. A scan rewrites the table between
 * prepareRefresh and finishRefresh. The listener hears each page's start, success and the end of
 * the rows.
 */
public class PlaylistManager {
    public static final int PAGE_SIZE = 20;
    public AppLogger logger = new AppLogger("PlaylistManager");
    public final CopyOnWriteArrayList<MusicInfo> musicList = new CopyOnWriteArrayList<>();
    public PlaylistListener listener;
    /**
     * Set once a page comes back short, null or failed. Only prepareRefresh clears it.
     */
    public volatile boolean allLoaded;
    public volatile boolean loading;
    /**
     * Offset of the next page in the table. It counts rows that toMusicInfos drops, so a page of
     * 20 rows with 3 missing files adds 17 songs but still moves the offset to 20.
     */
    private int rowsRead;
    /**
     * Bumped by prepareRefresh; each page captures it at its start and drops its result if it
     * changed meanwhile.
     */
    private int generation;

    public static final class Holder {
        public static final PlaylistManager instance = new PlaylistManager();
    }

    public static PlaylistManager getInstance() {
        return Holder.instance;
    }

    public interface PlaylistListener {
        void onStart();

        void onSuccess();

        void onLoadMoreFail();
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    public List<MusicInfo> getMusicList() {
        return musicList;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /** Loads the first page when the service starts. */
    public void init() {
        // Only loads when the list is empty, so a repeated init does not append a second first
        // page.
        if (musicList.isEmpty()) loadNextPage();
    }

    public void loadMore() {
        loadNextPage();
    }

    /** The scan is about to rewrite the table: the list starts over. */
    public synchronized void prepareRefresh() {
        // Clearing loading lets the next load start at once; a page still running is discarded by
        // the generation check.
        generation++;
        musicList.clear();
        allLoaded = false;
        loading = false;
        rowsRead = 0;
    }

    public void finishRefresh() {
        loadNextPage();
    }

    public synchronized void loadNextPage() {
        // Read once so the null check and the call use the same listener, since release is not
        // synchronized.
        final PlaylistListener l = listener;
        if (allLoaded || loading) {
            if (l != null) l.onLoadMoreFail();
            return;
        }
        loading = true;
        if (l != null) l.onStart();
        // Captured under the monitor so the background task pages from a consistent offset and
        // generation.
        final int offset = rowsRead;
        final int gen = generation;
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                List<MusicBean> rows = null;
                List<MusicInfo> infos = null;
                try {
                    // The query runs outside the monitor, so prepareRefresh and new calls do not
                    // wait on the database.
                    rows = DatabaseManager.getInstance().database.listMusic(offset, PAGE_SIZE);
                    if (rows != null) infos = toMusicInfos(rows);
                } catch (Exception e) {
                    logger.error("loadNextPage ==" + e.getMessage());
                    ok = false;
                }
                synchronized (PlaylistManager.this) {
                    // A stale page leaves no trace: no state change and no callback.
                    if (gen != generation) return;
                    // A short page ends the list: 20 rows may have more behind them, 13 rows do
                    // not. A failure also ends it, so later loads get onLoadMoreFail until a
                    // refresh.
                    if (!ok || rows == null || rows.size() < PAGE_SIZE) allLoaded = true;
                    if (infos != null) {
                        rowsRead = offset + rows.size();
                        // Skips songs equal (by equals) to ones already listed.
                        musicList.addAllAbsent(infos);
                    }
                    loading = false;
                }
                final boolean success = ok;
                AppExecutors.getInstance().callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Read afresh here, so a release before this runs suppresses the callback.
                        PlaylistListener cur = listener;
                        if (cur == null) return;
                        if (success) cur.onSuccess();
                        else cur.onLoadMoreFail();
                    }
                });
            }
        });
    }

    /** Rows whose file is gone are left out. */
    public final List<MusicInfo> toMusicInfos(List<MusicBean> rows) {
        List<MusicInfo> list = new ArrayList<>();
        for (MusicBean bean : rows) {
            String url = bean.getDataUrl();
            if (TextUtils.isEmpty(url)) continue;
            if (!exists(url)) continue;
            MusicInfo info = new MusicInfo();
            info.setIndex(bean.musicId);
            info.setLocUrl(url);
            info.setName(bean.getDisplayName());
            list.add(info);
        }
        return list;
    }

    /** A content URI counts when the media store still lists it with a file that exists. */
    public static boolean exists(String url) {
        // A plain path is checked as a file directly; a content URI is first resolved to its DATA
        // path.
        String path = url;
        if (url.startsWith("content://")) {
            path = null;
            try (Cursor c = ElnetroApp.appContext.getContentResolver().query(Uri.parse(url),
                    new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
                // No row leaves path null, and any query exception gives false.
                if (c != null && c.moveToFirst()) path = c.getString(0);
            } catch (Exception e) {
                return false;
            }
        }
        return path != null && new File(path).exists();
    }
}
