package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (stubs/): the safety fence endpoints of the stand-in backend server (/app/lot/Fence/,
 * GeoFenceManager and DataReportManager).
 *
 * lot/Fence/nearby: the published fences whose centre lies within 5 km of the rider's latitude and
 * longitude, nearest first, each with its distance in metres (the device's sn is required);
 * lot/Fence/voice: each published voice id with the address of its prompt; lot/Fence/dataReporting:
 * each report is kept with its fields.
 *
 * The back office: /stub/fence publishes a fence (name, latitude, longitude, radius or polygon,
 * voice, voice_url) and answers its client_id; /stub/fence_reports lists the reports received.
 */
public final class FenceEndpoints {
    static final double NEARBY_METRES = 5000;

    private static final List<Map<String, Object>> FENCES = new CopyOnWriteArrayList<>();
    private static final Map<String, String> VOICES = new LinkedHashMap<>();
    private static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    private FenceEndpoints() {
    }

    static void register() {
        StubServer.route("/app/lot/Fence/nearby", FenceEndpoints::nearby);
        StubServer.route("/app/lot/Fence/voice", r -> {
            synchronized (VOICES) {
                return new LinkedHashMap<>(VOICES);
            }
        });
        StubServer.route("/app/lot/Fence/dataReporting", r -> {
            r.require("deviceId");
            REPORTS.add(new LinkedHashMap<>(r.params));
            return null;
        });
        StubServer.route("/stub/fence", FenceEndpoints::publish);
        StubServer.route("/stub/fence_reports", r -> new ArrayList<>(REPORTS));
    }

    private static Object publish(StubServer.Request r) throws StubServer.Failure {
        Map<String, Object> fence = new LinkedHashMap<>();
        fence.put("client_id", FENCES.size() + 1);
        fence.put("name", r.require("name"));
        fence.put("latitude", Double.parseDouble(r.require("latitude")));
        fence.put("longitude", Double.parseDouble(r.require("longitude")));
        fence.put("radius", r.getInt("radius", 0));
        fence.put("polygon", r.get("polygon"));
        fence.put("voice", r.get("voice"));
        fence.put("address", r.get("address"));
        fence.put("remark", r.get("remark"));
        if (!r.get("voice").isEmpty() && !r.get("voice_url").isEmpty()) {
            synchronized (VOICES) {
                VOICES.put(r.get("voice"), r.get("voice_url"));
            }
        }
        FENCES.add(fence);
        return fence.get("client_id");
    }

    private static Object nearby(StubServer.Request r) throws StubServer.Failure {
        r.require("sn");
        double lat = Double.parseDouble(r.require("latitude"));
        double lon = Double.parseDouble(r.require("longitude"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> fence : FENCES) {
            double d = metres(lat, lon, (Double) fence.get("latitude"), (Double) fence.get("longitude"));
            if (d <= NEARBY_METRES) {
                Map<String, Object> f = new LinkedHashMap<>(fence);
                f.put("distance", Math.round(d));
                found.add(f);
            }
        }
        found.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
        return found;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
