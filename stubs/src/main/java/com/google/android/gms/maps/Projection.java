package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import standin.map.PlainMap;

/** Stand-in for Google Maps' Projection: screen positions of points under the current camera. */
public final class Projection {
    private final PlainMap map;

    Projection(PlainMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng p) {
        float[] q = map.toScreen(p.latitude, p.longitude);
        return new Point(Math.round(q[0]), Math.round(q[1]));
    }

    public LatLng fromScreenLocation(Point p) {
        double[] q = map.fromScreen(p.x, p.y);
        return new LatLng(q[0], q[1]);
    }
}
