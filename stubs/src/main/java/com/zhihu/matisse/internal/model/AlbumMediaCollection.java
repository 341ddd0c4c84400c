package com.zhihu.matisse.internal.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;

/**
 * STAND-IN (stubs/) for Matisse's AlbumMediaCollection: queries the device's pictures (newest
 * first) off the main thread and hands the cursor to its callbacks on the main thread.
 */
public class AlbumMediaCollection {
    private ContentResolver resolver;
    private AlbumMediaCallbacks callbacks;
    private Cursor cursor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        this.resolver = context.getContentResolver();
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        if (callbacks != null) callbacks.onAlbumMediaReset();
        callbacks = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (cursor != null) cursor.close();
    }

    /**
     * The target and enableCapture arguments are ignored, so every picture on the device is
     * loaded. Matisse limits the query to the chosen album and can add a capture row.
     */
    public void load(Album target, boolean enableCapture) {
        if (resolver == null) return;
        new Thread(() -> {
            Cursor result;
            try {
                result = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE},
                        null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            } catch (RuntimeException e) {
                result = null;
            }
            final Cursor loaded = result;
            mainHandler.post(() -> {
                cursor = loaded;
                if (callbacks != null) callbacks.onAlbumMediaLoad(loaded);
            });
        }, "AlbumMediaCollection").start();
    }
}
