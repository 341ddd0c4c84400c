package com.melvivan.rxbus.event;

/** Team talk state; userAccount is the member the event is about. */
public class TeamEvent extends RxEvent {
    public String userAccount;
    public boolean isEnabledRockEvent;
}
