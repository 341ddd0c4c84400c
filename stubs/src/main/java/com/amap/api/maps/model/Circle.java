package com.amap.api.maps.model;

import standin.map.PlainMap;

/** Stand-in for AMap's Circle: a circle drawn on the plain map. */
public final class Circle {
    private final PlainMap.Shape shape;

    public Circle(PlainMap.Shape shape, CircleOptions o) {
        this.shape = shape;
        shape.tag = this;
        shape.radius = o.radius;
        shape.width = o.strokeWidth;
        shape.strokeColor = o.strokeColor;
        shape.fillColor = o.fillColor;
        shape.zIndex = o.zIndex;
        shape.visible = o.visible;
        if (o.center != null) shape.points.add(new double[]{o.center.latitude, o.center.longitude});
    }

    public double getRadius() {
        return shape.radius;
    }

    public void setVisible(boolean v) {
        shape.visible = v;
        shape.changed();
    }

    public void remove() {
        shape.remove();
    }
}
