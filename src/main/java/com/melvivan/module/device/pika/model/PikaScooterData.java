package com.melvivan.module.device.pika.model;

import com.melvivan.model.PikaBaseData;

/**
 * The connected Pika (Boost) scooter as PikaManager keeps it: the Pika data plus what only its CA
 * replies report (battery state, firmware and board versions).
 */
public class PikaScooterData extends PikaBaseData {
    public int batteryState;
    public String firmVersion;
    public String softwareVersionA;
    public String softwareVersionB;
    public String softwareVersionC;

    /** The software versions of boards A, B and C as the upgrade screen reads them. */
    public String getVersionA() { return softwareVersionA; }
    public String getVersionB() { return softwareVersionB; }
    public String getVersionC() { return softwareVersionC; }

    /** Forgets what the scooter reported, so it is asked again on the next connection. */
    public void reset() {
        resetState();
        batteryState = 0;
        ridingMode = 0;
        speedLevel = 0;
        regenerativeBrakingLevel = 0;
        dampingLevel = 0;
        assistanceLevel = 0;
        rearLightMode = 0;
        lockState = 0;
        slope = 0;
        areaIndex = 0;
        brakeActivation = false;
        isAllowCruise = false;
        password = null;
        isVerifyPassword = false;
        firmVersion = null;
        softwareVersionA = null;
        softwareVersionB = null;
        softwareVersionC = null;
    }
}
