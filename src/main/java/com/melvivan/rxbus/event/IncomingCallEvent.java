package com.melvivan.rxbus.event;

public class IncomingCallEvent extends RxEvent {
}
