/*
 * Tracks a two-finger move by following the focal point of all pointers between a stored previous
 * event and the current one, and reports begin, move and end to a MoveListener. onPointerEvent
 * starts a gesture when another pointer goes down, but calls onMoveBegin only once isSloppyGesture
 * reports false; onTouchEvent then reports moves and the end. inProgress holds the latest
 * isSloppyGesture result.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class MoveGestureDetector extends BaseGestureDetector {

    public interface MoveListener {

        boolean onMoveBegin(MoveGestureDetector detector);

        boolean onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }


    public final MoveListener mListener;


    public PointF currFocus;
    public PointF prevFocus;
    public boolean inProgress;
    /**
     * Running sum of every focus delta computed in updateFocus.
     */
    public PointF totalDelta = new PointF();
    /**
     * Focal point movement since prevEvent; it may be the shared ZERO instance, so callers must
     * not change it.
     */
    public PointF focusDelta = new PointF();
    public static final PointF ZERO = new PointF();

    public MoveGestureDetector(Context context, MoveListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public final void resetState() {
        super.resetState();
        inProgress = false;
    }

    @Override
    public final void onTouchEvent(int action, MotionEvent event) {
        switch (action){
            case MotionEvent.ACTION_MOVE:
                updateFocus(event);
                // Moves are reported only while pressure stays above 0.67 of the previous reading.
                // When onMove returns true, the current event becomes the new baseline; when it
                // returns false, the next delta is measured from the older event, so movement
                // accumulates.
                if (currPressure / prevPressure > 0.67f) {
                    if (mListener.onMove(this)) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateFocus(event);
                // onMoveEnd is called only when the sloppy check had passed, matching the earlier
                // onMoveBegin.
                if (!inProgress) {
                    mListener.onMoveEnd(this);
                }
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!inProgress) {
                    mListener.onMoveEnd(this);
                }
                resetState();
                break;
        }
    }

    @Override
    public final void onPointerEvent(int action, MotionEvent event, int pointerIndex0, int pointerIndex1) {
        switch (action){
            case MotionEvent.ACTION_POINTER_DOWN:
                resetState();
                // A copy is kept as the baseline that updateFocus measures deltas against.
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                updateFocus(event);
                inProgress = isSloppyGesture(event, pointerIndex0, pointerIndex1);
                if (!inProgress) {
                    gestureInProgress = mListener.onMoveBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // While the gesture stays sloppy each move rechecks it; the first non-sloppy
                    // move begins the gesture.
                    inProgress = isSloppyGesture(event, pointerIndex0, pointerIndex1);
                    // we only want to call the listener if we were no longer in this gesture
                    if (!inProgress) {
                        gestureInProgress = mListener.onMoveBegin(this);
                    }
                }
                break;
        }
    }


    @Override
    public final void updateFocus(MotionEvent event) {
        super.updateFocus(event);
        MotionEvent prev = prevEvent;
        currFocus = GestureUtils.getFocalPoint(event);
        prevFocus = GestureUtils.getFocalPoint(prev);
        // A change in pointer count moves the focal point without any finger moving, so that step
        // counts as zero. Example: a focus moving from (100, 200) to (110, 190) gives (10, -10).
        focusDelta = prevEvent.getPointerCount() != event.getPointerCount() ? ZERO :
                new PointF(currFocus.x - prevFocus.x, currFocus.y - prevFocus.y);
        totalDelta.x += focusDelta.x;
        totalDelta.y += focusDelta.y;
    }

    public final PointF getFocusDelta() {
        return focusDelta;
    }

}
