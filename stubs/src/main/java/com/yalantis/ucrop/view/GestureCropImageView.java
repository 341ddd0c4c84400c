package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * STAND-IN (stubs/) for uCrop's GestureCropImageView as this app's build of it has it: the
 * picture scales with a pinch when scaling is on, and a single tap goes to its single-click
 * listener.
 */
public class GestureCropImageView extends TransformImageView {
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private OnSingleClickListener singleClickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public interface OnSingleClickListener {
        void onSingleClick();
    }

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch scales the whole view, kept between 1x and 5x; uCrop's view scales the
                // picture's image matrix inside the view instead.
                float scale = Math.max(1f, Math.min(5f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) singleClickListener.onSingleClick();
                return true;
            }
        });
    }

    /**
     * The flag is stored but nothing reads it, so there is no rotation gesture; uCrop's view turns
     * the picture with a two-finger rotation when this is on.
     */
    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        singleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
