/*
 * Manages one BLE GATT link per instance. connect opens an LE connection, and a subclass-built
 * GattHandler then takes over: it discovers services, reads or subscribes to battery level, runs a
 * queue of init requests one at a time, and reports readiness, data and errors to the callbacks
 * object. Disconnects fall into three cases (user-initiated, peer or local termination,
 * unexpected). Unexpected ones start a 3 s link-loss check, and in auto-connect mode they also
 * schedule direct reconnects at 5 s and 30 s, then a background autoConnect. Public calls,
 * main-looper tasks and binder-thread callbacks all share the gatt handle and the flags, partly
 * guarded by `this` and `lock`. Hex command strings go out in MTU-sized chunks on a shared
 * single-thread executor.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.elnetro.ble.SafeBroadcastReceiver;

import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base BLE GATT manager: auto-reconnect, battery level over 0x180F/0x2A19, MTU request,
 * chunked command writes and notifications; subclasses supply the GattHandler and its request queue.
 */
public abstract class BaseBleManager<T extends BleCallbacks> {
    /**
     * The handle currently in use. Every callback compares its gatt argument with this field to
     * drop events from handles that were already replaced. Writers swap it under lock.
     */
    public BluetoothGatt gatt;
    /**
     * Callback for Notification
     */
    public T callbacks;
    /**
     * Set true only when the active handle reports STATE_CONNECTED with success. It is cleared on
     * every disconnect path, in closeGatt and in disconnectGatt.
     */
    public boolean connected;
    /**
     * True from the start of a connect attempt until a state callback arrives. connect() uses it
     * to drop duplicate calls, and the reconnect tasks check it so they do not stack attempts.
     */
    public volatile boolean connecting;
    /**
     * elapsedRealtime at the start of the current attempt, or 0 when none is running. It feeds
     * getConnectingDurationMs.
     */
    public volatile long connectStartMs;
    public String tag = "BleManager";
    /**
     * Gates the loss hook on disconnect. The first successful battery read sets it true. The
     * "(0x)00" notification clears it, and so does the adapter turning off.
     */
    public volatile boolean triggerLoss;
    /**
     * When true, a disconnect closes the handle and calls onDisconnected, with no reconnect and no
     * link-loss timer. connect() sets it to the inverse of isAutoConnect().
     */
    public boolean userDisconnected;
    public CallerInfoLogger logger;
    /**
     * Reset to 20 on every disconnect, together with maxChunkSize.
     */
    public int commandIntervalMs = 20;         //指令发送间隔 单位ms
    /**
     * Monitor used whenever gatt is replaced or closed, so that connect, closeGatt,
     * closeGattQuietly, disconnectGatt and the background task never swap the handle at the same
     * time.
     */
    public final Object lock = new Object();
    /**
     * Set by connect() when auto-connect is on. While it is set and a handle exists, the next
     * connect() reuses that handle through gatt.connect() and bypasses the 3 s throttle, and a
     * disconnect schedules a reconnect. closeGatt and abortInit clear it.
     */
    public boolean initConnection = false;     //自动连接标志
    /**
     * Standard Bluetooth SIG Battery Service (0x180F) and Battery Level characteristic (0x2A19),
     * both on the 16-bit base UUID.
     */
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");
    //用户手动断开
    public boolean userFocusDisconnect;
    /**
     * Client Characteristic Configuration descriptor (0x2902). Writing it asks the peer to start
     * notifying.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Holds whether the last requestMtu call was accepted by the stack. onMtuChanged clears it.
     */
    public boolean mtuRequestPending = false;

    /**
     * Application context taken in the constructor. It is used for connectGatt, the receiver and
     * log files.
     */
    public Context context;
    /**
     * Static, so it is shared by every manager instance. The unit is hex characters, not bytes: 40
     * characters is 20 bytes. onMtuChanged recomputes it, and any instance's disconnect resets it
     * to 40.
     */
    public static int maxChunkSize = 40;
    /**
     * Static and created lazily by sendCommands. Command batches from all instances share this one
     * thread.
     */
    public static ExecutorService executor;
    /**
     * Main-looper handler created by ensureHandler during connect and nulled by quitHandler. While
     * it is null, the discovery post, reconnects, the link-loss delay and the descriptor timeout
     * are not scheduled.
     */
    public Handler handler;
    /**
     * True while an init-queue notification descriptor write is outstanding. onDescriptorWrite
     * reads it to decide whether a completion belongs to the queue.
     */
    public boolean descriptorPending = false;
    /**
     * Time of the last connect attempt that passed the throttle, used for the 3 s minimum gap.
     */
    public volatile long lastConnectAttemptMs = 0;

    // ── 自动重连常量与运行时状态 ──
    public static final long[] reconnectDelaysMs = {5_000, 30_000};
    /**
     * Two direct attempts. Attempt n (counting from 1) waits reconnectDelaysMs[n-1], so 5 s and
     * then 30 s. Attempt 3 and later switch to background autoConnect.
     */
    public static final int reconnectDelayCount = reconnectDelaysMs.length;
    /**
     * Created once on first use, then removed and reposted for each notification request.
     */
    public Runnable descriptorTimeoutTask;
    /**
     * Keeps callTriggerLoss from reposting linkLossTask while one is pending. It is reset on a
     * successful connect, or when the task finds the link usable again.
     */
    public boolean lossLinkTriggered;
    /**
     * Number of reconnects scheduled since the last reset. resetConnectionState sets it to 0.
     */
    public int reconnectAttempts = 0;
    /**
     * Device the reconnect tasks will target. It is null when no reconnect is planned.
     */
    public volatile BluetoothDevice pendingDevice;
    /**
     * True while gatt is a background handle opened with autoConnect=true. connect() closes such a
     * handle before opening a direct one.
     */
    public volatile boolean autoConnectArmed = false;


