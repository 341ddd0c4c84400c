/*
 * Color helpers that scale the alpha of a packed color and look up a theme attribute.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/**
 * Scales the existing alpha, so alpha 128 with a factor of 0.5 gives 64, and the red, green and
 * blue values stay the same.
 */
fun Int.withAlpha(
    alpha: Float
): Int {
    return Color.argb(
        MathHelpers.roundFloatToInt(Color.alpha(this) * alpha),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )
}

fun Context.resolveColorAttr(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true );
    return typedValue.data
}
