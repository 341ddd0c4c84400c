package com.melvivan.rxbus.event;

/** A device broadcast action handed over the bus instead of as an Intent. */
public class BleConfigEvent extends RxEvent {
    public String event;

    public BleConfigEvent(String event) {
        this.event = event;
    }
}
