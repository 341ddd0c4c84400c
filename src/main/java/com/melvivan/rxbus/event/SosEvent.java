package com.melvivan.rxbus.event;

/** An SOS alert: whether to open the SOS page, and the result of sending it. */
public class SosEvent extends RxEvent {
    public boolean isManualTrigger;
    public boolean isOpenPage;
    public boolean sendSuccess;
    public String msg;
}
