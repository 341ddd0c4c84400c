/*
 * Bridges Google's TileProvider to a TileProviderWrapper: for each tile request it asks the
 * wrapper by x, y and zoom and repackages the width, height and data as a Google Tile.
 */
package com.melvivan.map.google;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.melvivan.map.TileProviderWrapper;
import com.melvivan.map.TileWrapper;

/**
 * Google Maps的地图瓦片Provider实现
 */
public class GoogleTileProvider implements TileProvider {
    private final TileProviderWrapper mTileProviderWrapper;

    GoogleTileProvider(TileProviderWrapper tileProviderWrapper) {
        this.mTileProviderWrapper = tileProviderWrapper;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        TileWrapper tileWrapper = mTileProviderWrapper.getTile(x, y, zoom);
        // A new Tile is built for each request. A null TileWrapper would throw
        // NullPointerException here.
        return new Tile(tileWrapper.width, tileWrapper.height, tileWrapper.data);
    }
}
