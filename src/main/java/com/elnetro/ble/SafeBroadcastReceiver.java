package com.elnetro.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A receiver that remembers whether it is registered: a second register is ignored, and
 * unregistering one that isn't registered does nothing instead of throwing. It registers on the
 * application context, so any context of the app can unregister it.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    private Context registeredOn;
    private boolean local;

    /** Registers for system and app broadcasts; returns false when already registered. */
    public synchronized boolean registerBroadcastReceiver(Context context, IntentFilter filter) {
        if (registeredOn != null) return false;
        Context app = appContext(context);
        ContextCompat.registerReceiver(app, this, filter, ContextCompat.RECEIVER_EXPORTED);
        registeredOn = app;
        local = false;
        return true;
    }

    /** Registers for broadcasts sent through LocalBroadcastManager; false when already registered. */
    public synchronized boolean registerLocalBroadcastReceiver(Context context, IntentFilter filter) {
        if (registeredOn != null) return false;
        Context app = appContext(context);
        LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
        registeredOn = app;
        local = true;
        return true;
    }

    /** Returns true when the receiver was registered and now is not. */
    public synchronized boolean unregisterBroadcastReceiver(Context context) {
        if (registeredOn == null) return false;
        try {
            if (local) {
                LocalBroadcastManager.getInstance(registeredOn).unregisterReceiver(this);
            } else {
                registeredOn.unregisterReceiver(this);
            }
        } catch (IllegalArgumentException ignored) {
            // Already gone on the system side.
        }
        registeredOn = null;
        return true;
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
