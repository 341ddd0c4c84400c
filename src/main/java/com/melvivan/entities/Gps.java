package com.melvivan.entities;

/** A latitude/longitude pair in degrees, as the coordinate conversions of PositionUtil return it. */
public class Gps {
    public double wgLat;
    public double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    /** Nothing is pooled: the point is left to the garbage collector. */
    public void recycle() {
    }

    @Override
    public String toString() {
        return wgLat + "," + wgLon;
    }
}
