/*
 * Shows a riding track on a Gaode map view for sharing, and captures the map as a bitmap.
 * createView must run before onCreate, because onCreate sets up the map wrapper, turns off
 * gestures and controls, and lays a dark mask over the whole map. Track data from setTrackData is
 * held until the map reports it has loaded. It is then drawn once as start and end markers, a
 * speed-coloured line and a framing camera move, and dropped. setCallback asks the wrapper for a
 * screenshot, which comes back through onMapScreenShot(Bitmap, int).
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.model.RecordPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.HsvToRgbConverter;
import unnamed.MapCallbacks;

public class GaodeRouteShare extends RouteShareBase implements MapCallbacks.MapLoadedCallback, MapCallbacks.ScreenShotCallback {
    public GaodeMapView mapView;
    public MapCallbacks mapWrapper;

    public Context context;

    public List<RecordPoint> points;
    public List<Float> speeds;

    /**
     * Set only by onMapLoaded. Until then, track data waits in points and speeds, and screenshot
     * requests are answered with null.
     */
    public boolean mapLoaded;
    public ScreenShotCallback callback;

    @Override
    public void setTrackData(List<RecordPoint> points, List<Float> speeds) {
        this.points = points;
        this.speeds = speeds;
        // Once the map has loaded, the track is drawn at once; before that, onMapLoaded draws it.
        if (mapLoaded) {
            drawTrack();
        }
    }

    @Override
    public void setCallback(ScreenShotCallback callback) {
        this.callback = callback;
        // The capture arrives later through onMapScreenShot(Bitmap, int). Before the map loads,
        // the caller gets null straight away instead.
        if (mapLoaded) {
            if (mapWrapper != null) {
                mapWrapper.requestScreenShot(this);
            }
        } else {
            if (callback != null) {
                callback.onScreenShot(null);
            }
        }
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        mapView = new GaodeMapView(context);
        return mapView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
        // The wrapper is available only after mapView.onCreate, so the setup calls below, and
        // drawMaskPolygon, depend on this order.
        mapWrapper = mapView.getAMapWrapper();
        mapWrapper.setMapLoadedListener(this);
        mapWrapper.setRotateGesturesEnabled(false);
        mapWrapper.setZoomControlsEnabled(false);
        mapWrapper.setScaleControlsEnabled(false);
        mapWrapper.setZoomGesturesEnabled(false);
        mapWrapper.setLogoBottomMargin(-50);
        // Semi-transparent black: alpha 0x96 (150 of 255) over RGB zero.
        int outColor = Color.parseColor("#96000000");
        drawMaskPolygon(outColor);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // Dropping the callback means a screenshot delivered after destroy reaches no one.
        callback = null;
        clearData();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    private void clearData() {
        this.points = null;
        this.speeds = null;
    }

    private void drawTrack() {
        // A null or empty list draws nothing, but the data is still cleared below, so a later
        // onMapLoaded will not draw the same track again.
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

    private void drawRoute(LatLng[] latLngs, List<Float> speeds) {
        if (latLngs != null && latLngs.length > 0) {
            if (mapWrapper != null) {
                // A single point gives no line or bounds, so a second point 0.0001 degrees north
                // and east is used as the end; for example, (30.0, 120.0) gets (30.0001,
                // 120.0001).
                if (latLngs.length == 1) {
                    LatLng start = latLngs[0];
                    LatLng end = new LatLng(start.latitude + 0.0001, start.longitude + 0.0001);
                    LatLng[] centerBorder = new LatLng[]{start, end};
                    addStartMarker(start);
                    addEndMarker(end);
                    drawPathLine(start, end);
                    int max_padding = AndroidUtils.dpToPxInt(context, 20);
                    mapWrapper.moveCameraToBounds(max_padding, centerBorder);
                } else {
                    addStartMarker(latLngs[0]);
                    addEndMarker(latLngs[latLngs.length-1]);
                    drawSpeedGradient(speeds, latLngs);
                    // Example of the cap below: 55 dp at density 3 is 165 px, which a 300 px wide
                    // screen cuts to 150.
                    int startEndPointHalfSize = AndroidUtils.dpToPxInt(context, 55);
                    //取最大 padding 值为二分之一屏幕宽度
                    startEndPointHalfSize = Math.min(startEndPointHalfSize, context.getResources().getDisplayMetrics().widthPixels / 2);
                    // The 15, 15 and 32 dp values are converted to pixels and passed with the
                    // capped value and every route point, so the camera frames the whole track.
                    mapWrapper.moveCameraToBoundsRect(AndroidUtils.dpToPxInt(context, 15),
                            AndroidUtils.dpToPxInt(context, 15),
                            AndroidUtils.dpToPxInt(context, 32), startEndPointHalfSize, latLngs);
                }
            }
        }
    }

    private void addStartMarker(LatLng latLng) {
        mapWrapper.addMarker(R.drawable.map_start_icon, 0.55f, 0.55f, false, true, latLng);
    }

    private void addEndMarker(LatLng latLng) {
        mapWrapper.addMarker(R.drawable.riding_track_end_icon, 0.55f, 0.55f, false, true, latLng);
    }

    private void drawPathLine(LatLng start, LatLng end) {
        if (mapWrapper != null && start != null && end != null) {
            final int width = AndroidUtils.dpToPxInt(context, 4);
            final int color = Color.parseColor("#046be1");
            mapWrapper.addColorPolyline(width, color, 1.0f, false, end, start);
        }
    }

    public final void drawSpeedGradient(final List<Float> list, LatLng[] latLngs) {
        List<Integer> colors = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                float speed = list.get(i);
                // Hue falls linearly with speed: speed 0 gives 1, 25 gives 0.5, and 50 or more
                // gives 0. The converter receives this times 100, so a value from 0 to 100.
                float h = (speed < 50) ? (1 - speed / 50.0f) : 0.0f;
                int[] rgb = HsvToRgbConverter.hsvToRgb(h * 100, 1, 1);
                // One opaque colour per speed entry, in list order.
                int color = Color.argb(255, rgb[0], rgb[1], rgb[2]);
                colors.add(color);
            }
            int width = AndroidUtils.dpToPx(context, 4.5f);
            mapWrapper.addGradientPolyline(width, true, colors, 1.0f, latLngs);
        } else {
            int width = AndroidUtils.dpToPx(context, 4.5f);
            int color = context.getResources().getColor(R.color.blue);
            mapWrapper.addColorPolyline(width, color, 1.0f, false, latLngs);
        }
    }

    @Override
    public void onMapLoaded() {
        // Draws data set before the map loaded; after this, setTrackData draws directly.
        mapLoaded = true;
        if (points != null) {
            drawTrack();
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // The status is not inspected; the bitmap is passed on as it is.
        if (callback != null) {
            callback.onScreenShot(bitmap);
        }
    }

    // 在地图上绘制一个蒙层
    public final void drawMaskPolygon(int outColor) {
        //绘制蒙层
        LatLng[] outPolygon = new LatLng[9];

        outPolygon[0] = new LatLng(85, -179.99999);
        outPolygon[1] = new LatLng(85, 0);
        outPolygon[2] = new LatLng(85, 179.99999);
        outPolygon[3] = new LatLng(0, 179.99999);
        outPolygon[4] = new LatLng(-85, 179.99999);
        outPolygon[5] = new LatLng(-85, 0);
        outPolygon[6] = new LatLng(-85, -179.99999);
        outPolygon[7] = new LatLng(0, -179.99999);
        outPolygon[8] = new LatLng(85, -179.99999);

        // Relies on mapWrapper already being set, which onCreate does before calling this method.
        mapWrapper.addPolygon(0, outColor, 0.7f, outPolygon);
    }
}
