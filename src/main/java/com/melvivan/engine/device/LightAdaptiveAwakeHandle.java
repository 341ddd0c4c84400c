/*
 * Supplies the keep-awake hooks for the helmet light's adaptive brightness, building on
 * KeepAwakeHandle. It gives the base class three things: a private receiver, a PendingIntent aimed
 * at KeepAwakeBroadcastReceiver, and the filter that receiver is registered with. When the
 * "com.elnetro.helmet.light.awake_action" broadcast arrives, the receiver calls the inherited
 * repeatExecutor. registerBroadcastReceiver uses the inherited mWakeBroadcastReceiver, so that
 * field must be set before registration.
 */
package com.melvivan.engine.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.KeepAwakeBroadcastReceiver;
import com.melvivan.broadcast.KeepAwakeHandle;
import com.melvivan.broadcast.SafeLocalBroadcastReceiver;

/**
 *
 * @desc 自适应光感控制
 */
public class LightAdaptiveAwakeHandle extends KeepAwakeHandle {

    /**
     * Android matches PendingIntents by request code together with the intent's action and
     * component, so this code decides whether getBroadcast reuses an existing PendingIntent.
     */
    private static final int REQUEST_CODE_ALARM = 6666;

    public LightAdaptiveAwakeHandle(AwakeCallback awakeCallback) {
        super(awakeCallback);
    }

    public LightAdaptiveAwakeHandle(AwakeCallback awakeCallback, long intervalTimeMills, boolean isDeviceWakeGo) {
        super(awakeCallback, intervalTimeMills, isDeviceWakeGo);
    }

    @Override
    protected SafeLocalBroadcastReceiver getWakeBroadcastReceiver() {
        return new HelmetLightWakeBroadcastReceiver();
    }

    @Override
    protected PendingIntent getBroadcastPendingIntent() {
        Intent hotNameIntent = new Intent(ElnetroApp.sContext, KeepAwakeBroadcastReceiver.class);
        // This action is built from the package name, so it differs from the fixed action string
        // that the inner receiver filters on.
        hotNameIntent.setAction(ElnetroApp.sContext.getPackageName() + ".helmet.light.keep.awake.action");
        PendingIntent pendingIntent = null;
        // From API 23 the PendingIntent is made immutable. Below that level FLAG_UPDATE_CURRENT is
        // used instead, so the extras of an existing matching PendingIntent are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(ElnetroApp.sContext, REQUEST_CODE_ALARM, hotNameIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getBroadcast(ElnetroApp.sContext, REQUEST_CODE_ALARM, hotNameIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    protected void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // onReceive switches on this same literal, so both strings must change together or
        // broadcasts will be dropped.
        intentFilter.addAction("com.elnetro.helmet.light.awake_action");
        mWakeBroadcastReceiver.registerBroadcastReceiver(ElnetroApp.sContext, intentFilter);
    }

    /**
     * 自适应光感广播
     */
    private final class HelmetLightWakeBroadcastReceiver extends SafeLocalBroadcastReceiver {
        private HelmetLightWakeBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a null String throws, so a null or empty action is skipped here.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "com.elnetro.helmet.light.awake_action"://自适应光感
                        // Runs the inherited repeat step each time the adaptive-light broadcast
                        // arrives.
                        repeatExecutor();
                        break;
                }
            }
        }
    }

}
