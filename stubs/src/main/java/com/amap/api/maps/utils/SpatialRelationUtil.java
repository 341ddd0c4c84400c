package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import standin.map.PlainMap;

/** Stand-in for AMap's SpatialRelationUtil: the point of a line nearest to a given point. */
public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /** The index and the point of the line's vertex nearest to p (null for an empty line). */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng p) {
        if (points == null || points.isEmpty() || p == null) return null;
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            LatLng q = points.get(i);
            double d = PlainMap.distance(q.latitude, q.longitude, p.latitude, p.longitude);
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return new Pair<>(best, points.get(best));
    }
}
