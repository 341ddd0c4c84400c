package com.melvivan.model;

import java.io.Serializable;

/**
 * The device a QR code stands for, as the server reports it for the scanned serial: its model
 * name ("PK2" for a Pika 2, any other for a helmet) and Bluetooth address.
 */
public class DeviceInfo implements Serializable {
    private String device_name;
    private String mac;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getMac() {
        return mac;
    }
}
