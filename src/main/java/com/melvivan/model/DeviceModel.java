/*
 * Holds what the app knows about one connected or bound device: its addresses, type, flags,
 * firmware info and the settings it last reported. Subclasses such as PikaBaseData add
 * model-specific fields. The transient video and LTS parts are dropped when the object is
 * serialized and come back null. The is-checks compare typeEnum, so with a null typeEnum every one
 * of them returns false.
 */
package com.melvivan.model;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

import java.io.Serializable;

/**
 * One device the device manager keeps: its addresses, type (1 helmet, 2 jet, ... as in BleClient)
 * and model, connection state, and the state and settings the device last reported.
 */
public class DeviceModel implements Serializable {
    public String macAddress;
    public String sppMacAddress;
    public String deviceName;
    public String company;
    public int deviceType;
    public DeviceTypeEnum typeEnum;
    /** For a device reached through another: the host's type (1 helmet, 7 LTS21). */
    public int hostType;
    public boolean isConn;
    public boolean isSppConn;
    public boolean isBound;
    public boolean isHeadset;
    public boolean isBH51Series;
    public boolean isOnlyBleConnHelmet;
    public boolean isV3TypeHelmetNotPair;
    public int battery;

    public String sn;
    public String hardwareV;
    public String softwareV;
    public String productCode;
    public String date;
    public String versionType;

    public boolean isOpenAutoBoot;
    public boolean autoBootStateInit;
    public boolean mAutoShutdownState;
    public int autoShutdownDuration;
    public boolean autoShutdownStateInit;
    public boolean mAntiLostState;
    public boolean antiLostStateInit;
    public boolean mIsVoiceAssistantOpen;
    public boolean mVoiceAssistantStateInit;
    /** 1 on, -1 off, 0 not reported. */
    public int lightAdaptationState;
    public boolean lightAlwaysOn;
    public int lightMode;
    public int brightness;
    public String helmetLightName;

    public MC1AllSettings mMC1AllSettings;
    public DH01LSettings mDH01LSettings;
    /**
     * Transient, so a deserialized copy has null here until the device reports its camera settings
     * again.
     */
    public transient DeviceVideoInfo mVideoInfo;
    public transient LTSModel mLTSModel;

    /** "105" as "1.0.5"; empty for no version. */
    public static String formatVersionCode(String code) {
        if (code == null || code.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0) sb.append('.');
            sb.append(code.charAt(i));
        }
        return sb.toString();
    }

    public String getDeviceName() {
        if (deviceName != null && !deviceName.isEmpty()) return deviceName;
        // An empty or null deviceName falls back to the type's name. With no typeEnum, the
        // original deviceName is returned unchanged, which can be null or empty.
        return typeEnum != null ? typeEnum.getDeviceTypeName() : deviceName;
    }

    /** Forgets the states the device reported, so they are asked again on the next connection. */
    public void resetState() {
        // Only the init flags and lightAdaptationState change; the stored values stay until the
        // device reports new ones.
        autoBootStateInit = false;
        autoShutdownStateInit = false;
        antiLostStateInit = false;
        mVoiceAssistantStateInit = false;
        lightAdaptationState = 0;
    }

    public boolean isS1H() {
        return typeEnum == DeviceTypeEnum.S1H;
    }

    public boolean isSH50SE() {
        return typeEnum == DeviceTypeEnum.SH50SE;
    }

    public boolean isSH50L() {
        return typeEnum == DeviceTypeEnum.SH50L;
    }

    public boolean isSH50LHelmet() {
        // Requires deviceType 1 as well, so an SH50L reached as another device type does not
        // match.
        return deviceType == 1 && isSH50L();
    }

    public boolean isDH01L() {
        return typeEnum == DeviceTypeEnum.DH01LH;
    }

    public boolean isBH60NEO() {
        return typeEnum == DeviceTypeEnum.BH60_NEO;
    }

    public boolean isBH51MNSO() {
        return typeEnum == DeviceTypeEnum.BH51M_NSO;
    }

    public boolean isEVO21() {
        return typeEnum == DeviceTypeEnum.EVO21;
    }

    public boolean isEvo21V2() {
        return typeEnum == DeviceTypeEnum.EVO21_V2;
    }

    public boolean isMh15l() {
        return typeEnum == DeviceTypeEnum.MH15L;
    }

    /** Both MC1 models. */
    public boolean isMC1() {
        return typeEnum == DeviceTypeEnum.MC1 || typeEnum == DeviceTypeEnum.MC1_PRO;
    }

    public boolean isL23() {
        return typeEnum == DeviceTypeEnum.L23;
    }

    public boolean isLTS21() {
        return typeEnum == DeviceTypeEnum.LTS21;
    }

    @Override
    public String toString() {
        return "DeviceModel{macAddress=" + macAddress + ", sppMacAddress=" + sppMacAddress + ", deviceName=" + deviceName
                + ", deviceType=" + deviceType + ", typeEnum=" + typeEnum + ", isConn=" + isConn + ", isSppConn=" + isSppConn
                + ", battery=" + battery + "}";
    }
}
