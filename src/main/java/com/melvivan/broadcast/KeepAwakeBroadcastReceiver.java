package com.melvivan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the wake-up alarms of KeepAwakeHandle ("PACKAGE.keep.awake.action") and of
 * LightAdaptiveAwakeHandle ("PACKAGE.helmet.light.keep.awake.action") and hands each on, as a
 * local broadcast, to the handle that set it.
 */
public class KeepAwakeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        String pkg = context.getPackageName();
        String local = null;
        if (action.equals(pkg + ".keep.awake.action")) {
            local = KeepAwakeHandle.AWAKE_ACTION;
        } else if (action.equals(pkg + ".helmet.light.keep.awake.action")) {
            local = KeepAwakeHandle.HELMET_LIGHT_AWAKE_ACTION;
        }
        if (local != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(local));
        }
    }
}
