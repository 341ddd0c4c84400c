/*
 * Extends the MPAndroidChart LineChart so that, when enabled, the chart's marker is also drawn at
 * a stored maximum entry on every frame, apart from any highlight from touch. The flag and the
 * entry are set separately and read only in onDraw, and setting them does not itself redraw.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * The ride-track line chart: besides the line it can keep the marker shown over the ride's
 * maximum (speed, elevation, cadence), whatever the user touches.
 */
public class RidingDataChart extends LineChart {
    private boolean drawMaxValueMarker;
    private Entry maxEntry;

    public RidingDataChart(Context context) {
        super(context);
    }

    public RidingDataChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RidingDataChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsDrawMaxValueMarker(boolean drawMaxValueMarker) {
        this.drawMaxValueMarker = drawMaxValueMarker;
    }

    public boolean isDrawMaxValueMarker() {
        return drawMaxValueMarker;
    }

    public void setMaxEntry(Entry maxEntry) {
        this.maxEntry = maxEntry;
    }

    public Entry getMaxEntry() {
        return maxEntry;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The chart draws first, so the marker lands on top of the line.
        super.onDraw(canvas);
        IMarker marker = getMarker();
        if (drawMaxValueMarker && maxEntry != null && marker != null && getData() != null) {
            // Converts the entry's values to screen pixels against the left axis, so the marker
            // lands on the point only for data plotted against that axis.
            MPPointD p = getPixelForValues(maxEntry.getX(), maxEntry.getY(), YAxis.AxisDependency.LEFT);
            // refreshContent gets the entry before draw, so the marker shows the maximum's values.
            // The highlight names data set index 0.
            marker.refreshContent(maxEntry, new Highlight(maxEntry.getX(), maxEntry.getY(), 0));
            marker.draw(canvas, (float) p.x, (float) p.y);
        }
    }
}
