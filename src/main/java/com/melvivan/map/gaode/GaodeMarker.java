/*
 * Exposes an AMap Marker through the library's MarkerWrapper. Each setter converts its argument,
 * such as a library LatLng or a drawable resource id, into the AMap type and applies it to the
 * wrapped marker. AMapWrapper.addMarker creates instances through the package-private constructor.
 */
package com.melvivan.map.gaode;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.melvivan.map.LatLng;
import com.melvivan.map.MarkerWrapper;

public class GaodeMarker implements MarkerWrapper {
    private final Marker mMarker;

    GaodeMarker(Marker mMarker) {
        this.mMarker = mMarker;
    }

    @Override
    public void setPosition(LatLng latLng) {
        mMarker.setPosition(new com.amap.api.maps.model.LatLng(latLng.latitude,latLng.longitude));
    }

    @Override
    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    @Override
    public void anchor(float x, float y) {
        mMarker.setAnchor(x,y);
    }

    @Override
    public void draggable(boolean draggable) {
        mMarker.setDraggable(draggable);
    }

    /**
     * Builds a new BitmapDescriptor from the resource id on every call.
     */
    @Override
    public void icon(int iconResId) {
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
    }
}
