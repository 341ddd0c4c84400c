package com.melvivan.location.androidLocation;

/**
 * Receives the GPS signal level (0 none, 1 weak, 2 fair, 3 strong) when it changes.
 */
public interface IGpsListener {
    void onGpsCallback(int gpsLevel);
}
