package com.melvivan.entities;

/** A bound device of a user, one row of lb_device_list; mac may hold "ble&amp;spp" addresses. */
public class DeviceBean {
    private String name;
    private String mac;
    private String userId;
    private String type;
    private String company;

    public DeviceBean() {
    }

    public DeviceBean(String name, String mac, String userId, String type) {
        this.name = name;
        this.mac = mac;
        this.userId = userId;
        this.type = type;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
}
