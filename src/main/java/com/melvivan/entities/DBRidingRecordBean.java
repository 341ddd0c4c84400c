package com.melvivan.entities;

/**
 * One row of the riding_record table: a ride's summary. Distance in km, speeds in km/h, times in
 * seconds (start_time in ms), altitudes in m. Instances may be taken from a small pool with
 * obtain() and given back with recycle().
 */
public class DBRidingRecordBean {
    private static final int MAX_POOL = 8;
    private static final Object sPoolLock = new Object();
    private static DBRidingRecordBean sPool;
    private static int sPoolSize;
    private DBRidingRecordBean next;

    public long id = -1;
    public double distance;
    public float speed_ava;
    public float speed_max;
    public long total_second;
    public long riding_second;
    public long start_time;
    public double max_altitude;
    public double min_altitude;
    public float calorie;
    public int uploaded;
    public int locType;
    public float elevation_up;
    public float elevation_down;
    public int avgHeartRate;
    public int maxHeartRate;
    public int avgCircle;
    public int mapType;
    public int activityType;
    public int valid;
    public String name;
    public String thumb_url;
    public String gpx_url;
    public String ride_feelings;
    public String label;
    public String userId;
    public long server_id;

    public static DBRidingRecordBean obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                DBRidingRecordBean b = sPool;
                sPool = b.next;
                b.next = null;
                sPoolSize--;
                return b;
            }
        }
        return new DBRidingRecordBean();
    }

    /** Clears the fields and puts the bean back into the pool; it must not be used afterwards. */
    public void recycle() {
        id = -1;
        distance = max_altitude = min_altitude = 0;
        speed_ava = speed_max = calorie = elevation_up = elevation_down = 0;
        total_second = riding_second = start_time = server_id = 0;
        uploaded = locType = avgHeartRate = maxHeartRate = avgCircle = mapType = activityType = valid = 0;
        name = thumb_url = gpx_url = ride_feelings = label = userId = null;
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
