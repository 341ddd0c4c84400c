/*
 * Draws a circular progress ring with the value as a whole-number percentage in its centre, using
 * a stroke width and colours read from XML attributes before the paints are built. setProgress
 * starts a 500 ms ValueAnimator from the last shown value to the new target. Each frame rounds the
 * value to one decimal, stores it in currentProgress and startProgress, and requests a redraw. The
 * idle flag is shared by setProgress, the animator listener and window focus changes, and decides
 * whether a new value is accepted.
 */
package com.melvivan.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.melvivan.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.animation.AnimatorListenerAdapter;
import unnamed.TypefaceCache;

public class CircleOtaProgressView extends View {
    /**
     * Divisor for the arc sweep in onDraw; the centre text shows currentProgress itself, not a
     * share of this value.
     */
    public int maxProgress = 100;
    public float currentProgress = 0;

    public float strokeWidth;
    public float baseStrokeWidth;

    public int circleColor;
    public int progressColor;

    public int centerX, centerY;
    public Paint circlePaint;
    public Paint progressPaint;
    public Path arcPath;
    public PathMeasure pathMeasure;
    public float[] position;
    public float[] tangent;
    public float textHeight;
    public float textWidth;
    public Paint textPaint;
    public float radius;

    public ValueAnimator animator;
    public float startProgress;
    public float targetProgress;
    /**
     * True when a new setProgress value may start an animation; the animator sets it back to true
     * when it ends or is cancelled, and it also follows window focus.
     */
    public boolean idle = true;
    public boolean reachedFull;
    public RectF arcRect;
    public Paint fillPaint = new Paint();
    public Paint shadowPaint = new Paint();


    public CircleOtaProgressView(Context context) {
        this(context,null);
    }

    public CircleOtaProgressView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public CircleOtaProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        readAttributes(context,attrs);
        initPaints();
    }

    /**
     * "#.0" with US symbols rounds animated values to one decimal place with a dot, e.g. 42.37
     * becomes "42.4".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

    public final void initPaints(){
        //绘制圆形轨迹的画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        //画笔宽度
        circlePaint.setStrokeWidth(strokeWidth);
        //轨迹线为圆环
        circlePaint.setStyle(Paint.Style.STROKE);

        //绘制进度孤形的画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        //不填充
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        //自定义字体时的字体大小
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.white,null));
        //设置字体
        Typeface typeface = TypefaceCache.getTypeface(getContext().getApplicationContext(),"Reducto_Condensed_SSi_Condensed.ttf");
        textPaint.setTypeface(typeface);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height from ascent to descent, rounded up; onDraw adds a third of it to the
        // centre to place the baseline.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        arcPath = new Path();
        pathMeasure = new PathMeasure();
        position = new float[2];
        tangent = new float[2];
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(progressColor);
        //阴影画笔
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#80046be1"));
    }

    public final void readAttributes(Context context,AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleOtaProgressView);
        strokeWidth = ta.getDimension(R.styleable.CircleOtaProgressView_otaStrokeWidth, 10);
        circleColor = ta.getColor(R.styleable.CircleOtaProgressView_otaCircleColor, Color.WHITE);
        progressColor = ta.getColor(R.styleable.CircleOtaProgressView_otaRingColor, Color.WHITE);
        // The TypedArray is recycled only after all three values are read; missing attributes give
        // a 10 px stroke and white for both colours.
        ta.recycle();

        baseStrokeWidth=strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制圆形轨迹
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        //绘制进度圆弧
        if (currentProgress >= 0) {
            arcPath.reset();
            // Starts at -90 degrees (twelve o'clock) and sweeps clockwise in proportion to
            // progress, capped at 359.9 degrees; e.g. 50 of 100 gives 179.95 degrees.
            arcPath.addArc(arcRect, -90, currentProgress / maxProgress * 359.9f);
            pathMeasure.setPath(arcPath, false);
            pathMeasure.getPosTan(pathMeasure.getLength(), position, tangent);
            //绘制到当前进度的圆弧
            canvas.drawPath(arcPath, progressPaint);
            if (position[0] != 0) {
            }
            //测量当前进度百分比
            String text = (int) currentProgress + " %";
            textWidth = textPaint.measureText(text, 0, text.length());
            //在画布上显示当前进度值
            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 3, textPaint);
        }
    }

    /**
     * Radius comes from the height alone, minus the stroke; e.g. w=300, h=200 and a 10 px stroke
     * give radius 90 and arc bounds 60,10 to 240,190.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = h / 2f - strokeWidth;
        centerX = w / 2;
        centerY = h / 2;
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * Losing focus clears idle, so ordinary setProgress calls are dropped until focus returns;
     * regaining focus sets it even while an animation runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        idle = hasWindowFocus;
    }

    /**
     * Accepted when idle, or once for the first value of 100 or more, which sets reachedFull and
     * can interrupt a running animation. For example, while animating to 40, setProgress(60) is
     * dropped but setProgress(100) restarts from the shown value. Repeating the current target
     * does nothing.
     */
    public void setProgress(float progress) {
        if (idle || (progress>=100 && !reachedFull)){
            if (targetProgress != progress){
                targetProgress = progress;
                reachedFull = (progress>=100);
                idle = false;
                startAnimation();
            }
        }
    }

    public void setProgressColor(int color){
        progressColor = color;
        progressPaint.setColor(progressColor);
        fillPaint.setColor(progressColor);
        postInvalidate();
    }

    public final void startAnimation(){
        // Cancelling fires onAnimationCancel, which sets idle back to true, so idle is cleared
        // again before the restart.
        if (animator != null){
            animator.cancel();
            idle = false;
            animator.setFloatValues(startProgress,targetProgress);
        }else {
            // Built once and reused; the listeners are attached only here, so after
            // onDetachedFromWindow drops the animator the next call wires a fresh one.
            animator = ValueAnimator.ofFloat(startProgress,targetProgress);
            animator.setDuration(500);
            animator.addUpdateListener(this::updateProgress);
            animator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    idle = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    idle = true;
                }
            });
        }
        animator.start();
    }

    public final void updateProgress(ValueAnimator animation){
        float current = (float) animation.getAnimatedValue();
        String percent = decimalFormat.format(current);
        if(percent.contains(",")) {
            percent = percent.replaceAll(",", ".");
        }
        float input = Float.parseFloat(percent);
        // Redraws only when the rounded value changes, so frames within the same tenth cause no
        // invalidation.
        if (currentProgress != input){
            startProgress = input;
            currentProgress = input;
            postInvalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling runs onAnimationCancel, leaving idle true; nulling makes the next
        // startAnimation build a new animator.
        if (animator != null){
            animator.cancel();
            animator = null;
        }
    }

    public void setProgressNotAnim(float visible){
        if (animator != null){
            animator.cancel();
            animator = null;
        }
        // Truncates toward zero, e.g. 57.8 becomes 57; setting targetProgress too means a later
        // setProgress(57) counts as unchanged.
        int progress = (int) visible;
        currentProgress = progress;
        targetProgress = progress;
        postInvalidate();
    }

}
