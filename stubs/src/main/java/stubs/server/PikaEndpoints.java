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
 * /api/scooter/ (ScooterApi): a scooter's serial number is bound to one account at a time
 * (bind refuses a serial another account holds, 42020); unbind frees it; auth_list is the
 * account's scooters; account tells whose a serial is (empty device_sn when nobody's); report
 * keeps the reported serials.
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
    static final int BOUND_ELSEWHERE = 42020;
    /** Serial number -> {device_sn, device_name, user_id}. */
    private static final Map<String, Map<String, Object>> BINDINGS = new ConcurrentHashMap<>();
    static final List<String> REPORTED = new ArrayList<>();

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
        StubServer.route("/api/scooter/bind", r -> {
            long user = AccountEndpoints.userId(r);
            String sn = r.require("device_sn");
            Map<String, Object> b = BINDINGS.get(sn);
            if (b != null && !String.valueOf(user).equals(b.get("user_id"))) {
                throw new Failure(BOUND_ELSEWHERE, "device bound to another account");
            }
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("device_sn", sn);
            n.put("device_name", r.get("device_name"));
            n.put("user_id", String.valueOf(user));
            BINDINGS.put(sn, n);
            return null;
        });
        StubServer.route("/api/scooter/unbind", r -> {
            long user = AccountEndpoints.userId(r);
            Map<String, Object> b = BINDINGS.get(r.require("device_sn"));
            if (b == null || !String.valueOf(user).equals(b.get("user_id"))) {
                throw new Failure(StubServer.Errors.NOT_FOUND, "device not bound to this account");
            }
            BINDINGS.remove(r.get("device_sn"));
            return null;
        });
        StubServer.route("/api/scooter/auth/list", r -> {
            String user = String.valueOf(AccountEndpoints.userId(r));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : BINDINGS.values()) {
                if (user.equals(b.get("user_id"))) {
                    list.add(b);
                }
            }
            return list;
        });
        StubServer.route("/api/scooter/account", r -> {
            AccountEndpoints.userId(r);
            Map<String, Object> b = BINDINGS.get(r.require("device_sn"));
            if (b == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("device_sn", "");
                return none;
            }
            return b;
        });
        StubServer.route("/api/scooter/report", r -> {
            AccountEndpoints.userId(r);
            synchronized (REPORTED) {
                REPORTED.add(r.require("device_sn"));
            }
            return null;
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
