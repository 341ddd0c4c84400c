package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: the map's controls and gestures (kept; the plain map has none). */
public final class UiSettings {
    /**
     * Only zoom controls and rotate gestures can be read back here, while the library has a getter
     * for each setting, such as isCompassEnabled.
     */
    boolean compass = true, toolbar = true, indoorPicker = true, zoomControls, rotate = true, zoom = true,
            scroll = true, tilt = true, myLocationButton = true;

    public void setCompassEnabled(boolean e) {
        compass = e;
    }

    public void setMapToolbarEnabled(boolean e) {
        toolbar = e;
    }

    public void setIndoorLevelPickerEnabled(boolean e) {
        indoorPicker = e;
    }

    public void setZoomControlsEnabled(boolean e) {
        zoomControls = e;
    }

    public void setRotateGesturesEnabled(boolean e) {
        rotate = e;
    }

    public void setZoomGesturesEnabled(boolean e) {
        zoom = e;
    }

    public void setScrollGesturesEnabled(boolean e) {
        scroll = e;
    }

    public void setTiltGesturesEnabled(boolean e) {
        tilt = e;
    }

    public void setMyLocationButtonEnabled(boolean e) {
        myLocationButton = e;
    }

    public void setAllGesturesEnabled(boolean e) {
        rotate = zoom = scroll = tilt = e;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }
}
