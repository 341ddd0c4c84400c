/*
 * Stateless color helpers: a linear RGB blend of two colors and a weighted brightness test.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * Get blend of 2 colors
     *
     * @param ratio      Ratio fraction
     * @param firstColor From color
     * @param endColor   To color
     * @return Blended color
     */
    public static int blendColors(double ratio, int firstColor, int endColor) {
        int endRed = Color.red(endColor);
        int firstRed = Color.red(firstColor);
        int endGreen = Color.green(endColor);
        int firstGreen = Color.green(firstColor);
        int endBlue = Color.blue(endColor);
        int firstBlue = Color.blue(firstColor);
        // ratio weights firstColor, so 1 gives firstColor and 0 gives endColor. For reds 200 and
        // 40 at ratio 0.25: 40*0.75 + 200*0.25 = 80. Alpha is dropped.
        double inverseRatio = 1.0 - ratio;
        return Color.rgb((int) (endRed * inverseRatio + firstRed * ratio), (int) (endGreen * inverseRatio + firstGreen * ratio), (int) (inverseRatio * endBlue + ratio * firstBlue));
    }

    public static boolean isLightColor(int color) {
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        final double luminance = 0.21 * red + 0.72 * green + 0.07 * blue;

        return luminance > 128;
    }
}
