package stubs.server;

import stubs.server.StubServer.Request;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (stubs/): the Cycling-Moon event endpoint of the stand-in backend server
 * (CyclingMoonApi, on the v5 root): activity/moon/info answers the event (its dates, sign-up
 * window and sign-up page; epoch seconds) with whether the asking user signed up and the
 * kilometres of the user's rides that started in the event period (RidingEndpoints).
 *
 * No event until the back office publishes one through /stub/moon_event (start_date, end_date,
 * sign_up_start_date, sign_up_end_date, sign_url, and registered: the ids of the users the
 * sign-up page signed up, comma-separated); with none, the answer carries no info.
 */
public final class MoonEndpoints {
    private static volatile Map<String, Object> event;
    private static volatile List<String> registered = List.of();

    private MoonEndpoints() {
    }

    static void register() {
        StubServer.route("/api/activity/moon/info", MoonEndpoints::info);
        StubServer.route("/stub/moon_event", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"start_date", "end_date", "sign_up_start_date", "sign_up_end_date"}) {
                m.put(key, Long.parseLong(r.require(key)));
            }
            m.put("sign_url", r.require("sign_url"));
            registered = Arrays.asList(r.get("registered").split(","));
            event = m;
            return m;
        });
    }

    private static Object info(Request r) throws StubServer.Failure {
        long user = AccountEndpoints.userId(r);
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> info = event;
        double mileage = 0;
        if (info != null) {
            for (Map<String, String> ride : RidingEndpoints.rides(user)) {
                long start = Long.parseLong(ride.getOrDefault("start_date", "0"));
                if (start >= (long) info.get("start_date") && start < (long) info.get("end_date")) {
                    mileage += Double.parseDouble(ride.getOrDefault("distance", "0"));
                }
            }
        }
        data.put("is_registered", info != null && registered.contains(String.valueOf(user)) ? 1 : 0);
        data.put("contribution_mileage", mileage);
        data.put("info", info);
        return data;
    }
}
