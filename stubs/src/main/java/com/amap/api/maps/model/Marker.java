package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import standin.map.PlainMap;

/** Stand-in for AMap's Marker: an icon at a position on the plain map. */
public final class Marker {
    private final PlainMap.Shape shape;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private Animation animation;
    private Object object;
    private String title, snippet;
    private static int next;

    public Marker(PlainMap.Shape shape, MarkerOptions o) {
        this.shape = shape;
        this.id = "Marker" + (next++);
        shape.tag = this;
        shape.anchorU = o.anchorU;
        shape.anchorV = o.anchorV;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        shape.rotate = o.rotateAngle;
        shape.alpha = o.alpha;
        title = o.title;
        snippet = o.snippet;
        setIcon(o.icon);
        setPosition(o.position);
    }

    public String getId() {
        return id;
    }

    public void setPosition(LatLng p) {
        position = p;
        shape.points.clear();
        if (p != null) shape.points.add(new double[]{p.latitude, p.longitude});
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
     * Does nothing in this stub, unlike AMap, where a draggable marker can be long-pressed and
     * moved.
     */
    public void setDraggable(boolean d) {
    }

    public void setIcon(BitmapDescriptor d) {
        icon = d;
        shape.icon = d == null ? null : d.getBitmap();
        shape.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setZIndex(float z) {
        shape.zIndex = z;
        shape.changed();
    }

    public float getZIndex() {
        return shape.zIndex;
    }

    public void setRotateAngle(float r) {
        shape.rotate = r;
        shape.changed();
    }

    public void setAlpha(float a) {
        shape.alpha = a;
        shape.changed();
    }

    public void setObject(Object o) {
        object = o;
    }

    public Object getObject() {
        return object;
    }

    public void setTitle(String t) {
        title = t;
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String s) {
        snippet = s;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * No info window is drawn in this stub, while AMap shows one holding the title and snippet.
     */
    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void setToTop() {
        shape.zIndex = Float.MAX_VALUE / 2;
        shape.changed();
    }

    public void setAnimation(Animation a) {
        animation = a;
    }

    /** Runs the animation set last: scales the icon over its duration, then notifies its end. */
    public boolean startAnimation() {
        final Animation a = animation;
        if (a == null) return false;
        a.notifyStart();
        final long start = android.os.SystemClock.uptimeMillis();
        final android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (android.os.SystemClock.uptimeMillis() - start) / (float) Math.max(1, a.getDuration()));
                // Only the x factor is used, as one scale for both axes, while AMap's
                // ScaleAnimation scales x and y apart.
                shape.scale = a.scaleAt(t)[0];
                shape.changed();
                if (t < 1f) h.postDelayed(this, 16);
                else a.notifyEnd();
            }
        });
        return true;
    }

    public void remove() {
        shape.remove();
    }

    public void destroy() {
        shape.remove();
    }

}
