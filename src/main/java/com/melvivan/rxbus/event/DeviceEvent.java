package com.melvivan.rxbus.event;

public class DeviceEvent extends RxEvent {
}
