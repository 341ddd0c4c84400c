/*
 * Draws a full-width rounded track and, over it, a rounded bar from the left edge whose width is
 * the share times the view width. setColor and setValue change the bar and redraw.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar filled to a share (0 to 1) in its colour, over a light track: a heart-rate zone's share of the ride. */
public class RoundRectProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float share;

    public RoundRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundRectProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(235, 235, 235));
        barPaint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setValue(float share) {
        // Clamped to 0..1, so 1.4 fills the bar and -0.2 empties it.
        this.share = Math.max(0f, Math.min(1f, share));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 8dp of height, which resolveSize keeps unless the parent gives an exact or
        // smaller limit. The width takes the spec's size as it is.
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives round ends. On a 300px-wide bar a share of 0.25 fills
        // 75px.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.right = getWidth() * share;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
