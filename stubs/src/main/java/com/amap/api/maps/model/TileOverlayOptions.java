package com.amap.api.maps.model;

/** Stand-in for AMap's TileOverlayOptions (kept; the plain map draws no tiles). */
public final class TileOverlayOptions {
    boolean visible = true;
    float zIndex;

    public TileOverlayOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public TileOverlayOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public TileOverlayOptions memCacheSize(int s) {
        return this;
    }

    public TileOverlayOptions diskCacheSize(int s) {
        return this;
    }
}
