package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A monitor to manager the status of bluetooth.
 */
public class BluetoothStateMonitor {

    public final BluetoothAdapter adapter;
    public final CallbackRegistry callbacks;
    public OtaConfig config;
    public StateReceiver receiver;
    public final Context context;
    public final boolean connectedFlag;
    public String logTag = getClass().getSimpleName();
    /**
     * Bound to the main looper, so delayed messages and posted runnables always run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    public BluetoothStateMonitor(Context context) {
        this.context = ArgumentErrors3.checkNotNull(context, "Context can not be null.");
        ArgumentErrors3.initWithContext(context);
        this.connectedFlag = BleUtils.getConnectedFlag(context);
        this.callbacks = new CallbackRegistry();
        this.config = OtaConfig.create();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Prefers the adapter from BluetoothManager and falls back to the default adapter. It can
        // still be null on a device without Bluetooth.
        this.adapter = bluetoothAdapter == null ? BluetoothAdapter.getDefaultAdapter() : bluetoothAdapter;

        // The receiver is registered here and stays registered until release(). Every instance
        // must be released, or the context keeps the receiver and, through it, this monitor.
        this.registerStateReceiver();
        BleLogger.info(this.logTag, "init", "clazz : " + this);
    }

    private void registerStateReceiver() {
        // Guarded so that a repeated call never registers a second receiver.
        if (this.receiver == null && this.context != null) {
            this.receiver = new StateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            this.context.registerReceiver(this.receiver, filter);
        }

    }

    private void unregisterStateReceiver() {
        // The null check makes repeated release() calls harmless; unregistering the same receiver
        // twice would throw IllegalArgumentException.
        if (this.receiver != null && this.context != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }

    }

    /**
     * Registers a callback.
     *
     * @param callback The callback to register.
     */
    public void addCallback(EmptyOtaCallback callback) {
        this.callbacks.register(callback);
    }

    /**
     * Sets the configuration; {@code null} is ignored.
     *
     * @param newConfig The configuration.
     */
    public void setConfig(OtaConfig newConfig) {
        if (newConfig != null) {
            this.config = newConfig;
        }

    }

    /**
     * Sends a message to be processed by {@link
     * #handleMessage(Message)}, replacing pending ones with the same code. This message is only processed
     * after {@code delayMillis} milliseconds have elapsed.
     *
     * @param what        The message ID to specify the type of message.
     * @param device      The device to subsequently process, may be {@code null}.
     * @param delayMillis The number of milliseconds to wait before
     *                    processing the message.
     */
    public void postDelayedMessage(int what, BluetoothDevice device, long delayMillis) {
        // Cancelling first keeps at most one pending message per code.
        cancelMessage(what);
        // A negative delay is treated as 0, so the message is processed as soon as possible.
        if (delayMillis < 0L) {
            delayMillis = 0L;
        }

        if (device == null) {
            this.handler.sendEmptyMessageDelayed(what, delayMillis);
        } else {
            // The device travels as msg.obj.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(what, device), delayMillis);
        }

    }

    /**
     * 获取配置项
     *
     * @return the current configuration
     */
    public OtaConfig getConfig() {
        return this.config;
    }

    /**
     * Handler callback for posted messages; always marks the message as handled.
     *
     * @param msg The message being processed.
     */
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * Returns whether messages with code {@code what} are waiting in the message queue.
     *
     * @param what The {@code what} id to look for.
     */
    public boolean hasPendingMessage(int what) {
        return this.handler.hasMessages(what);
    }

    /**
     * Checks the permissions, the device and the bluetooth state.
     *
     * @param method The name of the calling method, used for logging.
     * @param device The device to check.
     * @return true if the check result is failure, otherwise false.
     */
    public boolean checkPreconditions(String method, BluetoothDevice device) {
        // The checks run in this order, and only the first failure is logged. The return value is
        // inverted: true means the caller must not proceed.
        if (!ArgumentErrors3.hasConnectPermission(this.context)) {
            BleLogger.warn(this.logTag, method, "Missing connect permissions.");
            return true;
        } else if (device == null) {
            BleLogger.warn(this.logTag, method, "Device is null.");
            return true;
        } else if (!BleUtils.isBluetoothEnabled()) {
            BleLogger.warn(this.logTag, method, "Bluetooth is off.");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Notify registered callbacks of a bluetooth state change.
     *
     * @param enabled {@code true} if bluetooth is enabled, false if bluetooth is disabled.
     */
    public void notifyStateChanged(boolean enabled) {
        // connectedFlag is read once in the constructor and passed unchanged with every
        // notification.
        this.callbacks.notifyAdapterState(enabled, this.connectedFlag);
    }

    /**
     * Returns the identifier of the device, with the flag set.
     *
     * @param device the device
     * @return the identifier of device
     */
    public String getDeviceIdentifier(BluetoothDevice device) {
        return this.getDeviceIdentifier(device, true);
    }

    /**
     * Returns the identifier of a given bluetooth device.
     *
     * @param device  the bluetooth device to describe
     * @param viewAll flag passed on to the name lookup
     * @return the identifier of device
     */
    public String getDeviceIdentifier(BluetoothDevice device, boolean viewAll) {
        return BleUtils.getDeviceName(this.context, device, viewAll);
    }

    /**
     * Unregisters the receiver and drops pending messages and callbacks.
     */
    public void release() {
        this.unregisterStateReceiver();
        // A null token removes every pending message and runnable on this handler, including tasks
        // queued by runOnMainThread.
        this.handler.removeCallbacksAndMessages(null);
        this.callbacks.clear();
        BleLogger.info(this.logTag, "release", "clazz : " + this);
    }

    /**
     * Un-register a callback that received events.
     *
     * @param callback The callback that received events.
     */
    public void removeCallback(EmptyOtaCallback callback) {
        this.callbacks.unregister(callback);
    }

    /**
     * Removes any pending posts of message code {@code what} from the message queue.
     *
     * @param what The {@code what} id to cancel.
     */
    public void cancelMessage(int what) {
        this.handler.removeMessages(what);
    }

    /**
     * 使代码执行到主线程
     *
     * @param runnable the runnable task to be run on Main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            // On the main thread the task runs inline and finishes before this call returns. From
            // any other thread it is only queued, and release() drops it if it has not run yet.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                runnable.run();
            } else {
                this.handler.post(runnable);
            }

        }
    }

    public class StateReceiver extends BroadcastReceiver {
        public StateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a valid new state that differs from the previous state can notify, and only the
            // off and on states do. Transitional states are logged but not forwarded.
            if (intent != null && "android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                int prevState = intent.getIntExtra("android.bluetooth.adapter.extra.PREVIOUS_STATE", -1);
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                if (state != -1) {
                    BleLogger.info(BluetoothStateMonitor.this.logTag, "ACTION_STATE_CHANGED", "state : " + state + ", prevState : " + prevState);
                    if (prevState != state) {
                        // 10: off, 12: on
                        if (10 == state) {
                            BluetoothStateMonitor.this.notifyStateChanged(false);
                        } else if (12 == state) {
                            BluetoothStateMonitor.this.notifyStateChanged(true);
                        }
                    }
                }
            }

        }
    }
}
