/*
 * Shows a finished riding record on a Google MapView. onMapReady stores the map and reserves 180
 * dp of bottom padding; onMapLoaded draws a dimming mask over the world, applies the UI settings
 * and the raw map style, and then notifies mapListener. drawRecordTrack turns the RecordPoints
 * into a LatLng array and draws them, but only once the map exists. A single point is shown as a
 * tiny synthetic segment, and several points are shown as a gradient tile overlay coloured by
 * per-point values, with start and end markers and the camera fitted to the points' bounding box.
 * showMask and hideMask toggle the mask polygon, and snapshot results go to mapListener or to
 * onSnapshotFailed.
 */
package com.melvivan.module.riding.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.melvivan.R;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.RidingTrackFragment;
import com.melvivan.module.riding.map.tile.GradientTileProvider;
import com.melvivan.module.riding.map.tile.TrackData;
import com.melvivan.utils.DensityUtils;

import java.util.List;

public class GoogleTrackFragment extends RidingTrackFragment implements GoogleMap.OnMapLoadedCallback, GoogleMap.SnapshotReadyCallback, OnMapReadyCallback {
    private MapView mapView;
    private GoogleMap googleMap;
    private UiSettings uiSettings;
    //轨迹关键点信息
    private LatLng[] trackPoints;
    /**
     * Boxed so that null means unset. These bounds are kept across calls, so the extent of an
     * earlier record stays included in later bounds.
     */
    private Double maxLat;
    private Double minLat;
    private Double maxLng;
    private Double minLng;
    /**
     * Polygon that dims the whole map; it is recreated by each drawMask call.
     */
    private Polygon maskPolygon;

    public static GoogleTrackFragment newInstance(Bundle bundle) {
        GoogleTrackFragment fragment = new GoogleTrackFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void createMapView(FrameLayout container){
        mapView = new MapView(getContext());
        container.addView(mapView);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // MapView needs onCreate forwarded before getMapAsync can deliver the map.
        mapView.onCreate(savedInstanceState);
        initMapAsync();
    }

    private void initMapAsync( ){
        mapView.getMapAsync(this);
    }

    @Override
    public void drawRecordTrack(List<RecordPoint> points, List<Float> colors) {
        super.drawRecordTrack(points, colors);
        if (points != null && points.size() > 0 && googleMap != null){
            trackPoints = new LatLng[points.size()];
            for (int i=0;i<points.size();i++){
                RecordPoint recordPoint = points.get(i);
                trackPoints[i] = new LatLng(recordPoint.getLat(),recordPoint.getLon());
            }
            drawTrackLine(trackPoints, colors);
        }
    }

    /**
     * @param points 轨迹点
     */
    private void drawTrackLine(LatLng[] points, List<Float> colors) {
        if (points == null || points.length <= 0) {
            return;
        }
        logger.d("drawLine  ===="  + points.length + ": bottomLayoutHeight==" + bottomLayoutHeight);
        if (googleMap == null) {
            return;
        }
        //单点情况，为了保证在地图正确显示展示单点，此处临时生成一个点，注意：这个新生成的点无意义，不要在业务逻辑中使用
        if (points.length == 1) {
            LatLng start = points[0];
            // For example, a single point at (30.0, 120.0) gives an end point of (30.0001,
            // 120.0001). The bounds of the two points are then animated into view with 20 dp
            // padding.
            LatLng end =new LatLng(start.latitude + 0.0001, start.longitude + 0.0001);
            addStartMarker(start);
            addEndMarker(end);
            drawSegment(start,end);
            //所有点的范围
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(start);
            builder.include(end);
            LatLngBounds latLngBounds = builder.build();
            //更新范围，缩放地图
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,  DensityUtils.dp2px(getContext(),20)));
            return;
        }

        // Finds the bounding box of all points, which is used below to fit the camera.
        for (LatLng point : points){//计算所有点的差别范围
            if (maxLat == null || point.latitude > maxLat){
                maxLat = point.latitude;
            }
            if (minLat == null || point.latitude < minLat){
                minLat = point.latitude;
            }
            if (maxLng == null || point.longitude > maxLng){
                maxLng = point.longitude;
            }
            if (minLng == null || point.longitude <= minLng){
                minLng = point.longitude;
            }
        }

