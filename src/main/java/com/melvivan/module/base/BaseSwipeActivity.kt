/*
 * A base activity that watches every touch event for a fast leftward fling and, when allowed,
 * opens the dashboard activity. On each ACTION_DOWN, dispatchTouchEvent decides whether the
 * gesture began in a screen edge zone. If it did not, events are fed to a GestureDetector created
 * in onCreate, whose onFling checks direction, distance and speed before calling onLeftSwipeFling
 * for device, permission and debounce checks. Subclasses can disable this through
 * isLeftSwipeEnabled or replace the action by overriding onLeftSwipeFling. Every event still
 * reaches super, so normal touch handling is unchanged.
 */
package com.melvivan.module.base

import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.ui.dashboard.PikaDashboardActivity
import kotlin.math.abs

open class BaseSwipeActivity : AppCompatActivity() {

    companion object {
        /**
         * Distance is in dp and converted to px at fling time. Velocity is compared in px per
         * second, as GestureDetector reports it.
         */
        private const val MIN_SWIPE_DISTANCE_DP = 80f
        private const val MIN_SWIPE_VELOCITY = 800f
        private const val OPEN_DASHBOARD_DEBOUNCE_MS = 800L
        private const val MIN_EDGE_IGNORE_DP = 24f
    }

    private var gestureDetector: GestureDetector? = null

    /**
     * elapsedRealtime of the last successful dashboard open. At 0 the first fling passes the
     * debounce, since uptime since boot is normally far above 800 ms.
     */
    private var lastOpenDashboardElapsed: Long = 0L

    /**
     * Set on each DOWN and kept for the rest of that gesture, so no later MOVE or UP of an edge
     * gesture reaches the detector.
     */
    private var ignoreCurrentGesture = false

    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    private fun isTouchOnHorizontalEdge(x: Float): Boolean {
        val w = resources.displayMetrics.widthPixels
        if (w <= 0) return false
        val edgeIgnorePx = resolveHorizontalEdgeIgnorePx()
        // Example: width 1080 px and an edge of 63 px, so a touch at x ≤ 63 or x ≥ 1017 is
        // ignored.
        return x <= edgeIgnorePx || x >= w - edgeIgnorePx
    }

    /**
     * Takes the larger of 24 dp and the system gesture inset. For example, at density 2.625 the
     * minimum is 63 px, and an 80 px gesture inset raises the edge to 80.
     */
    private fun resolveHorizontalEdgeIgnorePx(): Float {
        val minPx = dpToPx(MIN_EDGE_IGNORE_DP)
        // Falls back to the dp minimum when no decor view or root insets are available yet.
        val decor = window?.decorView ?: return minPx
        val insets = ViewCompat.getRootWindowInsets(decor)
            ?.getInsets(WindowInsetsCompat.Type.systemGestures())
            ?: return minPx
        val sysPx = maxOf(insets.left, insets.right).toFloat()
        return maxOf(minPx, sysPx)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 每次 DOWN 重置本次手势是否在屏幕左右边缘（系统手势区）
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            ignoreCurrentGesture = isTouchOnHorizontalEdge(ev.x)
        }
        // gestureDetector stays null until onCreate runs. Its return value is discarded, so the
        // gesture never consumes the event.
        if (!ignoreCurrentGesture && isLeftSwipeEnabled()) {
            gestureDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun isLeftSwipeEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent): Boolean = true

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // e1 can be null when the detector did not see the DOWN, for example one filtered
                // out by the edge check.
                if (ignoreCurrentGesture || e1 == null) return false
                if (!isLeftSwipeEnabled()) return false
                val deltaX = e2.x - e1.x
                val deltaY = e2.y - e1.y
                val minDistance = dpToPx(MIN_SWIPE_DISTANCE_DP)

                // 条件：左滑（deltaX < 0）且水平位移明显 > 纵向，速度足够
                if (deltaX < 0 &&
                    abs(deltaX) > abs(deltaY) &&
                    abs(deltaX) >= minDistance &&
                    abs(velocityX) >= MIN_SWIPE_VELOCITY &&
                    velocityX < 0
                ) {
                    return onLeftSwipeFling()
                }
                return false
            }
        })
    }

    open fun onLeftSwipeFling(): Boolean {
        // Stops the dashboard from reopening itself.
        if (this is PikaDashboardActivity) return false
        if (!PikaLiteManager.getInstance().isDeviceConnected()) return false
        if (!PikaUtils.isHasUseGpsPermission()) return false
        val now = SystemClock.elapsedRealtime()
        // Two qualifying flings 500 ms apart: the second returns false.
        if (now - lastOpenDashboardElapsed < OPEN_DASHBOARD_DEBOUNCE_MS) return false
        // Updated only after every check passes, so rejected flings do not restart the debounce
        // window.
        lastOpenDashboardElapsed = now
        PikaDashboardActivity.start(this)
        return true
    }
}
