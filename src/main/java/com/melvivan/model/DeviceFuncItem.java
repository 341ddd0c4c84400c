package com.melvivan.model;

/** One row of a device function list: its type selects the row's text and action; the red dot marks an update. */
public class DeviceFuncItem {
    public final int type;
    public boolean showRedDot;

    public DeviceFuncItem(int type) {
        this.type = type;
    }
}
