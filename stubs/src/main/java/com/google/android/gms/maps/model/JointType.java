package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' JointType constants. */
public final class JointType {
    public static final int DEFAULT = 0, BEVEL = 1, ROUND = 2;

    private JointType() {
    }
}
