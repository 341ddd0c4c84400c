/*
 * Clamps and smooths GPS speed readings by rewriting the speed on the given Location in place.
 * fixSpeed keeps a baseline of the last accepted speed and time. The first reading, and any
 * reading after a zero baseline, seeds that baseline with the speed capped at 4 m/s. Later
 * readings are tested by their acceleration against the baseline, and outliers are replaced with
 * 1.1 times the baseline speed. getSpeedBetweenPoints is a separate static helper that derives a
 * speed from two timestamped coordinates, and reset makes the next fixSpeed call seed afresh.
 */
package com.melvivan.engine.riding.caculator;

import android.location.Location;

/**
 * 修复速度值和震荡问题
 */

public class SpeedFixed {
    /**
     * Counts rejected readings; accepted readings do not clear it, only the tenth rejection or
     * reset does.
     */
    private int errorTimes;
    /**
     * Null until the first fixSpeed call and again after reset.
     */
    private SpeedData lastPoint;

    /**
     * 修复速度
     */
    public void fixSpeed(final Location curLoc) {
        if (lastPoint == null) {
            lastPoint = new SpeedData();
            // Example: a first reading of 6 m/s is written back as 4 on both the location and the
            // baseline.
            if (curLoc.getSpeed() > 4) {
                curLoc.setSpeed(4f);
                lastPoint.speed = 4;
            } else {
                lastPoint.speed = curLoc.getSpeed();
            }
            lastPoint.time = curLoc.getTime();
            return;
        } else if (lastPoint.speed == 0) {
            if (curLoc.getSpeed() > 4) {
                curLoc.setSpeed(4f);
                lastPoint.speed = 4;
            } else {
                lastPoint.speed = curLoc.getSpeed();
            }
            lastPoint.time = curLoc.getTime();
            return;
        }

        // The millisecond difference is converted to fractional seconds, so 1999 ms gives 1.999
        // and 999 ms gives 0.999.
        double timeS = (curLoc.getTime() - lastPoint.time) / 1000.0;
        double oldSpeedMS = lastPoint.speed;
        double speedMS = curLoc.getSpeed();
        double aMS;
        // Equal timestamps give zero acceleration, which passes every limit, instead of an
        // infinite or NaN value.
        if (0 == timeS) {
            aMS = 0;
        } else {
            // Example: baseline 5 m/s and a new 10 m/s one second later gives 5 m/s², which
            // exceeds the 4 m/s² limit, so the location is rewritten to 5.5.
            aMS = (speedMS - oldSpeedMS) / timeS;
        }

        // The acceleration limit in m/s² tightens as the baseline speed rises. Outside the seeding
        // branches, the baseline moves on accepted points and after the tenth rejection.
        if ((oldSpeedMS > 0 && oldSpeedMS <= 4 && aMS > 6) ||
                (oldSpeedMS > 4 && oldSpeedMS <= 8 && aMS > 4) ||
                (oldSpeedMS > 8 && oldSpeedMS <= 14 && aMS > 3) ||
                (oldSpeedMS > 14 && aMS > 2)) {
            //加速度过大，视为异常数据
            errorTimes++;
            // 纠错次数达到10则采用当前值
            if (errorTimes >= 10) {
                // On the tenth rejection the raw reading is left untouched and becomes the new
                // baseline; earlier rejections keep the old baseline time, so the next interval is
                // measured from the last accepted point.
                errorTimes = 0;
                lastPoint.speed = curLoc.getSpeed();
                lastPoint.time = curLoc.getTime();
            } else {
                // 采用近似值
                curLoc.setSpeed((float) (lastPoint.speed * 1.1f));
            }
        } else {
            // Decelerations always pass because every limit only checks acceleration above a
            // positive bound.
            lastPoint.speed = curLoc.getSpeed();
            lastPoint.time = curLoc.getTime();
        }
    }

    /**
     * 获取两点距离之间的速度
     */
    public static float getSpeedBetweenPoints(final long preTime, final double preLatitude, final double preLongitude,
                                              final long locTime, final double locLatitude, final double locLongitude) {
        // Mean Earth radius in metres for the haversine great-circle distance.
        final double EARTH_RADIUS = 6371000;
        double radLatThresholdDistance = Math.toRadians(locLatitude - preLatitude);
        double radLonThresholdDistance = Math.toRadians(locLongitude - preLongitude);
        double a = Math.sin(radLatThresholdDistance / 2) * Math.sin(radLatThresholdDistance / 2) +
                Math.cos(Math.toRadians(preLatitude)) * Math.cos(Math.toRadians(locLatitude)) *
                        Math.sin(radLonThresholdDistance / 2) * Math.sin(radLonThresholdDistance / 2);
        // The distance is rounded to whole metres before dividing.
        long distance = Math.round(EARTH_RADIUS * 2 * Math.asin(Math.sqrt(a)));
        long timeThreshold = locTime - preTime;
        // Milliseconds are scaled to seconds, so 100 m over 20000 ms gives 5 m/s; a zero or
        // negative interval returns 0.
        return timeThreshold > 0 ? distance * 1000f / timeThreshold : 0f;
    }

    public void reset() {
        lastPoint = null;
        errorTimes = 0;
    }

    /**
     * Baseline holder: time in milliseconds as given by Location.getTime, speed in m/s.
     */
    private static class SpeedData {
        long time;
        double speed;
    }

}
