/*
 * Converts an HSV colour to red, green and blue values from 0 to 255 by the sector method: the hue
 * picks one of six 60-degree sectors, and the value, the floor (1 - s) * v and two ramps built
 * from the fraction inside the sector are placed into channels per sector.
 */
package unnamed;

public class HsvToRgbConverter {
    public static int[] hsvToRgb(float hue, float saturation, float value) {
        float sector = hue / 60.0f;
        // For example, hue 90 gives sector 1.5, i = 1 and fraction 0.5.
        int i = (int) (sector % 6.0f);
        float fraction = sector - i;
        float red = value;
        float green = (1.0f - saturation) * value;
        float q = (1.0f - fraction * saturation) * value;
        float blue = (1.0f - (1.0f - fraction) * saturation) * value;
        // Each branch rearranges v, the floor and the two ramps into channel order. Hue 90 with s
        // = 1 and v = 1 lands in i = 1, giving red 0.5, green 1 and blue 0, which returns {127,
        // 255, 0}.
        if (i != 0) {
            if (i != 1) {
                float swap;
                if (i != 2) {
                    if (i == 3) {
                        blue = red;
                        red = green;
                        green = q;
                    } else if (i != 4) {
                        if (i != 5) {
                            // A negative i, e.g. hue -90 giving sector -1.5 and i = -1, returns
                            // black.
                            red = 0.0f;
                            blue = 0.0f;
                            green = 0.0f;
                        } else {
                            blue = q;
                        }
                    } else {
                        swap = blue;
                        blue = red;
                        red = swap;
                    }
                } else {
                    swap = green;
                    green = red;
                    red = swap;
                }
            } else {
                blue = green;
                green = red;
                red = q;
            }
        } else {
            float swap = green;
            green = blue;
            blue = swap;
        }
        return new int[]{(int) (red * 255.0d), (int) (green * 255.0d), (int) (blue * 255.0d)};
    }
}
