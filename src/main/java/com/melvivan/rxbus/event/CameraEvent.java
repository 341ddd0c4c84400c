package com.melvivan.rxbus.event;

public class CameraEvent extends RxEvent {
}
