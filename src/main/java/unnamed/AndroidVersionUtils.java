package unnamed;

import android.content.res.Resources;

/** Display and SDK helpers for views that have no Context at hand. */
public final class AndroidVersionUtils {

    private AndroidVersionUtils() {
    }

    /** dp to pixels with the system display density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
