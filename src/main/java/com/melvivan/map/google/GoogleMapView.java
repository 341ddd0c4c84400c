package com.melvivan.map.google;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.MapView;
import com.melvivan.map.OnMapReadyCallbackWrapper;

import unnamed.GoogleMapListener;

/**
 * The Google map view of the riding and share screens, as GaodeMapView is for AMap: it holds a
 * Google MapView, forwards the lifecycle to it and hands the map out as a GoogleMapWrapper.
 */
public class GoogleMapView extends FrameLayout {
    public MapView mapView;

    public GoogleMapView(Context context) {
        this(context, null);
    }

    public GoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context, attrs);
        addView(mapView);
    }

    /** The callback gets the map as a GoogleMapWrapper once Google Maps has it ready. */
    public void getMapAsync(final OnMapReadyCallbackWrapper callback) {
        mapView.getMapAsync(googleMap -> callback.onMapReady(new GoogleMapWrapper(googleMap)));
    }

    /** The listener is told onMapLoaded once the map is ready and has loaded. */
    public void setMapCallback(final GoogleMapListener listener) {
        mapView.getMapAsync(googleMap -> googleMap.setOnMapLoadedCallback(listener::onMapLoaded));
    }

    public void onStart() {
        mapView.onStart();
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }
}
