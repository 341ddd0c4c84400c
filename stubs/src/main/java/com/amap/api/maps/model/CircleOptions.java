package com.amap.api.maps.model;

/** Stand-in for AMap's CircleOptions: a circle's centre, radius in metres, stroke and fill. */
public final class CircleOptions {
    LatLng center;
    double radius;
    float strokeWidth = 10f, zIndex;
    int strokeColor = 0xff000000, fillColor = 0;
    boolean visible = true;

    public CircleOptions center(LatLng c) {
        center = c;
        return this;
    }

    public CircleOptions radius(double r) {
        radius = r;
        return this;
    }

    public CircleOptions strokeWidth(float w) {
        strokeWidth = w;
        return this;
    }

    public CircleOptions strokeColor(int c) {
        strokeColor = c;
        return this;
    }

    public CircleOptions fillColor(int c) {
        fillColor = c;
        return this;
    }

    public CircleOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public CircleOptions visible(boolean v) {
        visible = v;
        return this;
    }
}
