/*
 * Tracks a two-finger pinch and reports it through the Listener's begin, scale and end callbacks.
 * A finger counts only while its raw position lies at least the edge slop inside the view or
 * display. In onTouchEvent, inProgress marks an active scale, gestureStarted marks a pair waiting
 * for an out-of-bounds finger to come back, and invalidGesture drops events until the next
 * ACTION_DOWN. Fingers are tracked by pointer id, and findNewPointerIndex swaps in another
 * in-bounds finger when one leaves or lifts. updateStateByEvent compares the prevEvent and
 * currEvent copies this class owns to fill the fields the getters read.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Two-pointer scale gesture detector that skips pointers lying outside the edge-slop bounds.
 */
public class MultiTouchGestureDetector {
    /**
     * Set by setViewSize. When either value is 0, the next two-finger start takes its bounds from
     * the display metrics instead.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    public final Context context;
    public final Listener listener;

    /**
     * Midpoint of the two tracked fingers in view coordinates, or the position of the one relevant
     * finger while the pair waits or has dropped to one. Both are -1 when neither tracked finger
     * is in bounds.
     */
    public float focusX;
    public float focusY;

    /**
     * Vector from the first to the second pointer in the previous event.
     */
    public float spanVectorX;
    public float spanVectorY;

    /**
     * Vector from the first to the second pointer in the current event.
     */
    public float currSpanVectorX;
    public float currSpanVectorY;

    /**
     * currSpan, prevSpan and scaleFactor hold -1 until their getters compute them, and
     * updateStateByEvent sets all three back to -1. No real value equals -1, because spans are
     * square roots and their ratio is never negative.
     */
    public float currSpan;

    public float prevSpan;

    public float scaleFactor;

    /**
     * Summed pressure of both tracked fingers in prevEvent and currEvent. An active scale calls
     * onScale on MOVE only when the ratio of the two exceeds 0.67.
     */
    public float prevPressure;
    public float currPressure;

    /**
     * Event-time difference between prevEvent and currEvent. It is set to 0 at each two-finger
     * start.
     */
    public long timeDelta;
    /**
     * True after a second finger lands while a tracked finger is outside the bounds. Each later
     * MOVE rechecks, and scaling starts once both fingers are inside.
     */
    public boolean gestureStarted;

    /**
     * Holds the last onScaleBegin result and selects which of the two switches in onTouchEvent
     * handles an event.
     */
    public boolean inProgress;
    /**
     * Copies made with MotionEvent.obtain. Each replacement recycles the old copy first, and reset
     * recycles both and sets them to null.
     */
    public MotionEvent prevEvent;
    public MotionEvent currEvent;

    /**
     * Set when a tracked pointer id is missing from an event. onTouchEvent then returns false for
     * everything until an ACTION_DOWN calls reset.
     */
    public boolean invalidGesture;
    /**
     * These are pointer ids, not indices, so they stay valid when other fingers go down or up and
     * indices shift. -1 means no finger.
     */
    public int primaryPointerId;
    public int secondaryPointerId;
    /**
     * Scaled edge slop from ViewConfiguration, read once here. It is the smallest raw x and y a
     * finger may have and still count as in bounds.
     */
    public final float edgeSlop;

    /**
     * onScaleBegin's result becomes inProgress. onScale's result decides whether the current event
     * becomes the new baseline.
     */
    public interface Listener {
        boolean onScaleBegin(MultiTouchGestureDetector detector);
        boolean onScale(MultiTouchGestureDetector detector);
        void onScaleEnd(MultiTouchGestureDetector detector);
    }


