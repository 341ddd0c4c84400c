package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class WindowBoundsFactory {
    /**
     * The lower and upper insets are passed in that order.
     */
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
