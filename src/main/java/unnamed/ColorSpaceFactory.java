/*
 * Builds a named RGB ColorSpace from primaries, a white point and transfer parameters.
 */
package unnamed;

import android.graphics.ColorSpace;

public final class ColorSpaceFactory {
    public static ColorSpace.Rgb createRgbColorSpace(String name, float[] primaries, float[] whitePoint, ColorSpace.Rgb.TransferParameters transferParameters) {
        return new ColorSpace.Rgb(name, primaries, whitePoint, transferParameters);
    }
}
