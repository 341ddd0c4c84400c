package com.melvivan.model;

/** One choice of an LTS function dialog: the label shown and the hex value sent to the device. */
public class FuncItemData {
    public String name;
    public String hexVal;
    /** Passed to the item-click listener as its type; no caller sets it, so it stays 0. */
    public int commandType;

    public FuncItemData(String name, String hexVal) {
        this.name = name;
        this.hexVal = hexVal;
    }
}
