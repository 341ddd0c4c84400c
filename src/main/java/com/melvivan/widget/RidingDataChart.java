package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

/**
 * A ride's line chart (speed, elevation, heart rate or cadence over distance) that keeps its
 * highest entry, which the track page scales the y axis by and may mark.
 */
public class RidingDataChart extends LineChart {
    private Entry maxEntry;
    private boolean drawMaxValueMarker;

    public RidingDataChart(Context context) {
        super(context);
    }

    public RidingDataChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxEntry(Entry entry) {
        maxEntry = entry;
    }

    public Entry getMaxEntry() {
        return maxEntry;
    }

    public void setIsDrawMaxValueMarker(boolean draw) {
        drawMaxValueMarker = draw;
    }

    public boolean isDrawMaxValueMarker() {
        return drawMaxValueMarker;
    }
}
