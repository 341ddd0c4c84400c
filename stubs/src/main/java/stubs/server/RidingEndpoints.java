package stubs.server;

import stubs.server.StubServer.Failure;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Request;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * STAND-IN (stubs/): the ride endpoints of the stand-in backend server (RidingRecordApi on the v5
 * roots): a ride uploaded with its track file (/v5/riding/upV2), the history list page by page
 * (riding/lists), the totals (riding/statistics/my, also in each upload's answer), a ride's
 * rename (riding/changename) and delete (riding/del); the map key (Other/map_key) and the static map picture of a ride's
 * thumbnail (/maps/api/staticmap, Google's static map service, which can't be had: it draws the
 * ride's path plainly on a solid ground).
 *
 * Real state in memory: each user's rides with the fields the app sent, in upload order. A ride
 * whose track file the storage doesn't hold is refused. A ride
 * uploaded again (same path_id) keeps its first id. A finished ride is also handed to the user's
 * Strava account when one is bound (StravaEndpoints).
 */
public final class RidingEndpoints {
    /** The key the app's static map requests must carry. */
    static final String MAP_KEY = "stand-in-map-key";
    private static final AtomicLong IDS = new AtomicLong(5000);
    /** user id -> rides, oldest first. */
    static final Map<Long, List<Map<String, String>>> RIDES = new ConcurrentHashMap<>();

    private RidingEndpoints() {
    }

    static void register() {
        StubServer.route("/app/Other/map_key", r -> Map.of("google_key", MAP_KEY));
        StubServer.route("/maps/api/staticmap", RidingEndpoints::staticMap);
        // The ride uploads ask the upload token on the v5 root, as the community does on its own.
        StubServer.route("/api/oss/Ststoken/index", StubServer.ROUTES.get(CommunityEndpoints.ROOT + "oss/Ststoken/index"));
        StubServer.route("/v5/riding/upV2", RidingEndpoints::upload);
        StubServer.route("/api/riding/lists", RidingEndpoints::list);
        StubServer.route("/api/riding/statistics/my", r -> totals(rides(AccountEndpoints.userId(r))));
        StubServer.route("/api/riding/del", RidingEndpoints::delete);
        StubServer.route("/api/riding/changename", RidingEndpoints::rename);
    }

    static List<Map<String, String>> rides(long user) {
        return RIDES.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
    }

    private static Object upload(Request r) throws Failure {
        long user = AccountEndpoints.userId(r);
        String pathId = r.require("path_id");
        String gpx = r.require("gpx_url");
        // The track file must be one the app stored (OSS stand-in): {gpx host}/gpx/{object key}.
        String key = gpx.substring(gpx.indexOf("/gpx/") + 5);
        if (!gpx.contains("/gpx/") || CommunityEndpoints.OBJECTS.keySet().stream().noneMatch(k -> k.endsWith("/" + key))) {
            throw new Failure(StubServer.Errors.PARAMS, "no track file " + gpx);
        }
        r.require("start_date");
        List<Map<String, String>> rides = rides(user);
        Map<String, String> ride = null;
        for (Map<String, String> m : rides) {
            if (pathId.equals(m.get("path_id"))) {
                ride = m;
            }
        }
        boolean synced = true;
        if (ride == null) {
            ride = new ConcurrentHashMap<>(r.params);
            ride.put("activity_id", String.valueOf(IDS.incrementAndGet()));
            rides.add(ride);
            synced = StravaEndpoints.syncRide(user, ride);
        }
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("activity_id", Long.parseLong(ride.get("activity_id")));
        data.put("valid", 1);
        data.put("thumb", ride.get("thumb"));
        data.put("sts", totals(rides));
        data.put("needUpdateStravaAuth", synced ? 0 : 1);
        return data;
    }

    private static Map<String, Object> totals(List<Map<String, String>> rides) {
        double distance = 0;
        long duration = 0;
        double calories = 0;
        for (Map<String, String> m : rides) {
            distance += Double.parseDouble(m.getOrDefault("distance", "0"));
            duration += Long.parseLong(m.getOrDefault("time_active", "0"));
            calories += Double.parseDouble(m.getOrDefault("calories", "0"));
        }
        Map<String, Object> sts = new java.util.LinkedHashMap<>();
        sts.put("distance", (float) distance);
        sts.put("duration", duration);
        sts.put("times", rides.size());
        sts.put("calories", (int) calories);
        return sts;
    }

    /** The user's rides, newest first, 20 a page (pageindex from 1). */
    private static Object list(Request r) throws Failure {
        List<Map<String, String>> rides = new ArrayList<>(rides(AccountEndpoints.userId(r)));
        java.util.Collections.reverse(rides);
        int from = (Math.max(1, r.getInt("pageindex", 1)) - 1) * 20;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(rides.size(), from + 20); i++) {
            Map<String, String> m = rides.get(i);
            Map<String, Object> item = new java.util.LinkedHashMap<>();
            item.put("activity_id", m.get("activity_id"));
            item.put("activity_name", m.get("activity_name"));
            item.put("activity_type", Integer.parseInt(m.getOrDefault("activity_type", "0")));
            item.put("cdate", m.get("start_date"));
            item.put("end_date", m.get("end_date"));
            item.put("distance", m.getOrDefault("distance", "0"));
            item.put("isvalid", "1");
            item.put("ThumbURL", m.get("thumb"));
            item.put("time_active", Long.parseLong(m.getOrDefault("time_active", "0")));
            page.add(item);
        }
        return page;
    }

    /** Removes the ride and answers the user's new totals. */
    private static Object delete(Request r) throws Failure {
        List<Map<String, String>> rides = rides(AccountEndpoints.userId(r));
        String id = r.require("activity_id");
        if (!rides.removeIf(m -> id.equals(m.get("activity_id")))) {
            throw new Failure(StubServer.Errors.NOT_FOUND, "no ride " + id);
        }
        Map<String, Object> sts = totals(rides);
        sts.put("distance", String.valueOf(sts.get("distance")));
        return sts;
    }

    /** Gives the user's ride its new name. */
    private static Object rename(Request r) throws Failure {
        String id = r.require("activity_id");
        String name = r.require("activity_name");
        for (Map<String, String> m : rides(AccountEndpoints.userId(r))) {
            if (id.equals(m.get("activity_id"))) {
                m.put("activity_name", name);
                return id;
            }
        }
        throw new Failure(StubServer.Errors.NOT_FOUND, "no ride " + id);
    }

    /** The path ("color:..|weight:5|lat,lon|lat,lon..") drawn in red on grey, size "WxH". */
    private static Object staticMap(Request r) throws Failure {
        if (!MAP_KEY.equals(r.get("key"))) {
            return new Raw(403, "text/plain", "key refused".getBytes());
        }
        String[] size = r.get("size").isEmpty() ? new String[]{"300", "250"} : r.get("size").split("x");
        int w = Integer.parseInt(size[0]);
        int h = Integer.parseInt(size[1]);
        List<double[]> points = new ArrayList<>();
        for (String part : r.get("path").split("\\|")) {
            String[] ll = part.split(",");
            if (ll.length == 2 && !part.contains(":")) {
                points.add(new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
            }
        }
        if (points.isEmpty()) {
            throw new Failure(StubServer.Errors.PARAMS, "missing path");
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] p : points) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
        }
        double spanLat = Math.max(maxLat - minLat, 1e-6);
        double spanLon = Math.max(maxLon - minLon, 1e-6);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDDDDDD));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke(5));
        int[] prev = null;
        for (double[] p : points) {
            int[] xy = {10 + (int) ((p[1] - minLon) / spanLon * (w - 20)), h - 10 - (int) ((p[0] - minLat) / spanLat * (h - 20))};
            if (prev != null) {
                g.drawLine(prev[0], prev[1], xy[0], xy[1]);
            }
            prev = xy;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "image/png", out.toByteArray());
    }
}
