/*
 * Process-wide static map SDK settings: zoom scale, API key, version string and a volatile
 * package-info slot.
 */
package unnamed;

public final class AmapSdkInfo {
    public static float zoomScale = 0.9f;
    public static String apiKey = "";

    public static volatile SdkPackageInfo sdkPackageInfo = null;
    public static final String SDK_VERSION = "AMAP_SDK_Android_Map_8.1.0";
}
