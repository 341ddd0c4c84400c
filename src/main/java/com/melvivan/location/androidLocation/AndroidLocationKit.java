/*
 * initLocationKit must run before any start or stop. The first startLocation registers one shared
 * platform listener on the GPS and network providers and a GNSS status callback, all on the main
 * looper; later starts only add listeners. Each fix goes to every location listener with the
 * latest count of satellites used, while each GNSS status recomputes the level and notifies GPS
 * listeners only when it changes. A stopLocation made from inside onLocation ends only the
 * listener being served.
 */
package com.melvivan.location.androidLocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Positions from the platform LocationManager (GPS, with the network provider as a fallback
 * source), handed to every registered listener until stopLocation. The satellite count of the
 * GNSS status gives the GPS level.
 */
public class AndroidLocationKit {
    /**
     * Minimum time between updates for each provider; the distance filter passed with it is 0, so
     * updates are limited by time only.
     */
    private static final long MIN_TIME_MS = 1000L;

    private static final AndroidLocationKit INSTANCE = new AndroidLocationKit();

    public static AndroidLocationKit getInstance() {
        return INSTANCE;
    }

    private Context context;
    private LocationManager locationManager;
    /**
     * Copy-on-write lists, so a listener removed during delivery, as stopLocation does from
     * onLocation, leaves the loop in progress undisturbed.
     */
    private final CopyOnWriteArrayList<IAndroidLocation> locationListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IGpsListener> gpsListeners = new CopyOnWriteArrayList<>();
    /**
     * Satellites used in the latest GNSS status, handed with every fix; 0 until the first status
     * arrives.
     */
    private volatile int satelliteCount;
    /**
     * Last level sent to GPS listeners; it starts at 0, so a first status with no satellites used
     * notifies nobody.
     */
    private volatile int gpsLevel;
    /**
     * True while updates are requested, so providers are registered once and updates are removed
     * only when requested.
     */
    private boolean updating;
    /** The listener whose onLocation runs now: a stopLocation from inside it ends that listener only. */
    private IAndroidLocation delivering;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (IAndroidLocation listener : locationListeners) {
                // Set around each call so stopLocation can tell which listener is asking; the
                // finally clears it even when onLocation throws.
                delivering = listener;
                try {
                    listener.onLocation(location, satelliteCount);
                } finally {
                    delivering = null;
                }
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

    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) used++;
            }
            satelliteCount = used;
            int level = toGpsLevel(used);
            // Listeners hear only changes: going from 5 to 6 used satellites stays at level 2 and
            // notifies nobody.
            if (level != gpsLevel) {
                gpsLevel = level;
                for (IGpsListener listener : gpsListeners) {
                    listener.onGpsCallback(level);
                }
            }
        }
    };

    public void initLocationKit(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation(IAndroidLocation listener) throws LocationPressionException {
        startLocation(listener, null);
    }

    public synchronized void startLocation(IAndroidLocation listener, IGpsListener gpsListener)
            throws LocationPressionException {
        checkReady();
        // addIfAbsent makes repeated starts with the same listener harmless; with both listeners
        // null, updates still start.
        if (listener != null) locationListeners.addIfAbsent(listener);
        if (gpsListener != null) gpsListeners.addIfAbsent(gpsListener);
        if (updating) return;
        Looper looper = Looper.getMainLooper();
        try {
            // Each provider is asked only if the device has it; both feed the same listener, so
            // their fixes arrive interleaved.
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, 0f, locationListener, looper);
            }
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MS, 0f, locationListener, looper);
            }
            locationManager.registerGnssStatusCallback(gnssCallback, new android.os.Handler(looper));
        } catch (SecurityException e) {
            throw new LocationPressionException(e.getMessage());
        }
        updating = true;
    }

    /**
     * Stops the updates for every listener; called from a listener's onLocation (a one-shot fix, as the
     * riding screen and the SOS light take), it ends that listener only, as each process of the app
     * (the riding service runs in ":riding") has its own kit.
     */
    public synchronized void stopLocation() throws LocationPressionException {
        // Unlike startLocation, no permission check is needed to stop.
        if (locationManager == null) {
            throw new LocationPressionException("AndroidLocationKit is not initialized");
        }
        // Only a call on the main thread during a delivery counts as that listener's own; it
        // removes just that listener and stops everything only when none remain. Any other call
        // clears all listeners.
        if (delivering != null && Looper.myLooper() == Looper.getMainLooper()) {
            locationListeners.remove(delivering);
            if (!locationListeners.isEmpty()) return;
        }
        locationListeners.clear();
        gpsListeners.clear();
        // Listeners are cleared even when no updates were requested.
        if (!updating) return;
        locationManager.removeUpdates(locationListener);
        locationManager.unregisterGnssStatusCallback(gnssCallback);
        updating = false;
    }

    /** Ends one listener, as a stopLocation from inside its onLocation does; a listener already ended is left. */
    public synchronized void stopLocation(IAndroidLocation listener) throws LocationPressionException {
        // remove returns false for a listener already ended, so nothing more happens; when it was
        // the last one, the no-argument stopLocation clears the GPS listeners and removes the
        // updates.
        if (locationListeners.remove(listener) && locationListeners.isEmpty()) stopLocation();
    }

    public int getCurrGpsLevel() {
        return gpsLevel;
    }

    private void checkReady() throws LocationPressionException {
        if (context == null || locationManager == null) {
            throw new LocationPressionException("AndroidLocationKit is not initialized");
        }
        // Either fine or coarse location permission is enough.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new LocationPressionException("no location permission");
        }
    }

    /**
     * Maps used satellites to a level: 0 or fewer gives 0, 1 to 3 gives 1, 4 to 7 gives 2, and 8
     * or more gives 3.
     */
    static int toGpsLevel(int usedSatellites) {
        if (usedSatellites <= 0) return 0;
        if (usedSatellites < 4) return 1;
        if (usedSatellites < 8) return 2;
        return 3;
    }
}
