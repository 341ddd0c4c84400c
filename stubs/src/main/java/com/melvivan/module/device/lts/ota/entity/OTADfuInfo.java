// Stand-in for the BES OTA SDK (not served): the version and breakpoint a transfer starts from.
package com.melvivan.module.device.lts.ota.entity;

public class OTADfuInfo {
    private final String deviceId;
    private final int breakpoint;

    public OTADfuInfo(String deviceId, int breakpoint) {
        this.deviceId = deviceId;
        this.breakpoint = breakpoint;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getBreakpoint() {
        return breakpoint;
    }
}
