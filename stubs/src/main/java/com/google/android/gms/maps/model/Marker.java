package com.google.android.gms.maps.model;

import standin.map.PlainMap;

/** Stand-in for Google Maps' Marker: an icon at a position on the plain map. */
public final class Marker {
    private final PlainMap.Shape shape;
    private LatLng position;
    private Object tag;
    private String title;

    public Marker(PlainMap.Shape shape, MarkerOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.anchorU = o.anchorU;
        shape.anchorV = o.anchorV;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        shape.rotate = o.rotation;
        shape.alpha = o.alpha;
        title = o.title;
        setIcon(o.icon);
        setPosition(o.position);
    }

    public void setPosition(LatLng p) {
        if (p == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = p;
        shape.points.clear();
        shape.points.add(new double[]{p.latitude, p.longitude});
        shape.changed();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setVisible(boolean v) {
        shape.visible = v;
        shape.changed();
    }

    public boolean isVisible() {
        return shape.visible;
    }

    public void setAnchor(float u, float v) {
        shape.anchorU = u;
        shape.anchorV = v;
        shape.changed();
    }

    /**
     * Ignored here, so the marker can't be dragged, unlike in the SDK.
     */
    public void setDraggable(boolean d) {
    }

    public void setIcon(BitmapDescriptor d) {
        shape.icon = d == null ? null : d.bitmap;
        shape.changed();
    }

    public void setRotation(float r) {
        shape.rotate = r;
        shape.changed();
    }

    public void setZIndex(float z) {
        shape.zIndex = z;
        shape.changed();
    }

    public void setAlpha(float a) {
        shape.alpha = a;
        shape.changed();
    }

    public void setTag(Object t) {
        tag = t;
    }

    public Object getTag() {
        return tag;
    }

    public void setTitle(String t) {
        title = t;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Does nothing here, whereas the SDK opens an info window showing the title.
     */
    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        shape.remove();
    }
}
