package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for AMap's PolylineOptions: a line's points, width, colour(s) and stacking. */
public final class PolylineOptions {
    public enum LineCapType {LineCapButt, LineCapSquare, LineCapArrow, LineCapRound}

    public enum LineJoinType {LineJoinBevel, LineJoinMiter, LineJoinRound}

    final List<LatLng> points = new ArrayList<>();
    float width = 10f, zIndex;
    int color = 0xff000000;
    List<Integer> colorValues;
    /**
     * geodesic, useTexture, useGradient, dotted, capType and joinType are only stored, since the
     * stub Polyline reads none of them, unlike AMap, which draws great-circle, dotted, gradient
     * and capped lines from them.
     */
    boolean visible = true, geodesic, useTexture = true, useGradient, dotted;
    LineCapType capType = LineCapType.LineCapRound;
    LineJoinType joinType = LineJoinType.LineJoinBevel;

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

    public PolylineOptions setPoints(List<LatLng> ps) {
        points.clear();
        points.addAll(ps);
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

    public PolylineOptions colorValues(List<Integer> cs) {
        colorValues = cs;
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

    public PolylineOptions setUseTexture(boolean u) {
        useTexture = u;
        return this;
    }

    public PolylineOptions useGradient(boolean g) {
        useGradient = g;
        return this;
    }

    public PolylineOptions setDottedLine(boolean d) {
        dotted = d;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType t) {
        capType = t;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType t) {
        joinType = t;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
