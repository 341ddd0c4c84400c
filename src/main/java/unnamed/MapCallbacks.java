package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.melvivan.map.LatLng;

import java.util.List;

/**
 * What the riding and fence screens ask of a map, whichever vendor draws it (MapController for
 * AMap): camera, markers, lines, polygons, the location layer, screenshots and a track replay.
 */
public interface MapCallbacks {
    interface MapLoadedCallback {
        void onMapLoaded();
    }

    interface CameraChangeCallback {
        void onCameraChange(CameraState cameraState);

        void onCameraChangeFinish(CameraState cameraState);
    }

    interface AnimateCallback {
        void onFinish();

        void onCancel();
    }

    interface ScreenShotCallback {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    /** Track replay: onStart once the start marker has popped in, onFinish once the end marker has. */
    interface MarkerAnimationCallback {
        void onStart();

        void onFinish();
    }

    void setAllGesturesEnabled(boolean enabled);

    void setLogoBottomMargin(int pixels);

    void setMapType(int mapType);

    int getMapType();

    void setMyLocationButtonEnabled(boolean enabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setScaleControlsEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    CameraState getCameraPosition();

    void moveCameraTo(LatLng target, float tilt, float zoom, float bearing);

    void animateCameraTo(LatLng target, float tilt, float zoom, float bearing);

    void animateCameraWithCallback(LatLng target, float tilt, float zoom, float bearing, long durationMs, AnimateCallback callback);

    void moveCameraToPoint(LatLng target);

    void zoomTo(float zoom);

    void moveCameraToBounds(int padding, LatLng... points);

    void moveCameraToBoundsRect(int left, int right, int top, int bottom, LatLng... points);

    void animateCameraToBounds(int padding, LatLng... points);

    MarkerHandle addMarker(int iconRes, float anchorU, float anchorV, boolean draggable, boolean visible, LatLng position);

    MarkerHandle addViewMarker(View view, float anchorU, float anchorV, boolean draggable, boolean visible, LatLng position);

    Indicator addPolygon(float strokeWidth, int fillColor, float zIndex, LatLng... points);

    void addColorPolyline(float width, int color, float zIndex, boolean geodesic, LatLng... points);

    void addGradientPolyline(float width, boolean gradient, List<Integer> colors, float zIndex, LatLng... points);

    void startMovingMarker(int movingIcon, int startIcon, int endIcon, float width, boolean gradient, List<Integer> colors,
                           float zIndex, MarkerAnimationCallback callback, LatLng... points);

    void requestScreenShot(ScreenShotCallback callback);

    void setMapLoadedListener(MapLoadedCallback callback);

    void setCameraChangeListener(CameraChangeCallback callback);

    void bindLocationSource(LocationProvider provider);

    void enableMyLocation(boolean enabled);

    void clear();

    void destroy();
}
