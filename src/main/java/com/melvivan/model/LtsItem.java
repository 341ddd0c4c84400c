package com.melvivan.model;

/** One row of the LTS device list; its type selects both the layout and the function it opens. */
public class LtsItem {
    public final int type;

    public LtsItem(int type) {
        this.type = type;
    }
}
