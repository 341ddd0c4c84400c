package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import standin.map.Icons;

/** Stand-in for Google Maps' BitmapDescriptorFactory. */
public final class BitmapDescriptorFactory {
    /**
     * The library also defines HUE_CYAN, HUE_MAGENTA, HUE_ROSE and HUE_VIOLET, which are missing
     * here.
     */
    public static final float HUE_RED = 0f, HUE_ORANGE = 30f, HUE_YELLOW = 60f, HUE_GREEN = 120f, HUE_AZURE = 210f, HUE_BLUE = 240f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(Icons.fromResource(resId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap b) {
        return new BitmapDescriptor(b);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Icons.pin(hue));
    }
}
