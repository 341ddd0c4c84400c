/*
 * Holds one fix's latitude, longitude and source in public, mutable fields, with getters only for
 * the coordinates.
 */
package com.melvivan.location.bean;

/**
 * One location fix handed to AppLocationListener.
 */
public class AppLocationBean {
    public double latitude;
    public double longitude;
    /**
     * Tells readers whether the coordinates still need converting to WGS-84.
     */
    public LocationType locType;

    public AppLocationBean(double latitude, double longitude, LocationType locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
