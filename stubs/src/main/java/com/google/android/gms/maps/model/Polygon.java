package com.google.android.gms.maps.model;

import standin.map.PlainMap;

/** Stand-in for Google Maps' Polygon. */
public final class Polygon {
    private final PlainMap.Shape shape;

    public Polygon(PlainMap.Shape shape, PolygonOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.width = o.strokeWidth;
        shape.strokeColor = o.strokeColor;
        shape.fillColor = o.fillColor;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        // Points are copied once, and no setPoints exists to change them later, unlike in the SDK.
        for (LatLng p : o.points) shape.points.add(new double[]{p.latitude, p.longitude});
    }

    public void setVisible(boolean v) {
        shape.visible = v;
        shape.changed();
    }

    public boolean isVisible() {
        return shape.visible;
    }

    public void setFillColor(int c) {
        shape.fillColor = c;
        shape.changed();
    }

    public void setStrokeColor(int c) {
        shape.strokeColor = c;
        shape.changed();
    }

    public void remove() {
        shape.remove();
    }
}
