package com.elnetro.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that remembers whether it is registered, so registering twice or unregistering one
 * that isn't registered does no harm.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    private boolean registered;

    public void registerBroadcastReceiver(Context context, IntentFilter filter) {
        if (!registered) {
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    /** Returns true when the receiver was registered and is now unregistered. */
    public boolean unregisterBroadcastReceiver(Context context) {
        if (!registered) {
            return false;
        }
        registered = false;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
}
