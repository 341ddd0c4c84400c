package com.melvivan.module.device.pikalite.model;

import com.melvivan.model.DeviceModel;

/**
 * The connected Pika Lite / Pika 2 (device type 9) as PikaLiteManager keeps it: the device model
 * plus what the decoder reports (password, versions per info/board pair, mode, brake, riding mode,
 * country area, cruise permission).
 */
public class PikaLiteData extends DeviceModel {
    public String password;
    public boolean isVerifyPassword;
    /** Version type the device reports (hides DeviceModel's text field). */
    public int versionType;
    /** Firmware of info 11 (main board 01, secondary board 02) and info 12 (Lite boards), "V" + version. */
    public String version1101;
    public String version1102;
    public String version1201;
    public String version1202;
    public int mode;
    public boolean brakeActivation;
    public int ridingMode;
    public int areaIndex;
    public boolean isAllowCruise;

    public String getFirmwareVersion() {
        return version1101;
    }

    public String getSecondaryVersion() {
        return version1102;
    }

    public String getLiteFirmwareVersion() {
        return version1201;
    }

    public String getLiteSecondaryVersion() {
        return version1202;
    }
}
