/*
 * Exposes an AMap Polygon through PolygonWrapper, forwarding visibility, fill colour and removal
 * directly. AMapWrapper.addPolygon creates instances through the package-private constructor.
 */
package com.melvivan.map.gaode;

import com.amap.api.maps.model.Polygon;
import com.melvivan.map.PolygonWrapper;

/**
 * Description:高德的polygon实现
 */

public class GaodePolygon implements PolygonWrapper {
    private final Polygon mPolygon;

    GaodePolygon(Polygon mPolygon) {
        this.mPolygon = mPolygon;
    }

    @Override
    public void setVisible(boolean visible) {
        mPolygon.setVisible(visible);
    }

    @Override
    public void remove() {
        mPolygon.remove();
    }

    @Override
    public void setFillColor(int fillColor) {
        mPolygon.setFillColor(fillColor);
    }
}
