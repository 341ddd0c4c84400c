/*
 * A thin progress bar for short videos. It draws a track and a filled progress line, plus a round
 * thumb while showThumb is set. It has two input paths. Dragging converts the touch x into
 * progress and reports it to the SeekBarListener. setCurrentProgress pushes playback progress in,
 * except while a drag is active. The paused flag, the loading flag and the delayed
 * hideThumbRunnable together decide when the thumb appears and disappears.
 */
package com.melvivan.module.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AndroidUtils;

/**
 * 短视频进度条
 */
public class ShortVideoSeekBar extends View {

    public Paint trackPaint;//底部背景线
    public Paint secondaryPaint;//进度背景线
    public Paint thumbPaint;//塞子
    public Paint progressPaint;//进度线
    public Paint shadowPaint;//阴影
    public Paint backgroundPaint;//背景
    public RectF backgroundRect;//背景
    public Path progressPath;

    public float startX;
    public float touchDownX;
    public float trackY;
    public float thumbRadius;
    public float  maxValue = 100f;
    public float progress;

    public int viewWidth;

    public boolean showThumb;
    public boolean hasMoved;
    public boolean paused;
    public boolean enableProgress = true;
    public boolean alwaysShowTrack = true;
    public boolean loading;
    public boolean enableDrawBackBg;

    /**
     * Hides the thumb after a drag ends. It returns early while paused, so a paused bar keeps its
     * thumb visible.
     */
    public final Runnable hideThumbRunnable=new Runnable() {
        @Override
        public void run() {
            if(paused){
                return;
            }
            showThumb = false;
            invalidate();
        }
    };

    public ShortVideoSeekBar.SeekBarListener listener;

    public ShortVideoSeekBar(Context context) {
        this(context, null);
    }

