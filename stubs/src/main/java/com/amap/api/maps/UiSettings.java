package com.amap.api.maps;

/** Stand-in for AMap's UiSettings: the map's controls and gestures (kept, the plain map has none). */
public final class UiSettings {
    boolean allGestures = true, rotate = true, zoomControls = true, scaleControls, zoomGestures = true,
            myLocationButton, scrollGestures = true, tiltGestures = true, compass, indoor;
    int logoBottomMargin, logoPosition;

    public void setAllGesturesEnabled(boolean e) {
        allGestures = rotate = zoomGestures = scrollGestures = tiltGestures = e;
    }

    public void setRotateGesturesEnabled(boolean e) {
        rotate = e;
    }

    public void setZoomControlsEnabled(boolean e) {
        zoomControls = e;
    }

    public void setScaleControlsEnabled(boolean e) {
        scaleControls = e;
    }

    public void setZoomGesturesEnabled(boolean e) {
        zoomGestures = e;
    }

    public void setScrollGesturesEnabled(boolean e) {
        scrollGestures = e;
    }

    public void setTiltGesturesEnabled(boolean e) {
        tiltGestures = e;
    }

    public void setMyLocationButtonEnabled(boolean e) {
        myLocationButton = e;
    }

    public void setCompassEnabled(boolean e) {
        compass = e;
    }

    public void setIndoorSwitchEnabled(boolean e) {
        indoor = e;
    }

    public void setLogoBottomMargin(int px) {
        logoBottomMargin = px;
    }

    public void setLogoPosition(int p) {
        logoPosition = p;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
