package com.melvivan.model;

/**
 * One emergency contact as other/emergency/update takes it (the data list is sent as JSON), with
 * the same keys as the contacts that other/emergency returns.
 */
public class EmergencyPhoneReq {
    public String name;
    public String phone;
    public String zone;
    public String email;

    public EmergencyPhoneReq(String name, String phone, String zone, String email) {
        this.name = name;
        this.phone = phone;
        this.zone = zone;
        this.email = email;
    }
}
