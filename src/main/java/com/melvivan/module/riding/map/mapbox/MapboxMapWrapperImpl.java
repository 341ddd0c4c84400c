/*
 * Shows a recorded ride on a Mapbox view inside a MapContainer and forwards lifecycle events to
 * that view. getMapView must run before onCreate, which requests the map asynchronously. Once the
 * style loads, a dimming polygon is added and isMapLoaded is set. drawTrack and style loading can
 * finish in either order: whichever comes second triggers drawLine. drawLine builds coordinates
 * and colour stops through MapboxGradient in an RxJava Single, then draws the gradient line,
 * camera fit and start/end markers. Screenshots are delivered through a stored callback that
 * onDestroy clears.
 */
package com.melvivan.module.riding.map.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.OnMapReadyCallbackWrapper;
import com.melvivan.map.mapbox.MapBoxMapView;
import com.melvivan.map.mapbox.MapboxMapWrapper;
import com.melvivan.map.mapbox.StopColorValue;
import com.melvivan.map.mapbox.StyleWrapper;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.share.MapContainer;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import unnamed.AndroidUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MapboxMapWrapperImpl extends MapContainer implements OnMapReadyCallbackWrapper {

    private Context mContext;
    private MapBoxMapView mMapView;
    private MapboxMapWrapper mMapbox;
    private MapScreenShotCallback mMapScreenShotCallback;
    /**
     * Set only by mapboxLoaded. It tells drawTrack whether it can draw immediately or must wait
     * for the style.
     */
    private boolean isMapLoaded;
    /** 轨迹点，有可能和接下来的速度点大小不一致 */
    private List<RecordPoint> mRecordPoints;
    /** 速度点，有可能和上面轨迹点大小不一致 */
    private List<Float> mSpeeds;
    private Disposable mDisposable;

    @Override
    protected View getMapView(Context context) {
        this.mContext = context;
        mMapView = new MapBoxMapView(context);
        return mMapView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(MapWrapper mapWrapper) {
        mMapbox = (MapboxMapWrapper)  mapWrapper;
        this.mMapbox.setLogoEnabled(false);
        this.mMapbox.setAttributionEnabled(false);
        this.mMapbox.setRotateGesturesEnabled(false);
        // The map is display-only: every gesture is switched off.
        this.mMapbox.setAllGesturesEnabled(false);
        //Set the map style
            mMapbox.setStyle("mapbox://styles/mapbox/streets-v11",
                    this::mapboxLoaded);
    }

    private void mapboxLoaded(StyleWrapper style) {
        isMapLoaded = true;
        initPolygon(style);
        // Covers the case where the track arrived before the style finished loading.
        if (mRecordPoints !=null && mSpeeds != null) drawLine();
    }

    private void initPolygon(StyleWrapper style) {
        // A closed ring around the whole map, at latitude ±85 and longitude just inside ±180, with
        // the first point repeated at the end. Filled with semi-transparent black, it darkens the
        // map beneath the route.
        style.addSource("polygon-source-id",new LatLng(85,-179.99999),new LatLng(85,0),
                new LatLng(85,179.99999),new LatLng(0,179.99999),new LatLng(-85,179.99999),
                new LatLng(-85,0),new LatLng(-85,-179.99999),new LatLng(0,-179.99999),
                new LatLng(85,-179.99999));
        style.addLayer("polygon-layer-id","polygon-source-id", Color.parseColor("#96000000"));
    }

    @Override
    protected void drawTrack(List<RecordPoint> recordPoints, List<Float> speeds) {
        this.mRecordPoints = recordPoints;
        this.mSpeeds = speeds;
        // Before loading, the data is only stored, and mapboxLoaded draws it later.
        if (isMapLoaded) drawLine();
    }

    private void drawLine() {
        // Cancelling any earlier computation stops an outdated result from drawing over the newer
        // track.
        dispose();
        // An error reaches the empty handler, so the map simply shows no route.
        mDisposable = Single.fromCallable(()-> MapboxGradient.handle(mRecordPoints,mSpeeds))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(data -> drawGradientLine((ArrayList<LatLng>) data.routeCoordinates,data.gradientColor),error->{

                });
    }

    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
    /**
     * 画渐变色的路程
     * @param mPointList 运动路程的点集合
     * @param valueList 速度的颜色值集合
     */
    private void drawGradientLine(ArrayList<LatLng> mPointList, List<StopColorValue> valueList) {
        final StyleWrapper style = mMapbox.getStyle();
        // The result can arrive after the style was lost or the view was destroyed; both checks
        // prevent drawing in that state.
        if (!style.isLoaded()) return;
        if (mMapView.isDestroyed()) return;
        LatLng[] mLatLngs = new LatLng[mPointList.size()];
        int pointSize = mPointList.size();
        for (int i = 0; i < pointSize; i++) {
            mLatLngs[i] = mPointList.get(i);
        }
        //划出运动路线
        int padding = Math.min(AndroidUtils.dpToPx(mContext,55), mContext.getResources().getDisplayMetrics().widthPixels/2);
        mMapbox.moveCamera(
                AndroidUtils.dpToPx(mContext,15),
                AndroidUtils.dpToPx(mContext,15),
                AndroidUtils.dpToPx(mContext,32),
                padding,
                mLatLngs);
        style.drawGradientRouteLine(
                "line-layer",
                "line-source", 3.8f, valueList,
                mLatLngs);
        // The list must hold at least one point, because the first and last elements are read
        // without a check.
        style.addStartEndMarker(
                mPointList.get(0),
                mPointList.get(mPointList.size() - 1),
                mContext.getResources().getDrawable(R.drawable.map_start_icon),
                mContext.getResources().getDrawable(R.drawable.riding_track_end_icon));
    }

    @Override
    protected void getMapScreenShot(MapScreenShotCallback l) {
        mMapScreenShotCallback = l;
        // If the map or its style is not ready, the callback receives null immediately instead of
        // waiting.
        if (mMapbox == null || !mMapbox.getStyle().isLoaded()) {
            if (mMapScreenShotCallback != null) mMapScreenShotCallback.onResult(null);
            return;
        }
        mMapbox.getMapScreenShot(new MapWrapper.OnMapScreenShotListenerWrapper() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (mMapScreenShotCallback != null) {
                    mMapScreenShotCallback.onResult(bitmap);
                }
            }
            // This overload is ignored; results only arrive through the single-argument version.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
            }
        });
    }

    @Override
    protected void onStart() {
        mMapView.onStart();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
    }

    @Override
    protected void onLowMemory() {
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pending computation is cancelled before the view is destroyed. Clearing the callback
        // keeps a late screenshot from reaching it.
        dispose();
        mMapView.onDestroy();
        mMapScreenShotCallback = null;
    }
}
