/*
 * Wraps a Google Maps Marker behind MarkerWrapper and MarkerHandle and forwards position,
 * visibility, anchor, draggability and icon changes straight to it. Each position is converted
 * from this library's LatLng to a Google LatLng.
 */
package com.melvivan.map.google;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.melvivan.map.LatLng;
import com.melvivan.map.MarkerWrapper;

import unnamed.MarkerHandle;

/**
 * Google地图的Marker封装
 */
public class GoogleMarker implements MarkerWrapper, MarkerHandle {
    private final Marker mMarker;

    /**
     * Package-private; GoogleMapWrapper.addMarker creates instances around the Marker it adds.
     */
    GoogleMarker(Marker marker) {
        this.mMarker = marker;
    }

    @Override
    public void setPosition(LatLng latLng) {
        mMarker.setPosition(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
    }

    @Override
    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    @Override
    public void anchor(float u, float v) {
        mMarker.setAnchor(u, v);
    }

    @Override
    public void draggable(boolean draggable) {
        mMarker.setDraggable(draggable);
    }

    @Override
    public void icon(int resId) {
        // The resource id is turned into a new BitmapDescriptor each time this is called.
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(resId));
    }
}
