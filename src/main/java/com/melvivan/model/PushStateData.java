package com.melvivan.model;

/**
 * A switch change not yet confirmed by the server: its category, key and new state.
 */
public class PushStateData {
    public String cid;
    public String key;
    public boolean selected;
}
