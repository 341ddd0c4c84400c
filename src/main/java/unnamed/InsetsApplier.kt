/*
 * Pads a view so its content clears the status bar, system bars, display cutout and on-screen
 * keyboard. attachInsetsListener registers applyInsets as the view's insets listener, so padding
 * is recomputed on every insets dispatch, such as when the keyboard opens or closes.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.annotation.RequiresApi

import zendesk.core.ui.android.internal.xml.InsetType

/**
 * Handles each requested type in turn and returns the insets untouched, so they are not consumed
 * and still reach the view's children.
 */
@Suppress("NestedBlockDepth")
@RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
public fun applyInsets(
    types: Array<out InsetType>,
    view: View,
    insets: WindowInsets,
): WindowInsets {
    val isKeyboardVisible = insets.isVisible(WindowInsets.Type.ime())
    for (type in types) {
        when (type) {
            InsetType.TOP -> {
                val top =
                    insets
                        .getInsets(
                            WindowInsets.Type.statusBars(),
                        ).top
                // Replaces any existing top padding instead of adding to it, and leaves the other
                // edges as they are.
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            }

            InsetType.BOTTOM -> {
                // While the keyboard shows, the IME bottom inset replaces the system bar inset, so
                // content sits above the keyboard.
                val insetsType = if (isKeyboardVisible) WindowInsets.Type.ime() else WindowInsets.Type.systemBars()
                val bottom = insets.getInsets(insetsType).bottom
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            }

            InsetType.HORIZONTAL -> {
                val systemBarsInsets = insets.getInsets(WindowInsets.Type.systemBars())
                val cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout())
                // One width serves both sides: with a 90px left cutout and 0 elsewhere, start and
                // end each get 90, keeping content centred.
                val horizontalInsets =
                    maxOf(
                        systemBarsInsets.right,
                        cutoutInsets.right,
                        systemBarsInsets.left,
                        cutoutInsets.left,
                    )
                view.setPaddingRelative(
                    horizontalInsets,
                    view.paddingTop,
                    horizontalInsets,
                    view.paddingBottom,
                )
            }
        }
    }
    return insets
}

@RequiresApi(24)
public fun attachInsetsListener(
    view: View,
    vararg insetsTypes: InsetType,
) {
    when {
        // Below API 35 no listener is set, so the view keeps its padding unchanged.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
            view.setOnApplyWindowInsetsListener { listenerView, windowInsets ->
                applyInsets(insetsTypes, listenerView, windowInsets)
            }
    }
}
