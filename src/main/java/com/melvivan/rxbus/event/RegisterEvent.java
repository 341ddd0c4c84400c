package com.melvivan.rxbus.event;

public class RegisterEvent extends RxEvent {
}
