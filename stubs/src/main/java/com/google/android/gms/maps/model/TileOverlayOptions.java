package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' TileOverlayOptions. */
public final class TileOverlayOptions {
    TileProvider provider;
    float zIndex, transparency;
    /**
     * fadeIn is kept, but TileOverlay here never reads it.
     */
    boolean visible = true, fadeIn = true;

    public TileOverlayOptions tileProvider(TileProvider p) {
        provider = p;
        return this;
    }

    public TileOverlayOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public TileOverlayOptions transparency(float t) {
        transparency = t;
        return this;
    }

    public TileOverlayOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean f) {
        fadeIn = f;
        return this;
    }
}
