package com.melvivan.model;

/**
 * The backend's reply to Ota/getLastVersion: the newest firmware for a device and whether, and how
 * insistently ("1" badge, "2" dialog), the app offers it.
 */
public class DeviceUpgradeBean {
    public String id;
    public String soft_version;
    public String hardware_version;
    public String url;
    public String is_need_upgrade;
    public String prompt_type;
    public String instruction;
    public int is_report_record_log;
}
