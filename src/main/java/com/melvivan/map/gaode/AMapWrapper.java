/*
 * Adapts the AMap SDK map to the library's generic BaseMapWrapper API. Most overrides convert the
 * library's LatLng, listeners and options into AMap types and forward them to the AMap or
 * UiSettings taken from the MapView. Camera reads refill two reusable CameraPositionWrapper
 * objects instead of allocating new ones. Track playback runs through shared fields: trackPlayback
 * builds a MovingPointOverlay, the start marker's scale animation starts the move, each move step
 * draws one gradient segment, and the end marker's animation removes the moving marker and reports
 * finish. Location updates flow from a LocationSourceWrapper through changedListenerWrapper to the
 * AMap listener captured in setLocationSource, and destroy clears the playback and location state.
 */
package com.melvivan.map.gaode;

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
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.melvivan.map.BaseMapWrapper;
import com.melvivan.map.CameraPositionWrapper;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.MarkerWrapper;
import com.melvivan.map.PolygonWrapper;
import com.melvivan.map.R;
import com.melvivan.map.TileProviderWrapper;

import java.util.ArrayList;
import java.util.List;

public class AMapWrapper extends BaseMapWrapper {

    private final AMap mMap;
    private final UiSettings mUiSettings;
    /**
     * Used only to resolve the fence fill and stroke colour resources in drawPolygon and
     * drawCircle.
     */
    private Context mContext;

    /**
     * Reused by getCameraPosition. It is kept apart from the camera-change wrapper, so polling the
     * position never overwrites an object a camera listener is still holding, and the reverse.
     */
    private CameraPositionWrapper mCameraPositionWrapper;
    /**
     * Reused by both camera-change callbacks through getCameraPositionWrapper.
     */
    private CameraPositionWrapper mCameraChangePositionWrapper;

    /**
     * While non-null, addStartMarker returns at once, so each playback adds only one start marker.
     * destroy drops the reference but does not remove the marker from the map.
     */
    private Marker mStartMarker;
    /**
     * While non-null, addEndMarker returns at once. This matters because the move listener can
     * report the end condition more than once.
     */
    private Marker mEndMarker;

    /**
     * The last drawn playback position. Each move step draws from here to the overlay's current
     * position and then advances it.
     */
    private com.amap.api.maps.model.LatLng preLatLng;
    /**
     * The point index paired with preLatLng. It picks the first colour of each segment's gradient
     * from the caller's colour list.
     */
    private int preIndex;

