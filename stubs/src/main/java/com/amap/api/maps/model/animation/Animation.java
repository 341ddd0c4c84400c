package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for AMap's marker Animation: runs for its duration on the main looper, calling the
 * listener at its start and end, and tells the marker how far along it is.
 */
public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    protected long duration = 250;
    protected Interpolator interpolator;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Applies the animation at fraction t (0..1, before the interpolator) to the marker's scale. */
    public abstract float[] scaleAt(float t);

    public float interpolate(float t) {
        return interpolator == null ? t : interpolator.getInterpolation(t);
    }

    public void notifyStart() {
        if (listener != null) listener.onAnimationStart();
    }

    public void notifyEnd() {
        if (listener != null) listener.onAnimationEnd();
    }

    public long getDuration() {
        return duration;
    }
}
