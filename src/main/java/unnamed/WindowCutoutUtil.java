/*
 * Sets the display cutout mode on a window's layout params; like other LayoutParams fields, it
 * takes effect only once the params are applied to the window.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowCutoutUtil {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
