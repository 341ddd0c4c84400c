/*
 * Holds one BLE scan result (raw advertisement bytes, signal strength and a connectable flag),
 * built through chained setters and sent between Android components as a Parcelable. The Parcel
 * constructor must read fields in the exact order writeToParcel writes them.
 */
package com.melvivan.module.device.ota.s1h.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DataUtils;

/**
 * 描述：BLE 广播信息
 */
public class BleScanInfo implements Parcelable {
    private byte[] rawData;
    private int rssi;
    /**
     * Starts true, so an instance counts as connectable unless setEnableConnect(false) is called.
     */
    private boolean enableConnect=true;

    public BleScanInfo() {
    }

    public BleScanInfo setEnableConnect(boolean enableConnect) {
        this.enableConnect = enableConnect;
        return this;
    }

    public BleScanInfo setRawData(byte[] rawData) {
        // Keeps the caller's array reference without copying, so later changes to that array show
        // up here.
        this.rawData = rawData;
        return this;
    }

    public BleScanInfo setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BleScanMessage{" +
                "rawData=" + DataUtils.bytesToString(rawData) +
                ", rssi=" + rssi +
                ", isEnableConnect=" + enableConnect +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order rawData, rssi, enableConnect must match the reads in the Parcel constructor.
        dest.writeByteArray(this.rawData);
        dest.writeInt(this.rssi);
        // The boolean is stored as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.enableConnect ? 1 : 0));
    }

    protected BleScanInfo(Parcel in) {
        this.rawData = in.createByteArray();
        this.rssi = in.readInt();
        this.enableConnect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BleScanInfo> CREATOR = new Parcelable.Creator<BleScanInfo>() {
        @Override
        public BleScanInfo createFromParcel(Parcel source) {
            return new BleScanInfo(source);
        }

        @Override
        public BleScanInfo[] newArray(int size) {
            return new BleScanInfo[size];
        }
    };
}
