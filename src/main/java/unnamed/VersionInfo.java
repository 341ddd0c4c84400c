/*
 * Static holder of a fixed version code and version name, plus a public, non-final appCode that
 * any class may reassign.
 */
package unnamed;

public class VersionInfo {
    private static final int VERSION_CODE = 11015;
    private static final String VERSION_NAME = "1.11.0";
    public static String appCode = "JLOTA";
    public static int getVersionCode() {
        return VERSION_CODE;
    }
    public static String getVersionName() {
        return VERSION_NAME;
    }
}
