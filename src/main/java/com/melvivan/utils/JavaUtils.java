package com.melvivan.utils;

import android.location.Location;

/** Small geometry helpers. */
public class JavaUtils {
    /** Distance in metres between two points given in degrees (lat1, lon1, lat2, lon2). */
    public static float calculateLineDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
