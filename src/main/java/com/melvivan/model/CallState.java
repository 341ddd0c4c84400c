package com.melvivan.model;

/** A team call: no call, joining (token in hand, channel not yet joined), in the channel. */
public enum CallState {
    IDLE,
    WAITING,
    CALLING
}
