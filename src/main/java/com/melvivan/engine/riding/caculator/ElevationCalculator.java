/*
 * Accumulates elevation gain and loss from successive Location altitudes, measured against a
 * reference altitude. The first reading sets the reference. Changes under 3 m are ignored without
 * moving the reference, so slow drift adds up until it reaches 3 m. A jump over 40 m moves the
 * reference without counting, but only when at least a minute has passed since the reference last
 * changed.
 */
package com.melvivan.engine.riding.caculator;

import android.location.Location;

public class ElevationCalculator {

    private double elevationGain;  //爬升
    private double elevationLoss;  //下降
    private double lastAltitude;   //最后海拔
    private long lastElevTime;   // 最后一次 不能等于0 ,0代表的就是1970年的 , 表示最后一次海拔变化的时间

    private static final float ELEV_DIFF = 3f;

    public ElevationCalculator() {
        init();
    }

    public void init() {
        // -32895 is the "no reference yet" marker, which isValid tests by exact equality.
        lastAltitude = -32895f;
        lastElevTime = -1;
        elevationGain = 0;
        elevationLoss = 0;
    }

    /**
     * Sets only the totals and keeps the current reference, so the next reading is compared
     * against whatever reference is already held.
     */
    public final void initElev(double elevGain, double elevLoss) {
        elevationGain = elevGain;
        elevationLoss = elevLoss;
    }

    public double getElevationGain() {
        return elevationGain;
    }

    public double getElevationLoss() {
        return elevationLoss;
    }

    /**
     * 添加海拔，计算上升和下降
     */
    public void addElevation(Location location) {
        double currentAlt = location.getAltitude();
        if (!isValid(lastAltitude)) {
            lastAltitude = currentAlt;
            lastElevTime = location.getTime();
            return;
        }
        // Example: with a reference of 100 set at t=0, a reading of 150 at 61 s differs by 50 and
        // only moves the reference. The same reading at 30 s falls through and adds 50 m of gain.
        double distance = Math.abs(currentAlt - lastAltitude);
        //如果海拔变化超过40米的时候，只更新基准海拔
        if (distance > 40 && (lastElevTime + (60 * 1000)) <= location.getTime()) {
            // Longer (time) than 1 min and the change
            // in elevation was more than 40 meters
            lastElevTime = location.getTime();
            lastAltitude = currentAlt;
            return;
        }
        // Example: with a reference of 100, readings of 101 and 102 are ignored. A reading of 103
        // gives a distance of exactly 3, so 3 m of gain is counted and the reference moves to 103.
        if (distance < ELEV_DIFF) {
            return;
        }
        if (currentAlt > lastAltitude) {
            elevationGain += distance;
        } else {
            elevationLoss += distance;
        }
        lastElevTime = location.getTime();
        lastAltitude = currentAlt;
    }


    private static boolean isValid(double elevation) {
        return elevation != -32895;
    }

}
