package com.amap.api.maps.model;

/** Stand-in for AMap's TileOverlay (kept; the plain map draws no tiles). */
public final class TileOverlay {
    private boolean visible;

    public TileOverlay(TileOverlayOptions o) {
        visible = o.visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
    }

    public void clearTileCache() {
    }
}
