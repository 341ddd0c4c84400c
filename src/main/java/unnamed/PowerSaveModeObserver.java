/*
 * Tracks whether the device is in power save mode and publishes it through a LiveData; getInstance
 * returns one shared instance. register reads the current state at once and then registers a
 * receiver for the power-save-changed broadcast, which re-reads the state on each matching intent;
 * unregister detaches that receiver. Every update goes through postPowerSaveState, which picks
 * setValue or postValue by thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elnetro.ble.SafeBroadcastReceiver;

/**
 * 省电模式的观察者
 */
public class PowerSaveModeObserver {

    public final MutableLiveData<Boolean> powerSaveMode;
    public PowerSaveReceiver receiver;

    public PowerSaveModeObserver() {
        powerSaveMode = new MutableLiveData<>();
    }

    public static final class Holder {
        /**
         * Kept in a nested class so the shared instance is created on the first getInstance call,
         * under the JVM's thread-safe class initialization.
         */
        public static final PowerSaveModeObserver instance = new PowerSaveModeObserver();
    }

    public static PowerSaveModeObserver getInstance() {
        return Holder.instance;
    }

    public LiveData<Boolean> getPowerSaveModeLiveData() {
        return powerSaveMode;
    }

    /**
     * 刷新更新状态
     *
     * @param context 上下文对象
     */
    public final void updateState(Context context) {
        // A null PowerManager leaves the LiveData unchanged, while any exception from
        // isPowerSaveMode ends the app's own process.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            try {
                boolean powerMode = powerManager.isPowerSaveMode();
                postPowerSaveState(powerMode);
            } catch (Exception e) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    /**
     * 发送省电模式状态
     *
     * @param powerSaveModeState 当前是否是省电模式
     */
    public final void postPowerSaveState(boolean powerSaveModeState) {
        //判断当前是否是主线程
        if (AppVersionUtil.isMainThread()) {
            // LiveData.setValue is only allowed on the main thread; postValue from other threads
            // delivers later, and several posts before delivery keep only the last value.
            powerSaveMode.setValue(powerSaveModeState);
        } else {
            powerSaveMode.postValue(powerSaveModeState);
        }
    }

    /**
     * 注册监听
     *
     * @param context 上下文对象
     */
    public void register(Context context) {
        // Reading first gives observers a value before any broadcast arrives.
        updateState(context);
        // Each call replaces the stored receiver, so unregister only reaches the one from the
        // latest register.
        receiver = new PowerSaveReceiver();
        receiver.registerBroadcastReceiver(context, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }

    /**
     * 取消注册监听
     *
     * @param context 上下文对象
     */
    public void unregister(Context context) {
        if (receiver != null) {
            receiver.unregisterBroadcastReceiver(context);
        }
    }

    /**
     * 用于广播事件的接收器
     */
    public final class PowerSaveReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
                    updateState(context);
                }
            }
        }
    }
}
