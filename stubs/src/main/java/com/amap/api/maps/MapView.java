package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.map.Icons;
import standin.map.PlainMap;

/** Stand-in for AMap's MapView: a frame holding the plain map that {@link AMap} controls. */
public class MapView extends FrameLayout {
    private final PlainMap plain;
    private AMap map;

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

    public AMap getMap() {
        if (map == null) map = new AMap(plain);
        return map;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        plain.padLeft = left;
        plain.padTop = top;
        plain.padRight = right;
        plain.padBottom = bottom;
        plain.postInvalidate();
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey("standin.map.zoom")) {
            plain.setTarget(savedState.getDouble("standin.map.lat"), savedState.getDouble("standin.map.lng"));
            plain.setZoom(savedState.getFloat("standin.map.zoom"));
        }
    }

    /**
     * onResume, onPause and onLowMemory do nothing here, unlike the SDK's view, which pauses,
     * resumes and trims its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        plain.clear();
    }

    public void onSaveInstanceState(Bundle out) {
        if (out == null) return;
        out.putDouble("standin.map.lat", plain.lat);
        out.putDouble("standin.map.lng", plain.lng);
        out.putFloat("standin.map.zoom", plain.zoom);
    }
}
