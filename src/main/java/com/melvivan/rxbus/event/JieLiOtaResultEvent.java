package com.melvivan.rxbus.event;

/** The result of a Jieli firmware update. */
public class JieLiOtaResultEvent extends RxEvent {
    public boolean success;

    public JieLiOtaResultEvent(boolean success) {
        this.success = success;
    }
}
