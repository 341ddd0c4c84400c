package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's AxisBase: an axis' range, labels, grid and limit lines. */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    private float granularity = 1f;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true, granularityEnabled;
    private int gridColor = 0xffa0a0a0, axisLineColor = 0xff808080, labelCount = 6;
    private DashPathEffect gridDash;
    private float axisLineWidth = 1f;
    private Float customMax, customMin;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setValueFormatter(IAxisValueFormatter f) {
        formatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    /** The label of a value: the formatter's, else the value with at most one decimal. */
    public String format(float value) {
        if (formatter != null) return formatter.getFormattedValue(value, this);
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    public void setGranularity(float g) {
        granularity = g;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularityEnabled(boolean b) {
        // Nothing in the drawing code reads this flag; in the library granularity applies only
        // while it is enabled.
        granularityEnabled = b;
    }

    public void setDrawGridLines(boolean b) {
        drawGridLines = b;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean b) {
        drawAxisLine = b;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean b) {
        drawLabels = b;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int c) {
        gridColor = c;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int c) {
        axisLineColor = c;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float w) {
        axisLineWidth = w;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setGridDashedLine(DashPathEffect d) {
        gridDash = d;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setLabelCount(int n) {
        labelCount = Math.max(2, Math.min(25, n));
    }

    public void setLabelCount(int n, boolean force) {
        // The force flag is ignored; the library uses it to draw exactly n evenly spaced labels,
        // where otherwise it picks rounded steps.
        setLabelCount(n);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMaximum(float max) {
        customMax = max;
    }

    public void setAxisMinimum(float min) {
        customMin = min;
    }

    public void resetAxisMaximum() {
        customMax = null;
    }

    public void resetAxisMinimum() {
        customMin = null;
    }

    public Float getCustomMaximum() {
        return customMax;
    }

    public Float getCustomMinimum() {
        return customMin;
    }

    public void addLimitLine(LimitLine l) {
        limitLines.add(l);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
