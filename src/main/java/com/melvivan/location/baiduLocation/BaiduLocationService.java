package com.melvivan.location.baiduLocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.location.bean.LocationType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's location service: start() asks for fixes and each one goes to every registered
 * listener until stop(). The Baidu location SDK is not served here, so the fixes come from the
 * platform's LocationManager (network provider first, else GPS) and are marked LocationType.gps
 * (WGS-84, no conversion).
 */
public class BaiduLocationService {
    private static volatile BaiduLocationService instance;
    private final LocationManager locationManager;
    private final List<AppLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    /** Told when the Baidu SDK gave a location request up; the platform's requests have no such report. */
    public interface OnLocationCancelListener {
        void onLocationCancel();
    }

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AppLocationBean bean = new AppLocationBean(location.getLatitude(), location.getLongitude(), LocationType.gps);
            for (AppLocationListener listener : listeners) {
                listener.onReceiveLocation(bean);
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

    private BaiduLocationService(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static BaiduLocationService getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduLocationService.class) {
                if (instance == null) {
                    instance = new BaiduLocationService(context);
                }
            }
        }
        return instance;
    }

    public void registerListener(AppLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AppLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Kept for the callers that restart on a cancel: the platform's location requests report none,
     * so the listener is never told (telling it from start() would restart it in a loop).
     */
    public void setOnLocationCancelListener(OnLocationCancelListener listener) {
    }

    /**
     * Does nothing while started. Without an enabled provider or the location permission nothing
     * is requested.
     */
    public synchronized void start() {
        if (started || locationManager == null) return;
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) return;
        try {
            locationManager.requestLocationUpdates(provider, 1000L, 0f, platformListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            // No location permission: nothing is requested.
        }
    }

    public synchronized void stop() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(platformListener);
    }
}
