/*
 * Interpolates an x or y coordinate from a scale and three values.
 */
package unnamed;

public interface Interpolator2 {
    double interpolateX(double scale, double x1, double x2, double x3);

    double interpolateY(double scale, double y1, double y2, double y3);
}
