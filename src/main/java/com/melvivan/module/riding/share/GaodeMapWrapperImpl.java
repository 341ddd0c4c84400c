/*
 * Shows a finished ride on a Gaode map view for sharing. The host calls getMapView first and then
 * onCreate, which sets up a map that cannot be moved and shades the world with a polygon. Points
 * and speeds given to drawTrack are kept until the map reports it has loaded. They are then drawn
 * as start and end markers and a speed-colored polyline, the camera is fitted to them, and the
 * kept data is dropped. getMapScreenShot returns a bitmap through the stored callback, or null at
 * once if the map has not loaded.
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.melvivan.R;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.model.RecordPoint;
import com.melvivan.utils.ColorUtil;
import unnamed.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class GaodeMapWrapperImpl extends MapContainer implements MapWrapper.OnMapLoadedCallbackWrapper, MapWrapper.OnMapScreenShotListenerWrapper {
    private Context mContext;
    private static final float POLYLINE_WIDTH=4.5f;
    private GaodeMapView mMapView;
    private MapWrapper mMap;
    /**
     * Set when onMapLoaded fires; drawing and screenshots depend on it.
     */
    private boolean isMapLoaded;
    private MapScreenShotCallback mShotCallback;
    /**
     * Track waiting to be drawn; set to null after each draw and on destroy.
     */
    private List<RecordPoint> mRecordPoints;
    private List<Float> mSpeeds;
    @Override
    protected View getMapView(Context context) {
        mContext=context;
        // The view is created here, so onCreate must run after this method.
        mMapView=new GaodeMapView(context);
        return mMapView;
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        mMapView.onCreate(saveBundle);
        mMap=mMapView.getAMapWrapper();
        mMap.setOnMapLoadedListener(this);
        mMap.setRotateGesturesEnabled(false);
        mMap.setZoomControlsEnabled(false);
        mMap.setScaleControlsEnabled(false);
        mMap.setZoomGesturesEnabled(false);
        mMap.setLogoBottomMargin(-50);
        initPolygon(Color.parseColor("#96000000"));
    }

    private void initPolygon(int color){
        // The ring has nine vertices, and the first is repeated as the last to close it. It spans
        // latitudes -85 to 85 and almost the full longitude range, so it covers nearly the whole
        // world.
        LatLng[] latLngs=new LatLng[]{
                new LatLng(85, -179.99999),//左上角
                new LatLng(85, 0),//上边中点
                new LatLng(85, 179.99999),//右上角
                new LatLng(0, 179.99999),//右边中点
                new LatLng(-85, 179.99999),//右下角
                new LatLng(-85, 0),//下边中点
                new LatLng(-85, -179.99999),//左下角
                new LatLng(0, -179.99999),//左边中点
                new LatLng(85, -179.99999)};//左上角
        mMap.addPolygon(0,color,0.7f,latLngs);
    }

    @Override
    protected void drawTrack(List<RecordPoint> points, List<Float> speed) {
        // If the map has not loaded yet, the data waits here and onMapLoaded draws it later;
        // otherwise it is drawn now.
        this.mRecordPoints=points;
        this.mSpeeds=speed;
        if(isMapLoaded){
            drawLine();
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded=true;

        if (mRecordPoints != null ) {
            drawLine();
        }
    }



    private void drawLine() {
        // An empty or null list draws nothing but still clears the pending data.
        if(mRecordPoints!=null&&mRecordPoints.size()>0){
            LatLng[] track = new LatLng[mRecordPoints.size()];
            for (int i = 0; i < mRecordPoints.size(); i++) {
                RecordPoint point = mRecordPoints.get(i);
                track[i] = new LatLng(point.getLat(), point.getLon());
            }

           drawLine(track,mSpeeds);
        }
        // Clearing the data means a later onMapLoaded will not draw the same track a second time.
        clearData();
    }

    private void drawLine(LatLng[] latLng, List<Float> speed) {
        if (latLng == null ||latLng.length<=0 || mMap == null) {
            return;
        }
        // A single point cannot form a line, so a second point 0.0001 degrees away in both
        // latitude and longitude is added. For example, (30.0, 120.0) gets a segment to (30.0001,
        // 120.0001), which gives two markers, a line and a box for the camera.
        if (latLng.length==1){
            LatLng startLatLng = latLng[0];
            LatLng nextLatLng=new LatLng(startLatLng.latitude+0.0001,startLatLng.longitude+0.0001);
            addStartMarker(startLatLng);
            addEndMarker(nextLatLng);
            drawLineOnMap(startLatLng,nextLatLng);
            int padding = AndroidUtils.dpToPx(mContext, 20);
            mMap.animateCamera(padding,startLatLng,nextLatLng);
            return;

        }

        addStartMarker(latLng[0]);
        addEndMarker(latLng[latLng.length-1]);

        drawGradientTrack(speed, latLng);
        int itemWidth=AndroidUtils.dpToPx(mContext,55);
        // 55dp, capped at half the screen width. At density 3 on a 1080px-wide screen, 165px is
        // compared with 540px, giving 165.
        int itemHeight = Math.min(itemWidth, mContext.getResources().getDisplayMetrics().widthPixels/2);
        int paddingLeft = AndroidUtils.dpToPx(mContext, 15);
        int paddingRight =  AndroidUtils.dpToPx(mContext, 15);
        int paddingBottom= AndroidUtils.dpToPx(mContext, 32);
        mMap.moveCamera(paddingLeft, paddingRight,paddingBottom,itemHeight,latLng);
    }

    private void addStartMarker(LatLng startLatLng) {
        mMap.addMarker(R.drawable.map_start_icon,0.55f,0.55f,false,true,startLatLng);
    }

    private void addEndMarker(LatLng endLatLng) {
        mMap.addMarker(R.drawable.riding_track_end_icon,0.55f,0.55f,false,true,endLatLng);
    }

    private void drawLineOnMap(LatLng latestLatLng, LatLng preLatLng) {
        if (mMap == null || latestLatLng == null || preLatLng == null) {
            return;
        }
        int color = Color.parseColor("#046be1");
        mMap.addPolyline(AndroidUtils.dpToPx(mContext, 4),color, 1,false,preLatLng,latestLatLng);
    }

    private void drawGradientTrack(List<Float> speed, LatLng[] latLngs) {
        List<Integer> segmentColors = new ArrayList<>();
        if (speed != null&&speed.size()>0) {
            for (int i = 0; i < speed.size(); i++) {
                float s = speed.get(i);
                float h;
                float Maxspeed=50;
                // The speed becomes a value that falls from 1 at rest to 0 at 50. For example, 25
                // gives 0.5, so hsb2rgb receives 50, and 60 is clamped to 0.
                if(s<Maxspeed){
                     h = 1 - s/Maxspeed;
                }else{
                     h=0;
                }
                int[]rgb = ColorUtil.hsb2rgb(h * 100, 1, 1);
                // Adds one fully opaque color per speed entry; the list goes with the point array
                // to a gradient polyline.
                segmentColors.add(Color.argb(255, rgb[0], rgb[1], rgb[2]));
            }
            mMap.addPolyline(AndroidUtils.dpToPx(mContext,POLYLINE_WIDTH),true, segmentColors,1,latLngs);
        } else {
            // Without speeds, the whole track is drawn in one color taken from resources.
            int color = mContext.getResources().getColor(R.color.blue);
            mMap.addPolyline(AndroidUtils.dpToPx(mContext,POLYLINE_WIDTH),color,1,false,latLngs);
        }
    }



    @Override
    protected void getMapScreenShot(MapScreenShotCallback callback) {
        mShotCallback=callback;
        // No capture is tried before the map loads; the caller gets null straight away.
        if(isMapLoaded){
            if(mMap!=null){
                mMap.getMapScreenShot(this);
            }
        }else{
            if(callback!=null){
                callback.onResult(null);
            }
        }
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Dropping the callback means a capture that finishes after destroy is not passed on.
        mShotCallback=null;
        clearData();
    }
    private void clearData(){
        mRecordPoints=null;
        mSpeeds=null;
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Only this two-argument form passes the bitmap on to the stored callback.
        if(mShotCallback!=null){
            mShotCallback.onResult(bitmap);
        }
    }
}
