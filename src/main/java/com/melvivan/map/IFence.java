/*
 * Geofence contract: add circular (center, radius) or polygon fences tagged by custom id, then
 * remove or destroy them.
 */
package com.melvivan.map;

import android.content.Context;

import java.util.List;

public interface IFence {
    void init(Context context , boolean isAbroad);
    void addFence(LatLng latLng, int radius, String customId);
    void addFence(List<LatLng> points, String customId);
    void removeFence();
    void destroy();
}
