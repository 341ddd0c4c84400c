package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

/** Stand-in for AMap's GeoFence: a round or polygon fence with its ids and the last status seen. */
public class GeoFence {
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_LOCERRORCODE = "location_errorcode";
    public static final String BUNDLE_KEY_FENCE = "fence";
    public static final int STATUS_UNKNOWN = 0, STATUS_IN = 1, STATUS_OUT = 2, STATUS_STAYED = 3;
    public static final int TYPE_ROUND = 0, TYPE_POLYGON = 1, TYPE_AMAPPOI = 2, TYPE_DISTRICT = 3;
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_EXISTS = 17;

    private final String fenceId;
    private final String customId;
    private final int type;
    private final DPoint center;
    private final float radius;
    private final List<List<DPoint>> pointList;
    private final String action;
    int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, int type, DPoint center, float radius, List<List<DPoint>> pointList, String action) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.type = type;
        this.center = center;
        this.radius = radius;
        this.pointList = pointList;
        this.action = action;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public int getType() {
        return type;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public List<List<DPoint>> getPointList() {
        return pointList;
    }

    public int getStatus() {
        return status;
    }

    public String getPendingIntentAction() {
        return action;
    }

    /** Whether the point lies inside: within the radius, or inside any ring (even-odd rule). */
    boolean contains(double lat, double lng) {
        if (type == TYPE_ROUND) {
            return standin.map.PlainMap.distance(center.getLatitude(), center.getLongitude(), lat, lng) <= radius;
        }
        for (List<DPoint> ring : pointList) {
            boolean in = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                DPoint a = ring.get(i), b = ring.get(j);
                if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                        && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                    in = !in;
                }
            }
            if (in) return true;
        }
        return false;
    }
}
