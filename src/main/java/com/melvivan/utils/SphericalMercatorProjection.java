/*
 * Converts latitude/longitude to pixel coordinates and back with the spherical Mercator formula.
 * The static toPointF reads per-zoom constants from lookup tables, then writes the result into a
 * PointF that the caller supplies. The instance methods scale unit coordinates by the world width
 * given to the constructor. toLatLng applies the inverse of toPoint's formula.
 */
package com.melvivan.utils;

import android.graphics.PointF;

import com.melvivan.map.LatLng;
import com.melvivan.model.Point;

public class SphericalMercatorProjection {
    private final double mWorldWidth;

    /**
     * Entry z is 128 shifted left z times, so zoom 0 gives 128 and zoom 3 gives 1024. The array is
     * indexed by zoom, so only zooms 0 to 30 are valid.
     */
    private static final long[] tileSizes = {
            1L << (0 + 7),
            1L << (1 + 7),
            1L << (2 + 7),
            1L << (3 + 7),
            1L << (4 + 7),
            1L << (5 + 7),
            1L << (6 + 7),
            1L << (7 + 7),
            1L << (8 + 7),
            1L << (9 + 7),
            1L << (10 + 7),
            1L << (11 + 7),
            1L << (12 + 7),
            1L << (13 + 7),
            1L << (14 + 7),
            1L << (15 + 7),
            1L << (16 + 7),
            1L << (17 + 7),
            1L << (18 + 7),
            1L << (19 + 7),
            1L << (20 + 7),
            1L << (21 + 7),
            1L << (22 + 7),
            1L << (23 + 7),
            1L << (24 + 7),
            1L << (25 + 7),
            1L << (26 + 7),
            1L << (27 + 7),
            1L << (28 + 7),
            1L << (29 + 7),
            1L << (30 + 7)
    };
    // Linear relationship between degrees and pixels.
    private static final float[] pixelsPerDegree = {0.7111111F, 1.422222F, 2.844445F, 5.688889F, 11.377778F, 22.755556F,
            45.511112F, 91.022224F, 182.04445F, 364.0889F, 728.1778F, 1456.3556F, 2912.7112F, 5825.4224F, 11650.845F,
            23301.69F, 46603.38F, 93206.76F, 186413.52F, 372827.03F, 745654.06F, 1.4913081E06F, 2.9826162E06F,
            5.9652325E06F, 1.1930465E07F, 2.386093E07F, 4.772186E07F, 9.544372E07F, 1.908874E08F, 3.817749E08F,
            7.635498E08F};
    // Scale of the logarithmic latitude term, per zoom level.
    private static final float[] negativeLogScales = {-40.743664F, -81.48733F, -162.97466F, -325.9493F, -651.8986F, -1303.7972F,
            -2607.5945F, -5215.189F, -10430.378F, -20860.756F, -41721.51F, -83443.02F, -166886.05F, -333772.1F,
            -667544.2F, -1.3350884E06F, -2.6701768E06F, -5.3403535E06F, -1.0680707E07F, -2.1361414E07F, -4.2722828E07F,
            -8.5445656E07F, -1.708913E08F, -3.417826E08F, -6.835653E08F, -1.367131E09F, -2.734261E09F, -5.468522E09F,
            -1.093704E10F, -2.187409E10F, -4.374818E10F};
    /**
     * The static block below fills this from negativeLogScales at class load, so toPointF avoids a
     * division on each call.
     */
    private static final float[] halfNegativeLogScales = new float[tileSizes.length];    // Half of negativeLogScales, used by toPointF.

    static {
        // Runs over tileSizes.length, so negativeLogScales must hold at least that many entries or
        // class initialization fails.
        for (int i = 0; i < tileSizes.length; i++) {
            halfNegativeLogScales[i] = negativeLogScales[i] / 2.0f;
        }
    }

    /**
     * Writes into the caller's PointF instead of allocating one. With latitude 0 and longitude 0,
     * sinx is 0 and the log term is 0, so both x and y equal tileSize.
     */
    public static void toPointF(float latitude, float longitude, int zoom, PointF result) {
        double sinx;
        long tileSize = tileSizes[zoom];
        sinx = Math.sin(latitude * 0.01745329F);
        // Clamp sin(latitude) so the logarithm stays finite near the poles.
        if (sinx < -0.9999) {
            sinx = -0.9999f;
        } else if (sinx > 0.9999) {
            sinx = 0.9999f;
        }

        // Longitude maps linearly, offset by tileSize, so longitude 0 lands at tileSize.
        result.x = tileSize + longitude * pixelsPerDegree[zoom];
        result.y = (float) (tileSize + halfNegativeLogScales[zoom] * Math.log((1.0 + sinx) / (1.0 - sinx)));
    }

    public SphericalMercatorProjection(final double worldWidth) {
        mWorldWidth = worldWidth;
    }

    /**
     * x is longitude/360 + 0.5, so longitude -180 gives 0, 0 gives 0.5 and 180 gives 1. With a
     * world width of 256, longitude 90 gives x = 0.75 * 256 = 192.
     */
    public Point toPoint(final LatLng latLng) {
        final double x = latLng.longitude / 360 + .5;
        final double siny = Math.sin(Math.toRadians(latLng.latitude));
        // Dividing by negative 2π makes northern latitudes give smaller y. Latitude 0 gives y =
        // 0.5.
        final double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;

        return new Point(x * mWorldWidth, y * mWorldWidth);
    }

    /**
     * Inverts toPoint. For the point (worldWidth/2, worldWidth/2), x is 0 and exp(0) = 1, so atan
     * gives 45°. Doubling that gives 90, and 90 - 90 = 0, so the result is latitude 0, longitude
     * 0.
     */
    public LatLng toLatLng(Point point) {

        final double x = (point.x / mWorldWidth - .5) * 360;
        final double y = 90 - Math.toDegrees(Math.atan(Math.exp(-(.5 - point.y / mWorldWidth) * 2 * Math.PI)) * 2);

        // The computed latitude y is passed first and the longitude x second.
        return new LatLng(y, x);
    }
}
