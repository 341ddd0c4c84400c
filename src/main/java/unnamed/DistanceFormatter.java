package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number text for distances, speeds and ratios: rounded half up, always with a '.' separator so
 * the text parses back with Float.parseFloat. format(12.345) gives "12.35", format(3) "3.00".
 */
public final class DistanceFormatter {

    private static String format(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** Two decimals. */
    public static String format(double value) {
        return format(value, "0.00");
    }

    public static String formatNoDecimal(double value) {
        return format(value, "0");
    }

    public static String formatThreeDecimals(double value) {
        return format(value, "0.000");
    }

    public static String formatFourDecimals(double value) {
        return format(value, "0.0000");
    }

    /** Two decimals as a number, for example an aspect ratio 4/3 gives 1.33. */
    public static float formatDecimal(float value) {
        return Float.parseFloat(format(value));
    }

    /** A coordinate to six decimals (about 0.1 m). */
    public static double toCoordinate(double value) {
        return Double.parseDouble(format(value, "0.000000"));
    }
}
