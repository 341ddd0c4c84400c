/*
 * Stores one statistics bar's label, start time, totals and best-ride figures as private fields,
 * each read and written through its own getter and setter; nothing here computes or checks a
 * value, so units and how the best ride is picked rest with the code that fills it.
 */
package com.melvivan.model;

/** One bar of the ride statistics (a day, week or month): its totals and its best ride. */
public class RecordItemData {
    private String text;
    private long startTime;
    private float totalDis;
    /**
     * Durations are long while distances are float, so a long total duration is held without int
     * overflow here.
     */
    private long totalDuration;
    private int totalTimes;
    private float maxDis;
    private float bestRecordDis;
    private float bestRecordAvgSpeed;
    private long bestRecordDuration;
    private int bestRecordCadence;
    /**
     * Display state rather than ride data: it marks the bar currently chosen, and nothing in this
     * class reads it.
     */
    private boolean selected;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public float getTotalDis() { return totalDis; }
    public void setTotalDis(float totalDis) { this.totalDis = totalDis; }
    public long getTotalDuration() { return totalDuration; }
    public void setTotalDuration(long totalDuration) { this.totalDuration = totalDuration; }
    public int getTotalTimes() { return totalTimes; }
    public void setTotalTimes(int totalTimes) { this.totalTimes = totalTimes; }
    public float getMaxDis() { return maxDis; }
    public void setMaxDis(float maxDis) { this.maxDis = maxDis; }
    public float getBestRecordDis() { return bestRecordDis; }
    public void setBestRecordDis(float bestRecordDis) { this.bestRecordDis = bestRecordDis; }
    public float getBestRecordAvgSpeed() { return bestRecordAvgSpeed; }
    public void setBestRecordAvgSpeed(float bestRecordAvgSpeed) { this.bestRecordAvgSpeed = bestRecordAvgSpeed; }
    public long getBestRecordDuration() { return bestRecordDuration; }
    public void setBestRecordDuration(long bestRecordDuration) { this.bestRecordDuration = bestRecordDuration; }
    public int getBestRecordCadence() { return bestRecordCadence; }
    public void setBestRecordCadence(int bestRecordCadence) { this.bestRecordCadence = bestRecordCadence; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
