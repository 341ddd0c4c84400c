package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** Stand-in for MPAndroidChart's LimitLine: a labelled horizontal (or vertical) line at a value. */
public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private int lineColor = 0xffed5b5b;
    private float lineWidth = 2f;
    private DashPathEffect dash;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int c) {
        lineColor = c;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineWidth(float w) {
        // Stored as given, without the library's clamp to 0.2..12 and dp conversion.
        lineWidth = w;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dash;
    }
}
