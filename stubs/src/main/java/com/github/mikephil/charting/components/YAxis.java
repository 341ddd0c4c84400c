package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: the left or right value axis. */
public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT, RIGHT}

    private final AxisDependency side;
    private boolean drawZeroLine, drawTopYLabelEntry = true;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public void setDrawTopYLabelEntry(boolean b) {
        drawTopYLabelEntry = b;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setDrawZeroLine(boolean b) {
        // Only stored: no zero line is drawn here, unlike the library.
        drawZeroLine = b;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
