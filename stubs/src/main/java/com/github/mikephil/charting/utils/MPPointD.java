package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointD: a position in pixels. */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
