package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for AMap's CameraUpdateFactory: the camera changes the app asks for. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(m -> m.setZoom(zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(m -> m.setZoom(m.zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(m -> m.setZoom(m.zoom - 1));
    }

    public static CameraUpdate zoomBy(float by) {
        return new CameraUpdate(m -> m.setZoom(m.zoom + by));
    }

    public static CameraUpdate newLatLng(LatLng p) {
        return new CameraUpdate(m -> m.setTarget(p.latitude, p.longitude));
    }

    public static CameraUpdate changeLatLng(LatLng p) {
        return newLatLng(p);
    }

    public static CameraUpdate newLatLngZoom(LatLng p, float zoom) {
        return new CameraUpdate(m -> {
            m.setTarget(p.latitude, p.longitude);
            m.setZoom(zoom);
        });
    }

    public static CameraUpdate changeBearing(float bearing) {
        return new CameraUpdate(m -> m.bearing = bearing);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(m -> m.tilt = tilt);
    }

    public static CameraUpdate newCameraPosition(CameraPosition c) {
        return new CameraUpdate(m -> {
            if (c.target != null) m.setTarget(c.target.latitude, c.target.longitude);
            m.setZoom(c.zoom);
            m.tilt = c.tilt;
            m.bearing = c.bearing;
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return new CameraUpdate(m -> fit(m, b, padding, padding, padding, padding));
    }

    /** The bounds fitted into a width x height box (pixels) with padding around them. */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int width, int height, int padding) {
        return new CameraUpdate(m -> {
            int dx = Math.max(0, m.getWidth() - width) / 2, dy = Math.max(0, m.getHeight() - height) / 2;
            fit(m, b, dx + padding, dy + padding, dx + padding, dy + padding);
        });
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds b, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        return new CameraUpdate(m -> fit(m, b, paddingLeft, paddingTop, paddingRight, paddingBottom));
    }

    private static void fit(standin.map.PlainMap m, LatLngBounds b, int l, int t, int r, int bo) {
        if (b == null) return;
        m.fit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude, b.northeast.longitude, l, t, r, bo);
    }
}
