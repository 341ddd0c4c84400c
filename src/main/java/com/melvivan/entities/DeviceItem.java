package com.melvivan.entities;

/** One device card of the Device tab; battery is -1 while unknown. */
public class DeviceItem {
    public int deviceType;
    public String deviceName;
    public boolean bind;
    public boolean isConn;
    public int battery = -1;
}
