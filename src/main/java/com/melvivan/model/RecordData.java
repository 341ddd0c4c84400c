package com.melvivan.model;

/**
 * One ride as the server returns it: its summary (times in seconds, start_date as text) and, when
 * no GPX file holds the track, the point series as comma-separated (or gzipped) text.
 */
public class RecordData {
    public long activity_id;
    public String activity_name;
    public String start_date;
    public String gpx_url;
    public String ThumbURL;
    public double distance;
    public int time_consuming;
    public int time_pause;
    public double avg_speed;
    public double max_speed;
    public int cadence;
    public double elevation_high;
    public double elevation_low;
    public double elevation_min;
    public double elevation_max;
    public double calories;
    public double heart_rate_avg;
    public double maxHeartRate;
    public int PosType;
    public int isvalid;
    public String ride_feelings;
    public String Coords;
    public String Distances;
    public String Speeds;
    public String Elevations;
    public String Candences;
    public String HeartRates;
    public String RespiratoryRate;
    public String HRV;
}
