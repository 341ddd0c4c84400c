package com.melvivan.utils;

import unnamed.DistanceFormatter;

public class SpeedUtils {
    public static double calculateSpeed(double distance, long duration) {
        // Duration is in seconds and is converted to hours. Both values pass through
        // DistanceFormatter text and are parsed back before dividing, e.g. 10 over 1800 s gives 0.5
        // h and a result of 20.
        double calculateDistance = Double.parseDouble(DistanceFormatter.format(distance));
        double calculateDuration = Double.parseDouble(DistanceFormatter.formatThreeDecimals(duration / 3600.0));
        double speed = calculateDuration == 0 ? 0 : calculateDistance / calculateDuration;
        return speed;
    }
}
