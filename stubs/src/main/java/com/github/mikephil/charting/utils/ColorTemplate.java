package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** STAND-IN (stubs/) for MPAndroidChart's ColorTemplate: the holo blue the ride charts fill with. */
public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
