package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMap;

/** Stand-in for AMap's Polygon: a filled shape drawn on the plain map. */
public final class Polygon {
    private final PlainMap.Shape shape;
    private final List<LatLng> points;

    public Polygon(PlainMap.Shape shape, PolygonOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.width = o.strokeWidth;
        shape.strokeColor = o.strokeColor;
        shape.fillColor = o.fillColor;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        points = new ArrayList<>(o.points);
        for (LatLng p : o.points) shape.points.add(new double[]{p.latitude, p.longitude});
    }

    public List<LatLng> getPoints() {
        return points;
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
