package com.melvivan.api.retrofit.model;

/**
 * One label a ride record can carry: its name (the key records refer to) and its flag icon.
 */
public class RecordLabel {
    public String label_name;
    public String icon;
}
