package com.melvivan.map.mapbox;

import com.melvivan.map.LatLng;

/**
 * A loaded Mapbox map style, as BaseMapWrapper's Mapbox hooks hand it out: sources and layers are
 * added to it once it has loaded. (No Mapbox map is in the build: the base returns none.)
 */
public interface StyleWrapper {
    boolean isLoaded();

    void addSource(String sourceId, LatLng... points);

    void addLayer(String layerId, String sourceId, int fillColor);
}
