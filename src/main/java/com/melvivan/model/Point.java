package com.melvivan.model;

/** A point in world pixels of the spherical Mercator projection (see SphericalMercatorProjection). */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "}";
    }
}
