/*
 * Sets the preferred color space on BitmapFactory options so that bitmap decoding targets that
 * color space.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapColorSpaceCompat {

    public static void setPreferredColorSpace(BitmapFactory.Options Options, ColorSpace inPreferredColorSpace) {
        Options.inPreferredColorSpace = inPreferredColorSpace;
    }
}
