/*
 * Forwards touch gestures to a LoopView: a touch-down cancels the view's timer, and a fling starts
 * the view's fling animation from the vertical velocity. Both events are then passed on to an
 * optional GestureCallback, which LoopPopups uses to track flings.
 */
package com.melvivan.widget.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Timer;

public class LoopGestureListener extends GestureDetector.SimpleOnGestureListener{
    public final LoopView loopView;
    public GestureCallback callback;

    public LoopGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // Cancels any tasks scheduled on the view's timer before the callback hears of the touch;
        // the timer may be null, so it is checked first.
        Timer timer = loopView.timer;
        if(timer != null)
            timer.cancel();
        if(callback != null)
            callback.onDown(e);
        // Returning true marks the down event as handled.
        return true;
    }

    public void setCallback(GestureCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only the vertical velocity drives the animation; the horizontal velocity reaches the
        // callback alone.
        loopView.startFlingAnimation(velocityY);
        if(callback != null){
            callback.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    public interface GestureCallback{
        void onDown(MotionEvent e);
        void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                     float velocityY);
    }
}
