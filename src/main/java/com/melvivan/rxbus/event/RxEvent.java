package com.melvivan.rxbus.event;

/**
 * Base of the events posted on RxBus. code tells subscribers what happened; errorCode is -1 when
 * no specific reason is given.
 */
public class RxEvent {
    public int code;
    public int errorCode = -1;
}
