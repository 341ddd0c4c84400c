package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

/**
 * Work-arounds for old platform releases.
 */
public final class SdkCompatHelper {

    /**
     * Android 8.0 (API 26) throws when a translucent activity asks for a fixed orientation, so
     * there the orientation of a translucent window is left unspecified.
     */
    public static void applyLegacyFix(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) return;
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = ta.getBoolean(0, false);
        ta.recycle();
        if (translucent) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
