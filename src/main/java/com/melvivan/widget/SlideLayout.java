/*
 * Draws its own track and round thumb and moves the thumb by touch. A press on the thumb records
 * the finger's position relative to it, moves slide the thumb along the track, and a release
 * resets it. offset is the thumb's distance from the left end, from 0 to maxOffset, and only an
 * ACTION_UP at maxOffset calls the listener.
 */
package com.melvivan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * "Slide to cancel" bar of the SOS screens: the round thumb follows the finger from the left
 * end; released at the right end it reports onCancel once, otherwise it springs back.
 */
public class SlideLayout extends FrameLayout {

    public interface OnCancelListener {
        void onCancel();
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCancelListener listener;
    private float offset;
    private float downX;
    private boolean dragging;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this, neither the track nor the thumb would
        // appear.
        setWillNotDraw(false);
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        track.setColor(Color.parseColor("#33FFFFFF"));
        thumb.setColor(Color.WHITE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    private float maxOffset() {
        // The thumb occupies a square as tall as the view, so it can travel the width minus the
        // height: 300px wide and 56px tall gives 244. Never negative for narrow views.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, track);
        canvas.drawCircle(r + offset, r, r * 0.85f, thumb);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= getHeight() + offset;
                // Storing the finger position minus the current offset keeps the grabbed point of
                // the thumb under the finger during moves.
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                // Clamped to the track: with downX 20, a finger at 400 on a 244px track gives 244,
                // not 380.
                offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // Worked out before offset is reset. A cancel, or a release short of the end,
                // never fires. maxOffset must be positive, so a view no wider than it is tall
                // can't trigger it.
                boolean atEnd = event.getActionMasked() == MotionEvent.ACTION_UP && offset >= maxOffset() && maxOffset() > 0;
                offset = 0;
                invalidate();
                if (atEnd && listener != null) {
                    listener.onCancel();
                }
                return true;
            default:
                return false;
        }
    }
}
