package com.melvivan.utils;

import unnamed.DistanceFormatter;

/** Chart values rounded half up: format_0_0 to one decimal, format_0 to a whole number. */
public final class DataFormatUtils {
    private DataFormatUtils() {
    }

    public static float format_0_0(double value) {
        return Math.round(value * 10d) / 10f;
    }

    public static float format_0(double value) {
        return Float.parseFloat(DistanceFormatter.formatNoDecimal(value));
    }
}
