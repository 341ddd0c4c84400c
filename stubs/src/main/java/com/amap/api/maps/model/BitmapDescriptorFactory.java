package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import standin.map.Icons;

/** Stand-in for AMap's BitmapDescriptorFactory: marker icons from resources, views and bitmaps. */
public final class BitmapDescriptorFactory {
    /**
     * Only six of the SDK's hue constants are defined here.
     */
    public static final float HUE_RED = 0f, HUE_ORANGE = 30f, HUE_YELLOW = 60f, HUE_GREEN = 120f, HUE_AZURE = 210f, HUE_BLUE = 240f;

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(Icons.fromResource(resId));
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(Icons.fromView(view));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Icons.pin(hue));
    }
}
