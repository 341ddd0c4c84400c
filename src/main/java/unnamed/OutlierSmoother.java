/*
 * Smooths a stream of doubles. Once three values have been accepted, an outlier is replaced by the
 * last average plus 0 or 1, and this happens up to ten times in a row. On the next outlier the
 * history is cleared and the raw value passes through. The value -2147483648 marks an unset slot.
 */
package unnamed;

import java.util.Random;

// Rejects values that deviate by more than 7 from the average of the last three accepted values.
public class OutlierSmoother {
    public final Random random = new Random();
    public int retryCount = 0;
    public double[] history = {-2.147483648E9d, -2.147483648E9d, -2.147483648E9d};
    public double lastValue = -2.147483648E9d;

    public double filter(double data) {
        double iterationValue;
        double[] values = this.history;
        // Until all three slots are filled, the input is compared with itself, so the difference
        // is 0 and each early value is accepted.
        if (values[0] > -2.147483648E9d && values[1] > -2.147483648E9d && values[2] > -2.147483648E9d) {
            iterationValue = average();
            this.lastValue = iterationValue;
        } else {
            iterationValue = data;
            this.lastValue = data;
        }
        if (Math.abs(data - iterationValue) > 7.0d) {
            int i = this.retryCount;
            if (i < 10) {
                this.retryCount = i + 1;
                this.random.setSeed(System.nanoTime());
                // Example: a history of 10, 11, 12 averages 11, and an input of 20 differs by 9,
                // so 11 or 12 is returned and the history stays the same.
                return this.lastValue + this.random.nextInt(2);
            }
            // On the eleventh outlier in a row the history is wiped and this value is returned but
            // not stored, so the next three inputs refill the history.
            reset();
            return data;
        }
        // An accepted value ends the run of outliers and enters the three-slot window, pushing out
        // the oldest slot.
        this.retryCount = 0;
        double[] shifted = this.history;
        shifted[0] = shifted[1];
        shifted[1] = shifted[2];
        shifted[2] = data;
        return data;
    }

    public final double average() {
        double[] values = this.history;
        return (values[0] + values[1] + values[2]) / 3.0d;
    }

    public void reset() {
        this.retryCount = 0;
        this.history = new double[]{-2.147483648E9d, -2.147483648E9d, -2.147483648E9d};
        this.lastValue = -2.147483648E9d;
    }
}
