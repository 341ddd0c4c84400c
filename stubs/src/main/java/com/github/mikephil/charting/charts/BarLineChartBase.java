package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: draws the data sets as lines against an x axis
 * and a left and right y axis (labels through their formatters, grid, limit lines), with a legend,
 * the description, a visible x window (setVisibleXRangeMaximum, moveViewToX) and, on touch, the
 * marker over the nearest value.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drag, scale and pinch flags are only stored: touch never pans or zooms here, as it does in
     * the library.
     */
    private boolean drawGridBackground, dragEnabled = true, scaleX = true, scaleY = true, pinchZoom;
    private float borderWidth = 1f, visibleXRangeMax = Float.NaN, viewX = Float.NaN;
    private final float density = getResources().getDisplayMetrics().density;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency d) {
        return d == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setDrawGridBackground(boolean b) {
        drawGridBackground = b;
    }

    public void setBorderWidth(float w) {
        borderWidth = w;
    }

    public void setDragEnabled(boolean b) {
        dragEnabled = b;
    }

    public void setScaleEnabled(boolean b) {
        scaleX = scaleY = b;
    }

    public void setScaleXEnabled(boolean b) {
        scaleX = b;
    }

    public void setScaleYEnabled(boolean b) {
        scaleY = b;
    }

    public void setPinchZoom(boolean b) {
        pinchZoom = b;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMax = range;
        invalidate();
    }

    /** Scrolls so that the window starts at x (kept within the data). */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    private float[] xWindow() {
        float min = xAxis.getCustomMinimum() != null ? xAxis.getCustomMinimum() : data.getXMin();
        float max = xAxis.getCustomMaximum() != null ? xAxis.getCustomMaximum() : data.getXMax();
        if (!Float.isNaN(visibleXRangeMax) && max - min > visibleXRangeMax) {
            float start = Float.isNaN(viewX) ? min : Math.max(min, Math.min(max - visibleXRangeMax, viewX));
            return new float[]{start, start + visibleXRangeMax};
        }
        return max > min ? new float[]{min, max} : new float[]{min - 1, max + 1};
    }

    private float[] yRange(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> s : data.getDataSets()) {
            if (s.getAxisDependency() != axis.getAxisDependency() || s.getEntryCount() == 0) continue;
            min = Math.min(min, s.getYMin());
            max = Math.max(max, s.getYMax());
        }
        // Limit lines widen the y range here; in the library they leave the computed axis range
        // unchanged.
        for (LimitLine l : axis.getLimitLines()) {
            min = Math.min(min, l.getLimit());
            max = Math.max(max, l.getLimit());
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        float pad = (max - min) * 0.1f;
        if (pad == 0) pad = 1;
        float lo = axis.getCustomMinimum() != null ? axis.getCustomMinimum() : min - pad;
        float hi = axis.getCustomMaximum() != null ? axis.getCustomMaximum() : max + pad;
        return new float[]{lo, hi > lo ? hi : lo + 1};
    }

    private float left, top, right, bottom;

    private float px(float x, float[] w) {
        return left + (x - w[0]) / (w[1] - w[0]) * (right - left);
    }

    private float py(float y, float[] r) {
        return bottom - (y - r[0]) / (r[1] - r[0]) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All text is drawn at 10 dp; the text size set on an axis, legend or description is
        // ignored, unlike the library.
        paint.setTextSize(10 * density);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float label = 36 * density;
        left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? label : 8 * density;
        right = getWidth() - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? label : 8 * density);
        top = 8 * density;
        bottom = getHeight() - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 18 * density : 8 * density)
                - (legend.isEnabled() ? 16 * density : 0);
        if (right <= left || bottom <= top) return;
        float[] w = xWindow();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, yRange(axisLeft), true);
        drawYAxis(canvas, axisRight, yRange(axisRight), false);
        drawXAxis(canvas, w);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (DataSet<? extends Entry> s : data.getDataSets()) {
            if (!s.isVisible() || s.getEntryCount() == 0) continue;
            float[] r = yRange(getAxis(s.getAxisDependency()));
            drawLine(canvas, s, w, r);
        }
        canvas.restore();
        drawMarker(canvas, w);
        drawLegendAndDescription(canvas);
    }

    /** Where a value is drawn, in pixels (after a draw: the chart's last layout). */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        if (data == null || right <= left) return new MPPointD(0, 0);
        return new MPPointD(px(x, xWindow()), py(y, yRange(getAxis(axis))));
    }

    private void drawLine(Canvas canvas, DataSet<? extends Entry> s, float[] w, float[] r) {
        LineDataSet line = s instanceof LineDataSet ? (LineDataSet) s : null;
        Path path = new Path();
        boolean first = true;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < s.getEntryCount(); i++) {
            Entry e = s.getEntryForIndex(i);
            float x = px(e.getX(), w), y = py(e.getY(), r);
            if (first) path.moveTo(x, y);
            else if (line != null && line.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, lastY);
                path.lineTo(x, y);
            } else if (line != null && (line.getMode() == LineDataSet.Mode.CUBIC_BEZIER || line.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER)) {
                float mx = (lastX + x) / 2;
                path.cubicTo(mx, lastY, mx, y, x, y);
            } else path.lineTo(x, y);
            first = false;
            lastX = x;
            lastY = y;
        }
        if (line != null && line.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(lastX, bottom);
            fill.lineTo(px(s.getEntryForIndex(0).getX(), w), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getFillColor());
            paint.setAlpha(line.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((line != null ? line.getLineWidth() : 1f) * density);
        paint.setColor(s.getColor());
        paint.setPathEffect(null);
        canvas.drawPath(path, paint);
        if (line != null && line.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getCircleColor());
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX(), w), py(e.getY(), r), line.getCircleRadius() * density / 2, paint);
            }
        }
        if (s.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(s.getValueTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                // Values print as String.valueOf of the float (12 prints as 12.0); the library
                // formats them through the data set's value formatter.
                canvas.drawText(String.valueOf(e.getY()), px(e.getX(), w), py(e.getY(), r) - 4 * density, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] r, boolean isLeft) {
        if (!axis.isEnabled()) return;
        int n = axis.getLabelCount();
        paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < n; i++) {
            // Labels always split the range evenly, as if the count were forced: -1..11 with n 6
            // gives -1, 1.4, 3.8, 6.2, 8.6, 11; the library picks rounded steps unless forced.
            float v = r[0] + (r[1] - r[0]) * i / (n - 1);
            float y = py(v, r);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density / 2);
                paint.setColor(axis.getGridColor());
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(left, y, right, y, paint);
                paint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.format(v), isLeft ? left - 4 * density : right + 4 * density, y + 3 * density, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            // borderWidth scales the axis line here; in the library it sets only the chart
            // border's width.
            paint.setStrokeWidth(axis.getAxisLineWidth() * borderWidth);
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(isLeft ? left : right, top, isLeft ? left : right, bottom, paint);
        }
        for (LimitLine l : axis.getLimitLines()) {
            float y = py(l.getLimit(), r);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(l.getLineWidth() * density / 2);
            paint.setColor(l.getLineColor());
            paint.setPathEffect(l.getDashPathEffect());
            canvas.drawLine(left, y, right, y, paint);
            paint.setPathEffect(null);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(l.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.getLabel(), right - 2 * density, y - 2 * density, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float[] w) {
        if (!xAxis.isEnabled()) return;
        int n = xAxis.getLabelCount();
        float step = (w[1] - w[0]) / (n - 1);
        // Granularity applies here even when disabled, its default being 1: window 0..2 with 6
        // labels steps by 1, not 0.4; the library applies it only when enabled.
        if (xAxis.getGranularity() > 0 && step < xAxis.getGranularity()) step = xAxis.getGranularity();
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = w[0]; v <= w[1] + 1e-3f; v += step) {
            float x = px(v, w);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density / 2);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                boolean atTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
                canvas.drawText(xAxis.format(v), x, atTop ? top + 10 * density : bottom + 12 * density, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * borderWidth);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawMarker(Canvas canvas, float[] w) {
        if (marker == null || !drawMarkers || highlighted == null) return;
        DataSet<? extends Entry> s = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (s == null) return;
        for (int i = 0; i < s.getEntryCount(); i++) {
            Entry e = s.getEntryForIndex(i);
            if (e.getX() == highlighted.getX() && e.getY() == highlighted.getY()) {
                marker.refreshContent(e, highlighted);
                marker.draw(canvas, px(e.getX(), w), py(e.getY(), yRange(getAxis(s.getAxisDependency()))));
                return;
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float y = getHeight() - 4 * density;
        if (legend.isEnabled()) {
            float x = left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (DataSet<? extends Entry> s : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getColor());
                // Always a square swatch; the legend's form and draw-inside settings, which the
                // library honours, are not read.
                canvas.drawRect(x, y - 8 * density, x + 8 * density, y, paint);
                paint.setColor(legend.getTextColor());
                String l = s.getLabel() == null ? "" : s.getLabel();
                canvas.drawText(l, x + 11 * density, y, paint);
                x += 20 * density + paint.measureText(l);
            }
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, y, paint);
        }
    }

    /** With touch on, a tap highlights the nearest value (the marker shows it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) return false;
        // Down and move highlight the nearest value at any distance; the library uses a maximum
        // distance, unhighlights a value tapped twice and notifies a selection listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float[] w = xWindow();
            Highlight best = null;
            float bestD = Float.MAX_VALUE;
            for (int d = 0; d < data.getDataSetCount(); d++) {
                DataSet<? extends Entry> s = data.getDataSetByIndex(d);
                float[] r = yRange(getAxis(s.getAxisDependency()));
                for (int i = 0; i < s.getEntryCount(); i++) {
                    Entry e = s.getEntryForIndex(i);
                    float dist = (float) Math.hypot(px(e.getX(), w) - event.getX(), py(e.getY(), r) - event.getY());
                    if (dist < bestD) {
                        bestD = dist;
                        best = new Highlight(e.getX(), e.getY(), d);
                    }
                }
            }
            highlightValue(best);
        }
        return true;
    }
}
