package com.melvivan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the keep-awake alarms (manifest receiver) and passes each on inside the app as the
 * local action its KeepAwakeHandle listens for: the helmet-light alarm as HELMET_LIGHT_AWAKE_ACTION,
 * the general one as AWAKE_ACTION.
 */
public class KeepAwakeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        String local;
        if (action.equals(context.getPackageName() + ".helmet.light.keep.awake.action")) {
            local = KeepAwakeHandle.HELMET_LIGHT_AWAKE_ACTION;
        } else if (action.equals(context.getPackageName() + ".keep.awake.action")) {
            local = KeepAwakeHandle.AWAKE_ACTION;
        } else {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(local));
    }
}
