package com.melvivan.model;

/** One row of the ride history list, with its texts already formatted for display. */
public class RecordListItem {
    /** Local record id, as text. */
    public String pathId;
    public String serverId;
    public String recordName;
    public String distance;
    public String ridingAvgSpeed;
    public String ridingTime;
    public String startTime;
    public String label;
    public String thumbURL;
    public long startDate;
    public long time;
    public long totalSeconds;
    public float maxSpeed;
    public int activity_type;
    /** The record's valid flag: 1 marks a track that is not valid. */
    public int pathInvalid;
    public int upload;
    /** -1 while the track points are only on the server. */
    public int pointFlag;
    public boolean isMile;
}
