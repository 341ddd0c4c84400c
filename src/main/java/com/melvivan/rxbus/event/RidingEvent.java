package com.melvivan.rxbus.event;

import unnamed.RecordManager;

/** A riding event; an upload's (code 200) carries what the upload did in result. */
public class RidingEvent extends RxEvent {
    public RecordManager.UploadResult result;
}
