/*
 * Holds a latitude and longitude pair as plain mutable doubles; neither the constructor nor the
 * setters check ranges, so values outside ±90 or ±180 are stored as given.
 */
package com.melvivan.model;

/** One point of a stored ride's track, in degrees. */
public class RecordPoint {
    private double lat;
    private double lon;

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

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
