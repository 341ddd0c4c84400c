package stubs.server;

import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN (stubs/): the Pika and Pika 2 endpoints of the stand-in backend server.
 *
 * /app/ (PikaServiceApi): the country speed limits (Scooter/speed_limit: the published list when
 * it is newer than the app's last_time, else no data), activation codes (Ota/getActivationCodeInfo,
 * Ota/activated: a code issued by the back office is "sold" until a device reports it activated,
 * then "used"; an unknown code answers 42004) and the OTA result reports (Ota/reportUpgradeRes,
 * kept in order).
 *
 * /v6/ (SubscriptionServiceApi): Play purchases are verified against the purchases Google Play
 * issued, and the stand-in knows of none (billing answers unpaid here), so iap/google/verify
 * refuses every token and nothing is subscribed: iap/subscription/status and
 * pro/entitlement/status answer inactive, pro/activation-code/activate and pro/device/bind find
 * no subscription code.
 *
 * The back office: /stub/pika_speed_limit (list: a JSON array of {cn, en, code, speed, cruise})
 * and /stub/pika_activation_code (activation_code, version: standard or pro).
 */
public final class PikaEndpoints {
    static final int INVALID_ACTIVATION_CODE = 42004;
    static final int NO_PURCHASE = 42010;
    static final int NO_SUBSCRIPTION_CODE = 42011;

    private static volatile Map<String, Object> speedLimit;
    private static final Map<String, Map<String, Object>> ACTIVATION_CODES = new ConcurrentHashMap<>();
    static final List<Map<String, String>> OTA_REPORTS = new ArrayList<>();

    private PikaEndpoints() {
    }

    static void register() {
        StubServer.route("/app/Scooter/speed_limit", PikaEndpoints::speedLimit);
        StubServer.route("/app/Ota/getActivationCodeInfo", r -> activationCode(r.require("activation_code")));
        StubServer.route("/app/Ota/activated", PikaEndpoints::activated);
        StubServer.route("/app/Ota/reportUpgradeRes", r -> {
            synchronized (OTA_REPORTS) {
                OTA_REPORTS.add(new LinkedHashMap<>(r.params));
            }
            return null;
        });
        StubServer.route("/v6/iap/google/verify", r -> {
            r.require("purchaseToken");
            throw new Failure(NO_PURCHASE, "purchase not found");
        });
        StubServer.route("/v6/iap/subscription/status", r -> inactive(null));
        StubServer.route("/v6/pro/entitlement/status", r -> inactive(r.get("deviceSn")));
        StubServer.route("/v6/pro/activation-code/activate", r -> {
            r.require("activation_code");
            throw new Failure(NO_SUBSCRIPTION_CODE, "no subscription for this code");
        });
        StubServer.route("/v6/pro/device/bind", r -> {
            r.require("device_sn");
            throw new Failure(NO_SUBSCRIPTION_CODE, "no subscription for this code");
        });
        StubServer.route("/stub/pika_speed_limit", r -> {
            JsonArray list = JsonParser.parseString(r.require("list")).getAsJsonArray();
            List<Map<String, Object>> limits = new ArrayList<>();
            for (JsonElement e : list) {
                Map<String, Object> c = new LinkedHashMap<>();
                for (String k : new String[]{"cn", "en", "code", "speed", "cruise"}) {
                    c.put(k, e.getAsJsonObject().has(k) ? e.getAsJsonObject().get(k).getAsString() : "");
                }
                limits.add(c);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("last_update_time", System.currentTimeMillis() / 1000);
            m.put("is_uploaded", true);
            m.put("limit_list", limits);
            speedLimit = m;
            return m;
        });
        StubServer.route("/stub/pika_activation_code", r -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("activation_code", r.require("activation_code"));
            c.put("status", "sold");
            c.put("version", r.require("version"));
            ACTIVATION_CODES.put(r.get("activation_code"), c);
            return c;
        });
    }

    private static Object speedLimit(Request r) {
        Map<String, Object> m = speedLimit;
        if (m == null || ((Number) m.get("last_update_time")).longValue() <= r.getInt("last_time", 0)) {
            return null;
        }
        return m;
    }

    private static Object activationCode(String code) throws Failure {
        Map<String, Object> c = ACTIVATION_CODES.get(code);
        if (c == null) {
            throw new Failure(INVALID_ACTIVATION_CODE, "invalid activation code");
        }
        return c;
    }

    private static Object activated(Request r) throws Failure {
        Map<String, Object> c = ACTIVATION_CODES.get(r.require("activation_code"));
        if (c == null) {
            throw new Failure(INVALID_ACTIVATION_CODE, "invalid activation code");
        }
        if (r.getInt("upgrade_result", 0) == 1) {
            c.put("status", "used");
        }
        return null;
    }

    private static Object inactive(String deviceSn) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_active", false);
        m.put("subscription_state", "none");
        if (deviceSn != null && !deviceSn.isEmpty()) {
            m.put("device_sn", deviceSn);
        }
        return m;
    }
}
