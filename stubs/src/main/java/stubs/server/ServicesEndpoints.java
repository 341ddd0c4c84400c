package stubs.server;

import stubs.server.StubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (stubs/): the SOS endpoints of the stand-in backend server (SosStatement, on the v4/v5
 * root /api/): the statement text by identification and language (Lang/index), none until the
 * back office publishes one through /stub/sos_statement (identification, lang, title, content);
 * and the SOS alert (sos/send), kept with the sender's user id, position and the emergency contacts
 * the server holds for the sender (other/emergency/update), to whom the server would pass it on. /stub/sos_alerts lists the alerts received.
 */
public final class ServicesEndpoints {
    private static final Map<String, Map<String, String>> TEXTS = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> ALERTS = new CopyOnWriteArrayList<>();

    private ServicesEndpoints() {
    }

    static void register() {
        StubServer.route("/api/Lang/index", r -> TEXTS.get(r.require("identification") + "/" + r.get("lang")));
        StubServer.route("/stub/sos_statement", r -> {
            Map<String, String> text = new LinkedHashMap<>();
            text.put("title", r.get("title"));
            text.put("content", r.require("content"));
            TEXTS.put(r.require("identification") + "/" + r.get("lang"), text);
            return text;
        });
        StubServer.route("/api/sos/send", ServicesEndpoints::sendSos);
        StubServer.route("/stub/sos_alerts", r -> new ArrayList<>(ALERTS));
    }

    private static Object sendSos(Request r) throws StubServer.Failure {
        Map<String, Object> alert = new LinkedHashMap<>();
        AccountEndpoints.User sender = AccountEndpoints.user(r);
        alert.put("user_id", sender.id);
        alert.put("latitude", r.require("latitude"));
        alert.put("longitude", r.require("longitude"));
        alert.put("postype", r.get("postype"));
        alert.put("time", System.currentTimeMillis() / 1000);
        alert.put("contacts", new ArrayList<>(sender.emergency));
        ALERTS.add(alert);
        return null;
    }
}