    // =====================================================
    // Connect / Disconnect
    // =====================================================
    public void connect(BluetoothDevice device) {
        // The whole method holds the instance monitor, so it serializes with itself, including
        // calls from directReconnectTask on the main looper. The 200 ms close delay below runs
        // with both monitors held.
        synchronized (this) {
            logger.errorIfEnabled("connect----------isConnected ==" + connected + "; isHelmetConnecting =");
            // Does nothing when already connected, when the device is null, or when its MAC
            // address is malformed.
            if (connected
                    || device == null
                    || !BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
                return;
            }
            // A second call during an attempt is only logged, and the running attempt continues.
            if (connecting) {
                AnalyticsLogger.getInstance().record("Connect", "[CONNECT_DUPLICATE_SKIPPED] manager=" + tag
                        + " mac=" + device.getAddress() + " connectingDurationMs=" + getConnectingDurationMs());
                return;
            }
            // 主动连接打断后台 autoConnect：关闭旧句柄，由新连接接管
            if (autoConnectArmed) {
                AnalyticsLogger.getInstance().record("Connect", "[BACKGROUND_AUTOCONNECT_PREEMPTED] manager=" + tag
                        + " mac=" + device.getAddress());
                // Closes the background autoConnect handle and clears autoConnectArmed, so the
                // direct attempt below starts from a null handle.
                closeGattQuietly();
            }
            // 取消待处理的重连任务
            cancelPendingTasks();
            // 节流：connect 间隔不得小于 3 秒
            // 例外：gatt 存在且 initConnection=true 时走 gatt.connect() 重连，不节流
            long nowMs = SystemClock.elapsedRealtime();
            // The throttle does not apply when an existing handle is reused in auto mode. Example:
            // last attempt at 10 000 ms and a call at 12 500 gives a gap of 2 500, below 3000, so
            // the call returns and lastConnectAttemptMs stays 10 000. A call at 13 000 is allowed.
            if (!(gatt != null && initConnection) && nowMs - lastConnectAttemptMs < 3000) {
                logger.errorIfEnabled("connect 被节流跳过（距上次连接不足 3000ms） mac=" + device.getAddress());
                AnalyticsLogger.getInstance().record("Connect", "[CONNECT_THROTTLED] mac=" + device.getAddress()
                        + " gapMs=" + (nowMs - lastConnectAttemptMs));
                return;
            }
            // Recorded before the attempt, so even an attempt whose connectGatt returns null
            // counts toward the throttle.
            lastConnectAttemptMs = nowMs;
            // The handler must exist before the connection comes up, because
            // onConnectionStateChange posts service discovery on it.
            ensureHandler();
            logger.errorIfEnabled("connect----------" + device.getAddress() + "; ==" + device.getName());
            AnalyticsLogger.getInstance().record("Connect", "[CONNECT] manager=" + tag
                    + " mac=" + device.getAddress()
                    + " name=" + deviceName(device)
                    + " autoConnect=" + isAutoConnect());
            synchronized (lock) {

                // An existing handle is either closed (non-auto mode) or reconnected in place
                // (auto mode).
                if (gatt != null) {
                    if (!initConnection) {
                        try {
                            // The handle is closed and then the thread waits 200 ms before
                            // connectGatt opens a new one. An interrupt only shortens the wait.
                            gatt.close();
                            gatt = null;
                            logger.errorIfEnabled("connect----------close Gatt");
                            AnalyticsLogger.getInstance().record("Connect", "[CLOSE_GATT_BEFORE_RECONNECT] mac=" + device.getAddress());
                            try {
                                logger.errorIfEnabled(" 等待200ms 关闭Gatt");
                                Thread.sleep(200);
                            } catch (InterruptedException e) {

                            }
                        } catch (Exception e) {
                        }
                    } else {
                        logger.errorIfEnabled("重连设备----");
                        // Reconnects the same handle and callback object. On success it returns
                        // early, skipping receiver registration and connectGatt. On failure the
                        // handle is closed and the code falls through to a fresh connectGatt.
                        boolean started = gatt.connect();
                        connecting = started;
                        connectStartMs = started ? SystemClock.elapsedRealtime() : 0;
                        AnalyticsLogger.getInstance().record("Connect", "[AUTO_RECONNECT] mac=" + device.getAddress()
                                + " started=" + started);
                        if (!started) {
                            gatt.close();
                            gatt = null;
                        } else {
                            return;
                        }
                    }
                } else {
                    // The adapter-state receiver is registered only when no handle existed before
                    // this call.
                    registerStateReceiver();
                }
            }
            boolean autoConnect = isAutoConnect();
            // With auto-connect off, every later disconnect of this link counts as user-initiated:
            // it is closed and reported through onDisconnected without reconnect or link-loss
            // timing.
            userDisconnected = !autoConnect;
            logger.errorIfEnabled("connecting-------------autoConnect ==" + autoConnect + "; isUserDisconnected ==" + userDisconnected);
            if (autoConnect){
                initConnection = true;
            }
            connecting = true;
            connectStartMs = SystemClock.elapsedRealtime();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // autoConnect=false makes this a direct connection attempt. API 26 and later also
                // pin the LE 1M PHY.
                gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
            } else {
                gatt = device.connectGatt(context, false, createGattCallback(), BluetoothDevice.TRANSPORT_LE);
            }
            // If connectGatt returns null, the connecting flags are cleared so the next call is
            // not rejected as a duplicate.
            if (gatt == null) {
                connecting = false;
                connectStartMs = 0;
                AnalyticsLogger.getInstance().record("Connect", "[CONNECT_GATT_NULL] manager=" + tag
                        + " mac=" + device.getAddress());
            }
        }
    }

    public boolean disconnectGatt() {
        // Reconnect tasks are cancelled first through resetConnectionState, so none of them can
        // reopen the link after this teardown. The method returns false on every path.
        connecting = false;
        connectStartMs = 0;
        resetConnectionState();
        if (callbacks != null) {
            callbacks.onDisconnecting();
        }
        synchronized (lock) {
            if (gatt != null) {
                logger.errorIfEnabled("mBluetoothGatt  disconnect========");
                AnalyticsLogger.getInstance().record("Connect", "[GATT_DISCONNECT_CLOSE] manager=" + tag
                        + " mac=" + getGattAddress());
                BleUtils.recordLogTest(getContext(), "mBluetoothGatt  disconnect========");
                // disconnect() is sent only while connected. close() follows straight after
                // without waiting for the disconnect callback, and it also unregisters the state
                // receiver.
                if (connected) {
                    connected = false;
                    gatt.disconnect();
                }
                BleUtils.recordLogTest(getContext(), "mBluetoothGatt close========");
                logger.errorIfEnabled("mBluetoothGatt close========");
                try {
                    // The cache refresh runs only when the subclass enables needsCacheRefresh, and
                    // always before close while the handle is still valid.
                    refreshGattCache();
                    gatt.close();
                    gatt = null;
                    unregisterStateReceiver();
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.errorIfEnabled("disconnect========" + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Used to disconnect from Gatt server after user request it.
     *
     * @return always true
     */
    public boolean disconnectByUser() {
        // Set before teardown, so disconnect callbacks and any task still running see a user
        // disconnect and schedule nothing.
        userDisconnected = true;
        AnalyticsLogger.getInstance().record("Connect", "[DISCONNECT] source="+tag+" reason=user_disconnect isUserDisconnected=true");
        BleUtils.recordLogTest(getContext(), "disconnect----isUserDisconnected=true");
        // Drops every pending runnable and nulls the handler. Until the next connect() recreates
        // it, scheduleReconnect returns early and no link-loss or descriptor timeout can fire.
        quitHandler();
        if (disconnectGatt()) return true;
        logger.errorIfEnabled("disconnect========");
        return true;
    }

    /**
     * Enables notifications for provided BLE data.
     *
     * @param characteristic characteristic to receive notification.
     * @param callback       callback that will receive the success of failure
     */
    public void enableNotification(final BluetoothGattCharacteristic characteristic, final WriteCallback callback) {
        // Takes a snapshot of the field. The retry condition compares the snapshot with the live
        // field, so retries stop once the handle has been replaced.
        final BluetoothGatt gatt = this.gatt;
        if (gatt == null || characteristic == null) {
            AnalyticsLogger.getInstance().record("Gatt", "[ENABLE_NOTIFICATION_REJECTED] manager=" + tag
                    + " reason=" + (gatt == null ? "gatt_null" : "characteristic_null"));
            // Every terminal outcome resets retryCount, and the callback is invoked synchronously
            // on the calling thread.
            retryCount = 0;
            callback.onResult(false);
            return;
        }

        // setCharacteristicNotification only routes incoming notifications locally. The CCCD write
        // below is what asks the peer to send them.
        boolean enableIsSuccess = gatt.setCharacteristicNotification(characteristic, true);
        Log.d(tag, "enableIsSuccess:" + enableIsSuccess);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (enableIsSuccess && descriptor != null) {

            int writeResult = 0;
            // On API 33 and later writeDescriptor returns a status code, where 0 means submitted.
            // Older APIs return a boolean, mapped here to 0 for true and 201 for false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                writeResult = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                //noinspection deprecation
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                //noinspection deprecation
                writeResult = gatt.writeDescriptor(descriptor) ? 0: 201;
            }
            Log.d(tag, "writeDescriptor:" + writeResult);
            AnalyticsLogger.getInstance().record("Gatt", "[ENABLE_NOTIFICATION_SUBMIT] manager=" + tag
                    + " uuid=" + characteristic.getUuid()
                    + " setNotification=" + enableIsSuccess
                    + " submitResult=" + writeResult
                    + " retryCount=" + retryCount);
            // 0 only means the write was queued in the stack. The callback gets true, and
            // completion arrives later in onDescriptorWrite.
            if (writeResult == 0) {
                // Success: wait for onDescriptorWrite() callback.
                // processNextRequest() is called there to continue the queue.
                retryCount = 0;
                callback.onResult(true);
            } else if (writeResult == BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY
                    && retryCount < 20
                    && gatt == this.gatt
                    && descriptorPending
                    && handler != null) {
                // GATT 写入繁忙（上一个操作未完成），短暂延时后重试
                retryCount++;
                handler.postDelayed(() -> retryEnableNotification(characteristic, callback), 200);
            } else {
                retryCount = 0;
                callback.onResult(false);
            }
        } else {
            AnalyticsLogger.getInstance().record("Gatt", "[ENABLE_NOTIFICATION_REJECTED] manager=" + tag
                    + " uuid=" + characteristic.getUuid()
                    + " setNotification=" + enableIsSuccess
                    + " descriptor=" + (descriptor == null ? "null" : descriptor.getUuid()));
            retryCount = 0;
            callback.onResult(false);
        }
    }
    /**
     * A single counter on the instance, shared by every enableNotification call and reset on each
     * final result.
     */
    public int retryCount = 0;
    public final void retryEnableNotification(BluetoothGattCharacteristic characteristic, WriteCallback callback) {
        // Re-enters enableNotification from the posted retry. The retry runs on the main looper.
        enableNotification(characteristic, callback);
    }

    // =====================================================
    // Getter
    // =====================================================
    public BluetoothDevice getConnectedDevice() {
        // Returns null while not connected, even if a handle exists during an attempt.
        return connected && gatt != null
                ? gatt.getDevice()
                : null;
    }

    public boolean isGattConnected() {
        return connected;
    }

    public long getConnectingDurationMs() {
        // Example: attempt started at 1 000 ms and now is 4 500 ms, giving 3 500. The result is 0
        // when no attempt is running, the link is already up, or no start time was recorded.
        return isConnectingInProgress() && connectStartMs > 0
                ? Math.max(0, SystemClock.elapsedRealtime() - connectStartMs)
                : 0;
    }

    public boolean isConnectingInProgress() {
        // True only while an attempt is running and the link is not yet up.
        return connecting && !connected;
    }

    public Context getContext() {
        return context;
    }

    public String getGattAddress() {
        // Returns null when no handle exists or the handle has no device.
        if (gatt == null) return null;
        BluetoothDevice device = gatt.getDevice();
        return device != null ? device.getAddress() : null;
    }

    public String getGattName() {
        if (gatt == null) return null;
        BluetoothDevice device = gatt.getDevice();
        return device != null ? device.getName() : null;
    }

    // =====================================================
    // Constructor / Handler
    // =====================================================
    public BaseBleManager(Context context) {
        // Keeps the application context, so the manager holds no Activity or Service instance.
        this.context = context.getApplicationContext();
        // The logger is built while tag still holds "BleManager". The line after replaces tag with
        // the subclass name, and the logger keeps the earlier value.
        this.logger = new CallerInfoLogger(tag);
        userDisconnected = false;
        tag = getClass().getSimpleName();
    }

    public void ensureHandler() {
        // Created lazily on the main looper, so every delayed task and the discovery start run on
        // the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public final void quitHandler() {
        BleUtils.recordLogTest(getContext(), "HandlerThread quit ========");
        final Handler handler = this.handler;
        // removeCallbacksAndMessages(null) already clears every pending runnable, including the
        // reconnect tasks and the descriptor timeout. Nulling the field then stops later code from
        // posting new ones.
        if (handler != null) {
            handler.removeCallbacks(linkLossTask);
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public boolean refreshGatt(BluetoothGatt gatt) {
        boolean result = false;
        if (gatt != null) {
            try {
                // Calls BluetoothGatt's hidden refresh() through reflection. Any failure, such as
                // a missing method, is logged and gives false.
                result = (Boolean) gatt.getClass().getMethod("refresh", new Class[0]).invoke(gatt, new Object[0]);
            } catch (Exception e) {
                Log.w(this.tag, "An exception occurred while refreshing device", e);
            }
        }
        return result;
    }

    public void setCallbacks(T callbacks) {
        // Only the logging sits in the try block. The assignment always happens.
        try {
            Log.d("setGattCallbacks","callbacks="+callbacks);
        }catch (Exception e){
            e.printStackTrace();
        }
        this.callbacks = callbacks;
    }

    public boolean isTriggerLoss() {
        return triggerLoss;
    }

    public void setTriggerLoss(boolean triggerLoss) {
        this.triggerLoss = triggerLoss;
    }

    // =====================================================
    // Auto connection setup (MUST OVERRIDE)
    // =====================================================
    public abstract boolean isAutoConnect();

    /** 是否需要刷新 GATT 缓存（refreshGatt），子类覆写返回 true 以启用。*/
    public boolean needsCacheRefresh() {
        return false;
    }

    // =====================================================
    // GATT logic (MUST OVERRIDE)
    // =====================================================
    /**
     * Obtain Gatt Handler
     */
    public abstract BaseBleManager<T>.GattHandler createGattCallback();


    // =====================================================
    // Gatt Handler
    // =====================================================
    /**
     * BluetoothGatt callbacks object.
     */
    public abstract class GattHandler extends BluetoothGattCallback {

        /**
         * Built in onServicesDiscovered. It is drained one request at a time, each next request
         * started from the completion callback of the previous one.
         */
        public Queue<GattOperation> requestQueue;

        /**
         * True from queue creation until the queue drains or init aborts. This makes notifyReady
         * fire once per discovery.
         */
        public boolean queueReady;

        /**
         * Handles link state for the handle this object was created for. Success leads to a
         * delayed service discovery, and a disconnect leads to loss checks, cleanup and reconnect
         * scheduling.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A callback from a handle that is no longer the current one is closed and ignored, so
            // an old connection cannot change the current state.
            boolean activeGatt = gatt == BaseBleManager.this.gatt;
            long connectingDurationMs = getConnectingDurationMs();
            logBle("onConnectionStateChange-----------status ==" + status + "----newState ==" + newState);
            AnalyticsLogger.getInstance().record("Gatt", "[GATT_STATE] manager=" + tag
                    + " mac=" + (gatt.getDevice() == null ? "null" : gatt.getDevice().getAddress())
                    + " name=" + deviceName(gatt.getDevice())
                    + " status=" + AnalyticsLogger.statusName(status)
                    + " newState=" + newState
                    + " activeGatt=" + activeGatt
                    + " connectingDurationMs=" + connectingDurationMs
                    + " bondState=" + (gatt.getDevice() == null ? "null" : gatt.getDevice().getBondState())
                    + " isConnected=" + connected
                    + " isConnecting=" + connecting
                    + " isUserDisconnected=" + userDisconnected
                    + " isTriggerLoss=" + triggerLoss
                    + " isInitConnection=" + initConnection);
            if (!activeGatt) {
                AnalyticsLogger.getInstance().record("Gatt", "[STALE_GATT_CALLBACK_IGNORED] manager=" + tag
                        + " status=" + AnalyticsLogger.statusName(status)
                        + " newState=" + newState);
                try {
                    gatt.close();
                } catch (Exception ignored) {}
                return;
            }

            // Only success together with STATE_CONNECTED counts as connected. Every other
            // combination goes to the else branch.
            if (status == BluetoothGatt.GATT_SUCCESS && BluetoothProfile.STATE_CONNECTED == newState) {
                connecting = false;
                connectStartMs = 0;
                connected = true;
                lossLinkTriggered = false;  // 连接成功 → 重置丢失标志，使下次断开可重新触发
                resetConnectionState();     // 连接成功 → 清除重连状态
                // Discovery starts 800 ms after connecting. Without a handler it is never started,
                // and the init queue never runs.
                final Handler handler = BaseBleManager.this.handler;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the first call is refused, it is tried once more at once. The
                            // logged result is that of the first call.
                            boolean started = gatt.discoverServices();
                            if (!started) {
                                gatt.discoverServices();
                            }
                            logBle("discoverServices-----------b ==" + started);
                        }
                    }, 800);
                }
                // 通知已连接
                if (callbacks != null) {
                    callbacks.onConnected();
                }
            } else {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connecting = false;
                    connectStartMs = 0;
                    // Cancels the descriptor timeout, so it cannot abort whatever connection comes
                    // next.
                    clearDescriptorState();
                    logger.errorIfEnabled("STATE_DISCONNECTED----isConnected=" +
                            connected + ": isTriggerLoss==" + triggerLoss + ": status=" + status);
                    BleUtils.recordLogTest(getContext(), "STATE_DISCONNECTED----isConnected=" +
                            connected + ": isTriggerLoss==" + triggerLoss + ": status=" + status+": isUserFocusDisconnect="+userFocusDisconnect);
                    logger.errorIfEnabled("用户手动关机 isConnected=" + connected + ": isTriggerLoss==" + triggerLoss + ": status=" + status + "Thread:" + Thread.currentThread().getName());
                    // The loss hook requires that the link was up, that triggerLoss is armed
                    // (after a battery read) and that the user did not disconnect.
                    if (connected && triggerLoss) {
                        // 0x13: 远端用户断开, 0x16: 本地主机断开，均视为主动断开，不触发丢失事件
                        if (status != 0x13 && status != 0x16) {
                            logger.errorIfEnabled("触发报警-----------------");
                            DebugLog.debug("[GATT_DISCONNECT] fire_onLossEvent manager=" + tag
                                    + " mac=" + getGattAddress()
                                    + " name=" + getGattName()
                                    + " status=" + status
                                    + " isUserDisconnected=" + userDisconnected
                                    + " isTriggerLoss=" + triggerLoss);
                            if (!userDisconnected) {
                                onLossEventHook();
                            }
                        } else {
                            DebugLog.debug("[GATT_DISCONNECT] skip_onLossEvent reason=local_or_remote_user_term"
                                    + " manager=" + tag
                                    + " mac=" + getGattAddress()
                                    + " status=" + status
                                    + " isTriggerLoss=" + triggerLoss);
                        }
                    } else {
                        DebugLog.debug("[GATT_DISCONNECT] skip_onLossEvent manager=" + tag
                                + " mac=" + getGattAddress()
                                + " status=" + status
                                + " isConnected=" + connected
                                + " isTriggerLoss=" + triggerLoss
                                + " isUserDisconnected=" + userDisconnected);
                    }
                    // Must run before callTriggerLoss reads userDisconnected, so that an "(0x)F4"
                    // disconnect takes the close-and-report path.
                    if (userFocusDisconnect) {
                        userDisconnected = true;
                    }
                    // The MTU-based chunk size is only valid for the link that negotiated it. Both
                    // values are static or shared, so the reset affects every instance.
                    maxChunkSize = 40;
                    commandIntervalMs = 20;
                    onDisconnectCleanup();
                    // connected is cleared before callTriggerLoss and scheduling, so linkLossTask
                    // and the reconnect tasks see the link as down.
                    connected = false;
                    BleUtils.recordLogTest(getContext(), "异常断开连接 启动延时任务 state == " + status + ": isLossLinkTrigger=" + lossLinkTriggered);
                    // On a user disconnect this calls closeGatt, which clears initConnection, so
                    // the reconnect branch below is skipped. Otherwise it starts the 3 s link-loss
                    // check.
                    callTriggerLoss();
                    // Example: first failure gives a direct retry at 5 s, the second one at 30 s,
                    // and the third a background autoConnect after 10 s.
                    if (initConnection) {
                        // 自动连接模式：清除后台 autoConnect 标志并安排重连
                        autoConnectArmed = false;
                        scheduleReconnect(gatt.getDevice(), status);
                    } else if (status != BluetoothGatt.GATT_SUCCESS) {
                        logBle("Error state == " + status);
                        refreshGattCache();
                        BleUtils.recordLogTest(getContext(),"onConnectionStateChange Error state == " + status);
                        if (callbacks != null && status == 133) {
                            callbacks.onError("Error state == " + status, status);
                        }
                    }
                } else {
                    // Any other state with an error (for example STATE_CONNECTED with a failure
                    // status) closes the handle fully and reports the error.
                    closeGatt();
                    //连接失败
                    logBle("Error state ==" + status + ";=====" + AnalyticsLogger.statusName(status));
                    reportError("连接状态错误", status);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is formatted by BleByteUtils with a "(0x)" prefix. The exact-match checks
            // below depend on that format and on the whole payload being one byte.
            final String value = BleByteUtils.getCharacteristicHex(characteristic);
            BleUtils.recordLogTest(context, "返回指令=" + value);
            Log.d("BleManager", "onCharacteristicChanged:" + value);
            // 00 = 用户手动关机, F4 = 用户强制断开连接
            if (value.equals("(0x)00")) {
                synchronized (this) {
                    triggerLoss = false;
                    logger.errorIfEnabled("用户手动关机=========Thread:" + Thread.currentThread().getName() + "isTriggerLoss:" + triggerLoss);
                    return;
                }
            }
            // F4 only marks the upcoming disconnect as user-initiated. The value is still
            // dispatched below.
            if (value.equals("(0x)F4")) {
                logger.errorIfEnabled("用户强制断开连接=========");
                userFocusDisconnect = true;
            }
            if (isBatteryCharacteristic(characteristic)) {
                // The first byte is read as an unsigned percentage. The handler's own
                // onBatteryLevel runs only when callbacks is set.
                final int batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                logBle("onCharacteristicChanged  电量 ====" + batteryLevel + "%");
                if (callbacks != null) {
                    callbacks.onBatteryLevel(batteryLevel);
                    onBatteryLevel(batteryLevel);
                }
            } else {
                final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
                // Reads the locally cached CCCD value. The value is forwarded unless the cache
                // holds exactly two bytes whose first byte is not 1. Example: [02, 00] blocks
                // forwarding, while a null value or no descriptor lets it through.
                final boolean notifications = descriptor == null ||
                        descriptor.getValue() == null ||
                        descriptor.getValue().length != 2 ||
                        descriptor.getValue()[0] == 1;
                if (notifications) {
                    onValueNotification(gatt, characteristic);
                } else {
                    logNotification("onCharacteristicChanged  notifications ===false");
                }
                logNotification("onCharacteristicChanged  notifications ===" + notifications);
            }
            logNotification("onCharacteristicChanged  uuid ==" + characteristic.getUuid() + "; --------value ==" + value);
        }

        public void onValueNotification(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            //Override to handle notification
        }

        public void onBatteryLevel(int level) {
            // 子类覆写以处理电量变化
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.d("BleManager", "onCharacteristicRead:" + BleByteUtils.bytesToHex(characteristic.getValue()));
            // After a successful battery read, triggerLoss is armed and battery notifications are
            // requested. If that descriptor write cannot be submitted the queue advances now,
            // otherwise onDescriptorWrite advances it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isBatteryCharacteristic(characteristic)) {
                    final int batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    logBle("电量 ====" + batteryLevel + "%");
                    if (callbacks != null) {
                        callbacks.onBatteryLevel(batteryLevel);
                    }
                    if (!triggerLoss) {
                        triggerLoss = true;
                        logger.errorIfEnabled("用户手动关机=========onCharacteristicRead" + triggerLoss);
                    }
                    if (!enableBatteryNotifications(true)) {
                        processNextRequest();
                    }
                    return;
                }
                // Reads that are not battery level go to the callbacks, and then the next init
                // request starts.
                forwardCharacteristicRead(gatt, characteristic);
                processNextRequest();
            } else {
                reportError("onCharacteristicRead error status ==", status);
                logBle("onCharacteristicRead error status ==" + status);
                // A failed read is reported but still advances the queue, so init keeps going.
                processNextRequest();
            }
        }

        /**
         * 通知外层：读取到非电池 characteristic 的值。
         * 默认转发到 callbacks.onCharacteristicData。
         */
        public void forwardCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (callbacks != null) {
                callbacks.onCharacteristicData(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            Log.d("BleManager", "onCharacteristicWrite:" + BleByteUtils.bytesToHex(characteristic.getValue()));
            // Both outcomes advance the queue. Writes from writeCommandChunks land here too; after
            // init, processNextRequest finds the queue empty with queueReady false and returns.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logBle("Data written to " + characteristic.getUuid() + ", value: " + BleByteUtils.bytesToHex(characteristic.getValue()));
                onWriteSucceeded(gatt, characteristic);
                processNextRequest();
            } else {
                logBle("onCharacteristicWrite fail  status ==" + status);
                reportError("onCharacteristicWrite fail", status);
                processNextRequest();
            }
        }

        /**
         * 通知外层：写入成功回调（用于依赖写入完成后再做下一步的场景）。
         * 默认 no-op。
         */
        public void onWriteSucceeded(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // no-op
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt,
                                      final BluetoothGattDescriptor descriptor, final int status) {
            // Ignores completions from a handle that has since been replaced.
            if (gatt != BaseBleManager.this.gatt) {
                AnalyticsLogger.getInstance().record("Gatt", "[STALE_DESCRIPTOR_CALLBACK_IGNORED] manager=" + tag
                        + " status=" + status);
                return;
            }
            String charUuid = descriptor.getCharacteristic() != null
                    ? descriptor.getCharacteristic().getUuid().toString()
                    : "null";
            AnalyticsLogger.getInstance().record("Gatt", "[DESCRIPTOR_WRITE] manager=" + tag
                    + " status=" + status
                    + " uuid=" + descriptor.getUuid()
                    + " charUuid=" + charUuid);
            // Captured before clearDescriptorState resets it. It tells whether this completion
            // belongs to an init-queue notification request.
            boolean descriptorWasPending = descriptorPending;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                clearDescriptorState();
                // A battery CCCD write advances the queue only when it enabled notifications. A
                // disabling write leaves the queue where it is.
                if (isBatteryDescriptor(descriptor)) {
                    final byte[] value = descriptor.getValue();
                    if (value != null && value.length > 0 && value[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0]) {
                        logBle("Battery Level notifications enabled");
                        processNextRequest();
                    } else {
                        logBle("Battery Level notifications disabled");
                    }
                } else if (descriptorWasPending) {
                    // The queue's notification request is done, so the next one starts.
                    processNextRequest();
                } else {
                    AnalyticsLogger.getInstance().record("Gatt", "[UNEXPECTED_DESCRIPTOR_SUCCESS_IGNORED] manager=" + tag
                            + " charUuid=" + charUuid);
                }
            } else {
                clearDescriptorState();
                reportError("onDescriptorWrite fail", status);
                logBle("onDescriptorWrite fail===" + status + ": descriptor ==" + descriptor.getUuid());
                AnalyticsLogger.getInstance().record("Gatt", "[DESCRIPTOR_WRITE_FAIL] manager=" + tag
                        + " status=" + status
                        + " GATT ERROR");
                // A failed init notification write aborts init and disconnects. A failed battery
                // write still lets the queue go on, and other failures are only reported.
                if (descriptorWasPending) {
                    // 初始化中的描述符写入失败 → 中止初始化并断开
                    abortInit(gatt, "descriptor_write_fail_" + status);
                } else if (isBatteryDescriptor(descriptor)) {
                    processNextRequest();
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            logBle("onMtuChanged status ==" + status + "    mtu:" + mtu);
            // The limit is compared with command string length in writeCommandChunks. An mtu of
            // 185 gives a limit of 364.
            if (status == BluetoothGatt.GATT_SUCCESS)
                maxChunkSize = (mtu - 3) * 2;
            // The flag is cleared whatever the status. On failure maxChunkSize keeps its previous
            // value.
            mtuRequestPending = false;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logBle("onServicesDiscovered status ==" + status);
            // Callbacks for an old handle must not build a queue against the current one.
            if (gatt != BaseBleManager.this.gatt) {
                AnalyticsLogger.getInstance().record("Gatt", "[STALE_SERVICE_CALLBACK_IGNORED] manager=" + tag
                        + " status=" + status);
                return;
            }
            AnalyticsLogger.getInstance().record("Gatt", "[SERVICES_DISCOVERED] manager=" + tag
                    + " status=" + status
                    + " mac=" + (gatt.getDevice() == null ? "null" : gatt.getDevice().getAddress())
                    + " snapshot=" + BaseBleManager.this.describeGatt(gatt));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logBle("onServicesDiscovered");
                // When the required service is found, the callbacks hear about it, the queue is
                // built, and init begins with the battery read.
                final boolean supported = hasRequiredService(gatt);

                if (supported) {
                    logBle("RequiredServiceFound----------");
                    final boolean otsSupported = hasOptionalService(gatt);
                    if (otsSupported){
                        logBle("OptionalServiceSupported----------");
                    }
                    // Notify callback
                    if (callbacks != null) {
                        callbacks.onServicesReady(otsSupported);
                    }
                    // Obtain request queue
                    requestQueue = createRequestQueue(gatt);
                    // Set before the battery read. If neither the read nor the queue has work,
                    // processNextRequest sees an empty queue and fires notifyReady.
                    queueReady = true;
                    // A started battery read advances the queue from onCharacteristicRead. If it
                    // could not be started, the queue is started directly.
                    if (!readBatteryLevel()) {
                        processNextRequest();
                    }
                } else {
                    logBle("不支持当前的service");
                    // 未找到所需服务，断开连接
                    if (callbacks != null) {
                        callbacks.onUnsupportedService();
                    }
                    // Goes through the user path, which sets userDisconnected and drops the
                    // handler, so no reconnect is scheduled.
                    disconnectByUser();
                }

            } else {
                // A failed discovery is only reported. The link stays up and no queue is built.
                logBle("onServicesDiscovered error status ==" + status);
                reportError("onServicesDiscovered", status);
            }
        }

        /**
         * 所需服务已找到时调用，返回初始化请求队列。
         */
        public abstract Queue<GattOperation> createRequestQueue(BluetoothGatt gatt);

        /**
         * @param gatt Gatt object.
         * @return True if required service has been found, false otherwise.
         */
        public abstract boolean hasRequiredService(BluetoothGatt gatt);

        public boolean hasOptionalService(BluetoothGatt gatt) {
            // 子类覆写以检测可选服务
            return false;
        }

        /** 开始等待描述符写入，8000ms 内未完成则中止初始化 */
        public final void startDescriptorTimeout() {
            // Pending is set even without a handler, but then no timeout is armed. Example: posted
            // at t; a completion or disconnect before t+8000 cancels it, otherwise init aborts on
            // the handle current at firing time.
            descriptorPending = true;
            if (handler != null) {
                if (descriptorTimeoutTask == null) {
                    descriptorTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            if (descriptorPending) {
                                AnalyticsLogger.getInstance().record("Gatt", "[DESCRIPTOR_WRITE_TIMEOUT] manager=" + tag
                                        + " abort connection after 8000ms");
                                BluetoothGatt capturedGatt = BaseBleManager.this.gatt;
                                clearDescriptorState();
                                abortInit(capturedGatt, "descriptor_write_timeout");
                            }
                        }
                    };
                }
                handler.removeCallbacks(descriptorTimeoutTask);
                handler.postDelayed(descriptorTimeoutTask, 8000);
            }
        }

        /** 通知开启请求的提交结果，失败时中止初始化 */
        public final void onEnableNotificationResult(GattOperation request, boolean result) {
            Log.d("ble init", "ENABLE_NOTIFICATION result:" + result);
            logger.errorIfEnabled("BleManager ENABLE_NOTIFICATION:" + result + "UUID:" + request.characteristic.getUuid().toString());
            AnalyticsLogger.getInstance().record("Gatt", "[ENABLE_NOTIFICATION_CB] manager=" + tag
                    + " success=" + result
                    + " uuid=" + request.characteristic.getUuid().toString());
            // Submission failure aborts init at once and does not wait for the timeout. A
            // successful submission waits for onDescriptorWrite.
            if (!result) {
                clearDescriptorState();
                abortInit(gatt, "enable_notification_submit_failed");
            }
        }

        /**
         * This method pops the queue of remaining request.
         * Once processed remaining data is sent in write request.
         */
        public synchronized final void processNextRequest() {
            // Synchronized on this handler, so overlapping completions cannot poll two requests at
            // once.
            final GattOperation request = requestQueue != null ? requestQueue.poll() : null;
            if (request == null) {
                // An empty queue fires notifyReady only on the first empty poll after the queue
                // was created. Later polls just return.
                if (queueReady) {
                    queueReady = false;
                    logBle("onDeviceReady----------");
                    AnalyticsLogger.getInstance().record("Gatt", "[QUEUE_EMPTY] manager=" + tag + " -> onDeviceReady");
                    notifyReady();
                }
                return;
            }
            logBle("onDeviceReady----------" + requestQueue.size());
            AnalyticsLogger.getInstance().record("Gatt", "[INIT_REQUEST] manager=" + tag
                    + " type=" + request.type
                    + " remaining=" + requestQueue.size()
                    + " charUuid=" + (request.characteristic == null ? "null" : request.characteristic.getUuid().toString()));
            boolean success = false;
            // Types 1 and 2 wait for their read or write callback, and type 3 waits for
            // onDescriptorWrite. Types 4 and 5 call subclass hooks and leave success false, so the
            // next request starts as soon as the hook returns. An unknown type is skipped the same
            // way.
            switch (request.type) {
                case 1: // 写入
                    if (request.value != null) {
                        request.characteristic.setValue(request.value);
                    }
                    success = writeCharacteristic(request.characteristic);
                    Log.d("ble init", "WRITE :" + success);
                    break;
                case 2: // 读取
                    success = readCharacteristic(request.characteristic);
                    break;
                case 3: // 开启通知，结果在 onDescriptorWrite 中处理
                    startDescriptorTimeout();
                    enableNotification(request.characteristic, result -> onEnableNotificationResult(request, result));
                    break;
                case 4:
                    onCharacteristicCommand(gatt, request.characteristic);
                    break;
                case 5:
                    onDescriptorCommand(gatt, request.characteristic);
                    break;
            }

            // Let's send next request if there is nothing being sent now.
            if (request.type != 3 && !success) {
                logger.errorIfEnabled("result false-------------");
                processNextRequest();
            }
        }

        /** 初始化请求全部完成后调用 */
        public void notifyReady() {
            if (callbacks != null) {
                callbacks.onDeviceReady();
            }
        }

        public final void reportError(final String message, final int errorCode) {
            // The message goes to the callbacks and to the log file.
            if (callbacks != null) {
                callbacks.onError(message, errorCode);
            }
            logBle(message + "---------errCode==" + errorCode);
        }

        public final void abortInit(BluetoothGatt gatt, String reason) {
            // Clearing initConnection keeps the disconnect that follows from scheduling a
            // reconnect, and clearing queueReady stops onDeviceReady.
            queueReady = false;
            initConnection = false;
            if (requestQueue != null) requestQueue.clear();
            AnalyticsLogger.getInstance().record("Gatt", "[GATT_INIT_ABORT] manager=" + tag
                    + " reason=" + reason
                    + " mac=" + (gatt == null || gatt.getDevice() == null ? "null" : gatt.getDevice().getAddress()));
            // Only the current handle is disconnected. If disconnect throws, the handle is closed
            // immediately.
            if (gatt != null && gatt == BaseBleManager.this.gatt) {
                try {
                    gatt.disconnect();
                } catch (Exception e) {
                    AnalyticsLogger.getInstance().record("Gatt", "[GATT_INIT_ABORT_DISCONNECT_ERROR] manager=" + tag
                            + " error=" + e.getClass().getSimpleName() + ":" + e.getMessage());
                    closeGatt();
                    return;
                }
                if (handler != null) {
                    // If 1.5 s later the same handle is still current and still connected, meaning
                    // no disconnect callback ended it, it is closed outright.
                    handler.postDelayed(() -> {
                        if (BaseBleManager.this.gatt == gatt && connected) {
                            AnalyticsLogger.getInstance().record("Gatt", "[GATT_INIT_ABORT_FORCE_CLOSE] manager=" + tag);
                            closeGatt();
                        }
                    }, 1500);
                }
            }
        }

        public void onLossEventHook() {
            // 子类覆写
        }

        /** 清除描述符写入等待状态并取消超时任务 */
        public final void clearDescriptorState() {
            // descriptorTimeoutTask is cancelled here, and the current handler is used for that.
            descriptorPending = false;
            if (handler != null && descriptorTimeoutTask != null) {
                handler.removeCallbacks(descriptorTimeoutTask);
            }
        }

        /** 断开连接或蓝牙关闭时调用，用于还原子类私有状态 */
        public abstract void onDisconnectCleanup();

    }

    /**
     * Called synchronously by enableNotification with whether the descriptor write was submitted,
     * not whether it completed.
     */
    public interface WriteCallback {
        void onResult(boolean success);
    }

    public void logBle(String log) {
        // Each log line carries the MAC of the current handle, or null.
        BleUtils.recordLogTest(getContext(), "ble log = " + log + "; mac=" + getGattAddress());
    }
    public void logNotification(String log) {
        // 默认不输出，子类可覆写
    }
    // ── 蓝牙关闭时关闭 GATT ──
    public final SafeBroadcastReceiver stateReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent intent) {
            // Missing extras default to STATE_OFF, so the intent is then handled as an off event.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF);
            int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                    BluetoothAdapter.STATE_OFF);
            // Turning off disarms the loss hook. Cleanup and onDisconnected run only on the first
            // off transition while connected, and closeGatt runs in every off case.
            if (state == BluetoothAdapter.STATE_OFF
                    || state == BluetoothAdapter.STATE_TURNING_OFF) {
                triggerLoss = false;
                if (connected && prevState != BluetoothAdapter.STATE_TURNING_OFF
                        && prevState != BluetoothAdapter.STATE_OFF) {
                    // The manager keeps no reference to the handler in use, so a new one from
                    // createGattCallback runs the subclass cleanup.
                    GattHandler abortHandler = createGattCallback();
                    if (abortHandler != null) abortHandler.onDisconnectCleanup();
                    if (callbacks != null) callbacks.onDisconnected();
                }
                closeGatt();
            }
        }
    };

    public final void registerStateReceiver() {
        // Listens for adapter on/off changes through the receiver wrapper. connect() registers it,
        // and closeGatt and disconnectGatt unregister it.
        stateReceiver.registerBroadcastReceiver(getContext(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public final void unregisterStateReceiver() {
        stateReceiver.unregisterBroadcastReceiver(getContext());
    }

    /** 异常断开 3 秒后仍未恢复时通知链路丢失 */
    public final Runnable linkLossTask = new Runnable() {
        @Override
        public void run() {
            // Runs 3 s after callTriggerLoss. The loss is reported only if the link is still down,
            // the user did not disconnect, and a handle still exists (closeGatt nulls it).
            if (!isGattConnected() && !userDisconnected && gatt != null) {
                refreshGattCache();
                BleUtils.recordLogTest(getContext(), "异常断开连接 延时任务 执行 == ");
                DebugLog.debug("[LINK_LOSS_DELAY] fire_onLinkLossOccur"
                        + " manager=" + tag
                        + " mac=" + getGattAddress()
                        + " name=" + getGattName()
                        + " isTriggerLoss=" + triggerLoss
                        + " callbacks=" + (callbacks == null ? "null" : callbacks.getClass().getName()));
                if (callbacks != null) callbacks.onLinkLoss();
            } else {
                // Cleared only on the abort branch. After a reported loss the flag stays set until
                // the next successful connect, so later disconnects do not repost the task.
                lossLinkTriggered = false;
                DebugLog.debug("[LINK_LOSS_DELAY] abort manager=" + tag
                        + " mac=" + getGattAddress()
                        + " isConnected=" + isGattConnected()
                        + " isUserDisconnected=" + userDisconnected
                        + " gattNull=" + (gatt == null));
                BleUtils.recordLogTest(getContext(), "异常断开连接 延时任务 设备已连接 == " + userDisconnected);
            }
        }
    };

    /** 按需刷新 GATT 内部缓存 */
    public final void refreshGattCache() {
        // Does nothing unless the subclass opts in. It acts on the current handle.
        if (!needsCacheRefresh()) return;
        boolean bBool = refreshGatt(gatt);
        if (bBool) {
            logger.errorIfEnabled("Cache refreshed");
        } else {
            logger.errorIfEnabled("Refreshing failed");
        }
    }

    // =====================================================
    // 自动重连核心方法
    // =====================================================

    /** 取消待处理的重连任务 */
    public final void cancelPendingTasks() {
        // Without a handler there is nothing to cancel, because quitHandler already removed
        // everything.
        if (handler != null) {
            handler.removeCallbacks(directReconnectTask);
            handler.removeCallbacks(backgroundReconnectTask);
        }
    }

    /** 重置重连状态（成功连接或手动断开后调用） */
    public final void resetConnectionState() {
        // Called on connect success, in disconnectGatt and in closeGatt, so the attempt count
        // starts over at 5 s after each of them.
        cancelPendingTasks();
        reconnectAttempts = 0;
        pendingDevice = null;
        autoConnectArmed = false;
    }

    /**
     * 失败断线后安排下一次重连：前几次直连，之后转为后台 autoConnect。
     */
    public final void scheduleReconnect(BluetoothDevice device, int lastStatus) {
        // Nothing is scheduled when there is no device, when the user disconnected, or when the
        // handler was dropped.
        if (device == null || userDisconnected || handler == null) return;
        pendingDevice = device;
        reconnectAttempts++;
        cancelPendingTasks();
        // Example: attempt 1 waits 5000 ms and attempt 2 waits 30000 ms, both direct. Attempt 3
        // and later post backgroundReconnectTask after 10000 ms.
        boolean isDirect = reconnectAttempts <= reconnectDelayCount;
        long delay;
        if (isDirect) {
            delay = reconnectDelaysMs[reconnectAttempts - 1];
            handler.postDelayed(directReconnectTask, delay);
        } else {
            delay = 10_000;
            handler.postDelayed(backgroundReconnectTask, delay);
        }
        AnalyticsLogger.getInstance().record("Connect", "[RECONNECT_SCHEDULED] manager=" + tag
                + " mac=" + device.getAddress()
                + " attempt=" + reconnectAttempts
                + " mode=" + (isDirect ? "direct" : "background")
                + " delayMs=" + delay
                + " lastStatus=" + lastStatus);
    }

    /** 直连重试：关闭旧句柄后再次 connect() */
    public final Runnable directReconnectTask = new Runnable() {
        @Override
        public void run() {
            BluetoothDevice device = pendingDevice;
            // Skipped if the link came back, an attempt is running, or the user disconnected in
            // the meantime.
            if (device == null || isGattConnected() || isConnectingInProgress() || userDisconnected) return;
            AnalyticsLogger.getInstance().record("Connect", "[RECONNECT_DIRECT_RETRY] manager=" + tag
                    + " mac=" + device.getAddress()
                    + " attempt=" + reconnectAttempts);
            // The handle is closed first so connect() takes the fresh connectGatt path, not
            // gatt.connect(). The 5 s or 30 s delay already exceeds connect()'s 3 s throttle.
            closeGattQuietly();
            connect(device);
        }
    };

    /** 直连次数用尽后：以 autoConnect=true 挂起后台连接 */
    public final Runnable backgroundReconnectTask = new Runnable() {
        @Override
        public void run() {
            BluetoothDevice device = pendingDevice;
            if (device == null || isGattConnected() || isConnectingInProgress() || userDisconnected) return;
            closeGattQuietly();
            synchronized (lock) {
                // autoConnect=true makes the stack wait for the device in the background with no
                // timeout. connecting stays false, so a later connect() can replace this handle.
                gatt = device.connectGatt(context, true,
                        createGattCallback(), BluetoothDevice.TRANSPORT_LE);
            }
            autoConnectArmed = gatt != null;
            AnalyticsLogger.getInstance().record("Connect", "[BACKGROUND_AUTOCONNECT_ARMED] manager=" + tag
                    + " mac=" + device.getAddress()
                    + " success=" + autoConnectArmed
                    + " attempt=" + reconnectAttempts);
        }
    };

    /** 静默关闭 GATT（不重置重连状态，用于重连时再次 connect() 之前的清理） */
    public final void closeGattQuietly() {
        // Unlike closeGatt, this keeps the reconnect counter, pending device, receiver and flags,
        // so scheduling continues.
        synchronized (lock) {
            if (gatt != null) {
                try { gatt.close(); } catch (Exception ignored) {}
                gatt = null;
            }
        }
        autoConnectArmed = false;
    }

    public final String deviceName(BluetoothDevice device) {
        if (device == null) return "null";
        String name;
        try {
            // getName can throw SecurityException on newer Android when the connect permission is
            // missing. Both that case and a null name yield the text "null".
            name = device.getName();
        } catch (SecurityException e) {
            return "null";
        }
        return name == null ? "null" : name;
    }

    public void requestMtu(int mtu) {
        if (gatt != null) {
            // Only records whether the request was accepted. The new MTU arrives in onMtuChanged,
            // which updates maxChunkSize.
            mtuRequestPending = gatt.requestMtu(mtu);
        }
    }

    /**
     * Hook for init-queue type 5. It runs synchronously, and the queue advances once it returns.
     */
    public void onDescriptorCommand(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        //Override to handle Descriptor configuration
    }

    /**
     * Hook for init-queue type 4. It runs synchronously, and the queue advances once it returns.
     */
    public void onCharacteristicCommand(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        //Override to handle characteristic configuration
    }

    // =====================================================
    public void sendCommands(String[] commands, BluetoothGattCharacteristic characteristic) {
        // A null characteristic drops the whole batch without any callback.
        if (characteristic == null) {
            return;
        }
        BleUtils.recordLogTest(getContext(), "发送指令=" + Arrays.toString(commands));
        // 懒加载单线程执行器
        if (executor == null) {
            // Created on first use and never shut down here. It is a single thread, so batches run
            // in submission order.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> writeCommandChunks(commands, characteristic));
    }

    /**
     * 按 MTU 切分指令分块写入 characteristic
     */
    public final void writeCommandChunks(String[] commands, BluetoothGattCharacteristic characteristic) {
        // Runs on the executor thread. Each command is a hex string whose character length is
        // compared with maxChunkSize.
        for (String command : commands) {
            logger.errorIfEnabled("sendCommand ===" + command + "; ==" + commands.length + ": value==" + command.length());
            if (command.length() <= maxChunkSize) {
                // A command that fits is written once, and its submit result goes to
                // onCommandSent.
                onCommandSent(writeCommandImmediate(characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, BleUtils.hexStringToBytes(command)),command);
                SystemClock.sleep(commandIntervalMs);
            } else {
                // Ceiling division. Example: maxChunkSize 40 and length 100 gives 100 % 40 = 20,
                // so count is 3, with chunks [0,40), [40,80) and [80,100).
                int count = command.length() % maxChunkSize == 0 ? command.length() / maxChunkSize : command.length() / maxChunkSize + 1;
                String[] chunks = new String[count];
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        chunks[i] = command.substring(maxChunkSize * i);
                    } else {
                        chunks[i] = command.substring(maxChunkSize * i, maxChunkSize * (i + 1));
                    }
                }
                for (int i = 0; i < count; i++) {
                    // Chunk results are not passed to onCommandSent. Every chunk, like every whole
                    // command, is followed by a commandIntervalMs sleep.
                    writeCommandImmediate(characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, BleUtils.hexStringToBytes(chunks[i]));
                    SystemClock.sleep(commandIntervalMs);
                }
            }
        }
    }

    public final boolean isBatteryCharacteristic(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && BATTERY_LEVEL_UUID.equals(characteristic.getUuid());
    }

    public final boolean isBatteryDescriptor(BluetoothGattDescriptor descriptor) {
        // Matches on the owning characteristic's UUID, since every CCCD shares the 0x2902 UUID.
        return descriptor != null && BATTERY_LEVEL_UUID.equals(descriptor.getCharacteristic().getUuid());
    }

    /**
     * 读取电池电量（不可读时改为开启电量通知）
     *
     * @return true 表示操作已成功发起（异步等待结果）
     * false 表示无法发起（缺 service/characteristic/descriptor）
     */
    public final boolean readBatteryLevel() {
        // Returns false whenever the service, the characteristic or the handle is missing, so the
        // caller can start the queue itself.
        if (gatt == null) return false;
        BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
        if (batteryService == null) return false;
        BluetoothGattCharacteristic batteryLevel = batteryService.getCharacteristic(BATTERY_LEVEL_UUID);
        if (batteryLevel == null) return false;
        if ((batteryLevel.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            // A characteristic that cannot be read falls back to subscribing to battery
            // notifications.
            return enableBatteryNotifications(true);
        }
        return readCharacteristic(batteryLevel);
    }

    /** 单独读取某个 characteristic，供子类实现后续指令 */
    public final boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = this.gatt;
        if ((gatt == null) || characteristic == null) return false;

        // Returns false without touching the stack when the characteristic lacks the READ
        // property.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
            return false;

        return gatt.readCharacteristic(characteristic);
    }

    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = this.gatt;
        if (gatt == null || characteristic == null) {
            logger.errorIfEnabled("sendCommand ===6  gatt == null || characteristic == null");
            return false;
        }
        logger.errorIfEnabled("sendCommand ===7  ");
        // Sends whatever value and write type are currently set on the characteristic object. true
        // only means the write was submitted.
        return gatt.writeCharacteristic(characteristic);
    }

    public final boolean writeCommandImmediate(BluetoothGattCharacteristic characteristic, int writeType, byte[] value) {
        if (characteristic == null || value == null) {
            logger.errorIfEnabled("sendCommand ===4  writeCommandImmediate characteristic:"+characteristic+"  value:"+ Arrays.toString(value));
            return false;
        }
        // Sets the write type and value on the characteristic object itself, so they stay in place
        // for later writes through it.
        characteristic.setWriteType(writeType);
        characteristic.setValue(value);
        logger.errorIfEnabled("sendCommand ===5  writeCommandImmediate characteristic:"+characteristic+"  value:"+ Arrays.toString(value));
        return writeCharacteristic(characteristic);
    }

    /**
     * Hook receiving each single-write command's submit result. Chunked commands never reach it.
     */
    public void onCommandSent(final boolean success, final String command) {
        //回调 指令发送结果，子类根据需要实现具体逻辑
    }
    /**
     * 配置电池通知（启用/禁用 Battery Level 的通知）
     *
     * @param enabled true 启用通知，false 禁用通知
     * @return 是否成功发起操作
     */
    public boolean enableBatteryNotifications(boolean enabled) {
        if (gatt == null) return false;
        BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
        if (batteryService == null) return false;
        BluetoothGattCharacteristic batteryLevel = batteryService.getCharacteristic(BATTERY_LEVEL_UUID);
        if (batteryLevel == null) return false;

        // Requires the NOTIFY property. The CCCD write uses the pre-API-33
        // setValue/writeDescriptor form on every version.
        final int properties = batteryLevel.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
            return false;

        // The result of the local routing call is ignored. The return value reflects only the
        // descriptor write submission.
        gatt.setCharacteristicNotification(batteryLevel, enabled);

        final BluetoothGattDescriptor descriptor = batteryLevel.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null)
            return false;

        if (enabled)
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        else
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        // Completion arrives in onDescriptorWrite, which recognises this write through
        // isBatteryDescriptor.
        return gatt.writeDescriptor(descriptor);
    }

    // === 诊断辅助：GATT 服务快照（onServicesDiscovered 时打印，方便定位子类 hasRequiredService 失败原因）===
    public final String describeGatt(BluetoothGatt g) {
        // Output shape example: services=1[{s=<uuid>,c=[{u=<uuid>,p=18,perm=0,d=[<uuid>,]},]},].
        // An exception while walking the services returns its class and message instead.
        if (g == null) return "gatt=null";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("services=").append(g.getServices().size()).append('[');
            for (BluetoothGattService s : g.getServices()) {
                sb.append("{s=").append(s.getUuid()).append(",c=[");
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    sb.append("{u=").append(c.getUuid())
                      .append(",p=").append(c.getProperties())
                      .append(",perm=").append(c.getPermissions())
                      .append(",d=[");
                    for (BluetoothGattDescriptor d : c.getDescriptors()) {
                        sb.append(d.getUuid()).append(',');
                    }
                    sb.append("]},");
                }
                sb.append("]},");
            }
            sb.append(']');
            return sb.toString();
        } catch (Exception e) {
            return "snapshot_error=" + e.getClass().getSimpleName() + ":" + e.getMessage();
        }
    }

    public void callTriggerLoss() {
        DebugLog.debug("[callTriggerLoss] manager=" + tag
                + " mac=" + getGattAddress()
                + " name=" + getGattName()
                + " isUserDisconnected=" + userDisconnected
                + " isConnected=" + connected
                + " isTriggerLoss=" + triggerLoss
                + " hasHandler=" + (handler != null)
                + " isLossLinkTrigger=" + lossLinkTriggered
                + " callbacks=" + (callbacks == null ? "null" : callbacks.getClass().getName()));
        // A user disconnect closes everything and reports onDisconnected. Otherwise link loss is
        // checked 3 s later.
        if (userDisconnected) {
            closeGatt();
            if (callbacks != null) callbacks.onDisconnected();
        } else {
            logBle("异常断开连接------------");
            AnalyticsLogger.getInstance().record("Connect", "[LINK_LOSS_SCHEDULED] manager=" + tag
                    + " mac=" + getGattAddress() + " delayMs=" + 3000);
            if (handler != null) {
                // While a check is pending, further disconnects do not reschedule it.
                if (!lossLinkTriggered) {
                    handler.removeCallbacks(linkLossTask);
                    lossLinkTriggered = true;
                    handler.postDelayed(linkLossTask, 3000);
                }
            } else {
                // With no handler there is no delay, and the loss is reported at once.
                if (callbacks != null) callbacks.onLinkLoss();
            }
        }
    }

    public void closeGatt() {
        AnalyticsLogger.getInstance().record("Connect", "[GATT_CLOSE] manager=" + tag
                + " mac=" + getGattAddress()
                + " isConnected=" + connected
                + " isConnecting=" + connecting);
        // Full teardown: reconnect state, receiver, every connection flag and the descriptor
        // timeout. Because gatt is then null, later callbacks for the old handle count as stale
        // and linkLossTask aborts.
        resetConnectionState();
        unregisterStateReceiver();
        synchronized (lock) {
            userFocusDisconnect = false;
            initConnection = false;
            connected = false;
            connecting = false;
            connectStartMs = 0;
            descriptorPending = false;
            if (handler != null && descriptorTimeoutTask != null) {
                handler.removeCallbacks(descriptorTimeoutTask);
            }
            try {
                if (gatt != null) {
                    logger.errorIfEnabled("mBluetoothGatt  close ==============");
                    // The cache refresh runs on the handle before it is closed. An exception is
                    // printed, and the handle is then not nulled.
                    refreshGattCache();
                    gatt.close();
                    gatt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
