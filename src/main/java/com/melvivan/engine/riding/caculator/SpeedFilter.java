/*
 * Smooths GPS speed using the last three accepted readings, with Integer.MIN_VALUE marking an
 * empty slot. Until all three are filled, every reading is accepted. After that, a reading more
 * than 7.0 from their average returns the average plus 0 or 1, for up to ten such readings in a
 * row. The eleventh resets the filter and passes through unchanged.
 */
package com.melvivan.engine.riding.caculator;

import java.util.Random;

public class SpeedFilter {
    private static final double ERROR_VALUE = 7.0;
    private final Random random = new Random();
    /**
     * 容错机制
     */
    private int errorTimes = 0;
    private double[] speedPools = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    private double currentSpeed = Integer.MIN_VALUE;

    SpeedFilter() {
    }

    double filterGpsSpeed(double speed) {
        if (Integer.MIN_VALUE == currentSpeed) {
            currentSpeed = speed;
        }
        if(speedPools[0] > Integer.MIN_VALUE && speedPools[1] > Integer.MIN_VALUE
                && speedPools[2] > Integer.MIN_VALUE){
            currentSpeed = getAvgSpeed();
        }else{
            currentSpeed = speed;
        }
        // Example: a pool of 20, 21, 22 averages 21. An input of 30 is 9 away and returns 21 or
        // 22, while 25 is accepted and the pool becomes 21, 22, 25.
        if (Math.abs(speed - currentSpeed) > ERROR_VALUE) {
            if (errorTimes < 10) {
                errorTimes = errorTimes + 1;
                random.setSeed(System.nanoTime());
                return currentSpeed + random.nextInt(2);
            } else {
                reset();
                return speed;
            }
        }else{
            errorTimes = 0;
            speedPools[0] = speedPools[1];
            speedPools[1] = speedPools[2];
            speedPools[2] = speed;
            return speed;
        }
    }

    private double getAvgSpeed() {
        return (speedPools[0] + speedPools[1] + speedPools[2]) / 3;
    }

    public void reset() {
        errorTimes = 0;
        speedPools = new double[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        currentSpeed = Integer.MIN_VALUE;
    }

}
