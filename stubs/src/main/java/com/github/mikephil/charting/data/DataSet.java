/*
 * Unlike MPAndroidChart's DataSet, which is abstract and keeps cached minimum and maximum values
 * that only addEntry and calcMinMax refresh, this class can be built directly and scans every
 * entry on each getYMin, getYMax, getXMin or getXMax call, so edits made straight to the values
 * list show up at once.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's DataSet: a labelled series of entries with its colour and axis. */
public class DataSet<T extends Entry> {
    protected List<T> values;
    private String label;
    private final List<Integer> colors = new ArrayList<>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private boolean drawValues = true, highlightEnabled = true, visible = true;
    private int valueTextColor = 0xff000000;
    private float valueTextSize = 17f;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        colors.add(0xff8ceaff);
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int i) {
        return values.get(i);
    }

    public boolean addEntry(T e) {
        return e != null && values.add(e);
    }

    public boolean removeEntry(T e) {
        return values.remove(e);
    }

    public void clear() {
        values.clear();
    }

    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (T e : values) m = Math.min(m, e.getY());
        return m;
    }

    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (T e : values) m = Math.max(m, e.getY());
        return m;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T e : values) m = Math.min(m, e.getX());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T e : values) m = Math.max(m, e.getX());
        return m;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> cs) {
        colors.clear();
        colors.addAll(cs);
    }

    public int getColor() {
        return colors.get(0);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setAxisDependency(YAxis.AxisDependency d) {
        axisDependency = d;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setDrawValues(boolean b) {
        drawValues = b;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean b) {
        highlightEnabled = b;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setValueTextColor(int c) {
        valueTextColor = c;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * The size is stored as given, while the library converts it from dp to pixels.
     */
    public void setValueTextSize(float s) {
        valueTextSize = s;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
