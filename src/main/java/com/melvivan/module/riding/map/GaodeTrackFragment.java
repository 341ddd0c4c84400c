/*
 * Replays a recorded ride on an AMap map. When the map loads, it sets the zoom and covers the
 * world with a translucent mask polygon. Each onRecordPointsUpdated call turns the record points
 * into a LatLng array, and drawTrackLine adds start and end markers, a speed-colored line and a
 * camera fit to the track. highlightMask and clearMaskHighlight switch the mask between opaque and
 * translucent fill. Map screenshots go to trackCallback, or are reported as failed when no bitmap
 * arrives.
 */
package com.melvivan.module.riding.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.melvivan.R;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.RidingTrackFragment;
import com.melvivan.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德回顾实现
 */

public class GaodeTrackFragment extends RidingTrackFragment implements
        AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {
    private MapView mapView;
    private AMap aMap;

    /**
     * Rebuilt from scratch on each points update.
     */
    private LatLng[] trackPoints;
    private PolylineOptions polylineOptions;

    /**
     * Mask fills: translucent by default and opaque when highlighted. Both are set in onMapLoaded.
     */
    private int maskAlphaColor;
    private int maskColor;

    /**
     * Null until the map loads, so mask highlight calls before then do nothing.
     */
    private Polygon maskPolygon;

    public static GaodeTrackFragment newInstance(Bundle bundle) {
        GaodeTrackFragment fragment = new GaodeTrackFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initMapView(FrameLayout amapContainer) {
        mapView = new MapView(getContext());
        amapContainer.addView(mapView);
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);

        // onCreate must reach the MapView before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnMapLoadedListener(this);
    }

    @Override
    public void onMapLoaded() {
        logger.d("onMapLoaded===========");
        // trackMode comes from the base fragment and is handed to the callback before the UI
        // settings are applied.
        trackCallback.onMapReady(trackMode);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-50);

        mapView.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 170));
        // Starting zoom. The bounds fit in drawTrackLine replaces it once points arrive.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        maskAlphaColor = Color.parseColor("#66000000");
        maskColor = Color.parseColor("#000000");
        // The mask is created only here, after both colors are set, so it starts translucent.
        createMask(maskAlphaColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRecordPointsUpdated(List<RecordPoint> points, List<Float> speeds) { //绘制轨迹线
        super.onRecordPointsUpdated(points, speeds);
        // A null or empty list leaves the map as it was. speeds is passed on unchanged and may be
        // null.
        if (points != null && points.size() > 0) {
            trackPoints = new LatLng[points.size()];
            for (int i = 0; i < points.size(); i++) {
                RecordPoint point = points.get(i);
                trackPoints[i] = new LatLng(point.getLat(), point.getLon());
            }
            drawTrackLine(trackPoints, speeds);
        }
    }

    /**
     * 绘制轨迹线并缩放到合适级别
     *
     * @param latLngs
     */
    private void drawTrackLine(LatLng[] latLngs, List<Float> speeds) {
        if (latLngs == null || latLngs.length <= 0)
            return;
        logger.d("drawLine  ====");
        if (aMap != null) {
            //走的数据点不足两个，模拟出第二个点
            if (latLngs.length == 1) {
                // A single point cannot form a line, so a second point 0.0001 degrees north and
                // east is made up; for a point at (30.0, 120.0) it is (30.0001, 120.0001). It gets
                // the end marker and a plain segment, and the camera animates to fit both points
                // with 20 dp padding.
                LatLng sLatLng = latLngs[0];
                LatLng secLatLng = new LatLng(
                        sLatLng.latitude + 0.0001,
                        sLatLng.longitude + 0.0001);
                //开始标记
                addStartMarker(sLatLng);
                addEndMarker(secLatLng);
                drawSegment(sLatLng, secLatLng);
                //缩放到合适合级别
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                boundsBuilder.include(sLatLng);
                boundsBuilder.include(secLatLng);
                LatLngBounds bounds = boundsBuilder.build();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        DensityUtils.dp2px(getContext(), 20)));
                return;
            }
            //开始标记
            addStartMarker(latLngs[0]);
            addEndMarker(latLngs[latLngs.length - 1]);
            // Built on each update, so the line holds the latest points.
            polylineOptions = new PolylineOptions().zIndex(1).width(DensityUtils.dp2px(getActivity(), 4));
            polylineOptions.add(latLngs);
            // applySpeedColors both colors the line and adds it to the map.
            applySpeedColors(polylineOptions, speeds);
            //缩放到合适合级别
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                boundsBuilder.include(latLng);
            }
            //计算缩放比
            int paddding = Math.min(100, getContext()
                    .getResources().getDisplayMetrics().widthPixels / 3);
            // Fit padding in pixels is a third of the screen width, capped at 100. A 1080 px
            // screen gives 100 and a 240 px screen gives 80. Unlike the single-point case, the
            // camera jumps here without animation.
            LatLngBounds bounds = boundsBuilder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    paddding));
        }
    }

    /**
     * 绘制轨迹线
     *
     * @param speeds   用户的速度值，显示不同颜色
     * @param polyline 轨迹线
     */
    private void applySpeedColors(PolylineOptions polyline, List<Float> speeds) {
        // Each speed maps to one color by band: 0 to 5, then upper limits of 10, 15, 20, 25, 30,
        // 40, 60, 80 and 100, each band excluding its lower edge. Anything else, including
        // negative values, values above 100 and NaN, gets the last color. For example, 12.5 falls
        // in (10, 15] and gets the third color.
        List<Integer> colors = new ArrayList<>();
        if (speeds != null && speeds.size() > 0) {
            for (int i = 0; i < speeds.size(); i++) {
                float mSpeed = speeds.get(i);
                //根据速度显示颜色
                if (mSpeed >= 0f && mSpeed <= 5.0f) {
                    colors.add(Color.parseColor("#14FA03"));
                } else if (mSpeed > 5.0f && mSpeed <= 10.0f) {
                    colors.add(Color.parseColor("#7BF602"));
                } else if (mSpeed > 10.0f && mSpeed <= 15.0f) {
                    colors.add(Color.parseColor("#D0FC04"));
                } else if (mSpeed > 15.0f && mSpeed <= 20.0f) {
                    colors.add(Color.parseColor("#FB8903"));
                } else if (mSpeed > 20.0f && mSpeed <= 25.0f) {
                    colors.add(Color.parseColor("#FB6603"));
                } else if (mSpeed > 25.0f && mSpeed <= 30.0f) {
                    colors.add(Color.parseColor("#FB4A04"));
                } else if (mSpeed > 30.0f && mSpeed <= 40.0f) {
                    colors.add(Color.parseColor("#FB0903"));
                } else if (mSpeed > 40.0f && mSpeed <= 60.0f) {
                    colors.add(Color.parseColor("#DB0309"));
                } else if (mSpeed > 60.0f && mSpeed <= 80.0f) {
                    colors.add(Color.parseColor("#800073"));
                } else if (mSpeed > 80.0f && mSpeed <= 100.0f) {
                    colors.add(Color.parseColor("#330080"));
                } else {
                    colors.add(Color.parseColor("#000080"));
                }
            }
            // With speed colors, the line is drawn as a gradient between them.
            polyline.colorValues(colors);
            polyline.useGradient(true);
        } else {
            //速度list为空使用默认颜色
            polyline.color(getResources().getColor(R.color.blue));
        }
        // The line is added here in both branches, so callers must not add it again.
        aMap.addPolyline(polyline);
    }

    /**
     * 画两点间直线
     */
    private void drawSegment(final LatLng latestLatLng, final LatLng preLatLng) {
        logger.d("drawLineOnMap");
        // Draws a thicker, non-geodesic two-point line. A missing map or a null endpoint skips it.
        if (aMap != null && latestLatLng != null && preLatLng != null) {
            logger.d("drawLineOnMap latestLatLng info:" + latestLatLng.latitude +
                    "," + latestLatLng.longitude + "   preLatLng info:" + preLatLng.latitude + "," + preLatLng.longitude);
            aMap.addPolyline(new PolylineOptions()
                    .color(Color.parseColor("#046be1"))
                    .width(DensityUtils.dp2px(getContext(), 6))
                    .add(preLatLng, latestLatLng))
                    .setGeodesic(false);
        }
    }

    /**
     * Adds a new marker on every call and keeps no reference to it.
     */
    private void addStartMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon));
        options.anchor(0.55f, 0.55f);
        options.position(latLng);
        options.visible(true);
        options.draggable(false);
        aMap.addMarker(options);
    }

    private void addEndMarker(LatLng latLng) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.riding_track_end_icon));
        options.anchor(0.55f, 0.55f);
        options.position(latLng);
        options.visible(true);
        options.draggable(false);
        aMap.addMarker(options);
    }

    @Override
    protected void highlightMask() {
        setMaskHighlight(true);
    }

    /**
     * Only the fill color changes. Before onMapLoaded there is no polygon, so the call does
     * nothing.
     */
    private void setMaskHighlight(boolean highlight) {
        if (maskPolygon != null) {
            maskPolygon.setFillColor(highlight ? maskColor : maskAlphaColor);
        }
    }

    /**
     * 添加一个遮罩层
     *
     * @param color
     */
    private void createMask(@ColorInt int color) {
        // Any previous mask is removed first, so at most one mask polygon exists.
        if (maskPolygon != null) {
            maskPolygon.remove();
            maskPolygon = null;
        }
        PolygonOptions options = new PolygonOptions();
        // The vertices run around the map at ±85° latitude and just inside ±180° longitude, with
        // extra points at longitude 0 and latitude 0. The first point is repeated at the end to
        // close the ring.
        LatLng[] latLngsData = new LatLng[]{new LatLng(85, -179.99999), new LatLng(85, 0),
                new LatLng(85, 179.99999), new LatLng(0, 179.99999),
                new LatLng(-85, 179.99999), new LatLng(-85, 0)
                , new LatLng(-85, -179.99999), new LatLng(0, -179.99999)
                , new LatLng(85, -179.99999),};
        // zIndex 0.7 places the mask below the speed-colored track line, which uses zIndex 1.
        maskPolygon = aMap.addPolygon(options.add(latLngsData)
                .strokeWidth(0f)
                .fillColor(color)
                .zIndex(0.7f));
        maskPolygon.setVisible(true);
    }

    @Override
    protected void clearMaskHighlight() {
        setMaskHighlight(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The mask is removed before the MapView is destroyed.
        if (maskPolygon != null)
            maskPolygon.remove();
        mapView.onDestroy();
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        logger.d("onMapScreenShot========");
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Only this overload passes the bitmap on; the one-argument overload only logs. A null
        // bitmap calls onScreenShotFailed, while a present bitmap is dropped when trackCallback is
        // null.
        logger.d("onMapScreenShot========" + i + ":==" + Thread.currentThread().getName());
        //截图成功
        if (bitmap != null) {
            //获取地图截图
            if (trackCallback != null) {
                trackCallback.onScreenShot(bitmap);
            }
        } else {
            onScreenShotFailed();
        }
    }
}
