/*
 * Default do-nothing MapWrapper that subclasses extend, so each engine overrides only the calls it
 * supports. Every overridden method here has an empty body. The ones returning objects give null
 * and getMapType gives 0, so callers must expect null markers, polygons, screen points and camera
 * positions from an engine that does not override them. The protected style, logo and attribution
 * hooks at the end are not part of MapWrapper, so only subclasses or same-package code can reach
 * them.
 */
package com.melvivan.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.melvivan.map.mapbox.StyleWrapper;

import java.util.List;

public class BaseMapWrapper implements MapWrapper {

    @Override
    public PolygonWrapper addPolygon(float strokeWidth, int strokeColor, float zIndex, LatLng... points) {
        // Returns null, so a caller that keeps the PolygonWrapper must null-check it before
        // calling remove or setFillColor.
        return null;
    }

    /**
     * Arguments bind by position. The fourth and fifth booleans are named visible and draggable
     * here but draggable and enable in MapWrapper, so an override should keep one reading across
     * all three addMarker overloads.
     */
    @Override
    public MarkerWrapper addMarker(int resId, float anchorU, float anchorV, boolean visible, boolean draggable, LatLng position) {
        return null;
    }

    @Override
    public MarkerWrapper addMarker(View markerView, float anchorU, float anchorV, boolean visibleStatus, boolean flat, LatLng position) {
        return null;
    }

    @Override
    public MarkerWrapper addMarker(Bitmap bitmap, float anchorU, float anchorV, boolean visibility, boolean draggable, LatLng latLng) {
        return null;
    }

    @Override
    public void addPolyline(float width, int color, float zIndex, boolean visible, LatLng... points) {

    }

    @Override
    public void addPolyline(float width, boolean isDotLine, List<Integer> colorList, float widthFromZoom12To15, LatLng... points) {

    }

    @Override
    public void addTileOverlay(float zIndex, TileProviderWrapper tileProviderWrapper) {

    }

    /**
     * No projection is done, and null comes back instead of a Point.
     */
    @Override
    public Point toScreenLocation(LatLng latLng) {
        return null;
    }

    /**
     * The TrackPlaybackCallback is never invoked here, so a caller gets no onStart or onFinish
     * unless a subclass overrides this.
     */
    @Override
    public void trackPlayback(int startIcon, int endIcon, int trackPlaybackColor, float trackPlaybackWeight, boolean dotLine, List<Integer> colorList, float trackPlaybackZIndex, TrackPlaybackCallback callback, LatLng... points) {

    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {

    }

    @Override
    public void setMapStyle(Context context, int styleRes) {

    }

    @Override
    public void setLogoBottomMargin(int value) {

    }

    @Override
    public void setAllGesturesEnabled(boolean visible) {

    }

    @Override
    public void setScaleControlsEnabled(boolean visible) {

    }

    @Override
    public void setZoomControlsEnabled(boolean visible) {

    }

    @Override
    public void setZoomGesturesEnabled(boolean visible) {

    }

    @Override
    public void setRotateGesturesEnabled(boolean visible) {

    }

    @Override
    public void setOnMapLoadedListener(OnMapLoadedCallbackWrapper callback) {

    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListenerWrapper callback) {

    }

    @Override
    public void moveCamera(float zoomLevel) {

    }

    @Override
    public void moveCamera(int padding, LatLng... points) {

    }

    @Override
    public void moveCamera(LatLng targetPosition) {

    }

    @Override
    public void moveCamera(int viewWidth, int viewHeight, int padding, LatLng... points) {

    }

    @Override
    public void moveCamera(int viewWidth, int viewHeight, int paddingLeft, int paddingTop, LatLng... points) {

    }

    @Override
    public void animateCamera(int padding, LatLng... points) {

    }

    @Override
    public void animateCamera(LatLng targetPosition, float targetZoom, float targetBearing, float targetTilt) {

    }

    @Override
    public void moveCamera(LatLng targetPosition, float zoomLevel, float bearing, float tilt) {

    }

    /**
     * This body calls neither onFinish nor onCancel on the callback.
     */
    @Override
    public void animateCamera(LatLng targetPosition, float targetZoom, float targetBearing, float targetTilt, long animateDuration, CancelableCallbackWrapper callback) {

    }

    @Override
    public CameraPositionWrapper getCameraPosition() {
        return null;
    }

    @Override
    public int getMapType() {
        // 0 matches neither GAODE_MAP_TYPE_NORMAL (1) nor GAODE_MAP_TYPE_SATELLITE (2).
        return 0;
    }

    @Override
    public void setMapType(int mapType) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void destroy() {

    }

    /**
     * This base body never sends a screenshot to the listener.
     */
    @Override
    public void getMapScreenShot(OnMapScreenShotListenerWrapper listener) {

    }


    /*---------------------------Live Mapbox-----------------------------*/
    public interface OnStyleLoadedWrapper{
        /**
         * Delivers the loaded style, but the base setStyle below never calls it.
         */
        void onStyleLoaded(StyleWrapper styleWrapper);
    }

    /**
     * Always null here; subclasses that load styles override it.
     */
    protected StyleWrapper getStyle() {
        return null;
    }

    protected void setAttributionEnabled(boolean visible){

    }

    protected void setLogoEnabled(boolean visible){

    }


    /**
     * One string carries either a style URL or style JSON. The base body ignores both arguments
     * and never notifies the listener.
     */
    protected void setStyle(String styleUrlOrJson, OnStyleLoadedWrapper listener){

    }
    /*---------------------------Live Mapbox-----------------------------*/
}
