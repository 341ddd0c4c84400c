package com.amap.api.maps.model;

/** Stand-in for AMap's MarkerOptions: what a new marker looks like and where it stands. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f, zIndex, rotateAngle, alpha = 1f;
    /**
     * draggable, flat and infoWindowEnable are only stored, since the stub Marker reads none of
     * them, while AMap applies them to the marker it makes.
     */
    boolean visible = true, draggable, flat, infoWindowEnable = true;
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

    public MarkerOptions title(String t) {
        title = t;
        return this;
    }

    public MarkerOptions snippet(String s) {
        snippet = s;
        return this;
    }

    public MarkerOptions rotateAngle(float r) {
        rotateAngle = r;
        return this;
    }

    public MarkerOptions alpha(float a) {
        alpha = a;
        return this;
    }

    public MarkerOptions setFlat(boolean f) {
        flat = f;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean e) {
        infoWindowEnable = e;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
