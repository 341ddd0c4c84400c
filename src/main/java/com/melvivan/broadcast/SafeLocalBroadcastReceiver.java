package com.melvivan.broadcast;

import android.content.Context;
import android.content.IntentFilter;

/**
 * A SafeBroadcastReceiver for the app's own LocalBroadcastManager broadcasts: registering always
 * goes through LocalBroadcastManager.
 */
public abstract class SafeLocalBroadcastReceiver extends SafeBroadcastReceiver {

    @Override
    public boolean registerBroadcastReceiver(Context context, IntentFilter filter) {
        return registerLocalBroadcastReceiver(context, filter);
    }
}
