package com.melvivan.rxbus.event;

/** Sign-up for the cycling moon event, by email or by phone with its zone. */
public class CyclingMoonEvent extends RxEvent {
    public String email;
    public String phone;
    public String zone;
}
