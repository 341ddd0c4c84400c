/*
 * Shows a finished ride on a Google map view for sharing. onCreate asks the view for its map
 * asynchronously. onMapReady stores the map, turns off gestures, controls, traffic, indoor and
 * building layers, applies a style, shades the world with a polygon and registers for the loaded
 * event. Track data from drawTrack waits until the map has loaded. It is then drawn as start and
 * end markers and a speed-colored tile overlay, the camera is fitted to the track's bounding box,
 * and the data is dropped. Screenshots go to the stored callback, or null is returned at once
 * before the map loads.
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
import com.melvivan.map.OnMapReadyCallbackWrapper;
import com.melvivan.map.google.GoogleMapView;
import com.melvivan.map.google.GoogleMapWrapper;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.map.googlegradient.GoogleGradientRouteTileOverlay;
import com.melvivan.module.riding.map.googlegradient.GooglePointCollection;
import unnamed.AndroidUtils;

import java.util.List;

public class GoogleMapWrapperImpl extends MapContainer implements OnMapReadyCallbackWrapper, MapWrapper.OnMapLoadedCallbackWrapper {
    private GoogleMapView mMapView;
    private GoogleMapWrapper mGoogleMap;
    private boolean isMapLoaded;
    private Context mContext;
    private MapScreenShotCallback mShotCallback;
    private List<RecordPoint> mRecordPoints;
    private List<Float> mSpeeds;
    /**
     * Bounding box of the last drawn track. After the scan, southLat and southLng hold the largest
     * latitude and longitude, and northLat and northLng the smallest.
     */
    private Double northLat;
    private Double southLat;
    private Double northLng;
    private Double southLng;
    @Override
    protected View getMapView(Context context) {
        mContext=context;
        mMapView=new GoogleMapView(context);
        return mMapView;
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        mMapView.onCreate(saveBundle);
        // The map arrives later in onMapReady. Until then mGoogleMap is null, and drawLine returns
        // early.
        mMapView.getMapAsync(this);
    }

    @Override
    protected void drawTrack(List<RecordPoint> points, List<Float> speed) {
        // Kept until the map loads, unless it has already loaded, in which case it is drawn
        // immediately.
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
    /***绘制渐变轨迹**/
    private void drawLine() {
        if(mRecordPoints!=null&&mRecordPoints.size()>0){
            LatLng[] track = new LatLng[mRecordPoints.size()];
            for (int i = 0; i < mRecordPoints.size(); i++) {
                RecordPoint point = mRecordPoints.get(i);
                track[i] = new LatLng(point.getLat(), point.getLon());
            }

            drawLine(track,mSpeeds);
        }
        // Cleared after drawing so that a later onMapLoaded does not draw the same track again.
        clearData();
    }

    private void drawLine(LatLng[] latLng, List<Float> speed) {
        if (latLng == null ||latLng.length<=0 || mGoogleMap == null) {
            return;
        }
        // A single point gets a second point 0.0001 degrees further in both latitude and
        // longitude. This gives a short segment to mark, draw and frame with 10dp of padding.
        if (latLng.length==1){
            LatLng startLatLng = latLng[0];
            LatLng nextLatLng=new LatLng(startLatLng.latitude+0.0001,startLatLng.longitude+0.0001);
            addStartMarker(startLatLng);
            addEndMarker(nextLatLng);
            drawLineOnMap(startLatLng,nextLatLng);
            int padding = AndroidUtils.dpToPx(mContext,10);
            mGoogleMap.animateCamera(padding,startLatLng,nextLatLng);
            return;
        }

        addStartMarker(latLng[0]);
        addEndMarker(latLng[latLng.length-1]);


          // Reset before the scan so that only this track's points set the box.
          northLat = southLat = northLng = southLng = null;
          for(LatLng ll:latLng) {
              if(southLat==null||ll.latitude>southLat){
                  southLat = ll.latitude;
              }
              if (northLat == null||ll.latitude <northLat) {
                  northLat = ll.latitude;
              }
              if(southLng==null||ll.longitude>southLng){
                  southLng = ll.longitude;
              }
              if (northLng == null||ll.longitude<=northLng) {
                  northLng = ll.longitude;
              }
          }
        // Speeds are unboxed into a plain float array for the point collection. speed must not be
        // null on this path, because its size is read without a check.
        float[] speedArray =new float[speed.size()] ;
        int i=0;
        for(Float d:speed){
            speedArray[i]=d;
            i+=1;
        }
        GooglePointCollection pointCollection = new GooglePointCollection(latLng,speedArray);
        GoogleGradientRouteTileOverlay colorfulSegmentTileOverlay = new GoogleGradientRouteTileOverlay<>(mContext,pointCollection);
        // The speed gradient is drawn as a tile overlay rather than a polyline.
        mGoogleMap.addTileOverlay(99,colorfulSegmentTileOverlay);


        int screenW = AndroidUtils.getScreenWidth(mContext);
        int itemW= AndroidUtils.dpToPx(mContext,65);
        // The 65dp margin drops to 25dp when it would reach half the screen width. For example, at
        // density 2 on a 240px-wide screen, 130px is at least 120px, so 50px is used.
        if(itemW>=(screenW/2)){
            itemW=AndroidUtils.dpToPx(mContext,25);
        }

        // Passes the screen width twice, then the margin, then two corners built from the scanned
        // extremes.
        mGoogleMap.moveCamera(screenW,screenW,itemW,new LatLng[]{new LatLng(northLat,northLng),new LatLng(southLat,southLng)});
    }

    private void drawLineOnMap(LatLng latestLatLng, LatLng preLatLng) {
        if (mGoogleMap == null || latestLatLng == null || preLatLng == null) {
            return;
        }
        int color = Color.parseColor("#50d3fa");
        mGoogleMap.addPolyline(AndroidUtils.dpToPx(mContext, 6),color, 0.1f,false,preLatLng,latestLatLng);
    }
    private void addStartMarker(LatLng startLatLng) {
        mGoogleMap.addMarker(R.drawable.map_start_icon,0.55f,0.55f,false,true,startLatLng);
    }

    private void addEndMarker(LatLng endLatLng) {
        mGoogleMap.addMarker(R.drawable.riding_track_end_icon,0.55f,0.55f,false,true,endLatLng);
    }

    @Override
    protected void getMapScreenShot(MapScreenShotCallback callback) {
        mShotCallback=callback;
        if(isMapLoaded){
            // The listener passes the bitmap on only through its one-argument method. It reads
            // mShotCallback when the result arrives.
            mGoogleMap.getMapScreenShot(new MapWrapper.OnMapScreenShotListenerWrapper() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if(mShotCallback!=null){
                        mShotCallback.onResult(bitmap);
                    }
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {

                }
            });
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
        clearData();
        mMapView.onDestroy();
    }

    @Override
    public void onMapReady(MapWrapper googleMap) {
        mGoogleMap=(GoogleMapWrapper)googleMap;
        // Registering here means onMapLoaded, and so any pending drawing, can only happen after
        // onMapReady.
        mGoogleMap.setOnMapLoadedListener(this);
        //禁用缩放控制
        mGoogleMap.setZoomControlsEnabled(false);
        //禁用地图旋转
        mGoogleMap.setRotateGesturesEnabled(false);
        //禁止一切手势
        mGoogleMap.setAllGesturesEnabled(false);
        mGoogleMap.setCompassEnabled(false);
        //不需要显示内部建筑
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        //不显示交通
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setIndoorLevelPickerEnabled(false);
        mGoogleMap.setMapStyle(mContext,R.raw.map_style_standard_skin_format);
        initPolygon();
    }

    private void initPolygon(){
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
        // Uses the same nine-vertex ring as GaodeMapWrapperImpl, covering latitudes -85 to 85 and
        // nearly all longitudes.
        mGoogleMap.addPolygon(0,Color.parseColor("#A6000000"),0.7f,latLngs);
    }
    private void clearData(){
        mRecordPoints=null;
        mSpeeds=null;
    }
}
