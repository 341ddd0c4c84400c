package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' FusedLocationProviderClient (no Play services here): updates come
 * from the platform's LocationManager, GPS for high accuracy, else the network provider.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A null looper means the calling thread's looper, or the main looper off a looper thread. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // Returns void, where Play services returns a Task, so callers get no success or failure
        // signal.
        if (manager == null || callback == null) return;
        removeLocationUpdates(callback);
        // Every priority other than high accuracy maps to the network provider, so
        // PRIORITY_NO_POWER still starts active updates, where Play services then only passes on
        // fixes that other apps request.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.getAllProviders().contains(provider)) return;
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String p, int s, Bundle b) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        Looper use = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, l, use);
        synchronized (listeners) {
            listeners.put(callback, l);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener l;
        synchronized (listeners) {
            l = listeners.remove(callback);
        }
        if (l != null && manager != null) manager.removeUpdates(l);
    }
}
