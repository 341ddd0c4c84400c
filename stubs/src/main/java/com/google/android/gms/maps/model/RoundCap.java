package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' RoundCap. */
public final class RoundCap extends Cap {
}
