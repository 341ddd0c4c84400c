/*
 * Mutable camera snapshot holding target, zoom, bearing and tilt, plus an abroad-address flag.
 */
package com.melvivan.map;

public class CameraPositionWrapper {
    public LatLng target;
    public float zoom;
    public float bearing;
    public float tilt;

    /**
     * 是否是国外地址
     */
    public boolean isAbroad;
}
