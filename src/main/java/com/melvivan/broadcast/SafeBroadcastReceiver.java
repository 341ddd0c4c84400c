package com.melvivan.broadcast;

/**
 * The app's receivers: com.elnetro.ble.SafeBroadcastReceiver's register rules.
 */
public abstract class SafeBroadcastReceiver extends com.elnetro.ble.SafeBroadcastReceiver {
}
