/*
 * Replays a recorded ride on a Gaode map view. Once the map reports it has loaded, the fragment
 * dims the whole globe with a mask polygon and asks the presenter for the record, and
 * addTrackPoints turns the recorded points into LatLngs and draws them. Without stateFlag, a track
 * colored by speed is drawn at once with start and end markers. With stateFlag, the camera first
 * settles on the track bounds, then a moving marker runs along the track, and when it finishes the
 * static track is redrawn. mapWrapper is fetched from mapView in initView and shared by every
 * drawing method, and the fragment forwards its lifecycle calls to the map view.
 */
package com.melvivan.module.riding.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.RidingTrackFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.CameraState;
import unnamed.HsvToRgbConverter;
import unnamed.Indicator;
import unnamed.MapCallbacks;
import unnamed.MapCallbacks.CameraChangeCallback;
import unnamed.MapCallbacks.MapLoadedCallback;
import unnamed.MapCallbacks.MarkerAnimationCallback;
import unnamed.MapCallbacks.ScreenShotCallback;

/**
 * description: 高德地图轨迹回放界面
 */
public class GaodeTrackWrapperFragment extends RidingTrackFragment
        implements MapLoadedCallback , ScreenShotCallback {
    /**
     * Assigned in attachMapFragment and read by initView, initMap2 and each lifecycle forward, so
     * it has to exist before those run.
     */
    public GaodeMapView mapView;
    /**
     * Set in onMapLoaded through Color.parseColor: dimColor is black with alpha 0x66 and
     * solidColor is opaque black. Both stay 0 until then.
     */
    public int dimColor, solidColor;
    /**
     * The last track given to addTrackPoints, with one LatLng per RecordPoint in the same order.
     */
    public LatLng[] trackPoints;
    public MapCallbacks mapWrapper;
    /**
     * The mask polygon. addMaskOverlay removes the old one before it makes a new one, so this
     * field holds at most one.
     */
    public Indicator trackOverlay;

    /**
     * A null bundle leaves the arguments unset instead of setting them to null.
     */
    public static GaodeTrackWrapperFragment newInstance(Bundle bundle) {
        GaodeTrackWrapperFragment fragment = new GaodeTrackWrapperFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Reuses an existing mapWrapper or takes it from mapView. Gestures stay off until
     * resetMapGestures turns them back on after the track is drawn, and this fragment is
     * registered to receive onMapLoaded.
     */
    public final void initMap2() {
        if (mapWrapper == null) {
            mapWrapper = mapView.getAMapWrapper();
        }
        mapWrapper.setAllGesturesEnabled(false);
        mapWrapper.setMapLoadedListener(this);
    }

    /**
     * mapView gets the saved state before initMap2 asks it for its wrapper.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initMap2();
    }

    @Override
    public void attachMapFragment(final FrameLayout mapContainer) {
        // Assigns mapView in the same expression that adds it to the container.
        mapContainer.addView(mapView = new GaodeMapView(getContext()));
    }

    @Override
    public void addTrackPoints(List<RecordPoint> recordPoints, List<Float> speedList) {
        super.addTrackPoints(recordPoints, speedList);
        // A null or empty list draws nothing and keeps the previous trackPoints.
        if (null != recordPoints && recordPoints.size() > 0) {
            trackPoints = new LatLng[recordPoints.size()];
            for (int i = 0; i < recordPoints.size(); i++) {
                RecordPoint recordPoint = recordPoints.get(i);
                trackPoints[i] = new LatLng(recordPoint.getLat(), recordPoint.getLon());
            }
            drawTrack(trackPoints, speedList);
        }
    }

    /**
     * Maps each speed to one opaque color by hue, one color per list entry. Below 50, the hue
     * argument falls linearly from 100 at speed 0 toward 0, and a speed of 50 or more gives 0.
     * Example: speed 25 gives startHue 1 - 25/50 = 0.5, so the call is hsvToRgb(50, 1, 1). A null
     * or empty list returns null, which drawPolyline takes to mean a single blue line.
     */
    public final List<Integer> buildSegmentColors(List<Float> speedList) {
        List<Integer> result = null;
        if (speedList != null && speedList.size() > 0) {
            result = new ArrayList<>();
            Integer colorPixel;
            float startHue = 0;
            for (int i = 0; i < speedList.size(); i++) {
                float speed = speedList.get(i);
                if (speed < 50) {
                    startHue = 1.0f - (speed / 50.0f);
                } else {
                    startHue = 0;
                }
                int[] colorArray = HsvToRgbConverter.hsvToRgb(startHue * 100, 1, 1);
                colorPixel = Color.argb(255, colorArray[0], colorArray[1], colorArray[2]);
                result.add(colorPixel);
            }
        }
        return result;
    }


    private void drawTrack(final LatLng[] trackPoints, final List<Float> speedList) {
        // Nothing is drawn after the fragment is destroyed, for a null or empty array, or while
        // mapWrapper is unset.
        if (trackPoints == null || trackPoints.length <= 0 || isDestroyed) {
            return;
        }
        logger.error("drawLine  ====");
        if (mapWrapper == null) {
            return;
        }
        // A lone point gets a second point 0.0001 degrees north-east of it. That gives a segment
        // to draw and camera bounds of nonzero size, padded by 20 dp. No animation runs in this
        // case.
        if (trackPoints.length == 1) {
            //在一个点时
            LatLng start = trackPoints[0];
            LatLng end = new LatLng(start.latitude + 0.0001, start.longitude + 0.0001);
            LatLng[] latLngArray = new LatLng[]{start, end};
            placeStartMarker(start);
            placeEndMarker(end);
            drawSegment(start, end);
            mapWrapper.moveCameraToBounds(AndroidUtils.dpToPxInt(getContext(), 20), latLngArray);
            resetMapGestures();
            return;
        }
        // Null when speedList is null or empty; otherwise one color per speed entry.
        final List<Integer> segmentColors = buildSegmentColors(speedList);
        // The listener is set before animateCameraToBounds below, so the camera move that call
        // starts is the one that ends in onCameraChangeFinish.
        if (stateFlag) {
            mapWrapper.setCameraChangeListener(new CameraChangeCallback() {
                @Override
                public void onCameraChange(CameraState cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraState cameraPosition) {
                    if (isDestroyed) {
                        return;
                    }
                    // Removing the listener first makes the animation start once, not on every
                    // later camera move.
                    mapWrapper.setCameraChangeListener(null);
                    // new Handler() binds to the calling thread's looper. The animation starts 500
                    // ms after the camera stops, and isDestroyed is checked again then because the
                    // fragment may be gone by that time.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> startAnimation(trackPoints, segmentColors), 500);
                }

                private void startAnimation(final LatLng[] trackPoints, final List<Integer> segmentColors) {
                    if (isDestroyed) {
                        return;
                    }
                    animateTrack(trackPoints, segmentColors);
                }
            });
        } else {
            // Without stateFlag, gestures come back at once and the finished track is drawn
            // directly.
            resetMapGestures();
            drawTrackWithMarkers(trackPoints, segmentColors);
        }
        // Padding is a third of the screen width capped at 100. A 1080 px wide screen gives
        // min(100, 360) = 100, and a 240 px screen gives min(100, 80) = 80.
        int padding = Math.min(100, getContext().getResources().getDisplayMetrics().widthPixels / 3);
        mapWrapper.animateCameraToBounds(padding, trackPoints);
    }

    /**
     * Needs a non-empty array, because it reads the first and the last point.
     */
    public final void drawTrackWithMarkers(LatLng[] trackPoints, List<Integer> segmentColors) {
        placeStartMarker(trackPoints[0]);
        placeEndMarker(trackPoints[trackPoints.length - 1]);
        drawPolyline(segmentColors, trackPoints);
    }

    /**
     * The icon depends on stateFlag; the end marker follows the same rule.
     */
    private void placeStartMarker(LatLng point) {
        int resId = stateFlag ? R.drawable.start_marker : R.drawable.map_start_icon;
        mapWrapper.addMarker(resId, 0.55f, 0.55f, false, true, point);
    }

    private void placeEndMarker(LatLng point) {
        int resId = stateFlag ? R.drawable.end_marker : R.drawable.riding_track_end_icon;
        mapWrapper.addMarker(resId, 0.55f, 0.55f, false, true, point);
    }

    /**
     * A null colorList, as buildSegmentColors returns when there are no speeds, gives a solid blue
     * line. Otherwise the line is a gradient through the per-speed colors. The width is 5.5 dp in
     * pixels either way.
     */
    private void drawPolyline(List<Integer> colorList, LatLng[] pointList) {
        MapCallbacks wrapper = mapWrapper;
        if (colorList != null) { 
            wrapper.addGradientPolyline(AndroidUtils.dpToPx(getActivity(), 5.5f), true, colorList, 1.0f, pointList);
        } else {
            wrapper.addColorPolyline(AndroidUtils.dpToPx(getActivity(), 5.5f), getResources().getColor(R.color.blue), 1.0f,
                    false, pointList);

        }
    }

    /*****
     * 在地图上画一条线
     */
    private void drawSegment(LatLng latestLatLng, LatLng preLatLng) {
        logger.error("drawLineOnMap");
        // Draws one blue line from preLatLng to latestLatLng, and does nothing if the map or
        // either point is missing.
        if (mapWrapper != null && latestLatLng != null && preLatLng != null) {
            logger.error("drawLineOnMap latestLatLng info:" + latestLatLng.latitude + "," + latestLatLng.longitude
                    + "   preLatLng info:" + preLatLng.latitude + "," + preLatLng.longitude);
            mapWrapper.addColorPolyline(AndroidUtils.dpToPx(getActivity(), 5.5f),
                    getResources().getColor(R.color.blue), 1.0f, false, preLatLng, latestLatLng);
        }
    }

    /**
     * Runs when the moving marker finishes. Gestures come back, and on the next camera change the
     * listener removes itself, so it fires once. It then clears the map and rebuilds it statically
     * with the mask, start marker, colored line and end marker.
     */
    public final void replayTrack(final LatLng[] trackPoints, final List<Integer> segmentColors) {
        if (isDestroyed) {
            return;
        }
        resetMapGestures();
        mapWrapper.setCameraChangeListener(new CameraChangeCallback() {
            @Override
            public void onCameraChange(CameraState cameraPosition) {
                // remove callback
                mapWrapper.setCameraChangeListener(null);
                mapWrapper.clear();
                addMaskOverlay(dimColor);
                placeStartMarker(trackPoints[0]);
                drawPolyline(segmentColors, trackPoints);
                placeEndMarker(trackPoints[trackPoints.length - 1]);
            }

            @Override
            public void onCameraChangeFinish(CameraState cameraPosition) {

            }
        });

    }

    /**
     * Hands the moving-marker animation to the map wrapper with head, start and end icons and the
     * per-speed colors. Its onFinish leads to replayTrack.
     */
    public final void animateTrack(final LatLng[] trackPoints, final List<Integer> segmentColors) {
        mapWrapper.startMovingMarker(R.drawable.head, R.drawable.start_marker, R.drawable.end_marker,
                AndroidUtils.dpToPx(getActivity(), 5.5f),
                false, segmentColors, 1.0f, new MarkerAnimationCallback() {
                    @Override
                    public void onFinish() {
                        replayTrack(trackPoints, segmentColors);
                    }

                    @Override
                    public void onStart() {

                    }
                }, trackPoints);
    }

    /**
     * Rotation is switched off after the blanket enable so that the later call wins, and the zoom
     * buttons stay hidden.
     */
    public final void resetMapGestures() {
        mapWrapper.setAllGesturesEnabled(true);
        mapWrapper.setRotateGesturesEnabled(false);
        mapWrapper.setZoomControlsEnabled(false);
    }

    @Override
    public String getPageName() {
        return "amap_track_playback_page";
    }

    /**
     * Asks the presenter for the record, zooms to 18, moves the logo and pads the bottom by 170
     * dp. It fixes the two mask colors before addMaskOverlay, which reads dimColor.
     */
    @Override
    public void onMapLoaded() {
        logger.error("onMapLoaded===========");
        presenter.loadRecord(recordId);
        mapWrapper.setRotateGesturesEnabled(false);
        mapWrapper.setZoomControlsEnabled(false);
        mapWrapper.setLogoBottomMargin(-50);
        mapView.setPadding(0, 0, 0, AndroidUtils.dpToPxInt(getContext(), 170));
        mapWrapper.zoomTo(18);
        dimColor = Color.parseColor("#66000000");
        solidColor = Color.parseColor("#000000");
        addMaskOverlay(dimColor);
    }

    /**
     * Covers the world with one polygon between latitudes 85 and -85 and longitudes just inside
     * ±180. The points at longitude 0 and latitude 0 keep every edge under 180 degrees of
     * longitude, and left_top repeats at the end to close the ring. Any earlier mask is removed
     * first, so repeated calls never stack masks.
     */
    private void addMaskOverlay(int color) {
        if (trackOverlay != null) {
            trackOverlay.remove();
            trackOverlay = null;
        }
        LatLng left_top = new LatLng(85, -179.99999);
        LatLng top_left = new LatLng(85, 0);
        LatLng right_top = new LatLng(85, 179.99999);
        LatLng right_bottom = new LatLng(0, 179.99999);
        LatLng bottom_right = new LatLng(-85, 179.99999);
        LatLng bottom_left = new LatLng(-85, 0);
        LatLng left_bottom = new LatLng(-85, -179.99999);
        LatLng left_left = new LatLng(0, -179.99999);

        LatLng[] latLngs = new LatLng[]{left_top, top_left, right_top, right_bottom, bottom_right,
                bottom_left, left_bottom, left_left, left_top};
        //添加多边形覆盖物
        trackOverlay = mapWrapper.addPolygon(0.0F, color,
                0.70f, latLngs);
        trackOverlay.setVisible(true);

    }

    @Override
    public void onMapShown() {
        updateOverlayColor(true);
    }

    @Override
    public void onMapHidden() {
        updateOverlayColor(false);
    }

    /**
     * Shown passes solidColor and hidden passes dimColor. Before the map has loaded there is no
     * overlay and nothing happens.
     */
    private void updateOverlayColor(boolean visible) {
        if (trackOverlay != null) {
            trackOverlay.setProgress(visible ? solidColor : dimColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveState(outState);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        logger.error("onMapScreenShot========");
    }

    /**
     * A null bitmap ends the loading dialog. Otherwise the bitmap goes to the presenter, if there
     * is one, to build the share image.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        logger.error("onMapScreenShot========" + status + ":==" + Thread.currentThread().getName());
        if (bitmap != null) {
            if (presenter != null) {
                presenter.createShareImage(bitmap);
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Removes the mask and destroys the wrapper before the map view itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trackOverlay != null) {
            trackOverlay.remove();
        }
        mapWrapper.destroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

}
