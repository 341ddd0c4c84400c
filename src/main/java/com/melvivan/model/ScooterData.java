package com.melvivan.model;

import android.text.TextUtils;

import com.elnetro.ble.BleConfig;
import com.melvivan.module.device.scooter.ScManager;

/**
 * A bound scooter (device type 6, a DeviceModel) and the last state it reported: the readings of
 * its status frames (battery, mileage, range, speed, locks and lights), firmware versions, and
 * the colour tables of its atmosphere-light effects.
 */
public class ScooterData extends DeviceModel {
    public ScooterData() {
        deviceType = 6;
    }

    /** Set once the scooter's serial was checked against the account's authorisations. */
    public boolean checked;
    public ScManager.ScooterStateData.ScooterState scooterState;

    public double mileage;
    public int totalRange;
    public double speed;
    public int speedLevel;
    public int speedLimit;
    public int speedLimit1;
    public int speedLimit2;
    public int speedLimit3;
    public int lockState;
    public int headlightsState;
    public int atmosphereState;
    public int atmosphereMode;
    public boolean isAllowCruise;
    public int busState;
    public int driveState;
    public int motorState;

    public String serialNum;
    public String softwareVersion;
    public String softwareVersionA;
    public String softwareVersionB;
    public String softwareVersionC;
    public String firmVersion;

    public String[] monochrome_breath;
    public String[] monochrome_ripe;
    public String[] monochrome_meteor;
    public String[] monochrome_flow;
    public String[] two_breath;
    public String[] two_flow;
    public String[] colorful_breath;
    public String[] colorful_flow;

    /** LQ scooters advertise as "LQ-..." and speak their own framed protocol. */
    public boolean isLQ() {
        return !TextUtils.isEmpty(deviceName) && deviceName.startsWith(BleConfig.DEVICE_NAME_PREFIX_LQ);
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** Drops the readings of the last link; identity and binding stay. */
    public void reset() {
        scooterState = null;
        battery = 0;
        mileage = 0;
        totalRange = 0;
        speed = 0;
        speedLevel = 0;
        lockState = 0;
        headlightsState = 0;
        atmosphereState = 0;
        busState = 0;
        driveState = 0;
        motorState = 0;
    }
}
