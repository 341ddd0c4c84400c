/*
 * Corrects GPS altitude in place on the Location. It keeps up to three accepted readings and
 * builds an estimate from them: the mean of the last two accepted readings and the previous
 * estimate, or the last accepted reading when only one exists. A reading more than 30 m from the
 * estimate is replaced by the estimate, at most 10 times in a row. Readings outside the valid
 * range are set to 0.
 */
package com.melvivan.engine.riding.caculator;

import android.location.Location;

/**
 * 滤波海拔，排除高海拔
 */
public class AltitudeFixed {
    private int currentElevation = Integer.MIN_VALUE;
    /**
     * -2147483648 marks an empty slot; only slots 1 and 2 are read when forming the estimate.
     */
    private double[] preElevations = new double[]{-2147483648, -2147483648, -2147483648};
    private int errorTimes;//错误海拔连续出现的次数

    private AltitudeData lastPoint;

    public void filterAltitude(Location location) {
        double altitude = location.getAltitude();
        if (isAltitudeValid(altitude)) {
            // The first valid reading after a reset seeds the estimate with itself.
            if (currentElevation == Integer.MIN_VALUE) {
                currentElevation = (int) altitude;
            }
            // Example: accepted readings 100 and 104 and a previous estimate of 102 give
            // (100+104+102)/3 = 102. The cast to int truncates the fraction.
            if (preElevations[1] > -2147483648 && preElevations[2] > -2147483648) {
                currentElevation = (int) ((preElevations[1] + preElevations[2] + currentElevation) / 3f);
            } else if (preElevations[2] > -2147483648) {
                currentElevation = (int) preElevations[2];
            }
            // Example: with an estimate of 102, a reading of 140 differs by 38, so the altitude
            // becomes 102 and 140 never enters the history.
            if (Math.abs(altitude - currentElevation) > 30) {
                if (errorTimes < 10) {
                    errorTimes++;
                    location.setAltitude(currentElevation);
                } else {
                    // On the 11th consecutive outlier the history is dropped and this reading
                    // keeps its raw altitude; the next valid reading reseeds the estimate.
                    reset();
                }
            } else {
                // An accepted reading clears the outlier count and shifts into the history,
                // pushing out the oldest slot.
                errorTimes = 0;
                preElevations[0] = preElevations[1];
                preElevations[1] = preElevations[2];
                preElevations[2] = altitude;
            }
        }else {
            // Altitudes at or beyond -300 or 6000 become 0 without touching the history or the
            // outlier count.
            location.setAltitude(0);
        }
    }


    private double smoothAltitude(double altitude) {
        return smooth(lastPoint.altitude, altitude);
    }

    private double smooth(double lastValue, double currentValue) {
        double alpha = 0.8f;
        return lastValue * alpha + 0.2f * currentValue;
    }

    public void reset() {
        currentElevation = Integer.MIN_VALUE;
        lastPoint = null;
        errorTimes = 0;
        preElevations = new double[]{-2147483648, -2147483648, -2147483648};
    }

    private boolean isAltitudeValid(double altitude) {
        return altitude > -300 && altitude < 6000;
    }

    private static class AltitudeData {
        long time;
        double altitude;
    }
}
