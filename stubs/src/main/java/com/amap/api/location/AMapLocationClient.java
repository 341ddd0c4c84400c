package com.amap.api.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient (the SDK's locating is native and server-backed): fixes
 * come from the platform's LocationManager (GPS, else network), as AMapLocation. Without a usable
 * provider or permission the listener gets an AMapLocation with the SDK's error code.
 */
public class AMapLocationClient {
    private static boolean privacyShown, privacyAgreed;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new IllegalArgumentException("Context参数不能为null");
        if (!(privacyShown && privacyAgreed)) throw new Exception("请先调用updatePrivacyShow和updatePrivacyAgree");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context c, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context c, boolean agree) {
        privacyAgreed = agree;
    }

    /**
     * The key is ignored here, while the SDK keeps it as the key for its location service.
     */
    public static void setApiKey(String key) {
    }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o == null ? new AMapLocationClientOption() : o.clone();
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(AMapLocationListener l) {
        listeners.remove(l);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        if (last != null) return last;
        Location l = lastFix();
        return l == null ? null : new AMapLocation(l);
    }

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
            if (option.isOnceLocation()) stopLocation();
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

    @SuppressLint("MissingPermission")
    private Location lastFix() {
        if (manager == null) return null;
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (started) return;
        started = true;
        // Any mode but Battery_Saving listens to GPS alone, unlike the SDK's Hight_Accuracy mode,
        // which also uses network fixes.
        String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            if (manager == null || !manager.getAllProviders().contains(provider)) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider");
                return;
            }
            if (option.isOnceLocation() && option.isLocationCacheEnable() && !option.isOnceLocationLatest()) {
                Location l = lastFix();
                if (l != null) {
                    AMapLocation a = new AMapLocation(l);
                    a.setLocationType(AMapLocation.LOCATION_TYPE_FIX_CACHE);
                    handler.post(() -> deliver(a));
                    started = false;
                    return;
                }
            }
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
    }

    private void fail(int code, String info) {
        started = false;
        AMapLocation a = new AMapLocation("lbs");
        a.setErrorCode(code);
        a.setErrorInfo(info);
        handler.post(() -> deliver(a));
    }

    private void deliver(AMapLocation a) {
        if (a.getErrorCode() == AMapLocation.LOCATION_SUCCESS) last = a;
        for (AMapLocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(a);
    }

    public void stopLocation() {
        started = false;
        if (manager != null) manager.removeUpdates(platformListener);
    }

    /**
     * Does nothing here, unlike the SDK, which keeps locating in the background through a
     * foreground service showing the notification.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
