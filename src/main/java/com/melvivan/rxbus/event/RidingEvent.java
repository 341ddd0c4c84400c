package com.melvivan.rxbus.event;

public class RidingEvent extends RxEvent {
}
