package stubs.server;

import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN (stubs/): Strava, which can't be had, on the stand-in backend server (the host setting
 * points AuthenticationConfig and StravaAuthHelper here), and the backend's Strava sync endpoints.
 *
 * Strava's side: the authorization page (/oauth/mobile/authorize: the athlete approves at once and
 * the page answers the redirect address with a new one-time code as its text), the token exchange
 * (/oauth/token, Strava's own JSON, no envelope; a code is good once, for the client it was issued
 * to) and the uploads (/api/v3/uploads, kept per athlete; /stub/strava_uploads?access_token= lists the token's athlete's).
 *
 * The backend's side (open/strava/syncConfig, open/strava/updateToken): a user binds the Strava
 * access token it got (sync_strava 1) or unbinds (0); a token Strava never issued is refused. Each
 * ride the user then uploads is handed on to Strava with the bound token (syncRide).
 */
public final class StravaEndpoints {
    private static final AtomicLong ATHLETES = new AtomicLong(70000);
    /** code -> {client_id, athlete} */
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    /** access token -> athlete */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** user id -> the bound access token */
    private static final Map<Long, String> BOUND = new ConcurrentHashMap<>();
    private static final Map<Long, List<Map<String, String>>> UPLOADS = new ConcurrentHashMap<>();

    private StravaEndpoints() {
    }

    static void register() {
        StubServer.route("/oauth/mobile/authorize", r -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            CODES.put(code, new String[]{r.require("client_id"), String.valueOf(ATHLETES.incrementAndGet())});
            String text = r.require("redirect_uri") + "?state=&code=" + code + "&scope=" + r.get("scope");
            return new Raw(200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        });
        StubServer.route("/oauth/token", StravaEndpoints::token);
        StubServer.route("/api/v3/uploads", r -> {
            Long athlete = TOKENS.get(r.headers.getOrDefault("authorization", "").replace("Bearer ", ""));
            if (athlete == null) {
                return new Raw(401, "application/json", "{\"message\":\"Authorization Error\"}".getBytes(StandardCharsets.UTF_8));
            }
            return upload(athlete, r.params);
        });
        StubServer.route("/stub/strava_uploads", r -> {
            Long athlete = TOKENS.get(r.require("access_token"));
            return athlete == null ? List.of() : UPLOADS.getOrDefault(athlete, List.of());
        });
        StubServer.route("/api/open/strava/syncConfig", r -> {
            long user = AccountEndpoints.userId(r);
            if ("1".equals(r.get("sync_strava"))) {
                bind(user, r.require("strava_token"));
            } else {
                BOUND.remove(user);
            }
            return null;
        });
        StubServer.route("/api/open/strava/updateToken", r -> {
            bind(AccountEndpoints.userId(r), r.require("strava_token"));
            return null;
        });
    }

    private static void bind(long user, String stravaToken) throws Failure {
        if (!TOKENS.containsKey(stravaToken)) {
            throw new Failure(StubServer.Errors.PARAMS, "strava token refused");
        }
        BOUND.put(user, stravaToken);
    }

    private static Object token(Request r) {
        String[] issued = CODES.remove(r.get("code"));
        if (issued == null || !issued[0].equals(r.get("client_id")) || !"authorization_code".equals(r.get("grant_type"))) {
            return new Raw(400, "application/json", "{\"message\":\"Bad Request\"}".getBytes(StandardCharsets.UTF_8));
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        long athlete = Long.parseLong(issued[1]);
        TOKENS.put(access, athlete);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("token_type", "Bearer");
        reply.put("expires_at", String.valueOf(System.currentTimeMillis() / 1000 + 21600));
        reply.put("expires_in", "21600");
        reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        reply.put("access_token", access);
        reply.put("athlete", Map.of("id", athlete, "firstname", "Rider " + athlete));
        return new Raw(200, "application/json", StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Object upload(long athlete, Map<String, String> fields) {
        Map<String, String> up = new LinkedHashMap<>(fields);
        up.put("id", String.valueOf(ATHLETES.incrementAndGet()));
        UPLOADS.computeIfAbsent(athlete, k -> new CopyOnWriteArrayList<>()).add(up);
        return new Raw(201, "application/json", StubServer.GSON.toJson(up).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Hands a user's uploaded ride on to the Strava athlete the user bound; false when the bound
     * token is no longer good (the app then asks the user to authorize again).
     */
    static boolean syncRide(long user, Map<String, String> ride) {
        String token = BOUND.get(user);
        if (token == null) {
            return true;
        }
        Long athlete = TOKENS.get(token);
        if (athlete == null) {
            return false;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("external_id", ride.get("activity_id"));
        fields.put("name", ride.get("activity_name"));
        fields.put("data_type", "gpx");
        fields.put("file", ride.get("gpx_url"));
        upload(athlete, fields);
        return true;
    }
}
