package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import standin.map.PlainMap;

/** Stand-in for Google Maps' TileOverlay: draws its provider's tiles (decoded and cached) on the plain map. */
public final class TileOverlay {
    private final PlainMap.Shape shape;
    private final Map<String, Bitmap> cache = new HashMap<>();

    public TileOverlay(PlainMap.Shape shape, TileOverlayOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        shape.transparency = o.transparency;
        final TileProvider p = o.provider;
        shape.tiles = (x, y, z) -> {
            String k = z + "/" + x + "/" + y;
            if (cache.containsKey(k)) return cache.get(k);
            Tile t = p == null ? null : p.getTile(x, y, z);
            Bitmap b = t == null || t.data == null ? null : BitmapFactory.decodeByteArray(t.data, 0, t.data.length);
            // A null bitmap is cached too, so that tile isn't requested again until
            // clearTileCache; the SDK treats a null tile as one to retry later.
            cache.put(k, b);
            return b;
        };
        shape.points.add(new double[]{0, 0});
    }

    public void clearTileCache() {
        cache.clear();
        shape.changed();
    }

    public void setVisible(boolean v) {
        shape.visible = v;
        shape.changed();
    }

    public void setTransparency(float t) {
        shape.transparency = t;
        shape.changed();
    }

    public void remove() {
        shape.remove();
    }
}
