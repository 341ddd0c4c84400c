/*
 * Adapts a Google Maps GoogleMap to the BaseMapWrapper API. Every call converts this library's
 * LatLng values to Google LatLng objects, and new markers and polygons come back wrapped in
 * GoogleMarker and GooglePolygon. Listener setters install anonymous Google listeners that forward
 * to the wrapper interfaces, and passing null detaches the Google listener. Camera reads fill one
 * cached CameraPositionWrapper. The compass, toolbar, zoom control, gesture and indoor picker
 * toggles use the UiSettings captured at construction. Tile overlays pull their tiles through
 * GoogleTileProvider, and clear runs the base class clear before clearing the Google map.
 */
package com.melvivan.map.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.melvivan.map.BaseMapWrapper;
import com.melvivan.map.CameraPositionWrapper;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.MarkerWrapper;
import com.melvivan.map.PolygonWrapper;
import com.melvivan.map.TileProviderWrapper;

import java.util.List;

/**
 * Google的地图封装
 */
public class GoogleMapWrapper extends BaseMapWrapper {
    /**
     * Supplied by the package-private constructor; every map operation goes through this instance.
     */
    private final GoogleMap mGoogleMap;
    /**
     * Fetched once in the constructor; the compass, toolbar, indoor picker, zoom control and
     * gesture toggles all act on this instance.
     */
    private final UiSettings mUiSettings;
    /**
     * Kept as a field so that the installed Google listener reads the current value each time a
     * callback arrives.
     */
    private OnCameraMoveStartedListenerWrapper mMoveStartedListenerWrapper;
    /**
     * Reused across getCameraPosition calls, so every caller receives the same mutable object.
     */
    private CameraPositionWrapper mCameraPositionWrapper;

