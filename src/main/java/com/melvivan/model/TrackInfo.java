package com.melvivan.model;

import java.util.ArrayList;
import java.util.List;

/** What the share screens draw of a stored ride: its totals, track points and per-point speeds. */
public class TrackInfo {
    public long startTime;
    public long ridingTime;
    public double distance;
    public double avgSpeed;
    public boolean isMileUnit;
    public final List<RecordPoint> mRecordPoints = new ArrayList<>();
    public final List<Float> mSpeeds = new ArrayList<>();
}
