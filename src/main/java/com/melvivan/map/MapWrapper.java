/*
 * Engine-neutral map contract, written in terms of the package's LatLng and wrapper types. It
 * covers drawing markers, polygons, polylines and tile overlays, camera moves and animations, UI
 * and gesture switches, map type, screenshots and track playback. Nested callback interfaces carry
 * load, camera, screenshot, animation and playback events back to callers. Only
 * setMyLocationEnabled, setLocationSource and drawFenceToMap have default bodies, so every
 * implementation must define the rest.
 */
package com.melvivan.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.melvivan.map.gaode.LocationSourceWrapper;

import java.util.List;

public interface MapWrapper {

    PolygonWrapper addPolygon(float strokeWidth, int strokeColor, float offsetAlpha, LatLng... points);

    /**
     * The three addMarker overloads differ only in the icon source (a resource id, a View or a
     * Bitmap); u and v are passed through as the anchor pair.
     */
    MarkerWrapper addMarker(int iconId, float u, float v, boolean draggable, boolean enable, LatLng position);

    MarkerWrapper addMarker(View nearIconView, float u, float v, boolean draggable, boolean enable, LatLng position);

    MarkerWrapper addMarker(Bitmap iconViewBitmap, float u, float v, boolean draggable, boolean enable, LatLng position);

    /**
     * The two polyline overloads differ in colouring input: one takes a single int, the other a
     * list of integers plus a dot-line flag.
     */
    void addPolyline(float lineWidth, int polylineId, float zIndex, boolean set, LatLng... points);

    void addPolyline(float lineWidth, boolean dotType, List<Integer> polylineFlags, float zIndex, LatLng... points);

    void addTileOverlay(float zIndex, TileProviderWrapper tileProviderWrapper);

    Point toScreenLocation(LatLng point);

    /**
     * These default bodies do nothing, so an engine without a location layer need not override
     * them.
     */
    default void setMyLocationEnabled(boolean enabled){

    }

    default void setLocationSource(LocationSourceWrapper locationSource){

    }

    void setPadding(int left, int top, int right, int bottom);

    void setMyLocationButtonEnabled(boolean enabled);

    void setMapStyle(Context ctx, int styleId);

    void setLogoBottomMargin(int mWidth);

    void setAllGesturesEnabled(boolean all);

    void setScaleControlsEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setOnMapLoadedListener(OnMapLoadedCallbackWrapper callback);

    void setOnCameraChangeListener(OnCameraChangeListenerWrapper callback);

    void moveCamera(float zoom);

    void moveCamera(int padding, LatLng... coordinates);

    void moveCamera(LatLng position);

    void moveCamera(int width, int height, int padding, LatLng... points);

    void moveCamera(int width, int height, int paddingLeft, int paddingTop, LatLng... points);

    void animateCamera(int padding, LatLng... points);

    void animateCamera(LatLng position, float zoom, float bearing, float tilt);

    void moveCamera(LatLng position, float zoom, float bearing, float tilt);

    /**
     * This is the only camera call that takes a duration and a CancelableCallbackWrapper, so it is
     * the one to use when a caller must learn whether the animation finished or was cancelled.
     */
    void animateCamera(LatLng position, float zoom, float bearing, float tilt, long duration, CancelableCallbackWrapper callback);

    CameraPositionWrapper getCameraPosition();

    int getMapType();

    void setMapType(int mapType);

    void clear();

    void destroy();

    void getMapScreenShot(OnMapScreenShotListenerWrapper listener);

    void trackPlayback(int playbackStartMarkerIcon, int playbackMovingMarkerIcon, int aMapPins, float polylineWidth, boolean dotType, List<Integer> polylineFlags, float zIndex, TrackPlaybackCallback callback, LatLng... points);

    interface OnMapLoadedCallbackWrapper {
        void onMapLoaded();
    }

    interface OnCameraChangeListenerWrapper {
        void onCameraChange(CameraPositionWrapper position);

        void onCameraChangeFinish(CameraPositionWrapper position);
    }

    interface OnMapScreenShotListenerWrapper{
        void onMapScreenShot(Bitmap bitmap);
        /**
         * Two overloads let an engine report a screenshot with or without an extra int status.
         */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    /**
     * An implementation is expected to end each animation with exactly one of onFinish or
     * onCancel.
     */
    interface CancelableCallbackWrapper{
        void onFinish();
        void onCancel();
    }

    interface TrackPlaybackCallback{
        void onStart();
        void onFinish();
    }


    /**
     * 重新围栏后需要在重新绘制一下围栏
     */
    default void drawFenceToMap() {

    }

    /**
     * Values for setMapType and getMapType; interface fields are implicitly public static final.
     */
    int GAODE_MAP_TYPE_NORMAL = 1;
    int GAODE_MAP_TYPE_SATELLITE = 2;
}
