/*
 * Requests repeated fixes from either the GPS or the network provider, and passes each one through
 * a single shared listener to the callback that was stored last. Both providers use that one
 * listener, so stopLocation ends them together. After release, the callback is cleared and any fix
 * that still arrives is dropped.
 */
package com.melvivan.module.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location from the system's LocationManager (GPS, or the network provider), for the SOS alert:
 * each fix goes to the callback until stopLocation or release.
 */
public class SystemLocationManager {

    public interface LocationCallback {
        void onLocation(Location location);
    }

    private final LocationManager locationManager;
    /**
     * There is one callback for both providers, so starting a second provider redirects fixes from
     * the first to the newer callback as well.
     */
    private LocationCallback callback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The field is read once into a local, so the null check and the call see the same
            // callback even if release clears the field in between.
            LocationCallback cb = callback;
            if (cb != null && location != null) {
                cb.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public SystemLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts GPS fixes. */
    public void startLocation(LocationCallback callback) {
        start(LocationManager.GPS_PROVIDER, callback);
    }

    /** Starts network-provider fixes. */
    public void startNetworkLocation(LocationCallback callback) {
        start(LocationManager.NETWORK_PROVIDER, callback);
    }

    @SuppressLint("MissingPermission")
    private void start(String provider, LocationCallback callback) {
        // The callback is stored even when there is no LocationManager, so nothing fails, but no
        // fix ever arrives.
        this.callback = callback;
        if (locationManager == null) return;
        try {
            // Updates are asked for at most once every 1000 ms with no minimum distance, and they
            // are delivered on the main thread through the main Looper.
            locationManager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or no such provider: no fix comes.
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            // Removing the shared listener stops updates from every provider that start
            // registered.
            locationManager.removeUpdates(listener);
        }
    }

    public void release() {
        stopLocation();
        // The callback is cleared after updates are removed, so a late fix finds it null and is
        // ignored.
        callback = null;
    }
}
