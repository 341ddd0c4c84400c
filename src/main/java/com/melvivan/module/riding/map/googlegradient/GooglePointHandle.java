/*
 * Immutable carrier pairing one coordinate with a timestamp and a speed, read through the
 * PointHolder getters.
 */
package com.melvivan.module.riding.map.googlegradient;

import com.melvivan.map.LatLng;

public class GooglePointHandle implements GoogleGradientRouteTileOverlay.PointHolder {
    //坐标点
    private LatLng mLatLng;
    //时间
    private long time;
    //速度
    private double speed;

    /**
     * This constructor is package-private, so handles can only be built from within this package,
     * such as by GooglePointCollection.
     */
    GooglePointHandle(LatLng latLng, long time, double speed) {
        this.mLatLng = latLng;
        this.time = time;
        this.speed = speed;
    }

    @Override
    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "GooglePointHandle{" +
                "mLatLng=" + mLatLng +
                ", time=" + time +
                ", speed=" + speed +
                '}';
    }
}
