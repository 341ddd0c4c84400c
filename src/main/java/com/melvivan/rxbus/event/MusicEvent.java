package com.melvivan.rxbus.event;

public class MusicEvent extends RxEvent {
}
