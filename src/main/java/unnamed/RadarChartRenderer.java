/*
 * Draws a radar chart onto a Canvas. drawExtras draws the web of spokes and rings, drawData fills
 * and outlines one polygon per visible series, drawValues writes each entry's value, and
 * drawHighlighted marks selected entries with lines and a ring. Each point comes from
 * MathUtils.getPosition: the radius is (value - yChartMin) times the chart factor, and the angle
 * is the slice angle times the entry index plus the rotation. The animator's Y phase scales radii
 * and its X phase scales angles. Pooled Point2D objects are returned after each pass.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

public class RadarChartRenderer extends FillableChartRenderer {

    public RadarChart chart;

    /**
     * Reused for each highlight ring in drawDataPoint and reset before use.
     */
    public Path innerPath = new Path();
    /**
     * paint for drawing the web
     */
    public Paint webPaint;

    /**
     * Reused outline path for every series. drawDataSet resets it, so each series is filled and
     * stroked before the next one is built.
     */
    public Path linePath2 = new Path();

    /**
     * Its style and color are set on each draw, since filled discs and stroked rings share this
     * paint.
     */
    public Paint circlePaint;

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;

        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));

        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void initBuffers() {

    }

    @Override
    public void drawData(Canvas c) {

        ChartSeriesData radarData = (RadarSeriesData) chart.getData();

        // The largest series' entry count lets drawDataSet tell whether a shorter series must be
        // closed through the center.
        int mostEntries = ((RadarSeries) radarData.getMaxEntryCountSet()).getEntryCount();

        for (RadarSeries set : (List<RadarSeries>) radarData.getDataSets()) {

            if (set.isVisible())
                drawDataSet(c, set, mostEntries);
        }
    }

    public void drawDataSet(Canvas c, RadarSeries dataSet, int mostEntries) {

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        Point2D center = chart.getCenterOffsets();
        Point2D pOut = Point2D.getInstance(0, 0);
        Path surface = linePath2;
        surface.reset();

        boolean hasMovedToPoint = false;

        for (int j = 0; j < dataSet.getEntryCount(); j++) {

            mRenderPaint.setColor(dataSet.getColor(j));

            RadarEntry e = dataSet.getEntryForIndex(j);

            // Example: value 80, yChartMin 0, factor 2 and phaseY 1 give a radius of 160 pixels. A
            // slice angle of 72 with index 2 and phaseX 0.5 gives an angle of 72 plus the
            // rotation.
            MathUtils.getPosition(center, (e.c() - chart.getYChartMin()) * factor * phaseY,
                    sliceangle * j * phaseX + chart.getRotationAngle(), pOut);

            // Points with a NaN x are left out of the outline, and the first valid point starts
            // the path with moveTo.
            if (!Float.isNaN(pOut.x)) {

                if (!hasMovedToPoint) {
                    surface.moveTo(pOut.x, pOut.y);
                    hasMovedToPoint = true;
                } else
                    surface.lineTo(pOut.x, pOut.y);
            }
        }

        if (dataSet.getEntryCount() < mostEntries) {
            // if this is not the largest set, draw a line to the center before closing
            surface.lineTo(center.x, center.y);
        }

        // Closing joins the last point back to the first, so the fill and the stroke use the same
        // polygon.
        surface.close();
        if (dataSet.isDrawFilledEnabled()) {
            final Drawable drawable = dataSet.getFillDrawable();
            // A fill drawable takes precedence over the fill color and alpha.
            if (drawable != null) {
                fillPathWithDrawable(c, surface, drawable);
            } else {
                fillPath(c, surface, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }

        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        // draw the line (only if filled is disabled or alpha is below 255)
        if (!dataSet.isDrawFilledEnabled() || dataSet.getFillAlpha() < 255)
            c.drawPath(surface, mRenderPaint);

        // Center and pOut go back to the pool and must not be used after this.
        Point2D.recycleInstance(center);
        Point2D.recycleInstance(pOut);
    }

    @Override
    public void drawValues(Canvas c) {
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float sliceangle = chart.getSliceAngle();
        float factor = chart.getFactor();
        Point2D center = chart.getCenterOffsets();
        Point2D pOut = Point2D.getInstance(0, 0);

        // Labels sit 5 dp above each entry's point.
        float yoffset = MathUtils.convertDpToPixel(5f);
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {

            ChartSeries dataSet = (RadarSeries) chart.getData().getDataSetByIndex(i);

            // A series that fails shouldDrawValues gets no labels and no text style change.
            if (!shouldDrawValues(dataSet))
                continue;

            applyValueTextStyle(dataSet);

            for (int j = 0; j < dataSet.getEntryCount(); j++) {

                RadarEntry entry = (RadarEntry) dataSet.getEntryForIndex(j);

                MathUtils.getPosition(center, (entry.c() - chart.getYChartMin()) * factor * phaseY,
                        sliceangle * j * phaseX + chart.getRotationAngle(), pOut);

                drawValue(c, dataSet.getValueFormatter(), entry.c(), entry,
                        i, pOut.x, pOut.y - yoffset,
                        dataSet.getValueTextColor(j));
            }
        }
        Point2D.recycleInstance(center);
        Point2D.recycleInstance(pOut);
    }

    @Override
    public void drawExtras(Canvas c) {
        drawWeb(c);
    }

    public void drawWeb(Canvas c) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        float rotationangle = chart.getRotationAngle();

        Point2D center = chart.getCenterOffsets();

        // draw the web lines that come from the center
        webPaint.setStrokeWidth(chart.getWebLineWidth());
        webPaint.setColor(chart.getWebColor());
        // Alpha is set after the color because setColor replaces the alpha as well.
        webPaint.setAlpha(chart.getWebAlpha());

        // Spokes are drawn every xIncrements entries; a skip count of 2 gives spokes at indices 0,
        // 3, 6 and so on.
        final int xIncrements = 1 + chart.getSkipWebLineCount();
        int maxEntryCount = chart.getData().getMaxEntryCountSet().getEntryCount();

        Point2D p = Point2D.getInstance(0, 0);
        for (int i = 0; i < maxEntryCount; i += xIncrements) {

            // Each spoke runs from the center out to the y range times factor, the outer edge of
            // the web.
            MathUtils.getPosition(center, chart.getYRange() * factor,
                    i * sliceangle + rotationangle, p);

            c.drawLine(center.x, center.y, p.x, p.y, webPaint);
        }
        Point2D.recycleInstance(p);

        // draw the inner-web
        webPaint.setStrokeWidth(chart.getWebLineWidthInner());
        webPaint.setColor(chart.getWebColorInner());
        webPaint.setAlpha(chart.getWebAlpha());

        // One ring per y-axis label, with that label's value as the radius.
        int labelCount = chart.getYAxis().mEntryCount;

        Point2D p1out = Point2D.getInstance(0, 0);
        Point2D p2out = Point2D.getInstance(0, 0);
        for (int j = 0; j < labelCount; j++) {

            for (int i = 0; i < chart.getData().getEntryCount(); i++) {

                float r = (chart.getYAxis().mEntries[j] - chart.getYChartMin()) * factor;

                // Each segment joins the angles of index i and i + 1 at the same radius, so
                // consecutive segments share endpoints and trace a polygon around the center.
                MathUtils.getPosition(center, r, sliceangle * i + rotationangle, p1out);
                MathUtils.getPosition(center, r, sliceangle * (i + 1) + rotationangle, p2out);

                c.drawLine(p1out.x, p1out.y, p2out.x, p2out.y, webPaint);
            }
        }
        Point2D.recycleInstance(p1out);
        Point2D.recycleInstance(p2out);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        Point2D center = chart.getCenterOffsets();
        Point2D pOut = Point2D.getInstance(0, 0);

        ChartSeriesData radarData = (RadarSeriesData) chart.getData();

        for (Highlight high : indices) {

            RadarSeries set = (RadarSeries) radarData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            // The highlight's x is truncated to an entry index.
            RadarEntry e = set.getEntryForIndex((int) high.getX());

            if (isInBoundsX(e, set)) {

                float y = (e.c() - chart.getYChartMin());

                MathUtils.getPosition(center, y * factor * mAnimator.getPhaseY(),
                        high.getX() * sliceangle * mAnimator.getPhaseX() + chart.getRotationAngle(), pOut);

                // Records on the Highlight itself where it was drawn.
                high.setDraw(pOut.x, pOut.y);

                drawHighlightLines(c, pOut.x, pOut.y, set);

                if (set.isDrawHighlightCircleEnabled() && !Float.isNaN(pOut.x)
                        && !Float.isNaN(pOut.y)) {

                    int color = set.getHighlightCircleStrokeColor();

                    // 1122867 stands for "no color"
                    if (color == 1122867) {
                        color = set.getColor(0);
                    }

                    // A stroke alpha below 255 is merged into the color; 255 keeps the color as it
                    // is.
                    if (set.getHighlightCircleStrokeAlpha() < 255) {
                        color = ChartColors.withAlpha(color, set.getHighlightCircleStrokeAlpha());
                    }

                    // The fill color goes in as drawDataPoint's color and the stroke color as its
                    // holeColor. The inner radius becomes the hole and the outer radius the point
                    // radius.
                    drawDataPoint(c, pOut, set.getHighlightCircleInnerRadius(), set.getHighlightCircleOuterRadius(),
                            set.getHighlightCircleFillColor(), color, set.getHighlightCircleStrokeWidth());

                }
            }
        }
        Point2D.recycleInstance(center);
        Point2D.recycleInstance(pOut);
    }

    /**
     * Draws a filled ring, then a stroked outline at pointRadius, and skips each one when its
     * color is the no-color value. Example: pointRadius 4 and holeRadius 2 become 8 and 4 pixels
     * if convertDpToPixel doubles them, which gives a ring 4 pixels wide.
     */
    public void drawDataPoint(Canvas c, Point2D pOut, float holeRadius, float pointRadius, int color, int holeColor, float holeStrokeWidth) {
        c.save();
        pointRadius = MathUtils.convertDpToPixel(pointRadius);
        holeRadius = MathUtils.convertDpToPixel(holeRadius);
        // 1122867 stands for "no color"
        if (color != 1122867) {
            Path p1 = innerPath;
            p1.reset();
            p1.addCircle(pOut.x, pOut.y, pointRadius, Path.Direction.CW);
            if (holeRadius > 0f) {
                // The counter-clockwise inner circle cuts a hole under the path's default winding
                // fill, leaving a ring.
                p1.addCircle(pOut.x, pOut.y, holeRadius, Path.Direction.CCW);
            }
            circlePaint.setColor(color);
            circlePaint.setStyle(Paint.Style.FILL);
            c.drawPath(p1, circlePaint);
        }

        if (holeColor != 1122867) {
            circlePaint.setColor(holeColor);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(MathUtils.convertDpToPixel(holeStrokeWidth));
            c.drawCircle(pOut.x, pOut.y, pointRadius, circlePaint);
        }
        c.restore();
    }

}
