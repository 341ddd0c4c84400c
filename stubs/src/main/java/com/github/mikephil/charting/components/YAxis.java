package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: the left or right value axis. */
public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT, RIGHT}

    private final AxisDependency side;
    private boolean drawZeroLine;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public void setDrawZeroLine(boolean b) {
        drawZeroLine = b;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
