/*
 * Mutable holder for an AMapLocationWrapper that is passed to location listeners. AMapWrapper
 * unwraps it through getReal, which returns null until a value is supplied.
 */
package com.melvivan.map.gaode;

public class GeoLocationWrapper {
    private AMapLocationWrapper real;

    public GeoLocationWrapper() {
    }

    public GeoLocationWrapper(AMapLocationWrapper real) {
        this.real = real;
    }

    public void setReal(AMapLocationWrapper real) {
        this.real = real;
    }

    public AMapLocationWrapper getReal() {
        return real;
    }
}
