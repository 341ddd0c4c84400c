package com.melvivan.entities;

/**
 * One row of a ride's gps_&lt;recordId&gt; table: a track point with the ride's totals at that
 * point (distance in km, speeds in km/h, riding time in s). obtain()/recycle() use a small pool.
 */
public class DBGPSBean {
    private static final int MAX_POOL = 16;
    private static final Object sPoolLock = new Object();
    private static DBGPSBean sPool;
    private static int sPoolSize;
    private DBGPSBean next;

    public double lat;
    public double lon;
    public double distance;
    public float speed;
    public float speed_ava;
    public long riding_second;
    public int heart;
    public int cadence;
    public int br;
    public int hrv;
    public double elevation;
    public long timestamp;

    public static DBGPSBean obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                DBGPSBean b = sPool;
                sPool = b.next;
                b.next = null;
                sPoolSize--;
                return b;
            }
        }
        return new DBGPSBean();
    }

    /** Clears the fields and puts the bean back into the pool; it must not be used afterwards. */
    public void recycle() {
        lat = lon = distance = elevation = 0;
        speed = speed_ava = 0;
        riding_second = timestamp = 0;
        heart = cadence = br = hrv = 0;
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_POOL) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
