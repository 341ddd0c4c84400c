package com.melvivan.entities;

import java.io.Serializable;

/**
 * The weather at one place and time, as the app caches it: temperature in degrees Celsius, the
 * PM2.5 text, the description and its code (the drawable weather_CODE shows it), sunrise and
 * sunset as "HH:mm".
 */
public class WeatherBean implements Serializable {
    public int temp;
    public String pm;
    public String weather;
    public int now_code;
    public String sunrise;
    public String sunset;
    public double lat;
    public double lon;
    public long timestamp;

    @Override
    public String toString() {
        return "WeatherBean{temp=" + temp + ", pm='" + pm + "', weather='" + weather + "', now_code=" + now_code
                + ", sunrise='" + sunrise + "', sunset='" + sunset + "', lat=" + lat + ", lon=" + lon
                + ", timestamp=" + timestamp + '}';
    }
}
