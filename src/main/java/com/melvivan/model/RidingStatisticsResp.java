package com.melvivan.model;

/** The user's ride totals as the server keeps them: all time and this month (_mt), with the points earned. */
public class RidingStatisticsResp {
    private long duration;
    private float distance;
    private int times;
    private int calories;
    private long duration_mt;
    private float distance_mt;
    private int times_mt;
    private int calories_mt;
    private int points;

    public long getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }

    public int getTimes() {
        return times;
    }

    public int getCalories() {
        return calories;
    }

    public long getDuration_mt() {
        return duration_mt;
    }

    public float getDistance_mt() {
        return distance_mt;
    }

    public int getTimes_mt() {
        return times_mt;
    }

    public int getCalories_mt() {
        return calories_mt;
    }

    public int getPoints() {
        return points;
    }
}
