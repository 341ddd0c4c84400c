package com.melvivan.http.tool;

/**
 * Keeps the offset between the server's clock (from each response's Date header) and this
 * device's, so signed requests carry the server's time in seconds.
 */
public final class TimestampHandler {
    private static final TimestampHandler INSTANCE = new TimestampHandler();
    private volatile long offsetMillis;

    private TimestampHandler() {
    }

    public static TimestampHandler get() {
        return INSTANCE;
    }

    public void setServiceTime(long serviceTimeMillis) {
        offsetMillis = serviceTimeMillis - System.currentTimeMillis();
    }

    public long getRequestTimestamp() {
        return (System.currentTimeMillis() + offsetMillis) / 1000;
    }
}
