package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f, zIndex, rotation, alpha = 1f;
    /**
     * draggable, flat and snippet are kept, but Marker here never reads them, while the SDK
     * applies them.
     */
    boolean visible = true, draggable, flat;
    String title, snippet;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        icon = d;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions visible(boolean v) {
        visible = v;
        return this;
    }

    public MarkerOptions draggable(boolean d) {
        draggable = d;
        return this;
    }

    public MarkerOptions zIndex(float z) {
        zIndex = z;
        return this;
    }

    public MarkerOptions rotation(float r) {
        rotation = r;
        return this;
    }

    public MarkerOptions alpha(float a) {
        alpha = a;
        return this;
    }

    public MarkerOptions flat(boolean f) {
        flat = f;
        return this;
    }

    public MarkerOptions title(String t) {
        title = t;
        return this;
    }

    public MarkerOptions snippet(String s) {
        snippet = s;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
