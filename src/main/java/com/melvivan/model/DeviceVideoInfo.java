package com.melvivan.model;

/**
 * Camera settings a video helmet reports, each the two hex characters of its field.
 */
public class DeviceVideoInfo {
    public String videoResolution;
    public String videoSign;
    public String videoDuration;
    public String videoCycleStore;
    public String autoExposure;
    public String memoryPercent;
    public String brightness;
    public String saturation;
    public String contrastRatio;

    /** Display text of a resolution code: 01 is 1080P, 02 is 720P (both 30 Hz). */
    public static String getVideoResolutionVal(String code) {
        if ("01".equals(code)) return "1080P 30Hz";
        if ("02".equals(code)) return "720P 30Hz";
        return code == null ? "" : code;
    }
}
