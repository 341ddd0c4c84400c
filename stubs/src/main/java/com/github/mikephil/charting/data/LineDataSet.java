package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet: a line's entries and how it is drawn. */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode {LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER}

    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor = 0xff8ceaff, fillColor = 0xff8ceaff, fillAlpha = 85, highLightColor = 0xffbb73;
    private boolean drawCircles = true, drawCircleHole = true, drawFilled, drawHighlightIndicators = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode m) {
        mode = m;
    }

    public Mode getMode() {
        return mode;
    }

    public void setLineWidth(float w) {
        // The width is clamped as in the library but kept in dp, while the library converts it to
        // pixels.
        lineWidth = Math.max(0.2f, Math.min(10f, w));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float r) {
        circleRadius = r;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int c) {
        circleColor = c;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawCircles(boolean b) {
        drawCircles = b;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean b) {
        drawCircleHole = b;
    }

    public void setDrawFilled(boolean b) {
        drawFilled = b;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int c) {
        fillColor = c;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int a) {
        fillAlpha = a;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setHighLightColor(int c) {
        highLightColor = c;
    }

    public void setDrawHighlightIndicators(boolean b) {
        drawHighlightIndicators = b;
    }

    /**
     * Both setters here ignore their argument, while the library stores flags that decide whether
     * those highlight lines are drawn.
     */
    public void setDrawHorizontalHighlightIndicator(boolean b) {
    }

    public void setDrawVerticalHighlightIndicator(boolean b) {
    }
}
