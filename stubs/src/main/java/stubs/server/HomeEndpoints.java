package stubs.server;

import stubs.server.StubServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN (stubs/): the endpoints of the app's start on the stand-in backend server: the splash
 * ad (SplashAdApi, on the v4 root) and the app's latest release (AppApi.checkAppVersion).
 *
 * Both answer from the server's state: no ad and no release until one is published, as the ad
 * and release back office would, through /stub/splash_ad (photourl, link; empty photourl takes
 * the ad down) and /stub/release (version, url, renew, isforce: 0 prompt, 1 forced, 2 silent).
 */
public final class HomeEndpoints {
    private static volatile Map<String, Object> splashAd;
    private static volatile Map<String, Object> release;

    private HomeEndpoints() {
    }

    static void register() {
        StubServer.route("/api/ad/splash", r -> splashAd);
        StubServer.route("/api/other/checkversion", HomeEndpoints::checkVersion);
        StubServer.route("/stub/splash_ad", r -> {
            if (r.get("photourl").isEmpty()) {
                splashAd = null;
            } else {
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("photourl", r.get("photourl"));
                ad.put("link", r.get("link"));
                splashAd = ad;
            }
            return splashAd;
        });
        StubServer.route("/stub/release", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version", r.require("version"));
            m.put("url", r.get("url"));
            m.put("renew", r.get("renew"));
            m.put("isforce", r.getInt("isforce", 0));
            release = m;
            return m;
        });
    }

    /** The published release for the asking app (its version and language are in the request). */
    private static Object checkVersion(Request r) throws StubServer.Failure {
        r.require("version");
        return release;
    }
}
