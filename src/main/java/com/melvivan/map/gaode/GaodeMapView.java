/*
 * Hosts a single AMap MapView inside a FrameLayout and forwards the host's lifecycle callbacks to
 * it. The one- and two-argument constructors record the location SDK's privacy show and agree
 * flags before creating the map, while the three-argument constructor creates it straight away
 * with the style attribute. onCreate, onResume, onPause, onLowMemory, onDestroy and saveState each
 * pass straight through to the MapView; onStart and onStop forward nothing. getAMapWrapper builds
 * a new MapController around the same MapView on every call.
 */
package com.melvivan.map.gaode;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.MapView;

import com.amap.api.location.AMapLocationClient;
import unnamed.MapController;

public class GaodeMapView extends FrameLayout{

    public MapView mapView;

    /**
     * Both this constructor and the two-argument one build the map through init, after the privacy
     * flags are set.
     */
    public GaodeMapView(Context context) {
        super(context);
        init(context,null);
    }

    public GaodeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public GaodeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithDefStyle(context,attrs,defStyleAttr);
    }

    public final void init(Context context,AttributeSet attrs){
        // Configure the map SDK before the view is created
        AMapLocationClient.updatePrivacyShow(context.getApplicationContext(),true,true);
        // Both flags are recorded against the application context, so they do not depend on the
        // Activity that builds the view.
        AMapLocationClient.updatePrivacyAgree(context.getApplicationContext(),true);
        // Without attributes, the map is built with the SDK's default settings.
        if (attrs != null){
            mapView = new MapView(context,attrs);
        }else{
            mapView = new MapView(context);
        }
        addView(mapView);
    }

    /**
     * This path creates the view with the style attribute and does not call AMapLocationClient.
     */
    public final void initWithDefStyle(Context context, AttributeSet attrs, int defStyleAttr){
        mapView = new MapView(context,attrs,defStyleAttr);
        addView(mapView);
    }

    public void onCreate(Bundle savedInstanceState){
        // mapView is always created in the constructor, so forwarding here cannot meet a null
        // field.
        mapView.onCreate(savedInstanceState);
    }

    public void onStart(){

    }

    public void onStop(){}

    public void onResume(){
        mapView.onResume();
    }

    public void onPause(){
        mapView.onPause();
    }

    public void onLowMemory(){
        mapView.onLowMemory();
    }

    public void onDestroy(){
        mapView.onDestroy();
    }

    public void saveState(Bundle outState){
        // Lets the map save its state into the host's Bundle, which is later passed back through
        // onCreate.
        mapView.onSaveInstanceState(outState);
    }

    public MapController getAMapWrapper(){
        // Every call returns a fresh MapController, so controllers obtained separately all act on
        // this one MapView.
        return new MapController(mapView);


    }
}
