/*
 * Defines what a route-share map must provide: a view to host, track points with speeds, a
 * screenshot callback, and handling of lifecycle calls.
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melvivan.model.RecordPoint;

import java.util.List;

public abstract class RouteShareBase {

    public abstract void setTrackData(List<RecordPoint> points, List<Float> speeds);
    public abstract void setCallback(ScreenShotCallback callback);
    public abstract View createView(Context context);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onResume();

    /**
     * These optional lifecycle hooks do nothing by default; GoogleRouteShare forwards them to its
     * map view.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Receives the map capture, or null when it was requested before the map loaded.
     */
    public interface ScreenShotCallback {
        void onScreenShot(Bitmap bitmap);
    }
}