    /**
     * These values match GoogleMap's MAP_TYPE constants, so setMapType can pass them through
     * unchanged.
     */
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveStartedListenerWrapper {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListenerWrapper {
        void onCameraIdle();
    }

    /**
     * Package-private, so only code in this package constructs the wrapper. The map must be
     * non-null because getUiSettings is called on it at once.
     */
    GoogleMapWrapper(GoogleMap map) {
        mGoogleMap = map;
        mUiSettings = map.getUiSettings();
    }

    /**
     * The field is assigned before the null check, so a null argument clears both the field and
     * the Google listener.
     */
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListenerWrapper onCameraMoveStartedListenerWrapper) {
        mMoveStartedListenerWrapper = onCameraMoveStartedListenerWrapper;
        if (onCameraMoveStartedListenerWrapper == null) {
            mGoogleMap.setOnCameraMoveStartedListener(null);
            return;
        }
        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (mMoveStartedListenerWrapper != null)
                    mMoveStartedListenerWrapper.onCameraMoveStarted(reason);
            }
        });
    }

    /**
     * Unlike the move-started setter, this one captures the wrapper in the anonymous listener
     * instead of storing it in a field.
     */
    public void setOnCameraIdleListener(final OnCameraIdleListenerWrapper cameraIdleListenerWrapper) {
        if (cameraIdleListenerWrapper == null) {
            mGoogleMap.setOnCameraIdleListener(null);
            return;
        }
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                cameraIdleListenerWrapper.onCameraIdle();
            }
        });
    }

    @Override
    public void setOnMapLoadedListener(final MapWrapper.OnMapLoadedCallbackWrapper loadedCallbackWrapper) {
        if (loadedCallbackWrapper == null) {
            mGoogleMap.setOnMapLoadedCallback(null);
            return;
        }
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadedCallbackWrapper.onMapLoaded();
            }
        });
    }

    @Override
    public CameraPositionWrapper getCameraPosition() {
        // The cached wrapper and its target LatLng are overwritten in place. A reference kept from
        // an earlier call therefore changes on the next call: after calls at zoom 10 and then zoom
        // 12, both references show 12.
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

        if (mCameraPositionWrapper == null) mCameraPositionWrapper = new CameraPositionWrapper();
        mCameraPositionWrapper.zoom = cameraPosition.zoom;
        mCameraPositionWrapper.tilt = cameraPosition.tilt;
        mCameraPositionWrapper.bearing = cameraPosition.bearing;
        // The target LatLng is created only on the first call. Later calls overwrite its latitude
        // and longitude instead of allocating a new one.
        LatLng latLng = mCameraPositionWrapper.target;
        if (latLng == null) {
            latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            mCameraPositionWrapper.target = latLng;
        } else {
            latLng.latitude = cameraPosition.target.latitude;
            latLng.longitude = cameraPosition.target.longitude;
        }
        return mCameraPositionWrapper;
    }

    @Override
    public void moveCamera(LatLng latLng) {
        // Only the center changes; Google keeps the current zoom, tilt and bearing for newLatLng.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude)));
    }

    @Override
    public void moveCamera(float zoom) {
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void moveCamera(int padding, LatLng... latLngs) {
        // The camera fits the box that encloses all the points, with padding pixels on each side.
        // Passing no points makes LatLngBounds.Builder.build throw IllegalStateException.
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    @Override
    public void moveCamera(LatLng latLng, float tilt, float zoom, float bearing) {
        // CameraPosition takes its arguments as target, zoom, tilt, bearing, while this method
        // receives tilt before zoom. The arguments are therefore reordered here.
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom, tilt, bearing)));
    }

    @Override
    public void animateCamera(LatLng latLng, float tilt, float zoom, float bearing) {
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom, tilt, bearing)));
    }

    @Override
    public void animateCamera(LatLng latLng, float tilt, float zoom, float bearing,
                              long durationMs, MapWrapper.CancelableCallbackWrapper callbackWrapper) {
        // durationMs is narrowed to int for the Google API; for example, 1500L becomes 1500. A
        // null callbackWrapper passes a null Google callback, so the animation runs without
        // notification.
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom, tilt, bearing)), (int) durationMs,
                callbackWrapper == null ? null : new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        callbackWrapper.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        callbackWrapper.onCancel();
                    }
                });
    }

    @Override
    public void setMapType(int googleMapType) {
        // The int reaches GoogleMap unchanged; the MAP_TYPE constants above hold the values it
        // accepts.
        mGoogleMap.setMapType(googleMapType);
    }

    @Override
    public int getMapType() {
        return mGoogleMap.getMapType();
    }

    public void setCompassEnabled(boolean show) {
        mUiSettings.setCompassEnabled(show);
    }

    public void setMapToolbarEnabled(boolean enable) {
        mUiSettings.setMapToolbarEnabled(enable);
    }

    public void setIndoorLevelPickerEnabled(boolean enable) {
        mUiSettings.setIndoorLevelPickerEnabled(enable);
    }

    public void setBuildingsEnabled(boolean enable) {
        mGoogleMap.setBuildingsEnabled(enable);
    }

    public void setTrafficEnabled(boolean enable) {
        mGoogleMap.setTrafficEnabled(enable);
    }

    public void setIndoorEnabled(boolean enable) {
        mGoogleMap.setIndoorEnabled(enable);
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        mUiSettings.setZoomControlsEnabled(enable);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        mUiSettings.setRotateGesturesEnabled(enable);
    }

    @Override
    public void setAllGesturesEnabled(boolean enable) {
        mUiSettings.setAllGesturesEnabled(enable);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mGoogleMap.setPadding(left, top, right, bottom);
    }

    @Override
    public void addTileOverlay(float zIndex, TileProviderWrapper tileProviderWrapper) {
        // The tileProviderWrapper serves every tile that Google requests for this overlay, through
        // a GoogleTileProvider. The returned TileOverlay is not kept.
        TileOverlayOptions options = new TileOverlayOptions()
                .zIndex(zIndex)
                .tileProvider(new GoogleTileProvider(tileProviderWrapper));
        mGoogleMap.addTileOverlay(options);
    }

    @Override
    public void animateCamera(int padding, LatLng... latLngs) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    private LatLngBounds getLatLngBounds(LatLng[] latLngs) {
        // The builder grows the box to include each converted point in turn.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        return boundsBuilder.build();
    }

    @Override
    public void addPolyline(float width, int color, float zIndex, boolean geodesic, LatLng... latLngs) {
        // Style options are set first, and then each point is converted and appended in argument
        // order, which fixes the drawing order of the line.
        PolylineOptions polylineOptions = new PolylineOptions()
                .color(color)
                .geodesic(geodesic)
                .width(width)
                .zIndex(zIndex);
        for (LatLng latLng : latLngs) {
            polylineOptions.add(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        mGoogleMap.addPolyline(polylineOptions);
    }

    @Override
    public void addPolyline(float width, boolean geodesic, List<Integer> colors,
                            float zIndex, LatLng... latLngs) {
        // The multi-color variant is handled entirely by BaseMapWrapper.
        super.addPolyline(width, geodesic, colors, zIndex, latLngs);
    }

    @Override
    public PolygonWrapper addPolygon(float width, int fillColor, float zIndex, LatLng... latLngs) {
        // Vertices are added in argument order before the stroke width, fill and z-index are
        // applied. The resulting Polygon is wrapped so that callers can hide, remove or recolor
        // it.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng : latLngs) {
            polygonOptions.add(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        polygonOptions.strokeWidth(width).fillColor(fillColor).zIndex(zIndex);
        Polygon polygon = mGoogleMap.addPolygon(polygonOptions);
        return new GooglePolygon(polygon);
    }

    @Override
    public MarkerWrapper addMarker(int resId, float u, float v, boolean perspective,
                                   boolean rotate, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(resId));
        // u and v are fractions of the icon's width and height. For example, 0.5 and 1.0 place the
        // bottom center of the icon on the position.
        markerOptions.anchor(u, v);
        markerOptions.position(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        markerOptions.visible(true);
        markerOptions.draggable(false);
        Marker marker = mGoogleMap.addMarker(markerOptions);
        return new GoogleMarker(marker);
    }

    @Override
    public MarkerWrapper addMarker(Bitmap bitmap, float u, float v, boolean perspective,
                                   boolean rotate, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Same steps as the resource-id variant, except that the icon descriptor is built from the
        // given Bitmap.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.anchor(u, v);
        markerOptions.position(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
        markerOptions.visible(true);
        markerOptions.draggable(false);
        Marker marker = mGoogleMap.addMarker(markerOptions);
        return new GoogleMarker(marker);
    }

    @Override
    public void getMapScreenShot(final MapWrapper.OnMapScreenShotListenerWrapper shotListenerWrapper) {
        // Google delivers the bitmap asynchronously. The listener is checked only at delivery, so
        // a null listener still triggers a snapshot whose result is dropped.
        mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if(shotListenerWrapper != null)
                    shotListenerWrapper.onMapScreenShot(bitmap);
            }
        });
    }

    @Override
    public void setMapStyle(Context context, int rawStyleResId) {
        // The style JSON is read from the given raw resource using the supplied context.
        MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, rawStyleResId);
        mGoogleMap.setMapStyle(mapStyleOptions);
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        // The current projection is used, so the returned pixel point holds only for the camera
        // position at the time of the call.
        return mGoogleMap.getProjection().toScreenLocation(new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude));
    }

    @Override
    public void trackPlayback(int fromColor, int toColor, int duration, float minLineWidth,
                              boolean adjustMapZoom, List<Integer> colors, float maxLineWidth,
                              MapWrapper.TrackPlaybackCallback callback, LatLng... latLngs) {
        //do nothing
    }

    @Override
    public void clear() {
        // Base class state is cleared first, and then the Google map removes all of its markers,
        // shapes and overlays.
        super.clear();
        mGoogleMap.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
