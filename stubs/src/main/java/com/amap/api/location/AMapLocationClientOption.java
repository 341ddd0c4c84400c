package com.amap.api.location;

/** Stand-in for AMap's AMapLocationClientOption: how the client locates. */
public class AMapLocationClientOption implements Cloneable {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public enum AMapLocationPurpose {SignIn, Transport, Sport}

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000, httpTimeOut = 30000;
    private boolean onceLocation, onceLocationLatest, needAddress = true, cacheEnable = true, mockEnable = true,
            sensorEnable, wifiScan = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) {
        mode = m;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mode;
    }

    public AMapLocationClientOption setInterval(long ms) {
        interval = Math.max(1000, ms);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setOnceLocation(boolean b) {
        onceLocation = b;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) {
        onceLocationLatest = b;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public AMapLocationClientOption setNeedAddress(boolean b) {
        needAddress = b;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean b) {
        cacheEnable = b;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return cacheEnable;
    }

    /**
     * Mock, timeout, sensor and Wi-Fi settings are only stored; nothing in the stub client reads
     * them.
     */
    public AMapLocationClientOption setMockEnable(boolean b) {
        mockEnable = b;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long ms) {
        httpTimeOut = ms;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean b) {
        sensorEnable = b;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean b) {
        wifiScan = b;
        return this;
    }

    /**
     * The purpose is ignored here, while the SDK adjusts the other options to suit the chosen
     * scene.
     */
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose p) {
        return this;
    }

    @Override
    public AMapLocationClientOption clone() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
