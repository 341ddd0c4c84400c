package com.melvivan.api.strava.authenticaton.model;

/** A Strava access token, kept as the string the server gave. */
public class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
