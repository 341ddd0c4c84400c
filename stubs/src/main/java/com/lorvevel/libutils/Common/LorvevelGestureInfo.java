/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A gesture setting: the gesture id (odd left, even right:
 * tap, double click, long press, triple click) and the action id it runs.
 */
package com.lorvevel.libutils.Common;

public class LorvevelGestureInfo {
    private final int mGestureId;
    private final int mActionId;

    public LorvevelGestureInfo(int gestureId, int actionId) {
        mGestureId = gestureId;
        mActionId = actionId;
    }

    public int getGestureId() {
        return mGestureId;
    }

    public int getActionId() {
        return mActionId;
    }
}
