/*
 * Draws a round capture button with an inner disc, a translucent outer ring and a progress arc,
 * and turns touches into tap or press-and-hold recording events for a RecordCallback. A touch down
 * inside the resting disc sets the press state and posts a delayed runnable. If the finger is
 * still down when it runs, the press animation plays and then a one-second countdown timer starts,
 * whose ticks drive the arc animator and the tick callback. Lifting the finger plays the reverse
 * animation, which ends the recording as finished or cancelled depending on its length. The
 * animators, the timer and touch handling all read and write the shared state field and the
 * released and animating flags.
 */
package com.melvivan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import unnamed.AppLogger;

/**
 * The state field moves from 0 to ACTION_PRESS, ACTION_RECORD_PREPARE, ACTION_RECORD and
 * ACTION_FINISH, and a tap goes from ACTION_PRESS straight to ACTION_FINISH. A new press is
 * accepted only in state 0, and ACTION_FINISH goes back to 0 only through resetState or a
 * callback-less path. So a caller that handles onRecordFinish or onClickAnimationEnd must call
 * resetState before the next capture can begin.
 */
public class CaptureActionView extends View {
    private AppLogger logger;
    private static final int ACTION_PRESS = 1;
    private static final int ACTION_RECORD_PREPARE = 2;
    private static final int ACTION_RECORD = 3;
    private static final int ACTION_FINISH = 4;
    /**
     * Events come in touch order: onPressStart on down, onRecordPrepare when the press animation
     * starts, onRecordStart and per-second ticks while held, and onPressRelease and
     * onPressReleaseEnd on lift. These are followed by onRecordFinish or onRecordCancel, or by
     * onClickAnimationEnd after a tap.
     */
    public interface RecordCallback {
        void onPressStart();

        void onPressRelease();

        void onPressReleaseEnd();

        void onClickAnimationEnd();

        void onRecordPrepare();

        void onRecordStart();

        /**
         * Receives the count of seconds recorded so far, starting at 1, as computed in
         * RecordTimer.onTick.
         */
        void onRecordTick(long secondsLeft);

        /**
         * Receives the recorded milliseconds, derived from the seconds left at the last tick; a
         * recording that runs to the timer's end reports the full maxRecordMillis.
         */
        void onRecordFinish(long recordTime);

        void onRecordCancel();
    }

    /**
     * Fixed at ACTION_RECORD here; startRecording and the tap branch of onTouchEvent check it
     * against the actions they allow.
     */
    private int captureAction=ACTION_RECORD;
    private int state = 0;
    private long maxRecordMillis=10000;
    /**
     * End value of the arc animator; the sweep uses only the ratio value / maxProgress, so the
     * number itself does not change the drawing.
     */
    private long maxProgress=10;

    /**
     * Holds the whole seconds still left on the timer at the last tick, or 0 once the timer has
     * ended; recorded time is maxRecordMillis minus this value times 1000.
     */
    private long elapsedSeconds;
    private float sweepAngle;
    private float lastProgressValue;
    /**
     * minRadius is the resting inner disc and maxRadius the resting outer ring, both set in
     * onSizeChanged; innerRadius and outerRadius are the values actually drawn and are moved by
     * the animators.
     */
    private float minRadius;
    private float maxRadius;
    private float innerRadius;
    private float outerRadius;
    private Paint innerPaint ;
    private Paint outerPaint ;
    private Paint arcPaint;

    private int viewWidth;
    private int viewHeight;

    private RecordCallback callback;

    /**
     * released is set on every up or cancel and cleared on down, and the runnable, press animator
     * and timer read it to learn that the finger lifted. animating blocks a second press animation
     * until the release animation ends.
     */
    private boolean released;
    private boolean pressedInside;
    private boolean animating;
    private boolean clickAnimating;

    private float strokeWidth;
    private RectF arcRect;

