package com.melvivan.module.device.pikalite.model;

import com.melvivan.model.PikaBaseData;

/**
 * The connected Pika Lite / Pika 2 (device type 9) as PikaLiteManager keeps it: the Pika data plus
 * what the decoder reports (version type, versions per info/board pair, light mode).
 */
public class PikaLiteData extends PikaBaseData {
    /** Version type the device reports (hides DeviceModel's text field). */
    public int versionType;
    /** Firmware of info 11 (main board 01, secondary board 02) and info 12 (Lite boards), "V" + version. */
    public String version1101;
    public String version1102;
    public String version1201;
    public String version1202;
    /** The light mode the device reports (0 or 1); -1 until it has reported one. */
    public int mode = -1;
    /** 0 hides the controller settings row (PikaLiteFragment); nothing sets it yet. */
    public int controllerSettingFlag;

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
