/*
 * Tracks whether the device's power-saving mode is on and exposes it as a LiveData for observers.
 * Registering reads the current state once, then listens for the system's power-save-mode-changed
 * broadcast. Each broadcast triggers a fresh read from PowerManager, which is published through
 * notify on whatever thread it runs. One process-wide instance is shared through a lazily created
 * holder.
 */
package com.melvivan.broadcast;

import com.elnetro.ble.SafeBroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.utils.AppUtils;

/**
 * Description ：设备状态管理类
 */
public class DeviceStateManager {
    private LowPowerStateReceiver mLowPowerStateReceiver;
    private final MutableLiveData<Boolean> mLowPowerData = new MutableLiveData<>();

    private DeviceStateManager() {

    }

    /**
     * The instance is built on the first getInstance call, and the JVM runs class initialisation
     * only once, even under concurrent calls.
     */
    private static final class Holder {
        static final DeviceStateManager INSTANCE = new DeviceStateManager();
    }

    public static DeviceStateManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * If the query throws, the current process is killed; a null PowerManager leaves the LiveData
     * value unchanged.
     */
    private void initializerLowPowerState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            try {
                notify(powerManager.isPowerSaveMode());
            } catch (Exception e) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    /**
     * setValue is allowed only on the main thread and dispatches at once; postValue hands the
     * value to the main thread, and if several posts land before it runs, only the last is
     * delivered.
     */
    private void notify(boolean isPowerSave) {
        if (AppUtils.isMainThread()) {
            mLowPowerData.setValue(isPowerSave);
        } else {
            mLowPowerData.postValue(isPowerSave);
        }
    }

    public void registerLowPowerReceiver(final Context context) {
        // Reads the state first, so observers get a value before any change broadcast arrives.
        initializerLowPowerState(context);
        this.mLowPowerStateReceiver = new LowPowerStateReceiver();
        this.mLowPowerStateReceiver.registerBroadcastReceiver(context, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }

    public void unregisterLowPowerReceiver(final Context context) {
        if (this.mLowPowerStateReceiver != null) {
            this.mLowPowerStateReceiver.unregisterBroadcastReceiver(context);
        }
    }

    public LiveData<Boolean> getLowPowerData() {
        return mLowPowerData;
    }

    private final class LowPowerStateReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
                    // The mode is re-read from PowerManager, not taken from the intent.
                    initializerLowPowerState(context);
                }
            }
        }
    }

}
