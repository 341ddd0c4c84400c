package com.melvivan.entities;

/** One riding level: its distance range in km, the user's distance and progress through it. */
public class UserGradeBean {
    public String level;
    public int startValue;
    public int endValue;
    public double distance;
    public float percent;
    public boolean isEnabled;
}
