package com.melvivan.rxbus.event;

/** Result of an account operation: type names the operation, code 1 success or -1 failure. */
public class AccountEvent extends RxEvent {
    public int type;
    public String msg;
}
