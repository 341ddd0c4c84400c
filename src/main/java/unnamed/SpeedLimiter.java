package unnamed;

import android.location.Location;

/**
 * Damps implausible jumps in Location speed (m/s). lastSample changes on the first reading, after
 * a zero baseline, on an accepted reading and on a tenth spike. Corrected spikes leave it
 * unchanged.
 */
public class SpeedLimiter {
    public SpeedSample lastSample;
    public int spikeCount;

    public static class SpeedSample {
        public double speed;
        public long timeMillis;

        public SpeedSample() {
        }
    }

    public void reset() {
        lastSample = null;
        spikeCount = 0;
    }

    public void filterSpeed(Location location) {
        // The first reading, and any reading after a zero baseline, is capped at 4 m/s and becomes
        // the baseline.
        if (lastSample == null) {
            lastSample = new SpeedSample();
            if (location.getSpeed() > 4) {
                location.setSpeed(4);
                lastSample.speed = 4;
            } else {
                lastSample.speed = location.getSpeed();
            }
            lastSample.timeMillis = location.getTime();
            return;
        }
        if (lastSample.speed == 0) {
            if (location.getSpeed() > 4) {
                location.setSpeed(4);
                lastSample.speed = 4;
            } else {
                lastSample.speed = location.getSpeed();
            }
            lastSample.timeMillis = location.getTime();
            return;
        }
        // 获取当前的速度与上一次速度i作比较
        double dt = (location.getTime() - lastSample.timeMillis) / 1000.0;
        // dt is in fractional seconds: 1900 ms gives 1.9 and 900 ms gives 0.9. A dt of 0 means
        // zero acceleration and no spike.
        double acc = dt == 0 ? 0 : (location.getSpeed() - lastSample.speed) / dt;
        // The allowed acceleration shrinks as the baseline grows. Example: with a baseline of 3
        // and a reading of 10 one second later, 7 > 6, so the speed becomes 3.3.
        if ((lastSample.speed > 0 && lastSample.speed <= 4 && acc > 6)
                || (lastSample.speed > 4 && lastSample.speed <= 8 && acc > 4)
                || (lastSample.speed > 8 && lastSample.speed <= 14 && acc > 3)
                || (lastSample.speed > 14 && acc > 2)) {
            // 速度过高或者不正常
            spikeCount++;
            // Normal readings never reset spikeCount, so any tenth spike since reset() accepts the
            // raw reading as the new baseline.
            if (spikeCount >= 10) {
                spikeCount = 0;
                lastSample.speed = location.getSpeed();
                lastSample.timeMillis = location.getTime();
                return;
            }
            // 纠正异常数值
            double correctSpeed = lastSample.speed * 1.1f;
            location.setSpeed((float) correctSpeed);
        } else {
            lastSample.speed = location.getSpeed();
            lastSample.timeMillis = location.getTime();
        }
    }
}
