package com.melvivan.api.retrofit.model;

/**
 * The account a device serial is bound to; an empty device_sn means the device is bound to none.
 */
public class DeviceAccountInfo {
    public String device_sn = "";
    public String user_id;
}
