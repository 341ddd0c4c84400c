package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

/**
 * Scales only the existing alpha and keeps the RGB channels. For example, opaque alpha 255 with
 * the default 0.5 gives 127.5, which MathHelpers.roundFloatToInt turns into an int.
 */
internal fun Int.withAlpha(alpha: Float = 0.5f): Int = Color.argb(
    MathHelpers.roundFloatToInt(Color.alpha(this) * alpha),
    Color.red(this),
    Color.green(this),
    Color.blue(this)
)

/**
 * Replaces any existing layout params with fresh LinearLayout ones, so earlier margins or weights
 * are lost.
 */
internal fun View.applyMatchWidthWrapHeight() {
    layoutParams = LinearLayout.LayoutParams(
        MATCH_PARENT,
        WRAP_CONTENT
    )
}

/**
 * Like the helper above, but block can adjust the new params (for example their margins) before
 * they are assigned.
 */
internal fun View.updateMatchWidthWrapHeight(block: LinearLayout.LayoutParams.() -> Unit) {
    layoutParams = LinearLayout.LayoutParams(
        MATCH_PARENT,
        WRAP_CONTENT
    ).apply(block)
}

/**
 * Because the function is inline, block is inlined at the call site; crossinline stops it from
 * returning non-locally, since it runs inside apply.
 */
internal inline fun View.updateWrapContentLayoutParams(crossinline block: LinearLayout.LayoutParams.() -> Unit) {
    layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply(block)
}
