/*
 * Runs a callback on a repeating AlarmManager schedule and turns the screen on when it is off.
 * start registers a local receiver for AWAKE_ACTION and sets an alarm for the current time. Each
 * AWAKE_ACTION that reaches the receiver runs repeatExecutor, which sets the next alarm one
 * interval ahead and then decides whether to wake the screen and call back. Scheduling and
 * cancelling use equal PendingIntents built the same way, and the isStart flag pairs start with
 * stop, which undoes the alarm, the receiver and the wake lock.
 */
package com.melvivan.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvivan.application.ElnetroApp;
import unnamed.AndroidUtils;
import com.melvivan.utils.LogUtils;

/**
 * Description : 保活帮助类
 */
public class KeepAwakeHandle {
    private LogUtils log = new LogUtils(KeepAwakeHandle.class.getSimpleName());
    /**
     * 5 * 60 * 1000 = 300000 ms, so the short constructor gives one cycle every five minutes.
     */
    private final static long DEFAULT_INTERVAL_TIME = 5 * 60 * 1000;
    // 相隔多长时间唤醒一次屏幕
    private long INTERVAL_TIME;
    private AwakeCallback mAwakeCallback;
    /**
     * stop nulls mAwakeCallback and start restores it from this field, so a stopped handle can be
     * restarted with its first callback.
     */
    private final AwakeCallback mOriginalCallback;
    private boolean isDeviceMode;// 是否是设备模式
    public static final String AWAKE_ACTION = "com.elnetro.awake_action";
    public static final String HELMET_LIGHT_AWAKE_ACTION = "com.elnetro.helmet.light.awake_action";
    private boolean isStart;
    /**
     * The fixed request code gives the alarm's PendingIntent a stable identity, which cancelAlarm
     * relies on.
     */
    private static final int REQUEST_CODE_ALARM = 3000;
    protected final SafeLocalBroadcastReceiver mWakeBroadcastReceiver;
    private AlarmManager mAlarmManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * intervalTime is in milliseconds and is added to elapsed realtime for each next alarm; mode
     * true also calls back while the screen is on. getWakeBroadcastReceiver is called here, so a
     * subclass override runs before the subclass's own fields are set.
     */
    public KeepAwakeHandle(AwakeCallback callback, long intervalTime, boolean mode) {
        this.mAwakeCallback = callback;
        this.mOriginalCallback = callback;
        this.isDeviceMode = mode;
        mAlarmManager = (AlarmManager) ElnetroApp.sContext.getSystemService(Context.ALARM_SERVICE);
        mWakeBroadcastReceiver = getWakeBroadcastReceiver();
        this.INTERVAL_TIME = intervalTime;
    }

    public KeepAwakeHandle(@NonNull AwakeCallback callback) {
        this(callback, DEFAULT_INTERVAL_TIME, false);
    }

    protected SafeLocalBroadcastReceiver getWakeBroadcastReceiver() {
        return new WakeBroadcastReceiver();
    }

    private final class WakeBroadcastReceiver extends SafeLocalBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only AWAKE_ACTION triggers work; other actions are ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case AWAKE_ACTION:
                        repeatExecutor();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    protected void repeatExecutor() {
        // The next alarm is set before the callback runs, so the chain continues even if awakeFunc
        // throws; e.g. at elapsed 1000000 ms with the default interval, the next alarm is due at
        // 1300000 ms.
        final PendingIntent pendingIntent = getPendingIntent();
        // setAndAllowWhileIdle (API 23+) may fire during Doze but is inexact; older releases use
        // setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //允许以优化模式闲置
            mAlarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL_TIME, pendingIntent);
        } else {
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL_TIME, pendingIntent);
        }

        // 灭屏时唤醒并回调
        // 亮屏时仅在设备模式下回调
        if (!AndroidUtils.isScreenOn(ElnetroApp.sContext)) {
            // The screen-bright lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for up to 15 s
            // before the callback runs.
            acquireWakeLock();
            if (mAwakeCallback != null)
                mAwakeCallback.awakeFunc();
        } else {
            if (isDeviceMode) {
                if (mAwakeCallback != null)
                    mAwakeCallback.awakeFunc();
            }
        }
    }

    private void acquireWakeLock() {
        log.d("acquireWakeLock ============== ");
        try {
            PowerManager powerManager = (PowerManager) ElnetroApp.sContext.getSystemService(Context.POWER_SERVICE);
            if (null == powerManager) return;
            // The lock is created once and reused; because it is not reference counted, a single
            // release frees it however many times it was acquired.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "KeepAwakeHandle");
                wakeLock.setReferenceCounted(false);
            }
            // Acquiring only when the lock is not held means a wake during an active hold doesn't
            // restart the 15000 ms timeout.
            if (!wakeLock.isHeld()) {
                log.d("acquire ============== ");
                // 传递ms参数，15秒释放
                wakeLock.acquire(15 * 1000);
            } else {
                log.d("acquire Held============== ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releaseWakeLock() {
        log.d("releaseWakeLock ============== ");
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        // Dropping the reference makes the next off-screen wake create a new lock.
        wakeLock = null;
    }

    // 开始执行唤醒
    public void start() {
        // While started, further start calls do nothing, so the receiver is not registered twice
        // and the alarm is not reset.
        if (!isStart) {
            isStart = true;
            mAwakeCallback = mOriginalCallback;
            registerBroadcastReceiver();
            startAlarmService();
        }
    }

    protected void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(AWAKE_ACTION);
        mWakeBroadcastReceiver.registerBroadcastReceiver(ElnetroApp.sContext, intentFilter);
    }

    /**
     * 启动定时任务
     */
    private void startAlarmService() {
        final PendingIntent pendingIntent = getPendingIntent();
        if (mAlarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The trigger time is now, so the first alarm fires right away rather than one
                // interval later.
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
            } else {
                mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
            }
        }
    }

    /**
     * 获取pendingIntent
     *
     * @return PendingIntent
     */
    protected PendingIntent getBroadcastPendingIntent() {
        // The alarm's broadcast goes to KeepAwakeBroadcastReceiver with a package-prefixed action,
        // not straight to the local receiver registered for AWAKE_ACTION.
        Intent intent = new Intent(ElnetroApp.sContext, KeepAwakeBroadcastReceiver.class);
        intent.setAction(ElnetroApp.sContext.getPackageName() + ".keep.awake.action");
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists from API 23 and newer Android targets require a mutability flag;
        // earlier releases use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(ElnetroApp.sContext, REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(ElnetroApp.sContext, REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


    private PendingIntent getPendingIntent() {
        return getBroadcastPendingIntent();
    }

    /**
     * 停止唤醒
     */
    public void stop() {
        if (isStart) {
            // Releases the wake lock, stops receiving and cancels the alarm. Nulling the callback
            // stops awake calls until the next start.
            releaseWakeLock();
            mWakeBroadcastReceiver.unregisterBroadcastReceiver(ElnetroApp.sContext);
            cancelAlarm();
            mAwakeCallback = null;
            isStart = false;
        }
    }

    /**
     * 取消定时器
     */
    private void cancelAlarm() {
        // Builds a PendingIntent equal to the scheduled one (same component, action and request
        // code), which AlarmManager.cancel matches against the pending alarm.
        final PendingIntent pendingIntent = getPendingIntent();
        if (mAlarmManager != null) {
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Called on each cycle when the screen is off, and on every cycle in device mode.
     */
    public interface AwakeCallback {
        void awakeFunc();
    }
}
