/*
 * Holds one parsed ride: summary text behind accessors, numeric summary values in public fields,
 * and a list of track points. Each GpxRidingData pairs a MyLatLng position with that point's own
 * readings, so positions and sensor values stay matched point by point.
 */
package com.melvivan.entities;

import java.util.List;

/**
 * A ride as its GPX file holds it: the track's summary (distance in km, speeds in km/h, times in
 * s) and its points.
 */
public class RidingBookBean {
    /**
     * These four are stored as given, with no parsing or check, so distance and time stay text
     * while the speeds below are floats.
     */
    private String name;
    private String desc;
    private String time;
    private String distance;
    /**
     * Null until setRidingdatas; the getter returns the list itself, so a caller's changes to it
     * change this ride.
     */
    private List<GpxRidingData> ridingdatas;

    public String src;
    public String type;
    public int id;
    public long timeConsuming;
    public long timePause;
    public float avgSpeed;
    public float maxSpeed;
    public int posType;
    public int mapType;
    public String thumbURL;
    public int times;
    public String startWorkoutTime;
    public String version;
    public String device;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public List<GpxRidingData> getRidingdatas() { return ridingdatas; }
    public void setRidingdatas(List<GpxRidingData> ridingdatas) { this.ridingdatas = ridingdatas; }

    /** One track point (trkpt) with its sensor values. */
    public static class GpxRidingData {
        /**
         * Null until setPoints; position, elevation and time are text, while the readings below
         * are numbers that default to 0.
         */
        private MyLatLng points;
        private String ele;
        private String time;
        public double distance;
        public int hr;
        public int cad;
        public int hrv;
        public float speed;
        public float respiratoryRate;

        public MyLatLng getPoints() { return points; }
        public void setPoints(MyLatLng points) { this.points = points; }
        public String getEle() { return ele; }
        public void setEle(String ele) { this.ele = ele; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
    }

    /** A point's latitude and longitude as the GPX text writes them. */
    public static class MyLatLng {
        /**
         * Final and set only by the constructor, so a point's coordinates cannot change once made;
         * as strings they keep the GPX digits without float rounding.
         */
        private final String lat;
        private final String lng;

        public MyLatLng(String lat, String lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public String getLat() { return lat; }
        public String getLng() { return lng; }
    }
}
