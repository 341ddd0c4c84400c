/*
 * Wraps GoogleGradientRouteTileOverlay as a Google Maps TileProvider. It builds the overlay once
 * from the track and its value range, and on each request it converts the overlay's TileWrapper
 * into Google's Tile type.
 */
package com.melvivan.module.riding.map.tile;

import android.content.Context;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.melvivan.map.TileProviderWrapper;
import com.melvivan.map.TileWrapper;
import com.melvivan.module.riding.map.googlegradient.GoogleGradientRouteTileOverlay;

/**
 * Google Maps tiles of a speed-coloured track: the tiles GoogleGradientRouteTileOverlay draws,
 * handed to Google's tile overlay.
 */
public class GradientTileProvider<T extends GoogleGradientRouteTileOverlay.PointHolder> implements TileProvider {
    private final GoogleGradientRouteTileOverlay<T> tiles;

    public GradientTileProvider(Context context, GoogleGradientRouteTileOverlay.PointCollection<T> track,
                                float minValue, float maxValue) {
        // The overlay is built once here, so every later tile request draws from the same track
        // and value range.
        tiles = new GoogleGradientRouteTileOverlay<>(context, track, minValue, maxValue);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        TileWrapper tile = tiles.getTile(x, y, zoom);
        // A null from the overlay is passed on as null, kept apart from the no-tile sentinel
        // checked next.
        if (tile == null) return null;
        // This is an identity check on the wrapper's sentinel, which maps to Google's own NO_TILE.
        if (tile == TileProviderWrapper.NO_TILE) return NO_TILE;
        // The width, height and image bytes are handed over unchanged to Google's Tile.
        return new Tile(tile.width, tile.height, tile.data);
    }
}