    /**
     * A non-null value means a playback has been set up, and trackPlayback ignores further calls
     * until destroy sets it back to null.
     */
    private MovingPointOverlay smoothMarker;
    /**
     * The listener AMap hands over in LocationSource.activate. It stays null until activation and
     * again after destroy, and while null, forwarded locations are dropped.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private boolean move;

    AMapWrapper(MapView mapView) {
        this.mMap = mapView.getMap();
        this.mContext = mapView.getContext();
        mUiSettings = mMap.getUiSettings();
    }

    /**
     * Passed to the caller's LocationSourceWrapper on activation. It unwraps GeoLocationWrapper to
     * the AMapLocationWrapper's real location and hands it to AMap's listener, if one is stored.
     */
    private final LocationSourceWrapper.OnLocationChangedListenerWrapper changedListenerWrapper = new LocationSourceWrapper.OnLocationChangedListenerWrapper() {
        @Override
        public void onLocationChanged(GeoLocationWrapper geoLocationWrapper) {
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(geoLocationWrapper.getReal().real);
            }
        }
    };

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        mUiSettings.setAllGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        mUiSettings.setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        mUiSettings.setZoomControlsEnabled(enabled);
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        mUiSettings.setScaleControlsEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        mUiSettings.setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        mUiSettings.setMyLocationButtonEnabled(enabled);
    }

    @Override
    public void setLogoBottomMargin(int pixelsHeight) {
        mUiSettings.setLogoBottomMargin(pixelsHeight);
    }

    @Override
    public void setOnMapLoadedListener(MapWrapper.OnMapLoadedCallbackWrapper mMapLoadedCallbackWrapper) {
        // A null wrapper clears AMap's listener rather than installing a wrapper around null.
        if (mMapLoadedCallbackWrapper == null) {
            mMap.setOnMapLoadedListener(null);
            return;
        }
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mMapLoadedCallbackWrapper.onMapLoaded();
            }
        });
    }

    @Override
    public void setOnCameraChangeListener(MapWrapper.OnCameraChangeListenerWrapper mOnCameraChangeListenerWrapper) {
        // A null wrapper removes the AMap listener. Otherwise both AMap callbacks are translated.
        if (mOnCameraChangeListenerWrapper == null) {
            mMap.setOnCameraChangeListener(null);
            return;
        }

        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Both callbacks hand out the same mutable wrapper instance, so a listener that
                // keeps the object will see it change on the next callback. It must copy the
                // fields it needs.
                CameraPositionWrapper cameraPositionWrapper = getCameraPositionWrapper(cameraPosition);
                mOnCameraChangeListenerWrapper.onCameraChange(cameraPositionWrapper);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                CameraPositionWrapper cameraPositionWrapper = getCameraPositionWrapper(cameraPosition);
                mOnCameraChangeListenerWrapper.onCameraChangeFinish(cameraPositionWrapper);
            }
        });

    }

    /**
     * Copies zoom, tilt, isAbroad, bearing and target into the shared wrapper. The target LatLng
     * is created once and then updated in place, so a camera change allocates nothing after the
     * first one.
     */
    private CameraPositionWrapper getCameraPositionWrapper(CameraPosition cameraPosition) {
        if (mCameraChangePositionWrapper == null)
            mCameraChangePositionWrapper = new CameraPositionWrapper();

        mCameraChangePositionWrapper.zoom = cameraPosition.zoom;
        mCameraChangePositionWrapper.tilt = cameraPosition.tilt;
        mCameraChangePositionWrapper.isAbroad = cameraPosition.isAbroad;
        mCameraChangePositionWrapper.bearing = cameraPosition.bearing;
        if (mCameraChangePositionWrapper.target == null)
            mCameraChangePositionWrapper.target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        else {
            mCameraChangePositionWrapper.target.latitude = cameraPosition.target.latitude;
            mCameraChangePositionWrapper.target.longitude = cameraPosition.target.longitude;
        }

        return mCameraChangePositionWrapper;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // no-op for AMap
    }

    @Override
    public void moveCamera(float zoom) {
        mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void moveCamera(LatLng latLng) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude)));

    }

    @Override
    public void moveCamera(LatLng latLng, float tilt, float zoom, float bearing) {
        com.amap.api.maps.model.LatLng gaodeLatLng = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(gaodeLatLng, zoom, tilt, bearing)));

    }

    @Override
    public void setMapType(int mapTypeNormal) {
        mMap.setMapType(mapTypeNormal);
    }

    @Override
    public int getMapType() {
        return mMap.getMapType();
    }

    @Override
    public void animateCamera(LatLng latLng, float tilt, float zoom, float bearing, long duration, final MapWrapper.CancelableCallbackWrapper mCancelableCallbackWrapper) {
        com.amap.api.maps.model.LatLng gaodeLatLng = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
        // With no callback, null is passed to AMap. Otherwise onFinish and onCancel are forwarded
        // one to one.
        if (mCancelableCallbackWrapper == null) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(gaodeLatLng, zoom, tilt, bearing)), duration, null);
        } else {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(gaodeLatLng, zoom, tilt, bearing)), duration, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mCancelableCallbackWrapper.onFinish();
                }

                @Override
                public void onCancel() {
                    mCancelableCallbackWrapper.onCancel();
                }
            });
        }

    }

    @Override
    public void animateCamera(LatLng latLng, float tilt, float zoom, float bearing) {
        com.amap.api.maps.model.LatLng gaodeLatLng = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(gaodeLatLng, zoom, tilt, bearing)));

    }

    /**
     * Fits the camera to the bounds of every given point with uniform padding in pixels, animated.
     * The moveCamera overloads below do the same without animation.
     */
    @Override
    public void animateCamera(int padding, LatLng... latLngs) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    @Override
    public void moveCamera(int padding, LatLng... latLngs) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
    }

    @Override
    public void moveCamera(int left, int top, int right, int bottom, LatLng... latLngs) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, top, right, bottom));
    }

    /**
     * Uses AMap's newLatLngBounds overload that takes a general padding plus separate top and
     * bottom paddings, forwarding the three values unchanged.
     */
    @Override
    public void moveCamera(int padding, int paddingTop, int paddingBottom, LatLng... latLngs) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding, paddingTop, paddingBottom));
    }

    /**
     * Builds the smallest AMap bounds containing every point. For example, points (30, 120) and
     * (31, 121) give southwest (30, 120) and northeast (31, 121).
     */
    private LatLngBounds getLatLngBounds(LatLng[] latLngs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            builder.include(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        return builder.build();
    }

    @Override
    public CameraPositionWrapper getCameraPosition() {
        CameraPosition cameraPosition = mMap.getCameraPosition();
        if (mCameraPositionWrapper == null) {
            mCameraPositionWrapper = new CameraPositionWrapper();
        }
        if (mCameraPositionWrapper.target == null) {
            mCameraPositionWrapper.target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        } else {
            mCameraPositionWrapper.target.latitude = cameraPosition.target.latitude;
            mCameraPositionWrapper.target.longitude = cameraPosition.target.longitude;
        }
        mCameraPositionWrapper.bearing = cameraPosition.bearing;
        mCameraPositionWrapper.isAbroad = cameraPosition.isAbroad;
        mCameraPositionWrapper.tilt = cameraPosition.tilt;
        mCameraPositionWrapper.zoom = cameraPosition.zoom;
        return mCameraPositionWrapper;
    }

    @Override
    public void addPolyline(float width, int color, float zIndex, boolean useTexture, LatLng... latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions().width(width).color(color).geodesic(useTexture).setUseTexture(false).zIndex(zIndex);
        for (LatLng latLng : latLngs) {
            polylineOptions.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        mMap.addPolyline(polylineOptions);
    }

    @Override
    public void addPolyline(float width, boolean useGradient, List<Integer> colors, float zIndex, LatLng... latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions().width(width).useGradient(useGradient)
                .colorValues(colors).setUseTexture(false)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).zIndex(zIndex);
        for (LatLng latLng : latLngs) {
            polylineOptions.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        mMap.addPolyline(polylineOptions);
    }

    @Override
    public MarkerWrapper addMarker(int iconResId, float anchorU, float anchorV, boolean draggable, boolean visible, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Markers get a fixed zIndex of 0.3, the same value the playback markers use.
        markerOptions.anchor(anchorU, anchorV)
                .visible(visible).draggable(draggable).position(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
                .zIndex(0.3F).icon(BitmapDescriptorFactory.fromResource(iconResId));
        Marker marker = mMap.addMarker(markerOptions);
        // Callers reach the marker only through MarkerWrapper's setters.
        return new GaodeMarker(marker);
    }

    @Override
    public MarkerWrapper addMarker(View markerView, float anchorU, float anchorV, boolean draggable, boolean visible, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(anchorU, anchorV)
                .visible(visible).draggable(draggable)
                .zIndex(0.3F).position(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
                .icon(BitmapDescriptorFactory.fromView(markerView));
        Marker marker = mMap.addMarker(markerOptions);
        return new GaodeMarker(marker);
    }

    @Override
    public PolygonWrapper addPolygon(float strokeWidth, int fillColor, float zIndex, LatLng... latLngs) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeWidth(strokeWidth).fillColor(fillColor).zIndex(zIndex);
        for (LatLng latLng : latLngs) {
            polygonOptions.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
        }
        Polygon polygon = mMap.addPolygon(polygonOptions);
        return new GaodePolygon(polygon);
    }

    @Override
    public void getMapScreenShot(final MapWrapper.OnMapScreenShotListenerWrapper mOnMapScreenShotListenerWrapper) {
        // The caller's listener is null-checked inside each callback. The two-argument form
        // forwards AMap's int status unchanged.
        mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (mOnMapScreenShotListenerWrapper != null) {
                    mOnMapScreenShotListenerWrapper.onMapScreenShot(bitmap);
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                if (mOnMapScreenShotListenerWrapper != null) {
                    mOnMapScreenShotListenerWrapper.onMapScreenShot(bitmap, i);
                }
            }
        });
    }

    @Override
    public void addTileOverlay(float zIndex, TileProviderWrapper tileProviderWrapper) {
        // no-op for AMap
    }

    @Override
    public void trackPlayback(int movingMarkerRes, final int startMarkerRes, final int endMarkerRes, final float lineWidth, boolean useGradient, final List<Integer> colors, final float zIndex, final MapWrapper.TrackPlaybackCallback callback, LatLng... points) {
        // Only one playback per instance: a second call is ignored until destroy resets
        // smoothMarker.
        if (smoothMarker != null) {
            return;
        }
        // The moving marker is created without a position because the overlay places it along the
        // route. It stays hidden until the start animation finishes.
        Marker mVirtureRun = mMap.addMarker(new MarkerOptions().zIndex(0.3f).icon(BitmapDescriptorFactory.fromResource(movingMarkerRes)).anchor(0.5f, 0.5f));
        smoothMarker = new MovingPointOverlay(mMap, mVirtureRun);
        smoothMarker.setVisible(false);
        List<com.amap.api.maps.model.LatLng> grouppoints = new ArrayList<com.amap.api.maps.model.LatLng>(points.length);
        for (LatLng point : points) {
            grouppoints.add(new com.amap.api.maps.model.LatLng(point.latitude, point.longitude));
        }

        final com.amap.api.maps.model.LatLng startPoint = grouppoints.get(0);
        final com.amap.api.maps.model.LatLng endPoint = grouppoints.get(grouppoints.size() - 1);

        preLatLng = startPoint;
        // The index of the route point closest to startPoint becomes where playback begins. The
        // point there is replaced by startPoint, and preIndex starts from it. If the index is 0,
        // the whole route plays.
        Pair<Integer, com.amap.api.maps.model.LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(grouppoints, startPoint);
        grouppoints.set(pair.first, startPoint);
        preIndex = pair.first;
        // subList is a view backed by grouppoints, so the set call above is already reflected in
        // it.
        List<com.amap.api.maps.model.LatLng> subList = grouppoints.subList(pair.first, grouppoints.size());
        smoothMarker.setPoints(subList);
        // The total duration is fixed at 2 in the overlay's duration unit, whatever the route's
        // length.
        smoothMarker.setTotalDuration(2);

        smoothMarker.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double v) {
                // Each step draws a segment from preLatLng to the current position, with a
                // gradient from colors[preIndex] to colors[index], and then advances both fields.
                // For example, with preIndex 0 and index 1, the segment fades from colors.get(0)
                // to colors.get(1).
                int index = smoothMarker.getIndex();
                com.amap.api.maps.model.LatLng position = smoothMarker.getPosition();
                if (preLatLng == null) {
                    preLatLng = position;
                } else {
                    List<Integer> paintColors = new ArrayList<>(2);
                    paintColors.add(colors.get(preIndex));
                    paintColors.add(colors.get(index));

                    addPolyline(preLatLng, position, lineWidth, paintColors, zIndex);
                    preLatLng = position;
                    preIndex = index;
                }

                // A reported value of zero or below marks the end of the move. addEndMarker's null
                // guard keeps repeated reports from adding a second end marker.
                if (v <= 0.0) {
                    addEndMarker(endPoint, endMarkerRes, callback);
                }
            }
        });
        // The start marker's animation end is what makes the overlay visible and starts the smooth
        // move.
        addStartMarker(startPoint, startMarkerRes, callback);
    }

    /**
     * Adds the end marker once with a 500 ms overshoot scale from 0 to 1. The animation start
     * removes the moving marker, and the animation end calls callback.onFinish if a callback was
     * given.
     */
    private void addEndMarker(com.amap.api.maps.model.LatLng endPoint, int endMarkerRes, final MapWrapper.TrackPlaybackCallback callback) {
        if (mEndMarker != null) {
            return;
        }
        // The anchor (0.55, 0.9) pins the coordinate near the bottom of the icon, slightly right
        // of centre. The start marker uses the same anchor.
        mEndMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(endMarkerRes))
                .zIndex(0.3F)
                .position(endPoint).anchor(0.55F, 0.9F));
        Animation endAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
        endAnim.setInterpolator(new OvershootInterpolator());
        endAnim.setDuration(500L);
        mEndMarker.setAnimation(endAnim);
        endAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                smoothMarker.removeMarker();
            }

            @Override
            public void onAnimationEnd() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        mEndMarker.startAnimation();
    }

    /**
     * Draws a separate two-point polyline with a round-capped gradient for each move step. These
     * overlays stay on the map until clear is called.
     */
    private void addPolyline(com.amap.api.maps.model.LatLng preLatLng, com.amap.api.maps.model.LatLng latLng, float lineWidth, List<Integer> paintColors, float zIndex) {
        mMap.addPolyline(new PolylineOptions()
                .zIndex(zIndex).width(lineWidth)
                .colorValues(paintColors).useGradient(true)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).add(preLatLng, latLng));
    }

    /**
     * Adds the start marker once with the same 500 ms overshoot scale as the end marker. Its
     * animation end starts the playback.
     */
    private void addStartMarker(com.amap.api.maps.model.LatLng startPoint, int startMarkerRes, final MapWrapper.TrackPlaybackCallback callback) {
        if (mStartMarker != null) {
            return;
        }
        mStartMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(startMarkerRes))
                .zIndex(0.3F)
                .position(startPoint).anchor(0.55F, 0.9F));
        Animation startAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
        startAnim.setInterpolator(new OvershootInterpolator());
        startAnim.setDuration(500L);
        mStartMarker.setAnimation(startAnim);
        startAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Guards against destroy having run before the animation finished. In that case
                // nothing is started and onStart is not called.
                if (smoothMarker == null) {
                    return;
                }
                if (callback != null) {
                    callback.onStart();
                }
                smoothMarker.setVisible(true);
                smoothMarker.startSmoothMove();
            }
        });
        mStartMarker.startAnimation();
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        mMap.setMyLocationEnabled(myLocationEnabled);
    }

    @Override
    public void clear() {
        // Removes every overlay from the map, including playback segments and markers. The
        // playback fields are not reset, so trackPlayback stays blocked until destroy is called.
        mMap.clear();
    }

    @Override
    public void setLocationSource(final LocationSourceWrapper locationSource) {
        // AMap's activate stores its listener first and then activates the caller's source with
        // the bridge, so the first forwarded location already has a target. deactivate only
        // forwards the call and keeps the stored listener.
        mMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                locationChangedListener = onLocationChangedListener;
                if (locationSource != null) {
                    locationSource.activate(changedListenerWrapper);
                }
            }

            @Override
            public void deactivate() {
                if (locationSource != null) {
                    locationSource.deactivate();
                }
            }
        });
    }

    @Override
    public void drawFenceToMap() {
        // Draws nothing unless a client was set through GeoFenceClientHandler. Each call adds new
        // overlays, so repeated calls stack copies on the map.
        GeoFenceClient client = GeoFenceClientHandler.sClient;
        if (client != null) {
            List<GeoFence> fences = client.getAllGeoFence();
            for (GeoFence fence : fences) {
                drawFence(fence);
            }
        }
    }

    private void drawFence(GeoFence fence) {
        // types 0 and 2 are drawn as circles, 1 and 3 as polygons
        switch (fence.getType()) {
            case 0:
            case 2:
                drawCircle(fence);
                break;
            case 1:
            case 3:
                drawPolygon(fence);
                break;
        }
    }

    /**
     * Draws each non-null point list of the fence as its own polygon, with zIndex 100 so it sits
     * above the 0.3 markers. A null or empty outer list draws nothing.
     */
    private void drawPolygon(GeoFence fence) {
        List<List<DPoint>> pointList = fence.getPointList();
        if (pointList == null || pointList.isEmpty()) {
            return;
        }
        for (List<DPoint> point : pointList) {
            if (point == null) {
                continue;
            }
            List<com.amap.api.maps.model.LatLng> latLngs = new ArrayList<>();
            PolygonOptions options = new PolygonOptions();

            for (DPoint latLng : point) {
                latLngs.add(new com.amap.api.maps.model.LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }

            options.addAll(latLngs);
            options.zIndex(100);
            options.fillColor(mContext.getResources().getColor(R.color.fenced_fill));
            options.strokeColor(mContext.getResources().getColor(R.color.fenced_stroke));
            options.strokeWidth(5);
            mMap.addPolygon(options);
        }


    }

    /**
     * Draws one circle from the fence's centre and radius, using the same colours, stroke width
     * and zIndex as fence polygons.
     */
    private void drawCircle(GeoFence fence) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.fillColor(mContext.getResources().getColor(R.color.fenced_fill));
        circleOptions.strokeColor(mContext.getResources().getColor(R.color.fenced_stroke));
        circleOptions.strokeWidth(5);
        circleOptions.zIndex(100);
        circleOptions.radius(fence.getRadius());
        DPoint dPoint = fence.getCenter();
        com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(dPoint.getLatitude(), dPoint.getLongitude());
        circleOptions.center(latLng);
        mMap.addCircle(circleOptions);

    }

    @Override
    public void destroy() {
        // Clearing the stored listener makes the location bridge drop any later updates.
        locationChangedListener = null;
        if (smoothMarker != null) {
            // The move listener is detached before destroying the overlay, so no late step can
            // draw a segment or add an end marker.
            smoothMarker.setMoveListener(null);
            smoothMarker.destroy();
            smoothMarker = null;
        }
        // Only the references are dropped: the markers stay on the map until clear, but new
        // playbacks can add markers again.
        mStartMarker = null;
        mEndMarker = null;

    }
}
