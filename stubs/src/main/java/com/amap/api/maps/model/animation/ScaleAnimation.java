package com.amap.api.maps.model.animation;

/** Stand-in for AMap's ScaleAnimation: scales a marker from (fromX, fromY) to (toX, toY). */
public class ScaleAnimation extends Animation {
    private final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public float[] scaleAt(float t) {
        float f = interpolate(t);
        return new float[]{fromX + (toX - fromX) * f, fromY + (toY - fromY) * f};
    }
}
