/*
 * Puts a map-neutral controller interface on top of the AMap SDK, turning the app's LatLng into
 * AMap LatLng on the way in and camera positions into reused CameraState objects on the way out.
 * Map settings, camera moves, markers, polygons and polylines go straight to the AMap or
 * UiSettings taken from the MapView. Location flows from a LocationProvider into locationCallback
 * and then into the listener AMap hands over when it activates the location source. Geofences held
 * by GeoFenceClientHandler.sClient can be drawn as circles or polygons. The moving marker run
 * shares the state in movingOverlay, startMarker, endMarker, lastPosition and lastIndex:
 * startMovingMarker sets it up, the move listener draws the trail, and clear or destroy tear it
 * down so a new run can start.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.melvivan.map.LatLng;
import com.melvivan.map.R;
import com.melvivan.map.gaode.GeoFenceClientHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Only holds the MapView's AMap and its settings, so the MapView itself must still be driven
 * through its own lifecycle elsewhere.
 */
public class MapController extends BaseMapController
{
    private final AMap map;
    private final UiSettings uiSettings;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MovingPointOverlay movingOverlay;
    private Marker endMarker;
    private Marker startMarker;
    /**
     * Reused by getCameraPosition, so every call returns the same object with its fields
     * overwritten; a caller holding it sees later values.
     */
    private CameraState cameraState;
    /**
     * Kept apart from cameraState so camera change callbacks and getCameraPosition polls do not
     * overwrite each other's object.
     */
    private CameraState changedCameraState;
    /**
     * End of the last trail segment drawn by the move listener; null means no segment has started
     * yet.
     */
    private com.amap.api.maps.model.LatLng lastPosition;
    /**
     * Route index whose color starts the next trail segment, read from pointColors.
     */
    private int lastIndex;
    private Context context;
    private final LocationProvider.LocationCallback2 locationCallback;
    
    public MapController(final MapView mapView) {
        // Forwards each location from the LocationProvider to the listener AMap passed to
        // activate; before activation that listener is null and the update is dropped.
        this.locationCallback = new LocationProvider.LocationCallback2() {
            @Override
            public void onLocationChanged(final ValueWrapper valueWrapper) {
                if (MapController.this.locationChangedListener != null) {
                    MapController.this.locationChangedListener.onLocationChanged(valueWrapper.getValue().location);
                }
            }
        };
        this.map = mapView.getMap();
        this.context = mapView.getContext();
        this.uiSettings = this.map.getUiSettings();
    }
    
    @Override
    public void setAllGesturesEnabled(final boolean allGesturesEnabled) {
        this.uiSettings.setAllGesturesEnabled(allGesturesEnabled);
    }
    
    @Override
    public void setLogoBottomMargin(final int logoBottomMargin) {
        this.uiSettings.setLogoBottomMargin(logoBottomMargin);
    }
    
    @Override
    public void setMapType(final int mapType) {
        this.map.setMapType(mapType);
    }
    
    @Override
    public void setMyLocationButtonEnabled(final boolean myLocationButtonEnabled) {
        this.uiSettings.setMyLocationButtonEnabled(myLocationButtonEnabled);
    }
    
    @Override
    public void setRotateGesturesEnabled(final boolean rotateGesturesEnabled) {
        this.uiSettings.setRotateGesturesEnabled(rotateGesturesEnabled);
    }
    
    @Override
    public void setScaleControlsEnabled(final boolean scaleControlsEnabled) {
        this.uiSettings.setScaleControlsEnabled(scaleControlsEnabled);
    }
    
    @Override
    public void setZoomControlsEnabled(final boolean zoomControlsEnabled) {
        this.uiSettings.setZoomControlsEnabled(zoomControlsEnabled);
    }
    
    @Override
    public void setZoomGesturesEnabled(final boolean zoomGesturesEnabled) {
        this.uiSettings.setZoomGesturesEnabled(zoomGesturesEnabled);
    }
    
