/*
 * Shows a recorded ride on a Google map. When the map loads, it fetches the wrapper
 * asynchronously, dims the world with a mask polygon, and only then asks the presenter for the
 * record. addTrackPoints draws the points as one blue line with start and end markers and fits the
 * camera to them. With stateFlag set, attachMapFragment also stacks a full-size MapOverlayView and
 * two hidden start and end image views over the map. Showing and hiding the map shows and hides
 * the mask, and the fragment forwards its lifecycle calls to the map view.
 */
package com.melvivan.module.riding.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.google.GoogleMapView;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.RidingTrackFragment;
import unnamed.AndroidUtils;
import com.melvivan.widget.MapOverlayView;

import java.util.List;

import unnamed.GoogleMapListener;
import unnamed.Indicator;
import unnamed.MapCallbacks.MapLoadedCallback;

public class GoogleTrackWrapperFragment extends RidingTrackFragment
        implements GoogleMapListener
        , MapLoadedCallback {
    /**
     * Assigned in attachMapFragment and used by initView and each lifecycle forward.
     */
    public GoogleMapView mapView;
    /**
     * Created only when stateFlag is set. They are added after the map view, so they lie above it,
     * and they start invisible.
     */
    public ImageView startMarkerView, endMarkerView;
    public Indicator trackOverlay;
    public MapWrapper mapWrapper;
    /**
     * Created only when stateFlag is set, and released in onDestroy when present.
     */
    public MapOverlayView overlayView;


    public static GoogleTrackWrapperFragment newInstance(Bundle args) {
        GoogleTrackWrapperFragment fragment = new GoogleTrackWrapperFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initMap3();
    }

    /**
     * Replaces any earlier mask with one polygon covering latitudes 85 to -85 and longitudes just
     * inside ±180, closed by repeating left_top. The midpoints keep every edge under 180 degrees
     * of longitude. It needs mapWrapper, so it runs from the getMapAsync callback.
     */
    public final void buildRouteOverlay() {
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

        // Black with alpha 0x66, so the map shows through the mask.
        final int orgColor = Color.parseColor("#66000000");
        trackOverlay = (Indicator) mapWrapper.addPolygon(0.0F, orgColor, 0.70f, latLngs);
        trackOverlay.setVisible(true);
    }


    @Override
    public void attachMapFragment(final FrameLayout mapContainer) {
        mapContainer.addView(mapView = new GoogleMapView(mapContainer.getContext()));
        if (stateFlag) {
            overlayView = new MapOverlayView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            overlayView.setLayoutParams(params);
            mapContainer.addView(overlayView);
            startMarkerView = new ImageView(getContext());
            startMarkerView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams startParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            startMarkerView.setLayoutParams(startParam);
            startMarkerView.setImageResource(R.drawable.start_marker);
            mapContainer.addView(startMarkerView);
            endMarkerView = new ImageView(getContext());
            endMarkerView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams endParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            endMarkerView.setLayoutParams(endParam);
            endMarkerView.setImageResource(R.drawable.end_marker);
            mapContainer.addView(endMarkerView);
        }
    }

    @Override
    public void addTrackPoints(List<RecordPoint> recordPoints, List<Float> speedList) {
        super.addTrackPoints(recordPoints, speedList);
        // A null list draws nothing. An empty list, or a map that is not ready yet, skips drawing
        // after the conversion.
        if (null != recordPoints) {
            LatLng[] latLngArray = new LatLng[recordPoints.size()];
            for (int i = 0; i < latLngArray.length; i++) {
                latLngArray[i] = new LatLng(recordPoints.get(i).getLat(), recordPoints.get(i).getLon());
            }
            if (mapWrapper != null && latLngArray.length > 0) {
                mapWrapper.addPolyline(AndroidUtils.dpToPx(getActivity(), 5.5f), getResources().getColor(R.color.blue), 1.0f,
                        false, latLngArray);
                mapWrapper.addMarker(R.drawable.map_start_icon, 0.55f, 0.55f, false, true, latLngArray[0]);
                mapWrapper.addMarker(R.drawable.riding_track_end_icon, 0.55f, 0.55f, false, true, latLngArray[latLngArray.length - 1]);
                // Camera padding is a third of the screen width capped at 100. A 720 px wide
                // screen gives min(100, 240) = 100.
                mapWrapper.animateCamera(Math.min(100, getResources().getDisplayMetrics().widthPixels / 3), latLngArray);
            }
        }
    }

    private void initMap3() {
        mapView.setMapCallback(this);
    }

    @Override
    public String getPageName() {
        return "google_track_playback_page";
    }

    @Override
    public void onMapLoaded() {
        // Both calls need the wrapper, so they wait for it here, and the mask exists before the
        // record is requested.
        mapView.getMapAsync(wrapper -> {
            mapWrapper = wrapper;
            buildRouteOverlay();
            drawRouteOverlay();
        });
    }

    /**
     * The track is requested once the map and its mask are there; addTrackPoints draws it.
     */
    public final void drawRouteOverlay() {
        presenter.loadRecord(recordId);
    }


    /**
     * Does nothing until buildRouteOverlay has made the mask.
     */
    public final void setTrackVisible(boolean visible) {
        if (trackOverlay != null) {
            trackOverlay.setVisible(visible);
        }
    }

    @Override
    public void onMapShown() {
        setTrackVisible(true);
    }


    @Override
    public void onMapHidden() {
        setTrackVisible(false);
    }


    /**
     * The overlay view and the mask are released and the map view destroyed before super.onDestroy
     * runs.
     */
    @Override
    public void onDestroy() {
        if (overlayView != null) {
            overlayView.release();
        }
        if (trackOverlay != null) {
            trackOverlay.remove();
        }
        mapView.onDestroy();
        super.onDestroy();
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
}
