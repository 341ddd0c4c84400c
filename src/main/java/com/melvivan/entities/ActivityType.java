package com.melvivan.entities;

/** The kind of ride a record holds; getType() is the code stored in riding_record.activity_type. */
public enum ActivityType {
    ride(0), eBikeRide(1), eScooter(2), motorcycleRide(3);

    private final int type;

    ActivityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
