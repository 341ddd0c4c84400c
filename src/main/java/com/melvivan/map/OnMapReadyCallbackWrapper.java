package com.melvivan.map;

/**
 * Implementations pass the MapWrapper abstraction, not the underlying SDK map object.
 */
public interface OnMapReadyCallbackWrapper {/**
     * Called when the map is ready to be used.
     *
     * @param mapWrapper A non-null instance of a useable map.
     */
    void onMapReady(MapWrapper mapWrapper);
}
