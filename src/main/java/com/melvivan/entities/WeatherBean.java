package com.melvivan.entities;

/** The weather at a place, cached with when and where it was fetched (lat/lon in degrees). */
public class WeatherBean {
    public int temp;
    public String weather;
    public int now_code;
    public String pm;
    public String sunrise;
    public String sunset;
    public long timestamp;
    public double lat;
    public double lon;
}
