package com.melvivan.model;

/** One point of a stored ride's track, in degrees. */
public class RecordPoint {
    private final double lat;
    private final double lon;

    public RecordPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
