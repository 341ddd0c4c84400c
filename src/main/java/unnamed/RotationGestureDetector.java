package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class RotationGestureDetector extends MultiTouchGestureDetector {
    public RotationGestureDetector(@NonNull Context context, RotationGestureListener listener) {
        super(context, listener);
    }

    public final float getRotationAngle() {
        // atan2 gives each two-finger span vector's angle in radians.
        final double currRadians = Math.atan2(getCurrSpanY(), getCurrSpanX());
        final double prevRadians = Math.atan2(getPrevSpanY(), getPrevSpanX());
        // Previous minus current, in degrees. For example, a span turning from (100,0) to (0,100)
        // gives -90. The result is not wrapped: going from 179° to -179° gives 358.
        final double angle = (prevRadians - currRadians) * 180.0 / Math.PI;
        return (float) angle;
    }

    /**
     * Adapts the scale callbacks to rotate callbacks. The casts fail unless this listener is used
     * with a RotationGestureDetector.
     */
    public abstract static class RotationGestureListener implements MultiTouchGestureDetector.Listener {
        @Override
        public final boolean onScaleBegin(@NonNull MultiTouchGestureDetector detector) {
            return onRotateBegin((RotationGestureDetector) detector);
        }

        @Override
        public final void onScaleEnd(@NonNull MultiTouchGestureDetector detector) {
            onRotateEnd((RotationGestureDetector) detector);
        }

        @Override
        public final boolean onScale(@NonNull MultiTouchGestureDetector detector) {
            return onRotate((RotationGestureDetector) detector);
        }

        public abstract boolean onRotateBegin(@NonNull RotationGestureDetector detector);

        public abstract void onRotateEnd(@NonNull RotationGestureDetector detector);

        public abstract boolean onRotate(@NonNull RotationGestureDetector detector);
    }
}
