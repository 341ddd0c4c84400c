package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.map.Icons;
import standin.map.PlainMap;

/** Stand-in for Google Maps' MapView: a frame holding the plain map; getMapAsync hands out its GoogleMap. */
public class MapView extends FrameLayout {
    private final PlainMap plain;
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Icons.init(context);
        plain = new PlainMap(context);
        addView(plain, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Hands the map to the callback on the main thread, as the SDK does once the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(plain);
        plain.handler().post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey("standin.map.zoom")) {
            plain.setTarget(savedState.getDouble("standin.map.lat"), savedState.getDouble("standin.map.lng"));
            plain.setZoom(savedState.getFloat("standin.map.zoom"));
        }
    }

    /**
     * onStart, onResume, onPause, onStop and onLowMemory do nothing here, while the library's
     * MapView needs them forwarded. onSaveInstanceState keeps only the target and zoom, dropping
     * tilt and bearing.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        plain.clear();
    }

    public void onSaveInstanceState(Bundle out) {
        out.putDouble("standin.map.lat", plain.lat);
        out.putDouble("standin.map.lng", plain.lng);
        out.putFloat("standin.map.zoom", plain.zoom);
    }
}
