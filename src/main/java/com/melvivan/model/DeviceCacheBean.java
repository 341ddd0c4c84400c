package com.melvivan.model;

/**
 * The LTS21 headset kept as JSON under "lts_data", so it can be shown and reconnected before the
 * server's device list is loaded.
 */
public class DeviceCacheBean {
    public String bleAddress;
    public String sppAddress;
    public String name;
    public int type;
}
