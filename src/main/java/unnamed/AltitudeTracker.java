/*
 * Accumulates total climb and descent from a stream of location fixes. The first fix after
 * construction or reset only sets the reference altitude and time. Later fixes add their change to
 * ascent or descent once it reaches 3 m; a change above 40 m arriving a minute or more after the
 * last counted fix replaces the reference instead of being counted.
 */
package unnamed;

import android.location.Location;

public class AltitudeTracker {
    public double totalAscent;
    public double totalDescent;
    /**
     * Reference altitude that each new fix is compared against; it holds the sentinel until the
     * first fix.
     */
    public double lastAltitude;
    public long lastTime;

    public AltitudeTracker() {
        reset();
    }

    public static boolean isValidAltitude(double altitude) {
        // -32895 marks that no altitude has been recorded yet
        return altitude != -32895;
    }

    public void update(Location location) {
        double altitude = location.getAltitude();
        if (!isValidAltitude(lastAltitude)) {
            lastAltitude = altitude;
            lastTime = location.getTime();
            return;
        }

        double change = Math.abs(altitude - lastAltitude);
        // A jump of more than 40 meters at least one minute after the last sample
        // becomes the new reference altitude without being counted.
        if (change > 40.0) {
            // A 50 m jump only 30 s after the last counted fix is not a reset; it falls through
            // and is counted as change.
            if (lastTime + 60000 <= location.getTime()) {
                lastTime = location.getTime();
                lastAltitude = altitude;
                return;
            }
        }

        // Changes under 3 m move neither the reference nor the time, so slow drift builds up until
        // it crosses 3 m: 100, then 101.5, then 103.2 adds 3.2 of ascent.
        if (change < 3.0) {
            return;
        }

        if (altitude > lastAltitude) {
            totalAscent += change;
        } else {
            totalDescent += change;
        }
        lastTime = location.getTime();
        lastAltitude = altitude;
    }

    public double getAscent() {
        return totalAscent;
    }

    public double getDescent() {
        return totalDescent;
    }

    public void reset() {
        lastAltitude = -32895.0;
        lastTime = -1;
        totalAscent = 0;
        totalDescent = 0;
    }

    /**
     * Overwrites only the totals; the reference altitude and time are left as they are.
     */
    public final void setTotals(double ascent, double descent) {
        this.totalAscent = ascent;
        this.totalDescent = descent;
    }
}
