package com.amap.api.maps.model;

/** Stand-in for AMap's CameraPosition: target, zoom, tilt and bearing of the map's camera. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.isAbroad = target != null && (target.latitude < 3.8 || target.latitude > 53.6 || target.longitude < 73.5 || target.longitude > 135.1);
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }
}
