package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import standin.map.PlainMap;

/** Stand-in for Google Maps' CameraUpdateFactory. */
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

    public static CameraUpdate newLatLngZoom(LatLng p, float zoom) {
        return new CameraUpdate(m -> {
            m.setTarget(p.latitude, p.longitude);
            m.setZoom(zoom);
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition c) {
        return new CameraUpdate(m -> {
            m.setTarget(c.target.latitude, c.target.longitude);
            m.setZoom(c.zoom);
            m.tilt = c.tilt;
            m.bearing = c.bearing;
        });
    }

    /**
     * The library throws IllegalStateException if this update is applied before the map has been
     * laid out; here fit just uses the plain map's current size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return new CameraUpdate(m -> fit(m, b, padding, padding, padding, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds b, int width, int height, int padding) {
        return new CameraUpdate(m -> {
            int dx = Math.max(0, m.getWidth() - width) / 2, dy = Math.max(0, m.getHeight() - height) / 2;
            fit(m, b, dx + padding, dy + padding, dx + padding, dy + padding);
        });
    }

    private static void fit(PlainMap m, LatLngBounds b, int l, int t, int r, int bo) {
        m.fit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude, b.northeast.longitude, l, t, r, bo);
    }
}
