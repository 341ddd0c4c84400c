package com.melvivan.map;

public interface TileProviderWrapper {

    /**
     * Shared constant meaning "no tile here". It is distinct from returning null, which means tile
     * data is missing.
     */
    TileWrapper NO_TILE = new TileWrapper(-1, -1, null);

    /**
     * Gets the tile image data for the tile with the specified tile coordinates.
     *
     * @return A {@link TileWrapper} object, or {@link #NO_TILE} if no such tile exists. Use {@code null} for missing tile data.
     */
    TileWrapper getTile(int x, int y, int zoom);
}
