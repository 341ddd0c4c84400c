package com.melvivan.model;

/**
 * The five heart-rate zones of a ride, as shares of the rider's maximum heart rate: relax (50-60%),
 * fat burn (60-70%), cardio (70-80%), endurance (80-90%) and maximum (90-100%). Each zone counts
 * the samples that fall in it; getCurrPercent is that count over all samples.
 */
public enum HeartRateInterval {
    Z1(0.5f, 0.6f), Z2(0.6f, 0.7f), Z3(0.7f, 0.8f), Z4(0.8f, 0.9f), Z5(0.9f, 1.0f);

    private final float startRatio;
    private final float endRatio;
    private int startValue;
    private int endValue;
    private int maxSize;
    private int count;

    HeartRateInterval(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
    }

    /** Sets the zone's bounds (beats per minute) from the rider's maximum heart rate. */
    public void setValue(int maxHeartRate) {
        startValue = Math.round(maxHeartRate * startRatio);
        endValue = Math.round(maxHeartRate * endRatio);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void increment() {
        count++;
    }

    public void clear() {
        count = 0;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public float getCurrPercent() {
        return maxSize > 0 ? count / (float) maxSize : 0f;
    }

    @Override
    public String toString() {
        return name() + "{" + startValue + "-" + endValue + ", " + count + "/" + maxSize + "}";
    }
}
