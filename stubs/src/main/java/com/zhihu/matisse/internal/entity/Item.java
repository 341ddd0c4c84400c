package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** STAND-IN (stubs/) for Matisse's Item: one media row of the album cursor, with its content Uri. */
public class Item {
    public final long id;
    public final String mimeType;
    public final Uri uri;

    private Item(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
        // The URI always comes from the Images collection, whereas Matisse's Item picks the
        // images, video or files collection by MIME type.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public static Item valueOf(Cursor cursor) {
        return new Item(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
