package com.elnetro.ble;

import java.io.Serializable;

/**
 * One advertisement the scan filter accepted: the device's addresses, names, type code (1 helmet,
 * 2 jet, ... 9 light, as in BleClient) and the model it recognised.
 */
public class ScanResultData implements Serializable {
    public String deviceName;
    public String bleDeviceName;
    public String address;
    public String sppAddress;
    public int rssi;
    public byte[] scanRecord;
    public int deviceType;
    public DeviceTypeEnum typeEnum;
    public boolean isOnlyBleHelmet;
    public boolean isV3TypeHelmetNotPair;
    public boolean isBH51Series;
    public String softwareVal;

    @Override
    public String toString() {
        return "ScanResultData{deviceName=" + deviceName + ", address=" + address + ", sppAddress=" + sppAddress
                + ", rssi=" + rssi + ", deviceType=" + deviceType + ", typeEnum=" + typeEnum
                + ", isOnlyBleHelmet=" + isOnlyBleHelmet + ", isV3TypeHelmetNotPair=" + isV3TypeHelmetNotPair
                + ", isBH51Series=" + isBH51Series + "}";
    }
}
