/*
 * Shows a countdown of up to 90 seconds as a white ring, a red arc that grows as time passes, the
 * remaining seconds in the centre and an "S" label below them. startCountdown or
 * startCountdownFrom runs a linear ValueAnimator over elapsed seconds that ends at 90. Each frame
 * stores the elapsed value and derives the remaining whole seconds, and the CountdownListener is
 * told when that number changes and when the run ends. updateProgress sets both values directly
 * without animating, and running stops a second start from overlapping a countdown.
 */
package com.melvivan.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import android.animation.AnimatorListenerAdapter;

/**
 *
 * sos view
 */
public class CircleSosView extends View {
    /**
     * Length of a full countdown in seconds and the scale for the arc: an elapsed value of 90
     * draws an almost closed ring.
     */
    private static final int DEFAULT_COUNTDOWN=90;
    public Paint circlePaint;
    public int radius;
    public int centerX;
    public int centerY;
    public Paint textPaint;
    public int textHeight;
    public Paint labelPaint;
    public Paint arcPaint;
    public RectF arcRect;
    public int[] gradientColors;
    /**
     * Holds elapsed seconds on a 0–90 scale rather than degrees; onDraw converts it.
     */
    public float sweepAngle;
    public ValueAnimator countdownAnimator;
    /**
     * Remaining seconds shown in the centre; 90 until a countdown or updateProgress changes it.
     */
    public int countdownValue = DEFAULT_COUNTDOWN;
    public CountdownListener listener;
    public boolean running;
    public final DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));


    public CircleSosView(Context context) {
        this(context, null);
    }

    public CircleSosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     *
     * dp转px
     */
    public final int dpToPx(int dp) {
        // The product is truncated, e.g. 4 dp at density 2.75 gives 11 px.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    public final void initPaints() {
        //圆环
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(dpToPx(4));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#ffffff"));
        ////////////倒计时秒数////////////////
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        float labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(Color.parseColor("#ffffff"));
        ///////////////弧线动画////////////////
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(dpToPx(4));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setDither(true);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both gradient stops are the same colour, so the sweep gradient paints the arc in one
        // solid colour.
        gradientColors = new int[]{Color.parseColor("#fc0914"),Color.parseColor("#fc0914")};
        arcPaint.setAlpha(0xff);
        arcRect = new RectF();
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#0076ff"));
    }

    public final void updateShader() {
        // Depends on the centre and radius, so onSizeChanged calls it; the countdown text size
        // equals the radius in pixels.
        SweepGradient gradient = new SweepGradient(centerX,centerY, gradientColors,null);
        arcPaint.setShader(gradient);
        textPaint.setTextSize(radius);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, e.g. h=300 gives radius 100.
        radius = h/3;
        centerX = w / 2;
        centerY = h / 2;
        updateShader();
    }

    /**
     *
     * 更新倒计时显示
     */
    public final void updateCountdown(ValueAnimator animation){
        float current = (float) animation.getAnimatedValue();
        String percent = decimalFormat.format(current);
        if(percent.contains(",")) {
            percent = percent.replaceAll(",", ".");
        }
        sweepAngle = Float.parseFloat(percent);
        // Remaining seconds truncate toward zero, e.g. elapsed 60.1 gives 29; onTick fires only
        // when this whole number changes.
        int curValue = (int) (DEFAULT_COUNTDOWN-sweepAngle);
        if (countdownValue != curValue){
            countdownValue = curValue;
            if (listener != null){
                listener.onTick(curValue);
            }
        }
        postInvalidate();
    }

    /**
     *
     *
     * @param delta  for：当前进度
     * @param curCount 当前倒计时
     */
    public void updateProgress(float delta,int curCount){
        // Leaves running and the animator alone, so a countdown in progress overwrites these
        // values on its next frame.
        countdownValue = curCount;
        sweepAngle =delta;
        postInvalidate();
    }

    /**
     *
     * 开始倒计时计时
     */
    public void startCountdown(){
        if (!running){
            running = true;
            animateCountdown(DEFAULT_COUNTDOWN);
        }
    }


    /**
     *
     * 开始倒计时计时
     * @param initCount 初始化倒计时(s)
     */
    public void startCountdownFrom(int initCount){
        if (!running){
            running = true;
            animateCountdown(initCount);
        }
    }

    /**
     *
     * 开始计时动画
     */
    public final void animateCountdown(int curCount){
        // Runs from elapsed 90 - curCount to 90 at one unit per second; e.g.
        // startCountdownFrom(30) animates 60 to 90 over 30000 ms, so the arc starts near 240
        // degrees and the text at 30.
        countdownAnimator = ValueAnimator.ofFloat(DEFAULT_COUNTDOWN-curCount,DEFAULT_COUNTDOWN);
        countdownAnimator.setDuration(curCount*1000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(this::updateCountdown);
        countdownAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                if (listener != null){
                    listener.onFinish();
                }
            }
        });
        countdownAnimator.start();
    }

    /**
     *
     * 取消动画
     */
    public void cancelAnimation(){
        running = false;
        if (countdownAnimator != null){
            // Listeners are removed before cancel, so the end callback that cancel can trigger
            // neither clears running again nor calls onFinish.
            countdownAnimator.removeAllUpdateListeners();
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
            countdownAnimator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
        cancelAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制背景
        canvas.drawCircle(centerX,centerY,radius,circlePaint);
        arcRect.setEmpty();
        arcRect.left = centerX -radius;
        arcRect.top = centerY -radius;
        arcRect.right = centerX +radius;
        arcRect.bottom = centerY +radius;
        // Elapsed seconds become degrees clockwise from twelve o'clock, e.g. 45 gives 179.95.
        canvas.drawArc(arcRect,-90,(sweepAngle/(DEFAULT_COUNTDOWN*1f)*359.9f),false,arcPaint);
        String countdownText = countdownValue+"";
        float textWidth = textPaint.measureText(countdownText,0,countdownText.length());
        // The baseline sits a quarter of the line height below the centre so the digits appear
        // roughly centred.
        canvas.drawText(countdownText,centerX-(textWidth/2),centerY+(textHeight/4),textPaint);
        float labelWidth = labelPaint.measureText("S",0,1);
        // The "S" label's baseline sits 18 dp above the bottom of the ring, inside it.
        canvas.drawText("S",centerX-(labelWidth/2),centerY+(radius)- dpToPx(18),labelPaint);
    }

    public void setCountdownTimeCallback(CountdownListener countdownListener){
        this.listener = countdownListener;
    }

    /**
     *
     * 侦听倒计时变化情况
     */
    public interface CountdownListener{
        /**
         * Receives the remaining whole seconds each time that number changes.
         */
        void onTick(int progress);
        void onFinish();
    }
}
