package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** Stand-in for Umeng share's UMImage: an image to share, from a file, a resource, a URL or a bitmap. */
public class UMImage extends BaseMediaObject {
    public enum CompressStyle {SCALE, QUALITY}

    public CompressStyle compressStyle = CompressStyle.SCALE;
    final File file;
    final int resId;
    final String url;
    final Bitmap bitmap;

    public UMImage(Context context, File file) {
        this(file, 0, null, null);
    }

    public UMImage(Context context, int resId) {
        this(null, resId, null, null);
    }

    public UMImage(Context context, String url) {
        this(null, 0, url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, 0, null, bitmap);
    }

    private UMImage(File file, int resId, String url, Bitmap bitmap) {
        this.file = file;
        this.resId = resId;
        this.url = url;
        this.bitmap = bitmap;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return url;
    }
}
