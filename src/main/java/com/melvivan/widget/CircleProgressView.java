/*
 * Extends RelativeLayout to draw a progress ring over its child views, with an optional child icon
 * that reflects a download or pause state. setProgressValue accepts a new target only when idle
 * and animates currentProgress toward it over 800 ms, rounding each frame to one decimal.
 * dispatchDraw paints the ring and arc after the children. The animator listener and stopAnimation
 * set idle again, and stopAnimation runs on focus loss and on detach.
 */
package com.melvivan.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvivan.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.animation.AnimatorListenerAdapter;

/**
 *
 * 圆形进度条View
 */

public class CircleProgressView extends RelativeLayout {
    public Paint progressPaint;
    public float radius;
    public float currentProgress;
    public float strokeWidth;
    public int centerX, centerY;
    public RectF arcRect;
    public ValueAnimator animator;
    public float startValue;
    public boolean idle=true;
    public int state = 0;
    public DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

    public ImageView stateIcon;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint()
    {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#046be1"));
        // The stroke width in pixels is the display density plus half a pixel, e.g. 3.5 px at
        // density 3.
        strokeWidth = getResources().getDisplayMetrics().density + 0.5f;
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        stateIcon = findViewById(R.id.state_iv);
        if (stateIcon != null) {
            // Runs only when a child with id state_iv exists; because state starts at 0,
            // setState(2) is applied and shows the downloading icon.
            setState(2);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is 40 % of the width, e.g. w=250 gives 100. The arc bounds are inset by the
        // stroke width so the arc runs just inside the circle, with 0.2 px added on the right and
        // bottom.
        radius = w / 2.5f;
        centerX = w / 2;
        centerY = h / 2;
        arcRect = new RectF(centerX - radius + strokeWidth, centerY - radius + strokeWidth, centerX + radius - strokeWidth+0.2f, centerY + radius - strokeWidth+0.2f);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus){
            stopAnimation();
        }
    }

    /**
     * Calls made while an animation runs are dropped; currentProgress holds the target only until
     * the first frame overwrites it.
     */
    public void setProgressValue(float progress) {
        if (idle){
            currentProgress = progress;
            idle = false;
            startAnimation();
        }
    }

    /**
     * 启动动画
     */
    public final void startAnimation(){
        if (animator != null){
            animator.cancel();
            // startValue tracks the last drawn value, so a reused animator restarts from what is
            // on screen.
            animator.setFloatValues(startValue,currentProgress);
        }else {
            animator = ValueAnimator.ofFloat(startValue,currentProgress);
            animator.setDuration(800);
            animator.addUpdateListener(updateListener);
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    /**
     * Cancels only a running animation, but always sets idle so the next setProgressValue is
     * accepted.
     */
    public final void stopAnimation(){
        if (animator != null){
            if (animator.isRunning()){
                animator.cancel();
            }
        }
        idle=true;
    }

    /**
     * 动画更新监听
     */
    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float current = (float) animation.getAnimatedValue();
            String percent = decimalFormat.format(current);
            if(percent.contains(",")) {
                percent = percent.replaceAll(",", ".");
            }
            float input = Float.valueOf(percent);
            // Redraws only when the value rounded to one decimal changes, e.g. 37.46 and 37.48
            // both give 37.5.
            if (currentProgress != input){
                startValue = input;
                currentProgress = input;
                postInvalidate();
            }
        }
    };

    /**
     *
     * 动画监听
     */
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            idle=true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            idle=true;
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        if (animator != null){
            animator.removeUpdateListener(updateListener);
            animator.removeListener(animatorListener);
            animator = null;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the ring and arc appear on top of them.
        super.dispatchDraw(canvas);
        //绘制圆形轨迹
        canvas.drawCircle(centerX, centerY, radius, progressPaint);
        // Sweeps clockwise from twelve o'clock on a 0–100 scale, e.g. 25 gives 89.975 degrees.
        canvas.drawArc(arcRect,-90,359.9f*(currentProgress/100f),false,progressPaint);
    }

    /**
     *
     * 重置
     */
    public void resetProgress() {
        currentProgress = 0;
        postInvalidate();
    }

    /**
     * Repeating the current state returns at once; other values are stored without touching the
     * icon, as is any state when there is no icon child.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        switch (state) {
            case 2:
                if (stateIcon != null) {
                    stateIcon.setImageResource(R.drawable.offline_map_down_loading_icon);
                }
                break;
            case 1:
                if (stateIcon != null) {
                    stateIcon.setImageResource(R.drawable.offline_map_pause_icon);
                }
                break;
            default:
                break;
        }
        this.state = state;
    }
}
