package com.elnetro.ble.data;

/**
 * Settings an MC1 helmet reports: light and headlight modes (hex text), battery, auto shutdown and
 * startup, language, sound effect, and whether the intercom is connected.
 */
public class MC1AllSettings {
    /** True when the report carried only the light mode. */
    public boolean updateLightMode;
    public String lightMode;
    public String headlightMode;
    public String headlightModeEffect;
    public int batteryPercent;
    public int autoShutdown;
    public int autoStartup;
    public String helmetLanguage;
    public String soundEffect;
    public boolean intercomConnected;

    /** Takes every value of a full report. */
    public void updateSettings(MC1AllSettings settings) {
        lightMode = settings.lightMode;
        headlightMode = settings.headlightMode;
        headlightModeEffect = settings.headlightModeEffect;
        batteryPercent = settings.batteryPercent;
        autoShutdown = settings.autoShutdown;
        autoStartup = settings.autoStartup;
        helmetLanguage = settings.helmetLanguage;
        soundEffect = settings.soundEffect;
        intercomConnected = settings.intercomConnected;
    }

    @Override
    public String toString() {
        return "MC1AllSettings{updateLightMode=" + updateLightMode + ", lightMode=" + lightMode + ", headlightMode="
                + headlightMode + ", headlightModeEffect=" + headlightModeEffect + ", batteryPercent=" + batteryPercent
                + ", autoShutdown=" + autoShutdown + ", autoStartup=" + autoStartup + ", helmetLanguage=" + helmetLanguage
                + ", soundEffect=" + soundEffect + ", intercomConnected=" + intercomConnected + "}";
    }
}