        // The colour values are widened to doubles. Their minimum and maximum set the range of the
        // gradient.
        double[] colorArray = new double[colors.size()];
        for (int i=0;i<colors.size();i++){
            colorArray[i] = colors.get(i).floatValue();
        }
        GradientTileProvider tileProvider = new GradientTileProvider<>(getContext(), new TrackData(points, colorArray),(float) minValue(colorArray),(float)maxValue(colorArray));
        // zIndex 10 puts the track above the mask, which sits at 0.7.
        googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider).zIndex(10f));
        //首尾点添加marker
        addStartMarker(points[0]);
        addEndMarker(points[points.length - 1]);
        //所有点的范围
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(minLat,minLng));
        builder.include(new LatLng(maxLat,maxLng));
        LatLngBounds latLngBounds = builder.build();
        //更新范围，缩放地图
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,  DensityUtils.dp2px(getContext(),25)));
    }

    /**
     * Starts from 0, so the result is never above 0. For example, [3, 5, 2] gives 0 and [-1, 4]
     * gives -1.
     */
    private static double minValue(double[] value){
        double minValue = 0 ;
        for(double num : value){
            if(minValue > num){
                minValue = num ;
            }
        }
        return minValue ;
    }

    /**
     * Starts from 0 and takes the current value whenever the running maximum is 0. For example,
     * [3, 5, 2] gives 5, [-2, -1] gives -1, and an empty array gives 0.
     */
    private static double maxValue(double[] value){
        double maxValue = 0 ;
        for(double num : value){
            if(maxValue == 0){
                maxValue = num ;
            }
            if(maxValue < num){
                maxValue = num ;
            }
        }
        return maxValue ;
    }

    /**
     * 绘制线段
     */
    private void drawSegment(LatLng preLatLng,LatLng latestLatLng) {
        logger.d("drawLineOnMap");
        if (googleMap == null || preLatLng == null || latestLatLng == null){
            return;
        }
        logger.d("drawLineOnMap latestLatLng info:" + preLatLng.latitude + "," + preLatLng.longitude+ "   preLatLng info:" + latestLatLng.latitude + "," + latestLatLng.longitude);
        PolylineOptions polylineOptions = new PolylineOptions()
                .color(Color.parseColor("#50d3fa"))
                .width((float) DensityUtils.dp2px(getContext(),  6))
                .add(latestLatLng, preLatLng);
        googleMap.addPolyline(polylineOptions)
                .setClickable(false);
    }

    /**
     * 添加起始点mark
     */
    private void addStartMarker(LatLng start) {
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);
        options.icon(bitmapDescriptor);
        options.anchor(0.55f, 0.55f);
        options.position(start);
        options.visible(true);
        options.draggable(false);
        googleMap.addMarker(options);
    }

    /**
     * 添加结束点mark
     */
    private void addEndMarker(LatLng end) {
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.riding_track_end_icon);
        options.icon(bitmapDescriptor);
        options.anchor(0.55f, 0.55f);
        options.position(end);
        options.visible(true);
        options.draggable(false);
        googleMap.addMarker(options);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapLoadedCallback(this);
        // Bottom padding of 180 dp moves the camera centre up and reduces the area used by bounds
        // fitting.
        googleMap.setPadding(0,0,0,DensityUtils.dp2px(getContext(),180));
    }

    @Override
    public void onMapLoaded() {
        drawMask();//绘制遮盖
        //地图UI设置
        uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.setTrafficEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(),R.raw.map_style_standard_skin));
        mapListener.onMapLoaded(mapMode);
    }

    @Override
    protected void showMask() {
        setMaskVisible(true);
    }

    /**
     * 绘制mask遮盖
     */
    private void drawMask() {
        if (maskPolygon != null){
            maskPolygon.remove();
            maskPolygon = null;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        LatLng[] latLngs = new LatLng[]{
                new LatLng(85, -179.99999),
                new LatLng(85, 0),
                new LatLng(85, 179.99999),
                new LatLng(0, 179.99999),
                new LatLng(-85, 179.99999),
                new LatLng(-85, 0),
                new LatLng(-85, -179.99999),
                new LatLng(0, -179.99999),
                new LatLng(85, -179.99999),};

        polygonOptions.add(latLngs);
        polygonOptions.strokeWidth(0f).fillColor(Color.parseColor("#66000000"));
        polygonOptions.zIndex(0.7f);
        maskPolygon = googleMap.addPolygon(polygonOptions);
        maskPolygon.setVisible(true);
    }

    /**
     * Does nothing before drawMask has created the polygon.
     */
    private void setMaskVisible(boolean visible){
        if (maskPolygon != null){
            maskPolygon.setVisible(visible);
        }
    }

    @Override
    protected void hideMask() {
        setMaskVisible(false);
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        if (bitmap != null){
            if (mapListener != null){
                mapListener.onSnapshotReady(bitmap);
            }
        }else {
            onSnapshotFailed();
        }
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The mask is removed before the MapView is destroyed, and super runs last.
        if (maskPolygon != null){
            maskPolygon.remove();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
