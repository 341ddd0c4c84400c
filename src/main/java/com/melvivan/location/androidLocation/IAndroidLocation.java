package com.melvivan.location.androidLocation;

import android.location.Location;

/**
 * Receives each position fix with the number of satellites used in it (0 when not known).
 */
public interface IAndroidLocation {
    void onLocation(Location location, int satelliteCount);
}
