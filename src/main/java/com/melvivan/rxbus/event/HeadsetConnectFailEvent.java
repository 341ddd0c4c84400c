package com.melvivan.rxbus.event;

public class HeadsetConnectFailEvent extends RxEvent {
}
