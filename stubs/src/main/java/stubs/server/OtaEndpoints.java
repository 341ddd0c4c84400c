package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (stubs/): the firmware update endpoints of the stand-in backend server (OtaViewModel).
 *
 * app/Ota/getLastVersion: the firmware last published for the device_id, with is_need_upgrade "1"
 * when its version is newer than the softVersion the app sends (parts compared as numbers), else
 * "0"; with nothing published, "0" and no url. /ota/file/{id}: the published file's bytes.
 *
 * The back office: /stub/ota publishes a firmware (device_id, soft_version, prompt_type,
 * instruction in the query; the file is the request body) and answers its id. With address (a
 * fixed download address the app names, e.g. https://short.example/Si5WjL), the file is also
 * served where the host setting points that address (ApiHosts.getFirmwareUrl):
 * /firmware/short.example/Si5WjL.
 */
public final class OtaEndpoints {
    private static final Map<String, Map<String, String>> LATEST = new LinkedHashMap<>();
    private static final List<byte[]> FILES = new ArrayList<>();
    /** fixed address without its scheme -> file id. */
    private static final Map<String, Integer> ADDRESSES = new java.util.concurrent.ConcurrentHashMap<>();

    private OtaEndpoints() {
    }

    static void register() {
        StubServer.route("/app/Ota/getLastVersion", OtaEndpoints::lastVersion);
        StubServer.route("/stub/ota", OtaEndpoints::publish);
        StubServer.routePrefix("/ota/file/", r -> file(Integer.parseInt(r.path.substring("/ota/file/".length()))));
        StubServer.routePrefix("/firmware/", r -> file(ADDRESSES.getOrDefault(r.path.substring("/firmware/".length()), 0)));
    }

    private static StubServer.Raw file(int id) {
        synchronized (FILES) {
            if (id < 1 || id > FILES.size()) return new StubServer.Raw(404, "text/plain", new byte[0]);
            return new StubServer.Raw(200, "application/zip", FILES.get(id - 1));
        }
    }

    private static Object lastVersion(StubServer.Request r) throws StubServer.Failure {
        String device = r.require("device_id");
        Map<String, String> reply = new LinkedHashMap<>();
        synchronized (LATEST) {
            Map<String, String> published = LATEST.get(device);
            if (published != null) reply.putAll(published);
        }
        boolean newer = reply.containsKey("soft_version") && isNewer(reply.get("soft_version"), r.get("softVersion"));
        reply.put("is_need_upgrade", newer ? "1" : "0");
        return reply;
    }

    private static Object publish(StubServer.Request r) throws StubServer.Failure {
        Map<String, String> firmware = new LinkedHashMap<>();
        String device = r.require("device_id");
        firmware.put("soft_version", r.require("soft_version"));
        firmware.put("hardware_version", r.get("hardware_version"));
        firmware.put("prompt_type", r.get("prompt_type").isEmpty() ? "1" : r.get("prompt_type"));
        firmware.put("instruction", r.get("instruction"));
        synchronized (FILES) {
            FILES.add(r.body);
            firmware.put("id", String.valueOf(FILES.size()));
        }
        if (!r.get("address").isEmpty()) {
            ADDRESSES.put(r.get("address").replaceFirst("^[a-z]+://", ""), Integer.valueOf(firmware.get("id")));
        }
        String host = r.headers.getOrDefault("host", "");
        firmware.put("url", "http://" + host + "/ota/file/" + firmware.get("id"));
        synchronized (LATEST) {
            LATEST.put(device, firmware);
        }
        return firmware.get("id");
    }

    /** Whether version a ("V1.2.3") is newer than b, part by part, missing parts counting 0. */
    static boolean isNewer(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
