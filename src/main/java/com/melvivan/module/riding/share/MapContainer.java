/*
 * Sets the steps a share-screen map goes through. getMapView builds the view, onCreate sets it up,
 * drawTrack passes points and speeds, and getMapScreenShot returns a bitmap through
 * MapScreenShotCallback. The start, pause, stop, low-memory and save-state hooks do nothing unless
 * overridden.
 */
package com.melvivan.module.riding.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melvivan.model.RecordPoint;

import java.util.List;

public abstract class MapContainer {
    protected abstract View getMapView(Context context);
    protected abstract void onCreate(Bundle saveInstanceState);
    protected abstract void drawTrack(List<RecordPoint> points, List<Float> speed);
    protected abstract void getMapScreenShot(MapScreenShotCallback callback);
    protected void onStart(){}
    protected abstract void onResume();
    protected void onPause() {}
    protected void onStop() {}
    protected abstract void onDestroy();
    protected void onLowMemory() {}
    protected void onSaveInstanceState(Bundle bundle) {}

    public interface MapScreenShotCallback {
        /**
         * Receives the captured image, or null when no capture was made.
         */
        void onResult(Bitmap bitmap);
    }

}
