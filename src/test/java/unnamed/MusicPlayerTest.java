/*
 * Robolectric tests of music loading and playback. A ContentProvider registered under the
 * MediaStore authority serves audio rows from a static list. addSong creates an empty file, adds
 * its row and registers ShadowMediaPlayer media info for the song's content URI. One test pages
 * through the music table past a full page of missing files. The other follows a scan into the
 * list, playback through the binder pool, the list view and the move to the next song. await polls
 * a condition while idling the main looper, with a 10-second real-time limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.aidl.BinderPool;
import com.melvivan.aidl.music.MusicInfo;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.MusicBean;
import com.melvivan.module.music.MusicPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The music job: the music list says there is none until the scan lists the songs of the media
 * store (short ones left out), the player binder of the pool plays the first from the helmet's play
 * button, the list shows it playing, and when it ends the next one plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The platform's media store as the scan reads it: audio rows over files in app storage. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Order of the values in each row. query maps every projected column through its index
         * here, so a projected name not listed gives index -1 and throws.
         */
        static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID};
        /**
         * The list index doubles as _ID, because addSong uses the current size as the id.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> columns = Arrays.asList(COLUMNS);
            // The cursor uses the caller's column order. Selection, arguments and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in digits asks for that single row; for example, ".../media/2" returns
            // only id 2. Any other URI lists every row.
            long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
            for (Object[] row : ROWS) {
                // row[0] holds the id as an Integer.
                if (id >= 0 && ((Integer) row[0]) != id) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void addSong(String title, int durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ids follow the order of adding: 0, 1, 2.
        int id = MediaStoreProvider.ROWS.size();
        File file = new File(app.getFilesDir(), title + ".mp3");
        assertTrue(file.createNewFile());
        // _ID, TITLE, DATA, ALBUM, ARTIST, DURATION, SIZE, ALBUM_ID: the scan's projection
        MediaStoreProvider.ROWS.add(new Object[]{id, title, file.getPath(), "Album", "Artist", durationMs, 1000L, 1L});
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        // The shadow player needs media info for each data source it plays. Every song is given
        // 200 000 ms of playing time with no preparation delay, whatever the row's DURATION.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 10-second real-time limit on polling.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A whole page of songs whose files were deleted: the song after them still reaches the list. */
    @Test
    public void aSongAfterAPageOfDeletedFilesLoads() throws Exception {
        ElnetroApp.appContext = app;
        ElnetroApp.b = app;
        DatabaseManager.getInstance().countDevices(); // empties the music table
        List<MusicBean> rows = new ArrayList<>();
        // A full page of rows with ids a00, a01, … whose files are never created.
        for (int i = 0; i < PlaylistManager.PAGE_SIZE; i++) {
            MusicBean gone = new MusicBean();
            gone.musicId = String.format("a%02d", i);
            gone.dataUrl = new File(app.getFilesDir(), "gone" + i + ".mp3").getPath();
            gone.displayName = "gone" + i;
            gone.albumId = "1";
            rows.add(gone);
        }
        MusicBean kept = new MusicBean();
        kept.musicId = "b";
        File file = new File(app.getFilesDir(), "kept.mp3");
        // Only this song's file exists on disk.
        assertTrue(file.createNewFile());
        kept.dataUrl = file.getPath();
        kept.displayName = "kept";
        kept.albumId = "1";
        rows.add(kept);
        DatabaseManager.getInstance().insertMusic(rows);

        PlaylistManager playlist = new PlaylistManager();
        // At most three pages are requested, stopping early once all are loaded.
        for (int page = 0; page < 3 && !playlist.isAllLoaded(); page++) {
            playlist.loadNextPage();
            // Each page load is asynchronous, so the loading flag is polled until it clears.
            await(() -> !playlist.loading);
        }
        // Only the song whose file exists is listed.
        assertEquals(1, playlist.getMusicList().size());
        assertEquals("kept", playlist.getMusicList().get(0).getName());
    }

    @Test
    public void scannedSongsArePlayedAndTheNextFollows() throws Exception {
        ElnetroApp.appContext = app;
        ElnetroApp.b = app;
        // Media store queries from the scan reach the provider above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        addSong("first", 180_000);
        addSong("ringtone", 30_000);
        addSong("second", 240_000);

        // Opened before the scan, so the no-data text is shown. The screen is then torn down.
        ActivityController<MusicPlayActivity> empty = Robolectric.buildActivity(MusicPlayActivity.class).setup();
        TextView none = empty.get().findViewById(R.id.frag_music_no_data_tv);
        await(none::isShown);
        assertEquals(app.getString(R.string.no_music), none.getText().toString());
        empty.pause().stop().destroy();

        MusicScanner.getInstance().loadMusic(app);
        // Two of the three songs are listed, because the 30-second one is left out.
        await(() -> PlaylistManager.getInstance().getMusicList().size() == 2);
        List<MusicInfo> list = PlaylistManager.getInstance().getMusicList();
        assertEquals("first", list.get(0).getName());
        assertEquals("second", list.get(1).getName());

        // FunService hands the pool out from onBind
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BinderPool.SERVICE), new BinderPool.BinderPoolImpl());
        BinderPool.getInstance(app).createBinderPool();
        // Idling delivers the service connection.
        shadowOf(Looper.getMainLooper()).idle();

        MusicPlayerClient client = MusicPlayerClient.getInstance();
        // With nothing playing, the call starts the list's first song.
        client.handleRockerHome(true);
        assertTrue(client.isPlaying());
        assertEquals("first", client.getMusicInfo().getName());

        // the music list shows the playing song's bars jumping
        ActivityController<MusicPlayActivity> screen = Robolectric.buildActivity(MusicPlayActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.frag_music_list_rv);
        await(() -> rows.getChildCount() == 2);
        View bars = rows.getChildAt(0).findViewById(R.id.item_music_mpv);
        // 600 ms of emulated time gives the bars a laid-out, visible height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(bars.isShown() && bars.getHeight() > 0);
        screen.pause().stop().destroy();

        // the song ends: the normal play mode moves on to the next
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200_500));
        assertTrue(client.isPlaying());
        assertEquals("second", client.getMusicInfo().getName());

        // The same call while playing stops playback.
        client.handleRockerHome(true);
        assertTrue(!client.isPlaying());
    }
}
