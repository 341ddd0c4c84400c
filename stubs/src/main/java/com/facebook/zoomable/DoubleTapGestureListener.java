package com.facebook.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * STAND-IN (stubs/) for Fresco's sample DoubleTapGestureListener: a double tap zooms the view in
 * to 2x or back out, a confirmed single tap goes to the single-tap listener.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface SingleTapListener {
        void onSingleTap();
    }

    private final ZoomableDraweeView view;
    private final SingleTapListener singleTapListener;

    public DoubleTapGestureListener(ZoomableDraweeView view, SingleTapListener singleTapListener) {
        this.view = view;
        this.singleTapListener = singleTapListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.setZoom(view.isZoomed() ? 1f : 2f);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (singleTapListener != null) {
            singleTapListener.onSingleTap();
        }
        return true;
    }
}
