package com.melvivan.entities;

/** The ride state of the work table: workState (1 riding, 2 stopped, 3 paused) and its session (record) id. */
public class WorkoutData {
    public int workState = 2;
    public long sessionId = -1;
}
