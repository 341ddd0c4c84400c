/*
 * Shows a riding track on a Google map view for sharing and captures the map as a bitmap, in the
 * same way as the Gaode version but with a single-colour line. onCreate obtains the map wrapper
 * asynchronously, and the view reports loading through onMapLoaded. Track data waits in fields
 * until then, is drawn once, and is cleared. Each lifecycle call, including start, stop, pause and
 * state saving, is forwarded to the map view.
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.google.GoogleMapView;
import com.melvivan.model.RecordPoint;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.MapCallbacks;
import unnamed.GoogleMapListener;

public class GoogleRouteShare extends RouteShareBase implements GoogleMapListener, MapCallbacks.MapLoadedCallback {
    public GoogleMapView mapView;
    public MapWrapper mapWrapper;
    public Context context;

    public List<RecordPoint> points;
    public List<Float> speeds;

    /**
     * True once onMapLoaded runs. It decides whether drawing and screenshots happen now, or are
     * deferred or answered with null.
     */
    public boolean mapLoaded;
    public ScreenShotCallback callback;

    @Override
    public void setTrackData(List<RecordPoint> points, List<Float> speeds) {
        this.points = points;
        this.speeds = speeds;
        // Before the map loads, the data is only stored, and onMapLoaded picks it up later.
        if (mapLoaded) {
            drawTrack();
        }
    }

    @Override
    public void setCallback(ScreenShotCallback callback) {
        this.callback = callback;
        if (mapLoaded) {
            // A new listener is built for each request. It reads the callback field when the
            // bitmap arrives, so a callback cleared by onDestroy receives nothing.
            MapWrapper.OnMapScreenShotListenerWrapper screenShotCallback = new MapWrapper.OnMapScreenShotListenerWrapper() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (GoogleRouteShare.this.callback != null) {
                        GoogleRouteShare.this.callback.onScreenShot(bitmap);
                    }
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {

                }
            };
            // The map's snapshot arrives later, through onMapScreenShot(Bitmap).
            mapWrapper.getMapScreenShot(screenShotCallback);
        } else {
            // Before the map loads there is nothing to capture, so the caller gets null at once.
            if (callback != null) {
                callback.onScreenShot(null);
            }
        }
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        mapView = new GoogleMapView(context);
        return mapView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        // mapLoaded is set only in onMapLoaded. The map is handed over when ready, before it loads.
        mapView.getMapAsync(wrapper -> mapWrapper = wrapper);
        mapView.setMapCallback(this);
    }

    @Override
    public void onDestroy() {
        // Data is cleared before the view is destroyed, and the callback is dropped so a late
        // screenshot goes nowhere.
        clearData();
        mapView.onDestroy();
        callback = null;
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.saveState(outState);
    }

    public final void clearData() {
        this.points = null;
        this.speeds = null;
    }

    public final void drawTrack() {
        // The data is cleared after drawing, and also when the list is empty, so each setTrackData
        // leads to at most one drawing.
        if (points != null && points.size() > 0) {
            LatLng[] track = new LatLng[points.size()];
            for (int i = 0; i < points.size(); i++) {
                RecordPoint point = points.get(i);
                track[i] = new LatLng(point.getLat(), point.getLon());
            }
            drawRoute(track, speeds);
        }
        clearData();
    }

    /**
     * Start and end markers, the route and a camera that frames it, as on the Gaode map (a single
     * point gets an end 0.0001 degrees north-east). The Google map draws no speed gradient
     * (GoogleMapWrapper), so the route is drawn in one colour.
     */
    private void drawRoute(LatLng[] latLngs, List<Float> speeds) {
        if (latLngs != null && latLngs.length > 0 && mapWrapper != null) {
            if (latLngs.length == 1) {
                // For example, the single point (30.0, 120.0) becomes the pair (30.0, 120.0) and
                // (30.0001, 120.0001). The markers, line and camera move below then all work on
                // two points.
                latLngs = new LatLng[]{latLngs[0], new LatLng(latLngs[0].latitude + 0.0001, latLngs[0].longitude + 0.0001)};
            }
            mapWrapper.addMarker(R.drawable.map_start_icon, 0.55f, 0.55f, false, true, latLngs[0]);
            mapWrapper.addMarker(R.drawable.riding_track_end_icon, 0.55f, 0.55f, false, true, latLngs[latLngs.length - 1]);
            mapWrapper.addPolyline(AndroidUtils.dpToPx(context, 4.5f), context.getResources().getColor(R.color.blue), 1.0f, false, latLngs);
            // The same cap as on the Gaode map: 55 dp, but no more than half the screen width. At
            // density 2 that is 110 px, cut to 100 on a 200 px wide screen.
            int padding = Math.min(AndroidUtils.dpToPxInt(context, 55), context.getResources().getDisplayMetrics().widthPixels / 2);
            mapWrapper.moveCamera(padding, latLngs);
        }
    }

    @Override
    public void onMapLoaded() {
        // Draws data that arrived before the map loaded; data set after this is drawn directly by
        // setTrackData.
        mapLoaded = true;
        if (points != null) {
            drawTrack();
        }
    }
}
