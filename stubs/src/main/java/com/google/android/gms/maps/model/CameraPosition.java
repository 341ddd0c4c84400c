/*
 * Holds a camera's target, zoom, tilt and bearing; tilt is not range-checked and bearing is not
 * wrapped, whereas the Maps SDK rejects tilt outside 0 to 90 and wraps bearing into 0 to 360.
 */
package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' CameraPosition. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) throw new NullPointerException("camera target must not be null.");
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }
}