    public MultiTouchGestureDetector(final Context context, final Listener listener) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        this.context = context;
        this.listener = listener;
        edgeSlop = config.getScaledEdgeSlop();
    }
    /**
     * Raw screen X of the given pointer, or Float.MIN_VALUE for a negative index.
     */
    public static float getRawXOfPointer(MotionEvent event, int pointerIndex) {
        // Float.MIN_VALUE is the smallest positive float, so a missing pointer fails the x >=
        // edgeSlop test whenever the edge slop is positive.
        if(pointerIndex < 0) return Float.MIN_VALUE;
        if (pointerIndex == 0) {
            return event.getRawX();
        } else {
            // Pointer 0's raw X minus its view X gives the offset between view and screen, and
            // adding that offset to another pointer's view X gives its screen X. Example: raw 500
            // and view 100 give offset 400, so pointer 1 at view 250 is at 650.
            float rawOffsetX = event.getRawX() - event.getX();
            return rawOffsetX +  event.getX(pointerIndex);
        }
    }

    /**
     * Same calculation as getRawXOfPointer, on the y axis.
     */
    public static float getRawYOfPointer(MotionEvent event, int pointerIndex) {
        if(pointerIndex < 0) return Float.MIN_VALUE;
        if (pointerIndex == 0) {
            return event.getRawY();
        } else {
            float rawOffsetY = event.getRawY() - event.getY();
            return rawOffsetY + event.getY(pointerIndex);
        }
    }

    /**
     * @param tabIndex 找新的手指的时候 需要跳过的手指id
     * @param oldPointerIndex 找新的手指的时候 需要跳过的手指index
     * @return 找到的手指的index，没有时为-1
     */
    public final int findNewPointerIndex(MotionEvent ev, int tabIndex, int oldPointerIndex) {
        int i = -1;
        int count = ev.getPointerCount();
        // An id of -1 matches no pointer, so only oldPointerIndex is skipped in that case.
        int oldP = ev.findPointerIndex(tabIndex);
        // Pointers are tested in index order, so the lowest in-bounds index wins. The bounds use
        // maxX and maxY as the last two-finger start set them.
        for (int j = 0; j < count; j++) {
            if(j == oldPointerIndex) continue;
            if(j == oldP) continue;
            float minX = edgeSlop;
            float maxX = this.maxX;
            float minY = edgeSlop;
            float maxY = this.maxY;
            float x = getRawXOfPointer(ev,j);
            float y = getRawYOfPointer(ev,j);
            if (x >= minX && y >= minY && x <= maxX && y <= maxY) {
                i = j;
                break;
           }
        }
        return i;
    }
    public final MotionEvent getCurrEvent() {
        return currEvent;
    }

    /**
     * 设定View的高度和宽度
     * */
    public final void setViewSize(int w, int h){
        // New sizes take effect at the next two-finger start, when the bounds are recomputed.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public float maxX;//手指的安全范围 x最大值
    public float maxY;//手指的安全范围 y最大值

    /**
     * Returns false only while the gesture is invalid, or when the other finger of a waiting pair
     * is missing on POINTER_UP. Every other path returns true.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        int actionCode = action & MotionEvent.ACTION_MASK;

        // This early reset is the only way out of an invalid gesture, because the check below
        // returns before any other reset can run.
        boolean streamComplete = actionCode == MotionEvent.ACTION_DOWN;
        if (streamComplete) {
            reset(); // Start fresh
        }

        if (invalidGesture) {
            return false;
        }

        if (!inProgress) {
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN: {
                    // The first finger becomes primary. Setting ignoreNextMove to true makes it
                    // stay primary if a later POINTER_DOWN restarts the scale.
                    primaryPointerId = event.getPointerId(0);
                    ignoreNextMove = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Only a waiting pair is rechecked. A single finger's moves before scaling are
                    // ignored.
                    if (gestureStarted) {
                        float minX = edgeSlop;
                        float maxX = this.maxX;
                        float minY = edgeSlop;
                        float maxY = this.maxY;

                        int pi1 = event.findPointerIndex(primaryPointerId);
                        int pi2 = event.findPointerIndex(secondaryPointerId);
                        float x1 = getRawXOfPointer(event,pi1);
                        float y1 = getRawYOfPointer(event,pi1);
                        float x2 = getRawXOfPointer(event,pi2);
                        float y2 = getRawYOfPointer(event,pi2);
                        boolean isOut1 = x1 < minX || y1 < minY || x1 > maxX || y1 > maxY;
                        boolean isOut2 = x2 < minX || y2 < minY || x2 > maxX || y2 > maxY;

                        // 越界的手指尝试换成范围内的其他手指
                        if (isOut1) {
                            // Each out-of-bounds tracked finger is swapped for the first other
                            // in-bounds finger. The partner is excluded, so both ids never name
                            // the same finger.
                            int newIndex = findNewPointerIndex(event, secondaryPointerId, pi1);
                            if (newIndex >= 0) {
                                primaryPointerId = event.getPointerId(newIndex);
                                x1 = getRawXOfPointer(event,newIndex);
                                y1 = getRawYOfPointer(event,newIndex);
                                isOut1 = false;
                                pi1 = newIndex;
                            }
                        }
                        if (isOut2) {
                            int newIndex = findNewPointerIndex(event, primaryPointerId, pi2);
                            if (newIndex >= 0) {
                                secondaryPointerId = event.getPointerId(newIndex);
                                x2 = getRawXOfPointer(event,newIndex);
                                y2 = getRawYOfPointer(event,newIndex);
                                isOut2 = false;
                                pi2 = newIndex;
                            }
                        }

                        // The pair keeps waiting with gestureStarted still set. The focus goes to
                        // whichever finger is inside, or to -1 when neither is.
                        if (isOut1 && isOut2) {
                            this.focusX = -1f;
                            this.focusY = -1f;
                            return true;
                        }
                        if (isOut1) {
                            focusX = event.getX(pi2);
                            focusY = event.getY(pi2);
                            return true;
                        }
                        if (isOut2) {
                            focusX = event.getX(pi1);
                            focusY = event.getY(pi1);
                            return true;
                        }

                        gestureStarted = false;
                        // Both fingers are inside now, so this event becomes the baseline.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateStateByEvent(event);
                        // A false result clears gestureStarted without starting a scale, so this
                        // pair is not retried until another finger goes down.
                        inProgress = listener.onScaleBegin(this);
                        return true;
                    }
                    break;
                }
                // The last finger lifted before any scale began.
                case MotionEvent.ACTION_UP:
                    reset();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // 计算手指的安全范围
                    if (viewWidth != 0 && viewHeight != 0) {
                        // Example: a 1080 by 1920 view with edge slop 24 accepts x from 24 to 1056
                        // and y from 24 to 1896.
                        this.maxX = viewWidth - edgeSlop;
                        this.maxY = viewHeight - edgeSlop;
                    } else {
                        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                        this.maxX = metrics.widthPixels - edgeSlop;
                        this.maxY = metrics.heightPixels - edgeSlop;
                    }

                    // prevEvent may still be held from an earlier waiting pair, so it is recycled
                    // before being replaced.
                    if (prevEvent != null) {
                        prevEvent.recycle();
                    }
                    prevEvent = MotionEvent.obtain(event);
                    timeDelta = 0;

                    int actionIndex = event.getActionIndex();
                    // The new finger always becomes secondary. The primary is kept unless it is
                    // missing or is the new finger itself.
                    int pi = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(actionIndex);
                    if (pi < 0 || pi == actionIndex) {/*主手指丢失或与新手指相同，就查找一个新的手指*/
                        // Both cases exclude the new finger. When the primary is missing, its id
                        // is skipped. When the primary is the new finger, -1 skips no id, and the
                        // index skip excludes it.
                        pi = findNewPointerIndex(event, pi != actionIndex ? secondaryPointerId : -1, pi);
                        // No other finger is in bounds: keep another finger as primary and let a
                        // later MOVE retry the bounds check.
                        if (pi < 0) pi = actionIndex == 0 ? 1 : 0;
                        primaryPointerId = event.getPointerId(pi);
                    }
                    ignoreNextMove = false;
                    // prevEvent was just copied from this same event, so the previous and current
                    // spans are equal at this point.
                    updateStateByEvent(event);

                    float minX = edgeSlop;
                    float maxX = this.maxX;
                    float minY = edgeSlop;
                    float maxY = this.maxY;

                    float x1 = getRawXOfPointer(event,pi);
                    float y1 = getRawYOfPointer(event,pi);
                    float x2 = getRawXOfPointer(event,actionIndex);
                    float y2 = getRawYOfPointer(event,actionIndex);
                    final boolean isOut1 = x1 < minX || y1 < minY || x1 > maxX || y1 > maxY;
                    final boolean isOut2 = x2 < minX || y2 < minY || x2 > maxX || y2 > maxY;

                    // Any out-of-bounds finger delays onScaleBegin. The pair waits with
                    // gestureStarted set, and the focus goes to whichever finger is inside.
                    if (isOut1 && isOut2) {
                        focusX = -1f;
                        focusY = -1f;
                        gestureStarted = true;
                        return true;
                    }
                    if (isOut1) {
                        focusX = event.getX(actionIndex);
                        focusY = event.getY(actionIndex);
                        gestureStarted = true;
                        return true;
                    }
                    if (isOut2) {
                        focusX = event.getX(pi);
                        focusY = event.getY(pi);
                        gestureStarted = true;
                        return true;
                    }

                    gestureStarted = false;
                    inProgress = listener.onScaleBegin(this);
                    return true;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Only a waiting pair needs repair. Otherwise, lifting a finger before scaling
                    // starts changes nothing.
                    if (gestureStarted) {
                        int pointerCount = event.getPointerCount();
                        int actionIndex = event.getActionIndex();
                        int actionId = event.getPointerId(actionIndex);
                        int id1 = primaryPointerId;
                        // With two or fewer fingers the pair is down to one. That finger becomes
                        // primary with no secondary, and gestureStarted stays set until a new
                        // finger joins.
                        if (pointerCount <= 2) {
                            // 剩下的那根手指作为主手指
                            int index = event.findPointerIndex(actionId == id1 ? secondaryPointerId : id1);
                            // The other tracked finger is gone, so the gesture is marked invalid
                            // and this event is refused.
                            if (index < 0) {
                                invalidGesture = true;
                                if (inProgress) {
                                    listener.onScaleEnd(this);
                                }
                                return false;
                            }
                            primaryPointerId = event.getPointerId(index);
                            ignoreNextMove = true;
                            secondaryPointerId = -1;
                            focusX = event.getX(index);
                            focusY = event.getY(index);
                            return true;
                        }
                        // With three or more fingers, a lifted tracked finger is replaced by
                        // another in-bounds one. If none is found, or an untracked finger lifted,
                        // the ids stay as they are.
                        int id2 = secondaryPointerId;
                        if (actionId == id1) {
                            int index = findNewPointerIndex(event, id2, actionIndex);
                            if (index >= 0) {
                                primaryPointerId = event.getPointerId(index);
                                return true;
                            }
                        } else if (actionId == id2) {
                            int index = findNewPointerIndex(event, id1, actionIndex);
                            if (index >= 0) {
                                secondaryPointerId = event.getPointerId(index);
                                return true;
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            int actionMasked = actionCode;
            switch (actionMasked) {
                // Resets without calling onScaleEnd, unlike CANCEL.
                case MotionEvent.ACTION_UP: {
                    reset();
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    listener.onScaleEnd(this);
                    reset();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    updateStateByEvent(event);

                    // Sudden pressure drops skip onScale: a previous pressure of 1.0 and a current
                    // one of 0.6 give 0.6, which fails. A zero previous pressure gives infinity,
                    // which passes, or NaN when both are zero, which fails.
                    if (currPressure / prevPressure > 0.67f) {
                        // If the pressure hasn't changed much, determine scale normally
                        boolean updatePrevious = listener.onScale(this);
                        // True moves the baseline to this event, so the next factor is relative to
                        // it. False keeps the old baseline, so the factor builds up across moves.
                        if (updatePrevious) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerCount = event.getPointerCount();
                    final int actionIndex = event.getActionIndex();
                    final int actionId = event.getPointerId(actionIndex);
                    boolean gestureEnded = false;

                    // With more than two fingers the scale can continue on a replacement finger.
                    // The current scale is ended, then begun again with this event as the
                    // baseline.
                    if (pointerCount > 2) {
                        // 抬起的是被跟踪的手指时，换成另一根范围内的手指重新开始手势
                        final int id1 = primaryPointerId;
                        final int id2 = secondaryPointerId;
                        if (actionId == id1) {
                            int index = findNewPointerIndex(event, id2, actionIndex);
                            if (index >= 0) {
                                listener.onScaleEnd(this);
                                primaryPointerId = event.getPointerId(index);
                                ignoreNextMove = true;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateStateByEvent(event);
                                inProgress = listener.onScaleBegin(this);
                            } else {
                                gestureEnded = true;
                            }
                        } else if (actionId == id2) {
                            int index = findNewPointerIndex(event, id1, actionIndex);
                            if (index >= 0) {
                                listener.onScaleEnd(this);
                                secondaryPointerId = event.getPointerId(index);
                                ignoreNextMove = false;
                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateStateByEvent(event);
                                inProgress = listener.onScaleBegin(this);
                            } else {
                                gestureEnded = true;
                            }
                        }
                        // This refresh runs on every path with more than two fingers, including
                        // after a restart or a failed swap.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateStateByEvent(event);
                    } else {
                        gestureEnded = true;
                    }

                    // The remaining tracked finger becomes the lone primary. Its position is put
                    // in the focus before onScaleEnd, so the listener can read it there.
                    if (gestureEnded) {
                        // Gesture ended
                        updateStateByEvent(event);

                        // Set focus point to the remaining finger
                        final int id2;
                        if (actionId == primaryPointerId) {
                            id2 = secondaryPointerId;
                        } else {
                            id2 = primaryPointerId;
                        }

                        final int index = event.findPointerIndex(id2);
                        focusX = event.getX(index);
                        focusY = event.getY(index);

                        listener.onScaleEnd(this);
                        // reset sets primaryPointerId to -1, so the remaining id is restored
                        // afterwards.
                        reset();

                        primaryPointerId = id2;
                        ignoreNextMove = true;
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:{
                    //截断上一个多指事件
                    listener.onScaleEnd(this);
                    //重置主次手指
                    int id1 = primaryPointerId;
                    int id2 = secondaryPointerId;
                    // reset drops both event copies, so prevEvent is copied again from this event
                    // before updateStateByEvent reads it.
                    reset();
                    prevEvent = MotionEvent.obtain(event);
                    // Example: after an earlier primary swap, ignoreNextMove is true, so id1 stays
                    // primary and the new finger becomes secondary.
                    primaryPointerId = ignoreNextMove ? id1 : id2;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    ignoreNextMove = false;
                    //验证主手指合理性
                    int evActionInd = event.findPointerIndex(primaryPointerId);
                    if(evActionInd < 0 || primaryPointerId == secondaryPointerId){ //如果丢失原有的主手指或主次手指相同，查找一个新的主手指
                        id1 = primaryPointerId;
                        id2 = secondaryPointerId;
                        // When the ids differ, the secondary's id is skipped. When they match,
                        // evActionInd is the index of the shared finger, so the index skip
                        // excludes it.
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event,id1 != id2 ? id2 : -1,evActionInd));
                    }
                    updateStateByEvent(event);

                    inProgress = listener.onScaleBegin(this);
                    break;}
            }
        }


        return true;
    }

    public final float getFocusX() {
        return focusX;
    }

    public final float getFocusY() {
        return focusY;
    }

    public final float getCurrSpanX() {
        return currSpanVectorX;
    }

    public final float getCurrSpanY() {
        return currSpanVectorY;
    }

    public final float getPrevSpanX() {
        return spanVectorX;
    }

    public final float getPrevSpanY() {
        return spanVectorY;
    }

    /**
     * Example: a current span of 200 and a previous span of 160 give 1.25, cached until the next
     * updateStateByEvent. A previous span of 0 gives infinity, or NaN when both spans are 0.
     */
    public final float getScaleFactor() {
        if (scaleFactor == -1) {
            scaleFactor = getCurrSpan() / getPrevSpan();
        }
        return scaleFactor;
    }

    public final long getTimeDelta() {
        return timeDelta;
    }

    /**
     * Leaves ignoreNextMove, the focus, the bounds and the span values as they were. Callers that
     * keep a finger set primaryPointerId again after calling it.
     */
    public final void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureStarted = false;
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalidGesture = false;
    }

    /**
     * Get the current distance between the first pointers.
     *
     * @return current distance between first pointers.
     */
    public final float getCurrSpan() {
        // Length of the current primary-to-secondary vector. For example, (200, 0) gives 200.
        if (currSpan == -1) {
            float cvx = currSpanVectorX;
            float cvy = currSpanVectorY;
            currSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
        }
        return currSpan;
    }

    /**
     * Get the previous distance between the first pointers.
     *
     * @return previous distance between first pointers.
     */
    public final float getPrevSpan() {
        if (prevSpan == -1) {
            float pvx = spanVectorX;
            float pvy = spanVectorY;
            prevSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
        }
        return prevSpan;
    }

    /**
     * Only the in-progress POINTER_DOWN branch reads this flag: true keeps the old primary, false
     * promotes the old secondary. It is set true by ACTION_DOWN, by a primary swap and when the
     * pair drops to one finger. It is set false when a pair forms or the secondary is swapped.
     * reset does not clear it.
     */
    public boolean ignoreNextMove;
    /**
     * prevEvent must be non-null here. At each call site it was either just set or is held by the
     * active scale.
     */
    public final void updateStateByEvent(MotionEvent curr) {
        final MotionEvent prev = prevEvent;

        if(currEvent != null) currEvent.recycle();
        currEvent = MotionEvent.obtain(curr);

        // Reset mCurrSpan
        currSpan = -1;
        prevSpan = -1;
        scaleFactor = -1;

        // Previous
        int prevIndex1 = prev.findPointerIndex(primaryPointerId);
        int prevIndex2 = prev.findPointerIndex(secondaryPointerId);
        int currIndex1 = curr.findPointerIndex(primaryPointerId);
        int currIndex2 = curr.findPointerIndex(secondaryPointerId);

        // Every tracked id must appear in both events. Otherwise the gesture becomes invalid and
        // an active scale is ended.
        if (prevIndex1 >= 0 && prevIndex2 >= 0 && currIndex1 >= 0 && currIndex2 >= 0) {
            final float px1 = prev.getX(prevIndex1);
            final float py1 = prev.getY(prevIndex1);
            final float px2 = prev.getX(prevIndex2);
            final float py2 = prev.getY(prevIndex2);

            final float cx1 = curr.getX(currIndex1);
            final float cy1 = curr.getY(currIndex1);
            final float cx2 = curr.getX(currIndex2);
            final float cy2 = curr.getY(currIndex2);

            // Example: primary at (100, 200) and secondary at (300, 200) give the vector (200, 0)
            // and the focus (200, 200).
            final float cvx = cx2 - cx1;
            final float cvy = cy2 - cy1;
            final float pvx = px2 - px1;
            final float pvy = py2 - py1;

            spanVectorX = pvx;
            spanVectorY = pvy;
            currSpanVectorX = cvx;
            currSpanVectorY = cvy;

            focusX = cx1 + cvx * 0.5f;
            focusY = cy1 + cvy * 0.5f;
            timeDelta = curr.getEventTime() - prev.getEventTime();
            currPressure = curr.getPressure(currIndex1) + curr.getPressure(currIndex2);
            prevPressure = prev.getPressure(prevIndex1) + prev.getPressure(prevIndex2);
        } else {
            invalidGesture = true;

            if (inProgress) {
                listener.onScaleEnd(this);
            }
        }
    }
}
