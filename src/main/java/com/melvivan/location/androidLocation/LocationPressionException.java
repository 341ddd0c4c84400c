package com.melvivan.location.androidLocation;

/**
 * Thrown when location is asked for without the location permission (or before the kit is set up).
 */
public class LocationPressionException extends Exception {
    public LocationPressionException(String message) {
        super(message);
    }
}
