package com.melvivan.map;

/**
 * One map tile for a tile overlay: its size in pixels and its encoded image (PNG or JPEG), handed
 * by a TileProviderWrapper to the map vendor's tile type.
 */
public class TileWrapper {
    public final int width;
    public final int height;
    public final byte[] data;

    public TileWrapper(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