    // runs after the press delay: starts the record animation unless the finger was already lifted
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if(animating)return;
            if(released){
                onPressShort();
            }else {
                animating = true;
                // The ring grows by half of maxRadius while the inner disc shrinks by a factor of
                // 1.3; with maxRadius 130 px the ring goes from 130 to 195 px, the radius of the
                // progress arc.
                final float trans = maxRadius * 1.5f - maxRadius;
                // The animator and its listeners are built once and reused, and later presses only
                // reset its start and end values.
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                    pressAnimator.setFloatValues(minRadius,minRadius/1.3f);
                } else {
                    pressAnimator = ValueAnimator.ofFloat(minRadius, minRadius/1.3f);

                    pressAnimator.addUpdateListener(animation -> {
                        innerRadius= (float) animation.getAnimatedValue();
                        outerRadius=maxRadius+trans*animation.getAnimatedFraction();
                        postInvalidate();
                    });

                    pressAnimator.setDuration(300);
                    pressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Recording starts only if the finger is still down when the 300 ms
                            // press animation ends.
                            if(!released) {
                                startRecording();//start record
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            setState(ACTION_RECORD_PREPARE);
                            if(callback!=null)callback.onRecordPrepare();
                        }
                    });
                }
                pressAnimator.start();
            }

        }
    };

    private ValueAnimator progressAnimator;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;

    public CaptureActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logger=new AppLogger("CaptureActionView");
        initPaints();
    }
    public CaptureActionView(Context context) {
        this(context,null);
    }
    public CaptureActionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void setState(int state) {
        this.state=state;
    }

    @Deprecated
    private void setValue(float progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.setFloatValues(lastProgressValue, progress);
        } else {
            progressAnimator = ValueAnimator.ofFloat(lastProgressValue, progress);
            progressAnimator.setDuration(1200);
            progressAnimator.addUpdateListener(this::onProgressValueUpdate);
            progressAnimator.start();
        }
    }

    /**
     * Builds and starts the arc animator only when none exists, so the once-per-second tick calls
     * start it just once. Its listeners clear the field on end or cancel, so a later recording
     * builds a new one. It runs from 0 to maxProgress over maxRecordMillis, filling the arc in
     * step with the timer.
     */
    private void startProgressAnimator(){
        if(progressAnimator==null){
            progressAnimator=ValueAnimator.ofFloat(0,maxProgress);
            progressAnimator.setDuration(maxRecordMillis);
            progressAnimator.addUpdateListener(this::onSweepUpdate);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    progressAnimator=null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progressAnimator=null;
                }
            });
            progressAnimator.start();
        }
    }

    private void onSweepUpdate(ValueAnimator valueAnimator){
        final float value= (float) valueAnimator.getAnimatedValue();
        // The sweep tops out at 359.9 degrees; value 5 of 10 gives 179.95 degrees, drawn clockwise
        // from the top.
        sweepAngle=359.9f*(value/ maxProgress);
        postInvalidate();
    }

    private void onInnerRadiusUpdate(ValueAnimator valueAnimator) {
        final float value= (float) valueAnimator.getAnimatedValue();
        innerRadius=value;
        postInvalidate();
    }

    private void notifyRecordCancel() {
        if(callback!=null) {
            callback.onRecordCancel();
        }
    }

    /**
     * Reverses the press growth: trans is the ring's extra half radius, so outerRadius falls from
     * 1.5 times maxRadius back to maxRadius as the fraction goes from 0 to 1.
     */
    private void onReleaseAnimUpdate(final float trans,ValueAnimator valueAnimator) {
        final float value = (float) valueAnimator.getAnimatedValue();
        innerRadius = value;
        outerRadius = maxRadius * 1.5f - trans * valueAnimator.getAnimatedFraction();
        postInvalidate();
    }

    private void onProgressValueUpdate(ValueAnimator valueAnimator) {
        final float value= (float) valueAnimator.getAnimatedValue();
        lastProgressValue=value;
        sweepAngle=359.9f*(value/ maxProgress);
        postInvalidate();
    }

    /**
     * clickAnimating ignores taps during the 260 ms pulse, and the view is disabled while it runs.
     * The inner disc shrinks to minRadius / 1.2 and returns to minRadius.
     */
    private void startClickAnimation() {
        if(clickAnimating)return;
        clickAnimating=true;
        ValueAnimator clickAnimator = ValueAnimator.ofFloat(minRadius, minRadius / 1.2f, minRadius);
        clickAnimator.setInterpolator(new LinearInterpolator());
        clickAnimator.addUpdateListener(this::onInnerRadiusUpdate);
        clickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(callback!=null) {
                    setState(ACTION_FINISH);
                    callback.onClickAnimationEnd();
                } else {
                    resetState();
                }
                clickAnimating=false;
                setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setEnabled(false);
            }
        });

        clickAnimator.setDuration(260);
        clickAnimator.start();
    }

    /**
     * With a callback, a finish is reported at once with the recorded milliseconds, while a cancel
     * is posted to run one second later. Without a callback the state returns to 0, so the next
     * press is accepted.
     */
    private void stopRecording(boolean doCallback){
        if(callback!=null){
            if(doCallback){
                callback.onRecordFinish((maxRecordMillis-elapsedSeconds*1000));
            }else {
                getHandler().postDelayed(this::notifyRecordCancel, 1000);
            }
        }else{
            setState(0);
        }
    }

    /**
     * Detaches all listeners after cancelling, so the animator no longer updates the radii or the
     * sweep of this view.
     */
    private void cancelAnimator(ValueAnimator valueAnimator){
        if(valueAnimator!=null){
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
        }
    }

    /**
     * Runs on release after a press of 300 ms or more. It moves an active recording to
     * ACTION_FINISH, clears the arc, stops the press and arc animators, and animates the button
     * back to its resting size; whether to finish or cancel is decided when that animation ends.
     */
    private void startReleaseAnimator() {
        logger.error("releasePressAnim =" + animating);
        if(state==ACTION_RECORD)
            setState(ACTION_FINISH);
        sweepAngle = 0;
        lastProgressValue=0;
        if(pressAnimator!=null)pressAnimator.cancel();
        cancelAnimator(progressAnimator);
        final float trans= maxRadius *1.5f- maxRadius;
        if(releaseAnimator!=null){
            releaseAnimator.cancel();
            releaseAnimator.setFloatValues(minRadius/1.3f, minRadius);
        }else{
            releaseAnimator= ValueAnimator.ofFloat(minRadius/1.3f, minRadius);
            releaseAnimator.setDuration(300);
            releaseAnimator.addUpdateListener(animation -> onReleaseAnimUpdate(trans,animation));

            releaseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating=false;
                    if(callback!=null) {
                        callback.onPressReleaseEnd();
                    }
                    logger.error("releasePressAnim onAnimationEnd="+state);
                    // recordTimer is still non-null here only if startRecording created it and
                    // onFinish has not cleared it, so a recording that already ran to its limit
                    // just resets the state instead of finishing a second time.
                    if(recordTimer!=null)recordTimer.cancel();
                    if(state==ACTION_FINISH&&recordTimer!=null) {
                        // With a 10000 ms limit, a release when the last tick left 7 seconds gives
                        // 10000 - 7000 = 3000 ms, so the recording finishes; 9 seconds left gives
                        // 1000 ms and cancels, and elapsedSeconds 0 always cancels.
                        if(elapsedSeconds!=0&&(maxRecordMillis-elapsedSeconds*1000)>=2000) {// at least two seconds recorded
                            logger.error("releasePressAnim stopRecord=");
                            finishRecording();
                        }else{
                            logger.error("releasePressAnim recordFinish=");
                            stopRecording(false);
                        }
                    }else{
                        resetState();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetState();
                }
            });

        }
        releaseAnimator.start();

    }
    public void resetState() {
        state=0;
    }
    private void initPaints() {
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.parseColor("#41a5f6"));
        innerPaint.setStrokeJoin(Paint.Join.ROUND);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#99f2f2f2"));
        outerPaint.setStrokeJoin(Paint.Join.ROUND);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);

        arcPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#41a5f6"));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);

        // Stroke width is 5 dp plus half a pixel; at density 2 that is 10.5 px.
        strokeWidth = 0.5f+(5f * getContext().getResources().getDisplayMetrics().density);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    private RecordTimer recordTimer;
    private long pressStartTime;

    private void onPressShort() {
        logger.error("pressShort");
    }

    private void startRecording(){
        logger.error("startRecord");
        if(state==ACTION_RECORD_PREPARE&&(captureAction==ACTION_PRESS||captureAction==ACTION_RECORD)) {
            setState(ACTION_RECORD);
            // The timer runs 500 ms past the limit, so the first tick at about 10500 ms left
            // yields 10 whole seconds; ticks then come every second until onFinish.
            recordTimer=new RecordTimer(maxRecordMillis+500,1000);
            if(callback!=null)callback.onRecordStart();
            recordTimer.start();
        }
        else{
            logger.error("startRecord no action =="+state+" ;captureAction ="+captureAction);
        }
    }

    private void finishRecording(){
        stopRecording(true);
    }
    private final class RecordTimer extends CountDownTimer{

        private RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick after the finger lifts stops the timer, and a tick with under one second left
            // is skipped, so a 10 s limit sends ticks 1 through 10.
            final long seconds=(millisUntilFinished/1000);
            logger.error("onTick--------"+seconds+" ;  isUp="+released+";state="+state);
            if(released){
                recordTimer.cancel();
            }else {
                if (seconds == 0) return;
                // Counts up from the seconds left: 10 left gives 1 and 1 left gives 10, with a
                // 10000 ms limit.
                final long currentSecs=((maxRecordMillis / 1000) - seconds + 1);
                if (state != ACTION_FINISH) {
                    startProgressAnimator();
                }
                if (callback != null) {
                    callback.onRecordTick(currentSecs);
                }
                elapsedSeconds=seconds;
            }
        }

        @Override
        public void onFinish() {
            // Reached when the time runs out while the finger is held. Clearing elapsedSeconds
            // makes the reported length the full maxRecordMillis, and clearing recordTimer makes
            // the later release animation reset the state instead of finishing again.
            logger.error("onFinish--------");
            elapsedSeconds=0;
            recordTimer=null;
            stopRecording(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Clips to the arc's square grown by one stroke width on each side; the arc starts at 270
        // degrees, which is the top of the circle.
        canvas.clipRect(arcRect.left-strokeWidth,arcRect.top-strokeWidth,
                arcRect.right+strokeWidth,arcRect.bottom+strokeWidth);
        canvas.save();
        canvas.drawCircle(viewWidth>>1,viewHeight>>1,outerRadius,outerPaint);
        canvas.drawCircle(viewWidth>>1,viewHeight>>1,innerRadius,innerPaint);
        canvas.drawArc(arcRect,270,sweepAngle,false,arcPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback is cleared first, so end handlers run by the cancels below do not call out.
        callback=null;
        removeCallbacks(longPressRunnable);
        if(recordTimer!=null)recordTimer.cancel();
        cancelAnimator(pressAnimator);
        cancelAnimator(releaseAnimator);
        cancelAnimator(progressAnimator);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width= MeasureSpec.getSize(widthMeasureSpec);
        // Height is always width / 1.4, whatever the parent allows; a 600 px width gives 428 px.
        final int height=(int)(width/1.4f);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
        setMeasuredDimension(width,height);
    }

    private Region touchRegion;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth=w;
        this.viewHeight=h;

        // Sizes come from the width: 600 px gives minRadius 100, maxRadius 130 and an arc radius
        // of 195 px. The arc rectangle is inset by half the stroke, so the stroke's outer edge
        // lies on that radius.
        minRadius =viewWidth/6f;
        innerRadius =minRadius;
        maxRadius=1.3f*minRadius;
        outerRadius=maxRadius;

        final float trans= maxRadius *1.5f;

        arcRect=new RectF();
        arcRect.left=(int)(viewWidth/2 -trans)+strokeWidth/2f;
        arcRect.right=(int)(viewWidth/2 +trans)-strokeWidth/2f;
        arcRect.top=(int)(viewHeight/2 -trans)+strokeWidth/2f;
        arcRect.bottom=(int)(viewHeight/2 +trans)-strokeWidth/2f;

        // The touch region is the square around the resting inner disc, so presses in its corners
        // also count.
        final float innerLeft=viewWidth>>1;
        final float r=minRadius;

        int l= (int) (innerLeft -r);
        int t= (int) (viewHeight/2 -r);
        int rr= (int) (innerLeft +r);
        int b= (int) (viewHeight/2 +r);
        Rect rect=new Rect(l,t,rr,b);
        touchRegion=new Region(rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action=event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                released=false;
                // Whether the press began inside is kept for the matching up event, which ignores
                // presses that began outside.
                pressedInside=touchRegion.contains((int)event.getX(),(int)event.getY());
                pressStartTime=System.currentTimeMillis();
                if(pressedInside) {
                    if(callback!=null) {
                        callback.onPressStart();
                    }
                    // The long-press runnable is posted only from state 0; after 300 ms it decides
                    // between a short press and recording.
                    if(state==0) {
                        setState(ACTION_PRESS);
                        getHandler().postDelayed(longPressRunnable, 300);
                    }
                }
                logger.error("ACTION_DOWN");
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                released=true;
                if(!pressedInside) return true;
                if(callback!=null) {
                    callback.onPressRelease();
                }
                if(state==ACTION_FINISH) break;
                // Press length picks the branch: under 200 ms is a tap, 200 to 299 ms is a short
                // press that resets the state, and 300 ms or more plays the release animation.
                final long diff=System.currentTimeMillis()-pressStartTime;
                logger.error("ACTION_UP =="+diff+";=="+ state);
                // quick tap
                if (diff < 200&&pressedInside) {
                    getHandler().removeCallbacks(longPressRunnable);
                    // captureAction is ACTION_RECORD here, so this check passes whenever the state
                    // is still ACTION_PRESS.
                    if(state==ACTION_PRESS&&(captureAction==ACTION_RECORD||captureAction==ACTION_RECORD_PREPARE)){
                        startClickAnimation();
                    }else{
                        logger.error("no action captureAction=="+captureAction+"; state="+state);
                    }
                }
                // short press
                else if(diff<300){
                    getHandler().removeCallbacks(longPressRunnable);
                    onPressShort();
                    resetState();
                }
                // released after a long press
                else {
                    startReleaseAnimator();
                }
                break;
        }
        return true;
    }

    public void setActionCallback(RecordCallback callback) {
        this.callback=callback;
    }
}
