package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Maps' PolylineOptions. */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f, zIndex;
    int color = 0xff000000;
    /**
     * geodesic and clickable are stored, but Polyline here never reads them.
     */
    boolean visible = true, geodesic, clickable;

    public PolylineOptions add(LatLng p) {
        points.add(p);
        return this;
    }

    public PolylineOptions add(LatLng... ps) {
        Collections.addAll(points, ps);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) points.add(p);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float w) {
        width = w;
        return this;
    }

    public PolylineOptions color(int c) {
        color = c;
        return this;
    }

    public PolylineOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public PolylineOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public PolylineOptions geodesic(boolean g) {
        geodesic = g;
        return this;
    }

    public PolylineOptions clickable(boolean c) {
        clickable = c;
        return this;
    }

    /**
     * Ignores the joint type, as startCap and endCap below ignore their caps, whereas the SDK
     * keeps them for drawing.
     */
    public PolylineOptions jointType(int t) {
        return this;
    }

    public PolylineOptions startCap(Cap c) {
        return this;
    }

    public PolylineOptions endCap(Cap c) {
        return this;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
