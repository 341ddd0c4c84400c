/*
 * Creates a WindowInsets.Builder filled in from existing insets, so a caller can change some
 * values and build new insets.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsHelper {
  public static WindowInsets.Builder newBuilder(WindowInsets windowInsets) {
    return new WindowInsets.Builder(windowInsets);
  }
}
