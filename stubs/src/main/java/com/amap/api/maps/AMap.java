package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import standin.map.PlainMap;

/**
 * Stand-in for AMap's map controller (the AMap SDK renders with native code): overlays and the
 * camera live in a {@link PlainMap}, which draws them; listeners are told of camera moves, the
 * map's load and screenshots as the SDK would.
 */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NIGHT = 3, MAP_TYPE_NAVI = 4, MAP_TYPE_BUS = 5;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final PlainMap map;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraListener;
    private OnMapLoadedListener loadedListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    AMap(PlainMap map) {
        this.map = map;
        map.whenLoaded(() -> {
            if (loadedListener != null) loadedListener.onMapLoaded();
        });
        map.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                double[] p = map.fromScreen(e.getX(), e.getY());
                for (PlainMap.Shape s : map.shapes()) {
                    if (s.kind == PlainMap.MARKER && s.visible && !s.points.isEmpty() && markerClickListener != null) {
                        float[] q = map.toScreen(s.points.get(0)[0], s.points.get(0)[1]);
                        // A marker counts as hit only when a touch ends within 48 pixels of its
                        // point, not over its icon as in the SDK.
                        if (Math.hypot(q[0] - e.getX(), q[1] - e.getY()) < 48 && markerClickListener.onMarkerClick((Marker) s.tag)) return true;
                    }
                }
                if (mapClickListener != null) mapClickListener.onMapClick(new LatLng(p[0], p[1]));
            }
            return true;
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationListener = l;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(map.lat, map.lng), map.zoom, map.tilt, map.bearing);
    }

    public void moveCamera(CameraUpdate update) {
        update.op.apply(map);
        CameraPosition p = getCameraPosition();
        if (cameraListener != null) {
            cameraListener.onCameraChange(p);
            cameraListener.onCameraChangeFinish(p);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    /** Moves the camera at once and reports the animation's end after its duration. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        update.op.apply(map);
        final CameraPosition p = getCameraPosition();
        if (cameraListener != null) cameraListener.onCameraChange(p);
        map.handler().postDelayed(() -> {
            if (cameraListener != null) cameraListener.onCameraChangeFinish(p);
            if (callback != null) callback.onFinish();
        }, Math.max(0, durationMs));
    }

    /**
     * Does nothing here: the camera has already moved and the delayed finish callback still fires,
     * where the SDK stops the animation and calls onCancel.
     */
    public void stopAnimation() {
    }

    public void setMapType(int type) {
        map.mapType = type;
        map.postInvalidate();
    }

    public int getMapType() {
        return map.mapType;
    }

    public void setMaxZoomLevel(float z) {
        map.maxZoom = z;
    }

    public void setMinZoomLevel(float z) {
        map.minZoom = z;
    }

    public float getMaxZoomLevel() {
        return map.maxZoom;
    }

    public float getMinZoomLevel() {
        return map.minZoom;
    }

    /** Metres per pixel at the camera. */
    public float getScalePerPixel() {
        return (float) map.metresPerPixel();
    }

    /**
     * Ignored here; in the SDK this sets the screen point used as the map's centre.
     */
    public void setPointToCenter(int x, int y) {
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

    public Circle addCircle(CircleOptions o) {
        return new Circle(map.add(new PlainMap.Shape(PlainMap.CIRCLE)), o);
    }

    /** Tile overlays are kept but draw nothing: the plain map fetches no tiles. */
    public TileOverlay addTileOverlay(TileOverlayOptions o) {
        return new TileOverlay(o);
    }

    public void clear() {
        map.clear();
    }

    /**
     * keepMyLocation is ignored; the SDK keeps the my-location marker when it is true.
     */
    public void clear(boolean keepMyLocation) {
        map.clear();
    }

    public void getMapScreenShot(OnMapScreenShotListener l) {
        map.handler().post(() -> {
            Bitmap b = map.snapshot();
            if (l != null) {
                l.onMapScreenShot(b);
                l.onMapScreenShot(b, 1);
            }
        });
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled) activate();
    }

    /** With a location source, its updates move the blue dot (and are passed to the listener). */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) activate();
        else {
            if (locationSource != null) locationSource.deactivate();
            map.myLocation = null;
            map.postInvalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void activate() {
        if (locationSource == null) return;
        locationSource.activate(location -> {
            if (!myLocationEnabled || location == null) return;
            map.myLocation = new double[]{location.getLatitude(), location.getLongitude()};
            map.postInvalidate();
            if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
        });
    }

    public Location getMyLocation() {
        if (map.myLocation == null) return null;
        Location l = new Location("lbs");
        l.setLatitude(map.myLocation[0]);
        l.setLongitude(map.myLocation[1]);
        return l;
    }
}
