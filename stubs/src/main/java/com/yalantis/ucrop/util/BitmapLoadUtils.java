package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * STAND-IN (stubs/) for uCrop's BitmapLoadUtils (the served uCrop is older than the API the code
 * calls): the two sizing helpers the post upload uses before it re-encodes a large picture.
 */
public final class BitmapLoadUtils {
    private BitmapLoadUtils() {
    }

    /** The largest side a decoded bitmap may have here: the screen's diagonal, at most 4096 px. */
    public static int calculateMaxBitmapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        int max = (int) Math.sqrt(Math.pow(size.x, 2) + Math.pow(size.y, 2));
        return Math.min(Math.max(max, 1), 4096);
    }

    /** The power of two to divide the picture by so that both sides fit the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, long reqWidth, long reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
