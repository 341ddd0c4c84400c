// Stand-in for the BES OTA SDK (not served): the earbud a BES update is sent to.
package com.melvivan.module.device.lts.ota.entity;

import java.util.Objects;

/** One LTS21 earbud seen in the OTA scan; the side comes from its advertised name (…_L / …_R). */
public class HmDevice {
    private String deviceName;
    private String bleAddress;
    private int rssi;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getAddress() {
        return bleAddress;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isLeft() {
        return deviceName != null && deviceName.endsWith("_L");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HmDevice && Objects.equals(bleAddress, ((HmDevice) o).bleAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bleAddress);
    }

    @Override
    public String toString() {
        return deviceName + "(" + bleAddress + ")";
    }
}
