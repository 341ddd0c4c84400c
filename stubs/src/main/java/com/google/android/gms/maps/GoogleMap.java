package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import standin.map.PlainMap;

/**
 * Stand-in for Google Maps' GoogleMap (the real one needs Play services): overlays, tile overlays and
 * the camera live in a {@link PlainMap}, which draws them; listeners hear of camera moves, the map's
 * load and snapshots as with the SDK.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1, REASON_API_ANIMATION = 2, REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /**
     * GoogleMap here has no setter for marker-click or map-click listeners, while the library
     * offers both, so these listeners are never called.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final PlainMap map;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraMoveStartedListener moveStarted;
    private OnCameraMoveListener move;
    private OnCameraIdleListener idle;
    private OnMapLoadedCallback loaded;
    private LocationSource locationSource;
    private boolean myLocationEnabled, buildings = true, traffic, indoor = true;
    private MapStyleOptions style;

    GoogleMap(PlainMap map) {
        this.map = map;
        map.whenLoaded(() -> {
            if (loaded != null) loaded.onMapLoaded();
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(map.lat, map.lng), map.zoom, map.tilt, map.bearing);
    }

    public Projection getProjection() {
        return new Projection(map);
    }

    public void moveCamera(CameraUpdate u) {
        if (moveStarted != null) moveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        u.op.apply(map);
        if (move != null) move.onCameraMove();
        if (idle != null) idle.onCameraIdle();
    }

    public void animateCamera(CameraUpdate u) {
        animateCamera(u, 250, null);
    }

    public void animateCamera(CameraUpdate u, CancelableCallback c) {
        animateCamera(u, 250, c);
    }

    /** Moves the camera at once and reports the end (idle, then the callback) after the duration. */
    public void animateCamera(CameraUpdate u, int durationMs, CancelableCallback c) {
        if (moveStarted != null) moveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        u.op.apply(map);
        if (move != null) move.onCameraMove();
        map.handler().postDelayed(() -> {
            if (idle != null) idle.onCameraIdle();
            if (c != null) c.onFinish();
        }, Math.max(0, durationMs));
    }

    /**
     * This does nothing here, while the library stops a running animation and calls the callback's
     * onCancel; no code here ever calls onCancel.
     */
    public void stopAnimation() {
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) {
        moveStarted = l;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener l) {
        move = l;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener l) {
        idle = l;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loaded = c;
    }

    public void setMapType(int t) {
        map.mapType = t;
        map.postInvalidate();
    }

    public int getMapType() {
        return map.mapType;
    }

    /** Keeps the style if its JSON parses (as the SDK returns false for a style it can't read). */
    public boolean setMapStyle(MapStyleOptions s) {
        if (s == null) {
            style = null;
            return true;
        }
        try {
            new org.json.JSONArray(s.getJson());
            style = s;
            return true;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    /**
     * The style, buildings, traffic and indoor settings are only recorded in this class and never
     * passed to the plain map, so the drawn map stays the same, unlike the library, which redraws
     * with them.
     */
    public void setBuildingsEnabled(boolean e) {
        buildings = e;
    }

    public boolean isBuildingsEnabled() {
        return buildings;
    }

    public void setTrafficEnabled(boolean e) {
        traffic = e;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public boolean setIndoorEnabled(boolean e) {
        indoor = e;
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        map.padLeft = left;
        map.padTop = top;
        map.padRight = right;
        map.padBottom = bottom;
        map.postInvalidate();
    }

    public void setMinZoomPreference(float z) {
        map.minZoom = z;
    }

    public void setMaxZoomPreference(float z) {
        map.maxZoom = z;
    }

    public Marker addMarker(MarkerOptions o) {
        return new Marker(map.add(new PlainMap.Shape(PlainMap.MARKER)), o);
    }

    public Polyline addPolyline(PolylineOptions o) {
        return new Polyline(map.add(new PlainMap.Shape(PlainMap.LINE)), o);
    }

    public Polygon addPolygon(PolygonOptions o) {
        return new Polygon(map.add(new PlainMap.Shape(PlainMap.POLYGON)), o);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions o) {
        return new TileOverlay(map.add(new PlainMap.Shape(PlainMap.TILES)), o);
    }

    public void clear() {
        map.clear();
    }

    public void snapshot(SnapshotReadyCallback c) {
        map.handler().post(() -> c.onSnapshotReady(map.snapshot()));
    }

    public void setLocationSource(LocationSource s) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = s;
        if (myLocationEnabled) activate();
    }

    /**
     * There is no location-permission check here, while the library throws SecurityException
     * without it. With no LocationSource set, no dot is shown, while the library then uses its own
     * built-in location provider.
     */
    public void setMyLocationEnabled(boolean e) {
        if (e == myLocationEnabled) return;
        myLocationEnabled = e;
        if (e) activate();
        else {
            if (locationSource != null) locationSource.deactivate();
            map.myLocation = null;
            map.postInvalidate();
        }
    }

    private void activate() {
        if (locationSource == null) return;
        locationSource.activate((Location l) -> {
            if (!myLocationEnabled || l == null) return;
            map.myLocation = new double[]{l.getLatitude(), l.getLongitude()};
            map.postInvalidate();
        });
    }
}
