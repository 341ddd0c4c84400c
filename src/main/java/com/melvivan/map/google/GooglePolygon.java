/*
 * Wraps a Google Maps Polygon for PolygonWrapper and Indicator and forwards visibility, removal
 * and fill color to it.
 */
package com.melvivan.map.google;

import com.google.android.gms.maps.model.Polygon;
import com.melvivan.map.PolygonWrapper;

import unnamed.Indicator;

/**
 * 对Google的Polygon封装
 */
public class GooglePolygon implements PolygonWrapper, Indicator {
    private final Polygon mPolygon;

    GooglePolygon(Polygon polygon) {
        this.mPolygon = polygon;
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
    public void setFillColor(int color) {
        mPolygon.setFillColor(color);
    }

    /**
     * The progress value is treated as a fill color and routed through setFillColor.
     */
    @Override
    public void setProgress(int color) {
        setFillColor(color);
    }
}
