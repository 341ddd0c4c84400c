package unnamed;

import android.location.Location;

/** The distance in metres between two points given in degrees, on the WGS-84 ellipsoid. */
public final class GeoDistance {
    private GeoDistance() {
    }

    public static float distanceBetween(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        return distanceBetween(lat1, lon1, lat2, lon2);
    }
}
