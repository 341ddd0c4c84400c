package unnamed;

import com.melvivan.entities.Gps;
import com.melvivan.utils.PositionUtil;

/**
 * The coordinate conversions under the names the ride, team and fence code call them: WGS-84 (the
 * platform's fixes), GCJ-02 (maps in China, positions shared in team rooms) and BD-09. Points
 * outside China are the same in WGS-84 and GCJ-02.
 */
public final class CoordinateConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConverter() {
    }

    /** A platform fix as a point, before convert. */
    public static Gps normalize(double lat, double lon) {
        return new Gps(lat, lon);
    }

    /** WGS-84 to GCJ-02. */
    public static Gps convert(double lat, double lon) {
        return PositionUtil.gps84_To_Gcj02(lat, lon);
    }

    public static Gps toGcj02(double lat, double lon) {
        return PositionUtil.gps84_To_Gcj02(lat, lon);
    }

    /** GCJ-02 to WGS-84. */
    public static Gps toWgs84(double lat, double lon) {
        return PositionUtil.gcj_To_Gps84(lat, lon);
    }

    public static Gps bd09ToWgs84(double bdLat, double bdLon) {
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return toWgs84(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static boolean isOutOfChina(double lat, double lon) {
        return PositionUtil.outOfChina(lat, lon);
    }
}
