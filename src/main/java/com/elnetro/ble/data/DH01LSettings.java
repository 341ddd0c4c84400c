package com.elnetro.ble.data;

/**
 * State a DH01-L helmet reports in its status package; every field is the hex text of its byte(s).
 */
public class DH01LSettings {
    public String packageType;
    public String touchEventType;
    public String wearType;
    public String jackType;
    public String lightMode;
    public String battery;
    public String pressure;
    public String impact;
    public String motion;

    /** Battery percent, or -1 when none was reported. */
    public int getBattery() {
        return battery == null || battery.isEmpty() ? -1 : Integer.parseInt(battery, 16);
    }

    public long getPressureValue() {
        return pressure == null || pressure.isEmpty() ? 0 : Long.parseLong(pressure, 16);
    }

    /** Wear and jack states: 01 and 03 mean on. */
    public boolean isStateEnabled(String state) {
        return "01".equals(state) || "03".equals(state);
    }

    @Override
    public String toString() {
        return "DH01LSettings{packageType=" + packageType + ", touchEventType=" + touchEventType + ", wearType=" + wearType
                + ", jackType=" + jackType + ", lightMode=" + lightMode + ", battery=" + battery + ", pressure=" + pressure
                + ", impact=" + impact + ", motion=" + motion + "}";
    }
}