    public ShortVideoSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#046be1"));
        trackPaint.setStyle(Paint.Style.STROKE);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.parseColor("#33046be1"));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);//设置笔刷拐点的效果（圆角）
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(Color.parseColor("#80046be1"));
        secondaryPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#046be1"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);//设置笔刷拐点的效果（圆角）
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPath = new Path();

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.parseColor("#046be1"));

        backgroundPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.BLACK);
        backgroundRect=new RectF();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseAndShow() {
        setPauseState(true);
        showThumb = true;
        invalidate();
    }

    public void resumeAndHide() {
        setPauseState(false);
        showThumb = false;
        invalidate();
    }

    public float getCurrentProgress() {
        return progress;
    }

    public float getMaxValue() {
        return maxValue;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the paused and thumb state, so the bar starts hidden and unpaused when it is
        // attached again.
        paused = false;
        showThumb = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // The thin-line style is used only when alwaysShowTrack is false and the thumb is hidden,
        // progress is disabled, or loading is on. With the default alwaysShowTrack of true, the
        // thick branch below always runs.
        if((!showThumb || !enableProgress || loading) && !alwaysShowTrack) {
            canvas.drawLine(0, trackY + thumbRadius, viewWidth, trackY + thumbRadius, trackPaint);
            if(enableProgress && !loading) {
                // The fill ends at the width scaled by progress over max. For example, width 1000
                // with progress 25 of 100 ends at 250.
                canvas.drawLine(0, trackY + thumbRadius, (viewWidth) * (progress / maxValue), trackY + thumbRadius, secondaryPaint);
            }
        } else {
            if(enableDrawBackBg)
                canvas.drawRect(backgroundRect,backgroundPaint);//绘制背景
            canvas.drawLine(startX, trackY, viewWidth - startX, trackY, shadowPaint);//绘制底部线条
            progressPath.reset();
            progressPath.moveTo(startX, trackY);
            // The end point scales the width minus startX by the progress fraction, so at 100% the
            // thick line stops startX short of the right edge.
            progressPath.lineTo(((viewWidth - startX) * (progress / maxValue)), trackY);
            canvas.drawPath(progressPath, progressPaint);//绘制进度

            // The thumb center is shifted right by one radius, then clamped so the circle stays
            // inside the view. With width 1000 and radius 12 at 100%, cx = 994 + 12 = 1006, which
            // is clamped to 988.
            float cx = (viewWidth - startX) * (progress / maxValue) + thumbRadius;
            cx = cx >= (viewWidth - thumbRadius) ? (viewWidth - thumbRadius) : cx;
            if(showThumb) {
                canvas.drawCircle(cx, trackY, thumbRadius, thumbPaint);//绘制进度头部小球
            }
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at 10 dp, converted through AndroidUtils. The parent's height spec
        // is ignored.
        int height = AndroidUtils.dpToPxInt(getContext(), 10);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // All sizes derive from one base stroke. At density 2 it is 2.3 px, giving a thumb radius
        // of 8.74 and thick lines of 4.14. With a height of 20 px, trackY is 11.26, so the thumb's
        // bottom meets the view's bottom edge.
        float strokeWidth = AndroidUtils.dpToPx(getContext(), 1.15f);
        thumbRadius = 3.8f * strokeWidth;
        trackY = h - thumbRadius;
        startX = 0.5f * thumbRadius;

        trackPaint.setStrokeWidth(strokeWidth);
        secondaryPaint.setStrokeWidth(strokeWidth);
        strokeWidth = strokeWidth * 1.8f;
        progressPaint.setStrokeWidth(strokeWidth);

        shadowPaint.setStrokeWidth(strokeWidth);
        // The background spans from just below the thick progress line to the bottom of the view.
        backgroundRect=new RectF(0,trackY+progressPaint.getStrokeWidth(),w,h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When progress is disabled, touches fall through to View's default handling. Otherwise
        // the method returns true and consumes the whole gesture.
        if(!enableProgress) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent, such as a scrolling list, from stealing the drag. This runs
                // even while loading, and it is undone on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if(!loading) {
                    if(listener != null)
                        listener.onTouchDown();
                    removeCallbacks(hideThumbRunnable);
                    showThumb = true;
                    touchDownX = event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // By operator precedence this reads as (no horizontal change and not paused) or
                // loading. A move with zero dx is still taken while paused.
                if(event.getX() - touchDownX == 0 && !paused || loading)
                    break;
                hasMoved = true;
                // onSeekStarted fires on every accepted move event, not once per drag.
                if(listener != null)
                    listener.onSeekStarted();
                // Progress is the fraction of the width under the finger, clamped to between 0 and
                // max. For example, x 125 on width 500 with max 100 gives 25, and x -20 gives 0.
                progress = Math.max(0f, Math.min(maxValue, (event.getX() / viewWidth) * maxValue));
                invalidate();
                if(listener != null)
                    listener.onProgressChanged(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(listener != null)
                    listener.onTouchUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                // A tap without movement hides the thumb at once. A drag reports onSeekFinished
                // and hides the thumb after 1500 ms, or at once while loading.
                if(!hasMoved) {
                    showThumb = false;
                    invalidate();
                } else {
                    if(listener != null)
                        listener.onSeekFinished();
                    removeCallbacks(hideThumbRunnable);
                    int delay = loading ? 0 : 1500;
                    postDelayed(hideThumbRunnable, delay);
                }
                hasMoved = false;
                break;
        }
        return true;
    }

    public void setCurrentProgress(float progress) {
        // Playback updates are dropped while the user is dragging, so they cannot fight the finger
        // position.
        if(hasMoved || !enableProgress) {
            return;
        }
        if(paused) {
            // A fresh playback update leaves the paused state and hides the thumb.
            resumeAndHide();
        }
        if(showThumb) {
            if(listener != null)
                listener.onProgressChanged(progress);
        }
        this.progress = progress;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setEnableDrawBackBg(boolean enableDrawBackBg) {
        this.enableDrawBackBg = enableDrawBackBg;
    }

    public void setEnableProgress(boolean enableProgress) {
        this.enableProgress = enableProgress;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        // No redraw is requested here; the new maximum takes effect on the next draw.
        this.maxValue = maxValue;
    }

    public void setPauseState(boolean state) {
        paused = state;
    }

    public void setVideoSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public interface SeekBarListener {
        void onProgressChanged(float progress);
        void onSeekStarted();
        void onSeekFinished();
        void onTouchDown();
        void onTouchUp();
    }
}
