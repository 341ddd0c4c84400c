package com.melvivan.rxbus.event;

public class MemberLocationEvent extends RxEvent {
}
