package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMap;

/** Stand-in for Google Maps' Polyline. */
public final class Polyline {
    private final PlainMap.Shape shape;
    private List<LatLng> points;

    public Polyline(PlainMap.Shape shape, PolylineOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.width = o.width;
        shape.strokeColor = o.color;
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
        return new ArrayList<>(points);
    }

    public void setColor(int c) {
        shape.strokeColor = c;
        shape.changed();
    }

    public void setWidth(float w) {
        shape.width = w;
        shape.changed();
    }

    public void setVisible(boolean v) {
        shape.visible = v;
        shape.changed();
    }

    /**
     * Ignored here; in the SDK it decides whether the polyline gets click events.
     */
    public void setClickable(boolean c) {
    }

    public void remove() {
        shape.remove();
    }
}
