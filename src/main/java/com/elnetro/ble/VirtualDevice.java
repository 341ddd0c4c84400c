package com.elnetro.ble;

/**
 * A device that is reached through a host (a jet remote or cadence sensor paired to a helmet or an
 * LTS21 headset): its address, name, type, battery and the host type (1 helmet, 7 LTS21).
 */
public class VirtualDevice {
    public String macAddress;
    public String deviceName;
    public int deviceType;
    public int battery;
    public int hostType;

    @Override
    public String toString() {
        return "VirtualDevice{macAddress=" + macAddress + ", deviceName=" + deviceName + ", deviceType=" + deviceType
                + ", battery=" + battery + ", hostType=" + hostType + "}";
    }
}
