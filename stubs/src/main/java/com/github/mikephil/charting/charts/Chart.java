package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Stand-in for MPAndroidChart's Chart: the data, description, legend, x axis and marker of a chart view. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected IMarker marker;
    protected boolean drawMarkers = true, touchEnabled = true;
    protected Highlight highlighted;
    protected String noDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Empties every data set, keeping the sets themselves. */
    public void clearValues() {
        // The library's clearValues removes the data sets from the data; here they stay, only
        // emptied.
        if (data != null) for (DataSet<? extends Entry> s : data.getDataSets()) s.clear();
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Call after changing the data: the chart redraws from it. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        // Redraws here as well; the library's notifyDataSetChanged recomputes without redrawing,
        // needing a separate invalidate call.
        postInvalidate();
    }

    public void setDescription(Description d) {
        description = d;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setTouchEnabled(boolean b) {
        touchEnabled = b;
    }

    public void setMarker(IMarker m) {
        marker = m;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setDrawMarkers(boolean b) {
        drawMarkers = b;
    }

    public void setNoDataText(String t) {
        noDataText = t;
    }

    public void highlightValue(Highlight h) {
        highlighted = h;
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    public float getYMax() {
        return data == null ? 0 : data.getYMax();
    }

    public float getYMin() {
        return data == null ? 0 : data.getYMin();
    }

    public float getXChartMax() {
        // Data bounds only here; the library returns the x axis range, which follows a custom axis
        // maximum.
        return data == null ? 0 : data.getXMax();
    }

    public float getXChartMin() {
        return data == null ? 0 : data.getXMin();
    }
}
