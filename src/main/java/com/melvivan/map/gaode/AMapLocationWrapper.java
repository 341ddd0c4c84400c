/*
 * Holds one raw AMapLocation and exposes its latitude, longitude and altitude as doubles.
 */
package com.melvivan.map.gaode;

import com.amap.api.location.AMapLocation;

public class AMapLocationWrapper  {
    public AMapLocation real;

    public AMapLocation getReal() {
        return real;
    }

    /**
     * Unlike getAltitude, this and getLon do not check for null, so a wrapper made with the
     * no-argument constructor throws here.
     */
    public double getLat(){
        return real.getLatitude();
    }

    public double getLon(){
        return real.getLongitude();
    }

    public double getAltitude(){
        if (real==null){
            return 0d;
        }
        return real.getAltitude();
    }

    public AMapLocationWrapper() {
    }

    public AMapLocationWrapper(AMapLocation real) {
        this.real = real;
    }

    @Override
    public String toString() {
        return "AMapLocationWrapper{" +
                "real=" + real +
                '}';
    }
}
