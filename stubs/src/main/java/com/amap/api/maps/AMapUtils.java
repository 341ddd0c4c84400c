package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import standin.map.PlainMap;

/** Stand-in for AMap's AMapUtils: distances between points. */
public final class AMapUtils {
    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0f;
        return (float) PlainMap.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
