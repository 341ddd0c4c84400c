package com.melvivan.model;

/**
 * A device screen's link state as its view model reports it: connecting, connected, disconnected,
 * failed, or connected with new data from the device.
 */
public enum DeviceConnectState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    ERROR,
    DATA_CHANGE
}
