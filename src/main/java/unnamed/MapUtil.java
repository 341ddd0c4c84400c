package unnamed;

import com.melvivan.map.LatLng;

import java.util.List;

/** Fitting a track into a static map picture: the middle of its bounds and the web-map zoom that shows them whole. */
public final class MapUtil {
    private static final int TILE_SIZE = 256;
    private static final int MAX_ZOOM = 18;

    private MapUtil() {
    }

    public static LatLng getCenter(List<LatLng> points) {
        double[] b = bounds(points);
        return new LatLng((b[0] + b[1]) / 2, (b[2] + b[3]) / 2);
    }

    /** The largest zoom (up to 18) at which the points' bounds fit a width x height pixel picture. */
    public static int getZoomLevel(List<LatLng> points, int width, int height) {
        double[] b = bounds(points);
        double lonShare = (b[3] - b[2]) / 360d;
        double latShare = (mercatorY(b[1]) - mercatorY(b[0])) / (2 * Math.PI);
        for (int zoom = MAX_ZOOM; zoom > 0; zoom--) {
            double world = TILE_SIZE * Math.pow(2, zoom);
            if (lonShare * world <= width && latShare * world <= height) {
                return zoom;
            }
        }
        return 1;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    /** minLat, maxLat, minLon, maxLon. */
    private static double[] bounds(List<LatLng> points) {
        double[] b = {90, -90, 180, -180};
        for (LatLng p : points) {
            b[0] = Math.min(b[0], p.latitude);
            b[1] = Math.max(b[1], p.latitude);
            b[2] = Math.min(b[2], p.longitude);
            b[3] = Math.max(b[3], p.longitude);
        }
        return b;
    }
}
