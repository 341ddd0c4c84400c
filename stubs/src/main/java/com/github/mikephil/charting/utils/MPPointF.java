package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointF: an (x, y) offset in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
