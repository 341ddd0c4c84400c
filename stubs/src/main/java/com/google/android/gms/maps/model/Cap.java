package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' line Cap (the plain map always draws round ends). */
public class Cap {
}
