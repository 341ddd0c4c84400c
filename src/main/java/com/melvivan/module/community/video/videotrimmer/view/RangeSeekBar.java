/*
 * Converts milliseconds to x positions linearly over the width left between two thumb widths,
 * paints the selection, and drives it by touch. A press picks the nearer thumb, each move clamps
 * that thumb's value, and up or cancel reports once and drops the thumb. Moves are reported only
 * when notifyWhileDragging is set.
 */
package com.melvivan.module.community.video.videotrimmer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The trimmer's selection over the timeline: two thumbs between an absolute minimum and maximum
 * (ms), kept at least min_cut_time apart. Dragging a thumb reports the selected range with the
 * touch action and the thumb that moves.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                         Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Stays 0 until setMin_cut_time is called, so until then the thumbs may meet.
     */
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;
    private final float thumbWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        // 16 dp in pixels, e.g. 48 px at density 3.
        this.thumbWidth = 16 * context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        // Capped at selectedMax - minCutTime, then raised to absoluteMin, which wins if the gap
        // cannot fit. E.g. range 0..10000, max 6000, cut 2000 and value 5000 give 4000.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minCutTime));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        // Mirrors the min setter: the value is raised to selectedMin + minCutTime, then capped at
        // absoluteMax, which wins on conflict.
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minCutTime));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float toX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        // E.g. width 1000, thumb 48, range 0..10000 and value 5000 give 48 + 904 * 0.5 = 500. An
        // empty range puts every value at the track's left end.
        return thumbWidth + (absoluteMax == absoluteMin ? 0 : usable * (value - absoluteMin) / (absoluteMax - absoluteMin));
    }

    private long toValue(float x) {
        // Flooring the width at 1 guards the division before layout, and the clamped ratio maps
        // touches past either end to the absolute bounds.
        float usable = Math.max(1f, getWidth() - 2 * thumbWidth);
        float ratio = Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        paint.setColor(Color.argb(120, 0, 0, 0));
        // Shading stops at each thumb's outer edge, since the left thumb ends at left and the
        // right one starts at right, outside the selected span.
        canvas.drawRect(0, 0, left - thumbWidth, getHeight(), paint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
        canvas.drawRect(left, 0, right, thumbWidth / 4, paint);
        canvas.drawRect(left, getHeight() - thumbWidth / 4, right, getHeight(), paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to MIN, so when both thumbs sit at one spot a press always takes the
                // left one.
                pressedThumb = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
                notifyChange(action);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == Thumb.MIN) {
                    setSelectedMinValue(toValue(x));
                } else if (pressedThumb == Thumb.MAX) {
                    setSelectedMaxValue(toValue(x));
                }
                if (notifyWhileDragging) {
                    notifyChange(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported as ACTION_UP, and pressedThumb is cleared only after the call
                // so the listener still receives it.
                notifyChange(MotionEvent.ACTION_UP);
                pressedThumb = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChange(int action) {
        // Moves that arrive after an up report nothing, as no thumb is pressed.
        if (listener != null && pressedThumb != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
