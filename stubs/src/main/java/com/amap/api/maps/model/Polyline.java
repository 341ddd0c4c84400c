package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMap;

/** Stand-in for AMap's Polyline: a line drawn on the plain map. */
public final class Polyline {
    private final PlainMap.Shape shape;
    private List<LatLng> points = new ArrayList<>();

    public Polyline(PlainMap.Shape shape, PolylineOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.width = o.width;
        shape.strokeColor = o.color;
        shape.colors = o.colorValues;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        setPoints(o.points);
    }

    public void setPoints(List<LatLng> ps) {
        points = new ArrayList<>(ps);
        shape.points.clear();
        for (LatLng p : ps) shape.points.add(new double[]{p.latitude, p.longitude});
        shape.changed();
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

    public void setColor(int c) {
        shape.strokeColor = c;
        shape.changed();
    }

    public void setWidth(float w) {
        shape.width = w;
        shape.changed();
    }

    public void setZIndex(float z) {
        shape.zIndex = z;
        shape.changed();
    }

    public void remove() {
        shape.remove();
    }
}
