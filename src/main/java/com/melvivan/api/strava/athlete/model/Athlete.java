package com.melvivan.api.strava.athlete.model;

/** The Strava athlete a login belongs to. */
public class Athlete {
    private long id;
    private String firstname;

    public long getID() {
        return id;
    }

    public String getFirstName() {
        return firstname;
    }
}
