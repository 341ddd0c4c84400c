package com.melvivan.rxbus.event;

/** A community video upload finished (type 3); mLocalVideoId is the local post's id. */
public class VideoOperationEvent extends RxEvent {
    public int type;
    public boolean success;
    public int mLocalVideoId;
}
