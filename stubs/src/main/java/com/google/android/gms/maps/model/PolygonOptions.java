package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Maps' PolygonOptions. */
public final class PolygonOptions {
    /**
     * The SDK's holes, geodesic and clickable settings are absent here.
     */
    final List<LatLng> points = new ArrayList<>();
    float strokeWidth = 10f, zIndex;
    int strokeColor = 0xff000000, fillColor = 0;
    boolean visible = true;

    public PolygonOptions add(LatLng p) {
        points.add(p);
        return this;
    }

    public PolygonOptions add(LatLng... ps) {
        Collections.addAll(points, ps);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) points.add(p);
        return this;
    }

    public PolygonOptions strokeWidth(float w) {
        strokeWidth = w;
        return this;
    }

    public PolygonOptions strokeColor(int c) {
        strokeColor = c;
        return this;
    }

    public PolygonOptions fillColor(int c) {
        fillColor = c;
        return this;
    }

    public PolygonOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public PolygonOptions visible(boolean v) {
        visible = v;
        return this;
    }
}