    @Override
    public CameraState getCameraPosition() {
        final CameraPosition cameraPosition = this.map.getCameraPosition();
        CameraState state;
        // The target LatLng is created once and then updated in place, so the returned state
        // allocates nothing after the first call.
        if ((state = this.cameraState) == null) {
            state = new CameraState();
            this.cameraState = state;
        }
        if (state.target == null) {
            state.target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
        else {
            state.target.latitude = cameraPosition.target.latitude;
            state.target.longitude = cameraPosition.target.longitude;
        }
        state.bearing = cameraPosition.bearing;
        state.abroad = cameraPosition.isAbroad;
        state.tilt = cameraPosition.tilt;
        state.zoom = cameraPosition.zoom;
        return state;
    }
    
    @Override
    public int getMapType() {
        return this.map.getMapType();
    }
    
    @Override
    public void moveCameraTo(final LatLng latLng, final float tilt, final float zoom, final float bearing) {
        // CameraPosition takes target, zoom, tilt, bearing, so tilt and zoom are swapped here
        // against this method's parameter order.
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom, tilt, bearing)));
    }
    
    @Override
    public void animateCameraTo(final LatLng latLng, final float tilt, final float zoom, final float bearing) {
        this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude), zoom, tilt, bearing)));
    }
    
    @Override
    public void animateCameraWithCallback(final LatLng latLng, final float tilt, final float zoom, final float bearing, final long durationMs, final MapCallbacks.AnimateCallback animateCallback) {
        final com.amap.api.maps.model.LatLng amapLatLng = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
        // With no callback AMap gets null and the animation runs without completion notice.
        if (animateCallback == null) {
            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(amapLatLng, zoom, tilt, bearing)), durationMs, null);
            return;
        }
        this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(amapLatLng, zoom, tilt, bearing)), durationMs, new AMap.CancelableCallback() {
            public void onFinish() {
                animateCallback.onFinish();
            }
            
            public void onCancel() {
                animateCallback.onCancel();
            }
        });
    }
    
    @Override
    public void moveCameraToPoint(final LatLng latLng) {
        this.map.moveCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude)));
    }
    
    @Override
    public void zoomTo(final float zoom) {
        this.map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }
    
    @Override
    public void moveCameraToBounds(final int padding, final LatLng... points) {
        this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(this.buildBounds(points), padding));
    }
    
    /**
     * The bounds grow to include every given point; the result is what the bounds moves fit inside
     * the padding or rectangle.
     */
    private LatLngBounds buildBounds(final LatLng[] points) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (final LatLng latLng : points) {
            builder.include(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        return builder.build();
    }
    
    @Override
    public void moveCameraToBoundsRect(final int left, final int right, final int top, final int bottom, final LatLng... points) {
        this.map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(this.buildBounds(points), left, right, top, bottom));
    }
    
    @Override
    public void animateCameraToBounds(final int padding, final LatLng... points) {
        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(this.buildBounds(points), padding));
    }
    
    @Override
    public MarkerHandle addMarker(final int iconRes, final float anchorU, final float anchorV, final boolean draggable, final boolean visible, final LatLng latLng) {
        final MarkerOptions markerOptions = new MarkerOptions();
        // zIndex 0.3 matches the start, end and moving markers, so all markers share one layer
        // below fences drawn at 100.
        markerOptions.anchor(anchorU, anchorV).visible(visible).draggable(draggable).position(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude)).zIndex(0.3f).icon(BitmapDescriptorFactory.fromResource(iconRes));
        return new MarkerWrapper(this.map.addMarker(markerOptions));
    }
    
    @Override
    public MarkerHandle addViewMarker(final View view, final float anchorU, final float anchorV, final boolean draggable, final boolean visible, final LatLng latLng) {
        final MarkerOptions markerOptions = new MarkerOptions();
        // The View is turned into a bitmap icon when the marker is made, so later changes to the
        // View do not show on the marker.
        markerOptions.anchor(anchorU, anchorV).visible(visible).draggable(draggable).zIndex(0.3f).position(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude)).icon(BitmapDescriptorFactory.fromView(view));
        return new MarkerWrapper(this.map.addMarker(markerOptions));
    }
    
    /**
     * Points are added in the given order, which is the order the polygon outline is drawn.
     */
    @Override
    public Indicator addPolygon(final float strokeWidth, final int fillColor, final float zIndex, final LatLng... points) {
        final PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeWidth(strokeWidth).fillColor(fillColor).zIndex(zIndex);
        for (final LatLng latLng : points) {
            polygonOptions.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        return new PolygonWrapper(this.map.addPolygon(polygonOptions));
    }
    
    @Override
    public void destroy() {
        this.locationChangedListener = null;
        if (this.movingOverlay != null) {
            this.movingOverlay.setMoveListener(null);
            this.movingOverlay.destroy();
            this.movingOverlay = null;
        }
    }
    
    @Override
    public void requestScreenShot(final MapCallbacks.ScreenShotCallback screenShotCallback) {
        this.map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            public void onMapScreenShot(final Bitmap bitmap) {
                if (screenShotCallback != null) {
                    screenShotCallback.onMapScreenShot(bitmap);
                }
            }
            
            public void onMapScreenShot(final Bitmap bitmap, final int status) {
                if (screenShotCallback != null) {
                    screenShotCallback.onMapScreenShot(bitmap, status);
                }
            }
        });
    }
    
    @Override
    public void setMapLoadedListener(final MapCallbacks.MapLoadedCallback mapLoadedCallback) {
        final AMap map = this.map;
        // Passing null removes any earlier listener from the map.
        if (mapLoadedCallback == null) {
            map.setOnMapLoadedListener(null);
            return;
        }
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            public void onMapLoaded() {
                mapLoadedCallback.onMapLoaded();
            }
        });
    }
    
    @Override
    public void setCameraChangeListener(final MapCallbacks.CameraChangeCallback cameraChangeCallback) {
        final AMap map = this.map;
        if (cameraChangeCallback == null) {
            map.setOnCameraChangeListener(null);
            return;
        }
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            public void onCameraChange(final CameraPosition cameraPosition) {
                // Both callbacks receive the same changedCameraState object, refilled from the new
                // position each time.
                cameraChangeCallback.onCameraChange(MapController.this.updateCameraState(cameraPosition));
            }
            
            public void onCameraChangeFinish(final CameraPosition cameraPosition) {
                cameraChangeCallback.onCameraChangeFinish(MapController.this.updateCameraState(cameraPosition));
            }
        });
    }
    
    /**
     * Copies zoom, tilt, bearing, abroad flag and target into changedCameraState, creating it and
     * its target only on first use.
     */
    private CameraState updateCameraState(final CameraPosition cameraPosition) {
        CameraState state;
        if ((state = this.changedCameraState) == null) {
            state = new CameraState();
            this.changedCameraState = state;
        }
        state.zoom = cameraPosition.zoom;
        state.tilt = cameraPosition.tilt;
        state.abroad = cameraPosition.isAbroad;
        state.bearing = cameraPosition.bearing;
        if (state.target == null) {
            state.target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
        else {
            state.target.latitude = cameraPosition.target.latitude;
            state.target.longitude = cameraPosition.target.longitude;
        }
        return this.changedCameraState;
    }
    
    @Override
    public void bindLocationSource(final LocationProvider locationProvider) {
        // AMap calls activate when the my-location layer needs updates; the listener it passes is
        // stored first so locationCallback can forward to it.
        this.map.setLocationSource(new LocationSource() {
            public void activate(final OnLocationChangedListener listener) {
                MapController.this.locationChangedListener = listener;
                if (locationProvider != null) {
                    locationProvider.activate(MapController.this.locationCallback);
                }
            }
            
            // Deactivation stops the provider but keeps the stored listener.
            public void deactivate() {
                if (locationProvider != null) {
                    locationProvider.deactivate();
                }
            }
        });
    }
    
    @Override
    public void enableMyLocation(final boolean myLocationEnabled) {
        this.map.setMyLocationEnabled(myLocationEnabled);
    }
    
    /**
     * Reads the static client; when it is null nothing is drawn. Each call adds new shapes, so
     * calling twice draws every fence twice until clear.
     */
    public void drawFences() {
        final GeoFenceClient manager = GeoFenceClientHandler.sClient;
        if (manager != null) {
            for (final GeoFence fence : manager.getAllGeoFence()) {
                this.drawFence(fence);
            }
        }
    }
    
    private void drawFence(final GeoFence fence) {
        // Round and POI fences are drawn from a center and radius, polygon and district fences
        // from point lists. Any other type is skipped.
        switch (fence.getType()) {
            case GeoFence.TYPE_ROUND:
            case GeoFence.TYPE_AMAPPOI:
                this.addFenceCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
            case GeoFence.TYPE_DISTRICT:
                this.addFencePolygon(fence);
                break;
            default:
                break;
        }
    }
    
    private void addFenceCircle(final GeoFence fence) {
        final CircleOptions circleOptions = new CircleOptions();
        circleOptions.fillColor(this.context.getResources().getColor(R.color.fenced_fill));
        circleOptions.strokeColor(this.context.getResources().getColor(R.color.fenced_stroke));
        circleOptions.strokeWidth(5.0f);
        // zIndex 100 puts fence shapes above the markers at 0.3 and above lines drawn with a lower
        // zIndex.
        circleOptions.zIndex(100.0f);
        // Radius comes from the fence, which the AMap circle takes in meters; the center is
        // converted from the fence's DPoint.
        circleOptions.radius(fence.getRadius());
        final DPoint center = fence.getCenter();
        circleOptions.center(new com.amap.api.maps.model.LatLng(center.getLatitude(), center.getLongitude()));
        this.map.addCircle(circleOptions);
    }
    
    private void addFencePolygon(final GeoFence fence) {
        // Each inner list becomes its own polygon, so a district fence with several parts draws
        // several shapes; a null or empty outer list draws nothing.
        final List<List<DPoint>> pointLists = fence.getPointList();
        if (pointLists != null && !pointLists.isEmpty()) {
            for (final List<DPoint> points : pointLists) {
                if (points == null) {
                    continue;
                }
                final List<com.amap.api.maps.model.LatLng> latLngs = new ArrayList<com.amap.api.maps.model.LatLng>();
                final PolygonOptions polygonOptions = new PolygonOptions();
                for (final DPoint point : points) {
                    latLngs.add(new com.amap.api.maps.model.LatLng(point.getLatitude(), point.getLongitude()));
                }
                polygonOptions.addAll(latLngs);
                polygonOptions.zIndex(100.0f);
                polygonOptions.fillColor(this.context.getResources().getColor(R.color.fenced_fill));
                polygonOptions.strokeColor(this.context.getResources().getColor(R.color.fenced_stroke));
                polygonOptions.strokeWidth(5.0f);
                this.map.addPolygon(polygonOptions);
            }
        }
    }
    
    @Override
    public void addColorPolyline(final float width, final int color, final float zIndex, final boolean geodesic, final LatLng... points) {
        // Texture is off so the line draws in the single color. geodesic makes it follow the earth's
        // curvature.
        final PolylineOptions options = new PolylineOptions().width(width).color(color).geodesic(geodesic).setUseTexture(false);
        options.zIndex(zIndex);
        for (final LatLng latLng : points) {
            options.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        this.map.addPolyline(options);
    }
    
    @Override
    public void addGradientPolyline(final float width, final boolean gradient, final List<Integer> colors, final float zIndex, final LatLng... points) {
        // colorValues gives one color per point, and with gradient true the color blends between
        // points; round caps and joins smooth the corners.
        final PolylineOptions options = new PolylineOptions().width(width).useGradient(gradient).colorValues(colors).setUseTexture(false);
        options.lineCapType(PolylineOptions.LineCapType.LineCapRound).lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).zIndex(zIndex);
        for (final LatLng latLng : points) {
            options.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        this.map.addPolyline(options);
    }
    
    /**
     * Draws a two-point line from one trail point to the next, blending from the first color in
     * colors to the second.
     */
    private void addSegmentPolyline(final com.amap.api.maps.model.LatLng from, final com.amap.api.maps.model.LatLng to, final float width, final List<Integer> colors, final float zIndex) {
        final PolylineOptions options = new PolylineOptions().zIndex(zIndex).width(width).colorValues(colors).useGradient(true).lineCapType(PolylineOptions.LineCapType.LineCapRound);
        options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        options.add(from, to);
        this.map.addPolyline(options);
    }
    
    private void showEndMarker(final com.amap.api.maps.model.LatLng latLng, final int iconRes, final MapCallbacks.MarkerAnimationCallback markerAnimationCallback) {
        // Only one end marker exists per run; clear resets the field so a later run can show it
        // again.
        if (this.endMarker != null) {
            return;
        }
        final MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(0.3f).position(latLng).anchor(0.55f, 0.9f);
        this.endMarker = this.map.addMarker(options);
        // Scales the icon from 0 to full size over 500 ms, and the overshoot interpolator makes it
        // grow slightly past full size before settling.
        final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500L);
        this.endMarker.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart() {
                // As the end marker starts to appear the moving icon is removed, so only the end
                // marker stays at the route's last point.
                MapController.this.movingOverlay.removeMarker();
            }
            
            public void onAnimationEnd() {
                if (markerAnimationCallback != null) {
                    markerAnimationCallback.onFinish();
                }
            }
        });
        this.endMarker.startAnimation();
    }
    
    /**
     * Same guard and animation as the end marker, placed at the route start.
     */
    private void showStartMarker(final com.amap.api.maps.model.LatLng latLng, final int iconRes, final MapCallbacks.MarkerAnimationCallback markerAnimationCallback) {
        if (this.startMarker != null) {
            return;
        }
        final MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(iconRes)).zIndex(0.3f).position(latLng).anchor(0.55f, 0.9f);
        this.startMarker = this.map.addMarker(options);
        final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500L);
        this.startMarker.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart() {
            }
            
            // The moving point is made visible and set moving only after the start marker finishes
            // growing, and the caller's onStart fires just before that.
            public void onAnimationEnd() {
                if (markerAnimationCallback != null) {
                    markerAnimationCallback.onStart();
                }
                MapController.this.movingOverlay.setVisible(true);
                MapController.this.movingOverlay.startSmoothMove();
            }
        });
        this.startMarker.startAnimation();
    }
    
    @Override
    public void startMovingMarker(final int movingIcon, final int startIcon, final int endIcon, final float width, final boolean gradient, final List<Integer> pointColors, final float zIndex, final MapCallbacks.MarkerAnimationCallback markerAnimationCallback, final LatLng... route) {
        // A run already in progress blocks a new one; clear or destroy must null movingOverlay
        // first.
        if (this.movingOverlay != null) {
            return;
        }
        // Anchor 0.5, 0.5 centers the moving icon on the route; it stays hidden until the start
        // marker animation ends.
        final MarkerOptions options = new MarkerOptions().zIndex(0.3f).icon(BitmapDescriptorFactory.fromResource(movingIcon)).anchor(0.5f, 0.5f);
        this.movingOverlay = new MovingPointOverlay(this.map, this.map.addMarker(options));
        this.movingOverlay.setVisible(false);
        final List<com.amap.api.maps.model.LatLng> points = new ArrayList<com.amap.api.maps.model.LatLng>(route.length);
        for (final LatLng latLng : route) {
            points.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        // An empty route makes this get throw IndexOutOfBoundsException.
        final com.amap.api.maps.model.LatLng start = points.get(0);
        final com.amap.api.maps.model.LatLng end = points.get(points.size() - 1);
        this.lastPosition = start;
        // Finds the route point nearest the start, puts start in its place and trims the points
        // before it, so the move begins exactly at start.
        final Pair<Integer, com.amap.api.maps.model.LatLng> shortest = SpatialRelationUtil.calShortestDistancePoint(points, start);
        points.set(shortest.first, start);
        // This index also becomes the first color index for the trail.
        this.lastIndex = shortest.first;
        final List<com.amap.api.maps.model.LatLng> subList = points.subList(shortest.first, points.size());
        this.movingOverlay.setPoints(subList);
        // The whole trimmed route is traversed over a total duration of 2 in the overlay's time
        // unit, however long the route is.
        this.movingOverlay.setTotalDuration(2);
        this.movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            public void move(final double distance) {
                // Each move callback draws one trail segment from lastPosition to the icon's
                // current position, colored from pointColors at lastIndex and at the current
                // index; pointColors needs an entry for every index reached or get throws
                // IndexOutOfBoundsException.
                final int index = MapController.this.movingOverlay.getIndex();
                final com.amap.api.maps.model.LatLng position = MapController.this.movingOverlay.getPosition();
                // When lastPosition is null the first callback only records the position and draws
                // nothing.
                if (MapController.this.lastPosition == null) {
                    MapController.this.lastPosition = position;
                }
                else {
                    // Example with colors red, green, blue for route points 0, 1, 2: while index
                    // stays 0 the segments are red to red; when index becomes 1 the segment is red
                    // to green and lastIndex becomes 1, so later segments are green to green.
                    final List<Integer> colors = new ArrayList<Integer>(2);
                    colors.add(pointColors.get(MapController.this.lastIndex));
                    colors.add(pointColors.get(index));
                    MapController.this.addSegmentPolyline(MapController.this.lastPosition, position, width, colors, zIndex);
                    MapController.this.lastPosition = position;
                    MapController.this.lastIndex = index;
                }
                // The value is treated as the distance left; at zero or below the icon has reached
                // the end, and the end marker guard keeps further calls from adding a second one.
                if (distance <= 0.0) {
                    MapController.this.showEndMarker(end, endIcon, markerAnimationCallback);
                }
            }
        });
        // Starting with the start marker delays the move itself until that marker's animation
        // ends.
        this.showStartMarker(start, startIcon, markerAnimationCallback);
    }
    
    /**
     * Stops and drops the moving overlay, then resets marker and trail fields so startMovingMarker
     * can run again.
     */
    @Override
    public void clear() {
        if (this.movingOverlay != null) {
            this.movingOverlay.setMoveListener(null);
            this.movingOverlay.destroy();
            this.movingOverlay = null;
        }
        this.endMarker = null;
        this.startMarker = null;
        this.lastPosition = null;
        // map.clear removes every overlay, including fences, polygons, polylines and markers added
        // through this controller.
        this.map.clear();
    }
}
