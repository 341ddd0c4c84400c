package unnamed;

import android.text.TextUtils;

/**
 * The app's hosts: the API bases (with a trailing slash, paths are appended without a leading
 * one) and the upload, help, web, gpx and thumbnail hosts (without one, their paths start with
 * a slash). The environment is chosen with the set*Env methods (HttpTestActivity).
 *
 * The system property "melvivan.server" (a base URL such as http://127.0.0.1:8080) points every
 * host at that one server, each kind of host under its own path; it wins over the environment.
 */
public class ApiHosts {

    public static final String SERVER_PROPERTY = "melvivan.server";

    /**
     * The "device" parameter of every request: 1 is Android.
     */
    public static final int deviceType = 1;

    /**
     * The NIM (team talk) app key.
     */
    public static final String appKey = "melvivan-nim";

    /**
     * True while the test environment is selected.
     */
    public static boolean isDebug = false;

    // release, test, hk, usa, eur
    private static final String[] API_HOSTS = {"https://api.vendor.example", "https://api-test.vendor.example",
            "https://api-hk-test.vendor.example", "https://api-usa.vendor.example", "https://api-de.vendor.example"};
    private static final String[] WEB_HOSTS = {"https://h5.vendor.example", "https://h5.vendor.example",
            "https://h5.vendor.example", "https://h5-usa-host.vendor.example", "https://h5-de.vendor.example"};
    private static final String RESOURCE_HOST = "https://api-resources.vendor.example";

    private static int env = 0;

    public static void setReleaseEnv() {
        env = 0;
        isDebug = false;
    }

    public static void setTestEnv() {
        env = 1;
        isDebug = true;
    }

    public static void setHkEnv() {
        env = 2;
        isDebug = false;
    }

    public static void setUsaEnv() {
        env = 3;
        isDebug = false;
    }

    public static void setEurEnv() {
        env = 4;
        isDebug = false;
    }

    /**
     * The server the setting names, without a trailing slash, or null.
     */
    public static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private static String host(String path, String host) {
        String server = getServer();
        return server != null ? server + path : host;
    }

    /**
     * The app's current API ("Ota/getLastVersion", "ChatRoom/token", ...).
     */
    public static String getBaseUrl() {
        return host("/app/", API_HOSTS[env] + "/app/");
    }

    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * The v6 services (ads, subscriptions, translation, AI voice).
     */
    public static String getV6BaseUrl() {
        return host("/v6/", API_HOSTS[env] + "/v6/");
    }

    /**
     * The older API ("user/login", "riding/lists", ...).
     */
    public static String getApiBaseUrl() {
        return host("/api/", API_HOSTS[env] + "/v5/");
    }

    /**
     * The common API ("common/ad/index", "common/scode/sms", ...).
     */
    public static String getCommonApiBaseUrl() {
        return host("/common-api/", API_HOSTS[env] + "/");
    }

    /**
     * The older API under its capitalised paths ("Other/map_key").
     */
    public static String getApiHost() {
        return getBaseUrl();
    }

    public static String getRidingUploadHost() {
        return host("", API_HOSTS[env]);
    }

    public static String getHelpHost() {
        return host("/help", API_HOSTS[env]);
    }

    public static String getWebHost() {
        return host("/web", WEB_HOSTS[env]);
    }

    public static String getGpxHost() {
        return host("/gpx", RESOURCE_HOST + "/gpx");
    }

    public static String getThumbHost() {
        return host("/thumb", RESOURCE_HOST + "/thumb");
    }

    /**
     * Google's static map pictures (the ride thumbnails).
     */
    public static String getStaticMapUrl() {
        return host("/maps/api/staticmap", "https://maps.googleapis.com/maps/api/staticmap");
    }

    /**
     * A firmware file's fixed download address (the LTS21 and S1H updates): on the server the
     * setting names, under /firmware/ followed by the address without its scheme.
     */
    public static String getFirmwareUrl(String url) {
        return host("/firmware/" + url.replaceFirst("^[a-z]+://", ""), url);
    }
}
