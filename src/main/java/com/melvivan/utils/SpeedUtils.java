package com.melvivan.utils;

public class SpeedUtils {
    public static double calculateSpeed(double distance, long duration) {
        // Duration is in seconds and is converted to hours. Both values pass through
        // DataFormatUtils text and are parsed back before dividing, e.g. 10 over 1800 s gives 0.5
        // h and a result of 20.
        double calculateDistance = Double.parseDouble(DataFormatUtils.format_0_00(distance));
        double calculateDuration = Double.parseDouble(DataFormatUtils.format_0_000(duration / 3600.0));
        double speed = calculateDistance / calculateDuration;
        return speed;
    }
}
