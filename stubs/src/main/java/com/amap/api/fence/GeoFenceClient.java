package com.amap.api.fence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's GeoFenceClient (the SDK's fencing is native): keeps the fences, follows the
 * platform's GPS fixes while it has any, and broadcasts the action given to createPendingIntent
 * (extras: event, customId, fenceid) when a fix enters, leaves or stays in a fence, for each
 * transition asked for with setActivateAction.
 */
public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1, GEOFENCE_OUT = 2, GEOFENCE_STAYED = 4;
    private static final long STAY_MS = 10 * 60 * 1000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private final java.util.Map<GeoFence, Long> enteredAt = new java.util.HashMap<>();
    private GeoFenceListener listener;
    private String action;
    private int activateAction = GEOFENCE_IN | GEOFENCE_OUT;
    private boolean paused, watching;
    private int nextId = 1;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener l) {
        listener = l;
    }

    public PendingIntent createPendingIntent(String action) {
        this.action = action;
        Intent i = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        if (center == null || radius <= 0) {
            created(null, GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        add(new GeoFence(String.valueOf(nextId++), customId, GeoFence.TYPE_ROUND, center, radius, null, action));
    }

    public void addGeoFence(List<DPoint> points, String customId) {
        if (points == null || points.size() < 3) {
            created(null, GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        double lat = 0, lng = 0;
        for (DPoint p : points) {
            lat += p.getLatitude();
            lng += p.getLongitude();
        }
        DPoint c = new DPoint(lat / points.size(), lng / points.size());
        List<List<DPoint>> rings = new ArrayList<>();
        rings.add(new ArrayList<>(points));
        add(new GeoFence(String.valueOf(nextId++), customId, GeoFence.TYPE_POLYGON, c, 0f, rings, action));
    }

    private void add(GeoFence f) {
        fences.add(f);
        watch();
        List<GeoFence> one = new ArrayList<>();
        one.add(f);
        created(one, GeoFence.ADDGEOFENCE_SUCCESS, f.getCustomId());
    }

    private void created(List<GeoFence> list, int code, String customId) {
        handler.post(() -> {
            if (listener != null) listener.onGeoFenceCreateFinished(list, code, customId);
        });
    }

    public List<GeoFence> getAllGeoFence() {
        return Collections.unmodifiableList(new ArrayList<>(fences));
    }

    public boolean removeGeoFence(GeoFence f) {
        boolean r = fences.remove(f);
        enteredAt.remove(f);
        if (fences.isEmpty()) unwatch();
        return r;
    }

    public void removeGeoFence() {
        fences.clear();
        enteredAt.clear();
        unwatch();
    }

    public void pauseGeoFence() {
        paused = true;
    }

    public void resumeGeoFence() {
        paused = false;
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * This stub ignores both arguments and keeps checking every fence, unlike AMap, where this
     * call turns the given fence on or off.
     */
    public void setGeoFenceAble(String fenceId, boolean able) {
    }

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            check(l.getLatitude(), l.getLongitude());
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

    @SuppressLint("MissingPermission")
    private void watch() {
        if (watching) return;
        LocationManager m = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (m != null && m.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                m.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0f, fixes, Looper.getMainLooper());
                watching = true;
            }
        } catch (SecurityException ignored) {
        }
    }

    private void unwatch() {
        if (!watching) return;
        LocationManager m = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (m != null) m.removeUpdates(fixes);
        watching = false;
    }

    /** Compares a fix with each fence and broadcasts the transitions asked for. */
    void check(double lat, double lng) {
        if (paused) return;
        long now = android.os.SystemClock.elapsedRealtime();
        for (GeoFence f : new ArrayList<>(fences)) {
            boolean in = f.contains(lat, lng);
            int was = f.status;
            if (in && was != GeoFence.STATUS_IN && was != GeoFence.STATUS_STAYED) {
                f.status = GeoFence.STATUS_IN;
                enteredAt.put(f, now);
                if ((activateAction & GEOFENCE_IN) != 0) send(f);
            } else if (in && was == GeoFence.STATUS_IN && now - enteredAt.get(f) >= STAY_MS) {
                f.status = GeoFence.STATUS_STAYED;
                if ((activateAction & GEOFENCE_STAYED) != 0) send(f);
            } else if (!in && (was == GeoFence.STATUS_IN || was == GeoFence.STATUS_STAYED)) {
                f.status = GeoFence.STATUS_OUT;
                enteredAt.remove(f);
                if ((activateAction & GEOFENCE_OUT) != 0) send(f);
            } else if (!in && was == GeoFence.STATUS_UNKNOWN) {
                f.status = GeoFence.STATUS_OUT;
            }
        }
    }

    private void send(GeoFence f) {
        if (f.getPendingIntentAction() == null) return;
        Intent i = new Intent(f.getPendingIntentAction()).setPackage(context.getPackageName());
        i.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, f.getStatus());
        i.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, f.getCustomId());
        i.putExtra(GeoFence.BUNDLE_KEY_FENCEID, f.getFenceId());
        context.sendBroadcast(i);
    }
}
