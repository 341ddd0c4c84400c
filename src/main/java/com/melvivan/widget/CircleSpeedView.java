/*
 * Draws a speed gauge: a grey 270° track, a coloured arc over the share of it that matches the
 * speed clamped to 0..60, and the speed with one decimal above the unit text. setProgress animates
 * the shown value from wherever it currently is, while setProgressNotAnim sets it at once. Both
 * cancel any running animation first, so only one animator writes progress.
 */
package com.melvivan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * The riding screen's speed gauge: an arc filled up to the current speed (0 to 60 in the shown
 * unit), the speed in its middle and the unit below it.
 */
public class CircleSpeedView extends View {
    private static final float MAX_SPEED = 60f;
    /**
     * drawArc measures angles clockwise from 3 o'clock. The track therefore runs from lower left
     * (135°) over the top to lower right (405°), leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float progress;
    private String bottomText = "km/h";
    private ValueAnimator animator;

    public CircleSpeedView(Context context) {
        this(context, null);
    }

    public CircleSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setColor(Color.rgb(0, 150, 136));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width spec size of 0 falls back to 220dp. The height asks for 220dp within whatever
        // the parent allows.
        int side = (int) (220 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width > 0 ? width : side, resolveSize(side, heightMeasureSpec));
    }

    /** Moves the gauge to the speed with a short animation. */
    public void setProgress(float speed) {
        cancelAnimation();
        // The animation starts from the value currently shown. A cancelled animation leaves that
        // value part way, so the arc moves on without a jump.
        animator = ValueAnimator.ofFloat(progress, speed);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setProgressNotAnim(float speed) {
        cancelAnimation();
        progress = speed;
        invalidate();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void setBottomTextValue(String text) {
        bottomText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = trackPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the half of the stroke that lies outside the arc's
        // rectangle inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arc.set(left, top, left + size, top + size);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // For example, 30 gives a share of 0.5 and a 135° arc. 75 is clamped to a full arc while
        // the text still shows 75.0.
        float share = Math.max(0f, Math.min(progress, MAX_SPEED)) / MAX_SPEED;
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * share, false, progressPaint);
        textPaint.setTextSize(size / 4f);
        canvas.drawText(String.format(Locale.US, "%.1f", progress), arc.centerX(), arc.centerY() + size / 12f, textPaint);
        textPaint.setTextSize(size / 12f);
        canvas.drawText(bottomText, arc.centerX(), arc.centerY() + size / 4f, textPaint);
    }
}
