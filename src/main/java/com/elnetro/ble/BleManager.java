/*
 * Manages one Bluetooth LE GATT connection for a subclass and walks it from connect to a ready
 * state. connect opens the GATT over LE. The inner callback then marks the link connected, starts
 * service discovery 800 ms later on a main-looper handler, and checks the required services. It
 * reads or subscribes to battery level, then drains the subclass's request queue one operation per
 * completion callback, and finally reports onDeviceReady. mBluetoothGatt is guarded by mMutex
 * wherever connect, deviceDisconnect and close create or close it. The flags isConnected,
 * isUserDisconnected, isTriggerLoss and isInitConnection decide whether a disconnect closes
 * everything, schedules a 3 s link-loss report, or reconnects. sendCommand splits hex commands
 * into chunks and writes them on a shared single-thread executor.
 */
package com.elnetro.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.GattError;
import com.elnetro.ble.utils.ParserUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * BleManager class performs BluetoothGatt operations.
 *
 * @param <T> should extend BleManagerCallbacks or its child.
 */
public abstract class BleManager<T extends BleManagerCallbacks> {
    /**
     * Static and shared by every instance; the constructor overwrites it with the subclass's
     * simple name, so it holds the name of the most recently constructed manager.
     */
    protected static String TAG = "BleManager";

    /**
     * Standard Bluetooth SIG Battery Service UUID (0x180F); readBatteryLevel and
     * setBatteryNotifications look the service up by it.
     */
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Battery Level characteristic UUID (0x2A19); its reads and notifications go to
     * onBatteryValueReceived instead of the generic hooks.
     */
    private static final UUID BATTERY_LEVEL_CHARACTERISTIC = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

    /**
     * Static, so every BleManager instance shares one executor: sendCommand calls from any manager
     * run one after another in submission order.
     */
    protected static ExecutorService mPoolThread;

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); writing it tells the
     * remote device to start or stop sending notifications.
     */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final static String command_1 = "120D0403E803E803E80808FFFF0000";
    private final static String command_2 = "130B03023F01F401F4FFFF0000";

    /**
     * Pause in milliseconds after every write in sendCommand, so consecutive no-response writes
     * are spaced out on the executor thread.
     */
    private static final int SEND_COMMAND_INTERVAL=20;
    /**
     * Maximum number of hex characters sent in one write; longer command strings are cut into
     * pieces of this length.
     */
    private static final int COMMAND_STEP = 40;

    /**
     * The Bluetooth Gatt
     */
    protected BluetoothGatt mBluetoothGatt;
    /**
     * The callbacks object
     */
    protected T mCallbacks;

    /**
     * Arms the disconnect alarm. It is set after the first successful battery read and cleared by
     * a "(0x)00" notification or by the adapter turning off. onLossEvent fires only while it is
     * true.
     */
    protected volatile boolean isTriggerLoss;
    /**
     * Set when a "(0x)F4" notification arrives; the next STATE_DISCONNECTED then counts as
     * user-initiated and closes the GATT instead of starting the link-loss timer. close clears it.
     */
    protected boolean isUserFocusDisconnect;
    /**
     * True only between a successful STATE_CONNECTED callback and the next disconnect or close.
     * connect returns early while it is set.
     */
    private boolean isConnected;
    /**
     * Chooses the disconnect outcome. When true, the GATT is closed and onDeviceDisconnected is
     * reported. When false, the drop counts as unexpected and the link-loss timer starts.
     * disconnect sets it, and connect sets it to the inverse of shouldAutoConnect.
     */
    protected boolean isUserDisconnected;
    /**
     * Main-looper handler that runs delayed discovery and link-loss tasks. quit sets it to null
     * and connect recreates it. While it is null, discovery is not started and link loss is
     * reported at once.
     */
    protected Handler mHandler;

    protected BleLog log;
    /**
     * Keeps at most one lossLinkRunning pending. A successful connection clears it, and so does
     * the runnable when it finds the link restored.
     */
    private boolean isLossLinkTrigger;
    /**
     * Lock that serialises creating, reusing and closing mBluetoothGatt in connect,
     * deviceDisconnect and close.
     */
    private final Object mMutex = new Object();

    /**
     * True after connect when shouldAutoConnect is on. The next STATE_DISCONNECTED then calls
     * connect again, which reuses the existing GATT through gatt.connect() and clears the flag, so
     * each fresh connectGatt gets one such reconnect.
     */
    private boolean isInitConnection = false;

    /**
     * Application context from the constructor; used for connectGatt, receiver registration and
     * log recording.
     */
    private Context mContext;
    /**
     * Runs 3 s after an unexpected disconnect. If the link is still down, was not user-closed and
     * a GATT exists, it refreshes the cache and reports onLinkLossOccur. In that branch
     * isLossLinkTrigger stays true, so no new timer is scheduled until a successful connection
     * resets it.
     */
    private final Runnable lossLinkRunning = new Runnable() {
        @Override
        public void run() {
            if (!isConnected && !isUserDisconnected && mBluetoothGatt != null) {
                refreshDevice();
                BleUtils.recordLogTest(getContext(),"异常断开连接 延时任务 执行 == ");
                if (mCallbacks != null) mCallbacks.onLinkLossOccur();
            } else {
                isLossLinkTrigger = false;
                BleUtils.recordLogTest(getContext(),"异常断开连接 延时任务 设备已连接 == "+isUserDisconnected);
            }
        }
    };

    /**
     * Keeps the application context rather than the caller's, so the manager does not hold on to a
     * shorter-lived Activity or Service.
     */
    protected BleManager(final Context context) {
        mContext = context.getApplicationContext();
        // The BleLog is built before TAG is reassigned below, so it is tagged with whatever TAG
        // held at that moment, not with this subclass's name.
        log=new BleLog(TAG);
        this.isUserDisconnected = false;
        TAG=this.getClass().getSimpleName();
    }

    /**
     * The handler uses the main looper, so discovery and link-loss tasks run on the main thread.
     * It is created only when absent, so repeated connects reuse it until quit drops it.
     */
    protected void initBackgroundThread() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Stored without copying; every use in this class checks for null first, so events before this
     * call are silently dropped.
     */
    public void setGattCallbacks(final T callbacks) {
        mCallbacks = callbacks;
    }


    /**
     * Disconnects from the sensor.
     */
    public boolean disconnect() {
        // Marked before disconnecting so that the STATE_DISCONNECTED callback takes the
        // close-and-report path instead of the link-loss timer.
        isUserDisconnected = true;
        BleUtils.recordLogTest(getContext(),"disconnect----isUserDisconnected=true");
        // Cancels any pending link-loss or discovery task and drops the handler; a later connect
        // recreates it via initBackgroundThread.
        quit();
        if (deviceDisconnect()) return true;
        log.e("disconnect========");
        return true;
    }

    /**
     * Two outcomes. If connected, it clears isConnected and asks the stack to disconnect, and the
     * callback finishes the teardown. Otherwise it closes the GATT at once. Because isConnected is
     * already false when the callback arrives, a user disconnect never reaches the onLossEvent
     * branch. It returns false in every path.
     */
    protected boolean deviceDisconnect() {
        if (mCallbacks != null) mCallbacks.onDeviceDisconnecting();
        synchronized (mMutex) {
            if (mBluetoothGatt != null) {
                log.e("mBluetoothGatt  disconnect========");
                BleUtils.recordLogTest(getContext(),"mBluetoothGatt  disconnect========");
                // Disconnect is only requested for a live link; a GATT that is still connecting or
                // already down is closed directly below.
                if (isConnected) {
                    isConnected = false;
                    mBluetoothGatt.disconnect();
                    // The disconnect state callback closes the GATT and reports the disconnection.
                    return false;
                }
                // Not connected: refresh the cache while the GATT is still open, then close it,
                // forget it and stop listening for adapter state, so the next connect starts
                // fresh.
                BleUtils.recordLogTest(getContext(),"mBluetoothGatt close========");
                log.e("mBluetoothGatt close========");
                try {
                    refreshDevice();
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                    unregisterBluetoothStateBroadcastReceiver();
                } catch (Exception e) {
                    e.printStackTrace();
                    log.e("disconnect========" + e.getMessage());
                }
            }
            return false;
        }
    }

    /**
     * Removing lossLinkRunning first and then every callback and message leaves nothing queued
     * that could fire after disconnect.
     */
    private void quit() {
        BleUtils.recordLogTest(getContext(),"HandlerThread quit ========");
        if (mHandler != null) {
            mHandler.removeCallbacks(lossLinkRunning);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Reflects the last connection callback or local teardown, not a live query of the stack.
     */
    public boolean getConnectedStatus(){
        return isConnected;
    }
    /**
     * Closes and releases resources
     */
    public void close() {
        // The receiver is unregistered outside the lock. Clearing isInitConnection here matters
        // because the disconnect callback calls close before checking that flag, so a closed
        // connection is not reconnected.
        unregisterBluetoothStateBroadcastReceiver();
        synchronized (mMutex) {

            isUserFocusDisconnect=false;
            isInitConnection = false;
            isConnected = false;

            try {
                if (mBluetoothGatt != null) {
                    log.e("mBluetoothGatt  close ==============");
                    refreshDevice();
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Refreshes the device cache in order to prevent the usage of obsoleted services and characteristics on the next connection.
     */
    private void refreshDevice() {
        // Does nothing unless a subclass overrides shouldClearCacheWhenDisconnected; callers run
        // it before close while mBluetoothGatt still points at the open GATT.
        if (shouldClearCacheWhenDisconnected()) {
            if (internalRefreshDeviceCache(mBluetoothGatt)) {
                log.e("Cache refreshed");
            } else {
                log.e( "Refreshing failed");
            }
        }
    }

    private void registerBluetoothStateBroadcastReceiver() {
        // Listens for adapter on/off changes so that turning Bluetooth off tears down the
        // connection even if no GATT disconnect callback arrives.
        mBluetoothStateBroadcastReceiver.registerBroadcastReceiver(getContext(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void unregisterBluetoothStateBroadcastReceiver() {
        mBluetoothStateBroadcastReceiver.unregisterBroadcastReceiver(getContext());
    }

    /**
     * The broadcaster receiver to handle the BluetoothAdapter.ACTION_STATE_CHANGED event
     */
    private final SafeBroadcastReceiver mBluetoothStateBroadcastReceiver = new SafeBroadcastReceiver() {
        // Only STATE_TURNING_OFF and STATE_OFF are handled; both clear the alarm and close the
        // GATT, and other adapter states are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra is read as STATE_OFF, so an incomplete broadcast is treated as the
            // adapter being off.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
            switch (state) {
                case BluetoothAdapter.STATE_TURNING_OFF:
                case BluetoothAdapter.STATE_OFF:
                    // Cleared first so that a disconnect caused by the adapter shutting down is
                    // not reported through onLossEvent.
                    isTriggerLoss = false;
                    // Reports the disconnection once per shutdown. For example, ON→TURNING_OFF
                    // reports it, while the following TURNING_OFF→OFF has previousState
                    // TURNING_OFF and only runs close again.
                    if (isConnected && previousState != BluetoothAdapter.STATE_TURNING_OFF && previousState != BluetoothAdapter.STATE_OFF) {
                        //1.调用各种对应的 disconnect onDeviceDisconnected 等回调接口
                        BleManagerGattCallback gattCallback = getBleManagerGattCallback();
                        if (gattCallback != null) {
                            gattCallback.onDeviceDisconnected();
                        }
                        if (mCallbacks != null) mCallbacks.onDeviceDisconnected();
                    }
                    //2.调用 close 方法关闭资源
                    close();
                    break;
                default:
                    // not used
                    break;
            }

        }
    };


    /**
     * Returns null unless the connection callback has marked the link connected and a GATT exists.
     */
    public BluetoothDevice getConnectedDevice() {
        return isConnected && mBluetoothGatt != null ? mBluetoothGatt.getDevice() : null;
    }

    public void connect(BluetoothDevice device) {
        // Logged with the current connection flag so repeated connect calls can be traced.
        log.e("connect----------isConnected ==" + isConnected + "; isHelmetConnecting =");
        // A live link is left as it is; a caller must disconnect first to switch devices.
        if (isConnected) {
            return;
        }

        // A null device or a malformed address is ignored without any callback.
        if (device != null && BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
            initBackgroundThread();

            log.e("connect----------" + device.getAddress() + "; ==" + device.getName());
            synchronized (mMutex) {
                // An existing GATT is either reused for the pending auto-reconnect or closed
                // before a new one is opened.
                if (mBluetoothGatt != null) {

                    // Reconnects on the same GATT object. Clearing the flag first limits this to
                    // one reconnect per connectGatt.
                    if (isInitConnection) {
                        log.e("重连设备----");
                        isInitConnection = false;
                        mBluetoothGatt.connect();
                        return;
                    }
                    try {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        log.e("connect----------close Gatt");
                        try {
                            log.e(" 等待200ms 关闭Gatt");
                            // Blocks the calling thread, while holding mMutex, for 200 ms between
                            // closing the old GATT and opening a new one.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // The adapter-state receiver is registered only when no GATT exists. On the
                    // close-and-reopen path above, the earlier registration is kept.
                    registerBluetoothStateBroadcastReceiver();
                }
            }

            boolean autoConnect = shouldAutoConnect();
            // With auto-connect off the link counts as user-managed, so any later drop closes the
            // GATT rather than waiting for link loss.
            isUserDisconnected = !autoConnect;
            log.e("connecting-------------autoConnect ==" + autoConnect + "; isUserDisconnected ==" + isUserDisconnected);

            if (autoConnect) isInitConnection = true;

            // The platform autoConnect argument is false in every branch; shouldAutoConnect only
            // drives the single reconnect via isInitConnection. TRANSPORT_LE is requested from M,
            // and the LE 1M PHY is also requested from O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBluetoothGatt = device.connectGatt(mContext, false, getBleManagerGattCallback(), BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBluetoothGatt = device.connectGatt(mContext, false, getBleManagerGattCallback(), BluetoothDevice.TRANSPORT_LE);
            } else {
                mBluetoothGatt = device.connectGatt(mContext, false, getBleManagerGattCallback());
            }
        }
    }

    /**
     * Null when no GATT exists or the GATT has no device; logE calls this for every log line.
     */
    public String getDeviceAddress() {
        String address = null;
        if (mBluetoothGatt == null) {
            return address;
        }
        BluetoothDevice device = mBluetoothGatt.getDevice();
        if (device != null) {
            address = device.getAddress();
        }
        return address;
    }

    /**
     * Same null rules as getDeviceAddress; the name comes from the stack and can itself be null.
     */
    public String getDeviceName() {
        String name = null;
        if (mBluetoothGatt == null) {
            return name;
        }
        BluetoothDevice device = mBluetoothGatt.getDevice();
        if (device != null) {
            name = device.getName();
        }
        return name;

    }

    /**
     * 分包---》写指令
     */
    protected void sendCommand(final String[] command, final BluetoothGattCharacteristic characteristic) {
        // Writes each command in order on the shared executor. Up to COMMAND_STEP characters go in
        // one write; longer strings are cut into COMMAND_STEP pieces plus a remainder. For
        // example, 90 characters give 90/40+1 = 3 pieces [0,40), [40,80) and [80,90), while 80
        // characters give exactly 2. Every write is no-response and followed by a 20 ms sleep.
        // Write results are not checked, and an empty array writes nothing.
        if (characteristic == null) return;
        BleUtils.recordLogTest(getContext(),"发送指令="+ Arrays.toString(command));
        // Created on first use and kept for later sends by every instance.
        if (mPoolThread==null) mPoolThread = Executors.newSingleThreadExecutor();
        mPoolThread.execute(new Runnable() {
            @Override
            public void run() {
                for (String value : command) {
                    log.e("sendCommand ===" + value + "; ==" + command.length + ": value==" + value.length());
                    if (value.length() <= COMMAND_STEP) {
                        writeCommandImmediate(characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, BleUtils.hexStringToBytes(value));
                        SystemClock.sleep(SEND_COMMAND_INTERVAL);
                    } else {
                        boolean divisible = value.length() % COMMAND_STEP == 0;
                        int count = divisible ? value.length() / COMMAND_STEP : value.length() / COMMAND_STEP + 1;
                        String[] sizes = new String[count];
                        for (int i = 0; i < count; i++) {
                            if (i == count - 1) {
                                sizes[i] = value.substring(i * COMMAND_STEP);
                            } else {
                                sizes[i] = value.substring(i * COMMAND_STEP, COMMAND_STEP * (i + 1));
                            }
                        }
                        for (int i = 0; i < count; i++) {
                            String size = sizes[i];
                            writeCommandImmediate(characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, BleUtils.hexStringToBytes(size));
                            SystemClock.sleep(SEND_COMMAND_INTERVAL);
                        }
                    }
                }
            }
        });

    }

    /**
     * Supplies the callback passed to connectGatt. The adapter-off receiver also calls it to
     * deliver onDeviceDisconnected, and the init queue and isInit live in whichever instance it
     * returns.
     */
    protected abstract BleManagerGattCallback getBleManagerGattCallback();

    /**
     * @param characteristic 特征值的uuid
     * @param value          指令值
     */
    private boolean writeCommandImmediate(final BluetoothGattCharacteristic characteristic, final int type, final byte[] value) {
        // Mutates the characteristic object's write type and value before writing, so the bytes
        // sent are whatever the object holds when writeCharacteristic runs. It returns false if
        // either argument is null or the characteristic cannot be written.
        if (characteristic != null && value != null) {
            characteristic.setWriteType(type);
            characteristic.setValue(value);

            return writeCharacteristic(characteristic);
        }
        return false;
    }


    /**
     * Whether the characteristic is the battery level characteristic.
     */
    private boolean isBatteryCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Matches by UUID only, so a Battery Level characteristic from any service counts.
        return characteristic != null && BATTERY_LEVEL_CHARACTERISTIC.equals(characteristic.getUuid());
    }

    private boolean isBatteryDescriptor(final BluetoothGattDescriptor descriptor) {
        // A descriptor is matched by its parent characteristic's UUID, so any descriptor under
        // Battery Level, including its CCCD, counts.
        return descriptor != null && BATTERY_LEVEL_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid());
    }

    /**
     * Starts the battery step of initialisation. A readable characteristic is read, and otherwise
     * notifications are enabled. A false return, whether from a missing GATT, service or
     * characteristic, or from a failed start, makes onServicesDiscovered move on to the queue
     * itself.
     */
    public final boolean readBatteryLevel() {

        if (mBluetoothGatt == null) return false;

        final BluetoothGattService batteryService = mBluetoothGatt.getService(BATTERY_SERVICE);
        if (batteryService == null) return false;

        final BluetoothGattCharacteristic batteryCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC);
        if (batteryCharacteristic == null) return false;

        // Without the read property, subscribing is the only way to get a value; the CCCD write
        // callback then continues initialisation.
        if ((batteryCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return setBatteryNotifications(true);
        }

        return readCharacteristic(batteryCharacteristic);
    }

    /**
     * A false return covers a null GATT or characteristic, no read property, or the stack refusing
     * the request.
     */
    protected final boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        final int property = characteristic.getProperties();
        if ((property & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            return mBluetoothGatt.readCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * Accepts both acknowledged and no-response writes; the write type already set on the
     * characteristic decides which one is sent.
     */
    protected final boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }

        final int properties = characteristic.getProperties();
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            return mBluetoothGatt.writeCharacteristic(characteristic);
        }
        return false;
    }

    /**
     * Enables local delivery and then writes the CCCD directly, without the write-type workaround.
     * It returns false when there is no notify property or no CCCD, and in those cases
     * onDescriptorWrite is never triggered.
     */
    public boolean setBatteryNotifications(final boolean enable) {
        if (mBluetoothGatt == null) {
            return false;
        }
        final BluetoothGattService batteryService = mBluetoothGatt.getService(BATTERY_SERVICE);
        if (batteryService == null) return false;

        final BluetoothGattCharacteristic batteryCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC);
        if (batteryCharacteristic == null) return false;

        final int rxProperties = batteryCharacteristic.getProperties();
        // 00 is an octal literal equal to 0, so this checks that the notify bit is clear.
        if ((rxProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 00) return false;

        // The local flag only routes incoming notifications to onCharacteristicChanged; the
        // descriptor write below is what asks the device to send them.
        mBluetoothGatt.setCharacteristicNotification(batteryCharacteristic, enable);
        final BluetoothGattDescriptor descriptor = batteryCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor != null) {
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            return mBluetoothGatt.writeDescriptor(descriptor);
        }
        return false;
    }


    /**
     * Used for ENABLE_NOTIFICATION requests in the init queue; a false return makes nextRequest
     * skip to the following request.
     */
    protected final boolean enableNotifications(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }

        final int properties = characteristic.getProperties();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return internalWriteDescriptorWorkaround(descriptor);
        }
        return false;
    }

    private boolean internalWriteDescriptorWorkaround(final BluetoothGattDescriptor descriptor) {
        // Also requires isConnected, unlike setBatteryNotifications, so this returns false before
        // the connection callback or after a local disconnect.
        if (mBluetoothGatt == null || descriptor == null || !isConnected) {
            return false;
        }

        // The descriptor is written with the parent's write type temporarily set to default
        final BluetoothGattCharacteristic parentCharacteristic = descriptor.getCharacteristic();
        final int originalWriteType = parentCharacteristic.getWriteType();
        parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean result = mBluetoothGatt.writeDescriptor(descriptor);
        // Restored right after the call, so later no-response writes such as sendCommand keep
        // their own write type.
        parentCharacteristic.setWriteType(originalWriteType);
        return result;
    }

    /**
     * The BluetoothGatt callbacks object.
     */
    public abstract class BleManagerGattCallback extends BluetoothGattCallback {


        /**
         * 需要实例化这些指令队列
         */
        private Queue<Request> mInitQueue;

        /**
         * 是否处于初始状态
         */
        private boolean isInit;

        /**
         * Instances are created by the subclass and handed over through getBleManagerGattCallback.
         */
        protected BleManagerGattCallback() {
        }

        /**
         * Its result is passed to onServicesDiscovered on the callbacks and has no effect on
         * initialisation.
         */
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            return false;
        }

        /**
         * A false result reports onDeviceNotSupported and disconnects before any request runs.
         */
        protected abstract boolean isRequiredServiceSupported(final BluetoothGatt gatt);

        /**
         * Runs on every STATE_DISCONNECTED before isConnected is cleared, and from the adapter-off
         * receiver.
         */
        protected abstract void onDeviceDisconnected();

        /**
         * Called after discovery. The returned queue is drained by nextRequest, and a null or
         * empty queue leads straight to onDeviceReady once the battery step finishes.
         */
        protected abstract Queue<Request> initGatt(final BluetoothGatt gatt);

        /**
         * Only reached from battery notifications, and only when a callbacks object is set.
         */
        protected void onBatteryChange(final int value) {
            // empty default implementation
        }


        /**
         * Receives successful reads of characteristics other than Battery Level; the queue
         * advances right after it returns.
         */
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Receives every successful write, including the chunks written by sendCommand.
         */
        protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Receives notifications for characteristics other than Battery Level whose CCCD does not
         * show a non-notify two-byte value.
         */
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // empty default implementation
        }

        /**
         * Hook for an alarm. It fires only when a connected link drops while isTriggerLoss is set,
         * the status is neither 19 nor 22, and the disconnect was not user-initiated.
         */
        protected void onLossEvent() {
            // empty default implementation
        }

        /**
         * Invoked by nextRequest once the init queue is empty; overrides that skip super stop the
         * callbacks from hearing about readiness.
         */
        protected void onDeviceReady() {
            if (mCallbacks!=null){
                mCallbacks.onDeviceReady();
            }
        }

        /**
         * Reports to the callbacks first, then records the message with the status code.
         */
        private void onError(String message, int errorCode) {
            if (mCallbacks != null) mCallbacks.onError(message, errorCode);
            logE(message+"---------errCode=="+errorCode);
        }

        /**
         * Callback reporting the result of a descriptor write operation.
         *
         * @param gatt       GATT client invoked {@link BluetoothGatt#writeDescriptor}
         * @param descriptor Descriptor that was writtento the associated remote device.
         * @param status     The result of the write operation {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         */
        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            // A successful write continues the queue. The exception is the battery CCCD: it
            // continues only when the first stored byte is 1, which ENABLE_NOTIFICATION_VALUE
            // writes, so disabling battery notifications does not advance initialisation.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isBatteryDescriptor(descriptor)) {

                    final byte[] value = descriptor.getValue();
                    if (value != null && value.length > 0 && value[0] == 1) {
                        logE("Battery Level notifications enabled");
                        nextRequest();
                    } else {
                        logE("Battery Level notifications disabled");
                    }
                } else {
                    nextRequest();
                }
            } else {
                // A failed descriptor write reports an error and does not call nextRequest(), so
                // initialisation stops at that request.
                onError("onDescriptorWrite fail", status);
                logE("onDescriptorWrite fail===" + status + ": descriptor ==" + descriptor.getUuid());
            }
        }

        /**
         * Callback reporting the result of a characteristic read operation.
         *
         * @param gatt           GATT client invoked {@link BluetoothGatt#readCharacteristic}
         * @param characteristic Characteristic that was read from the associated remote device.
         * @param status         {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed successfully.
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // A successful battery read is sent to the callbacks and arms the disconnect alarm on
            // the first read. It then tries to subscribe. If subscribing cannot start, the queue
            // advances here; otherwise onDescriptorWrite advances it. For example, a readable and
            // notifiable battery characteristic goes read → CCCD write → next request.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isBatteryCharacteristic(characteristic)) {
                    final int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    logE("电量 ====" + value + "%");
                    if (mCallbacks != null) {
                        mCallbacks.onBatteryValueReceived(value);
                    }
                    if (!isTriggerLoss) {
                        isTriggerLoss = true;
                        log.e("用户手动关机========="+"onCharacteristicRead"+isTriggerLoss);
                    }
                    if (!setBatteryNotifications(true)) nextRequest();
                } else {
                    onCharacteristicRead(gatt, characteristic);
                    nextRequest();
                }
            } else {
                // A failed read is reported but still advances the queue, so one bad read does not
                // stall initialisation.
                onError("onCharacteristicRead error status ==", status);
                logE("onCharacteristicRead error status ==" + status);
                nextRequest();
            }
        }


        /**
         * Callback indicating the result of a characteristic write operation.
         * <p>If this callback is invoked while a reliable write transaction is
         * in progress, the value of the characteristic represents the value
         * reported by the remote device. An application should compare this
         * value to the desired value to be written. If the values don't match,
         * the application must abort the reliable write transaction.
         *
         * @param gatt           GATT client invoked {@link BluetoothGatt#writeCharacteristic}
         * @param characteristic Characteristic that was written to the associated remote device.
         * @param status         The result of the write operation {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         */

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Both success and failure advance the queue. Writes from sendCommand also land here,
            // and once the queue has drained nextRequest returns without effect.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logE("Data written to " + characteristic.getUuid() + ", value: " + ParserUtils.parse(characteristic.getValue()));
                onCharacteristicWrite(gatt, characteristic);
                nextRequest();
            } else {
                logE("onCharacteristicWrite fail  status ==" + status);
                onError("onCharacteristicWrite fail", status);
                nextRequest();
            }
        }


        /**
         * 设备上报的数据
         * Callback reporting the result of a characteristic notification operation.
         *
         * @param gatt           GATT client
         * @param characteristic Characteristic that was changed on the associated remote device.
         */

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

            // The parsed text decides special handling. "(0x)00" disarms the alarm and returns
            // early, so that payload never reaches the battery or generic handlers. "(0x)F4" marks
            // the next disconnect as user-forced and processing continues.
            final String text = ParserUtils.parse(characteristic);
            log.e("用户手动关机========？" + text);
            if (text.equals("(0x)00")) {
                // Locks the callback object, not mMutex; isTriggerLoss is volatile, so other
                // threads see the cleared value either way.
                synchronized (this) {
                    isTriggerLoss = false;
                    log.e("用户手动关机=========" +"Thread:"+Thread.currentThread().getName()+
                            "isTriggerLoss:" + isTriggerLoss);
                }
                return;
            }
            if (text.equals("(0x)F4")) {
                log.e("用户强制断开连接=========");
                isUserFocusDisconnect=true;
            }

            if (isBatteryCharacteristic(characteristic)) {
                final int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                logE("onCharacteristicChanged  电量 ====" + value + "%");
                if (mCallbacks != null) {
                    mCallbacks.onBatteryValueReceived(value);

                    // Reached only when callbacks are set, so the subclass hook is skipped if none
                    // were registered.
                    onBatteryChange(value);
                }
            } else {
                final BluetoothGattDescriptor cccd = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                // Delivered unless the locally cached CCCD value is exactly two bytes with a first
                // byte other than 1. For example, {0x01,0x00} or a null value is delivered, while
                // {0x02,0x00} is logged and dropped.
                final boolean notifications = cccd == null || cccd.getValue() == null || cccd.getValue().length != 2 || cccd.getValue()[0] == 0x01;
                if (notifications) {
                    onCharacteristicNotified(gatt, characteristic);
                } else {
                    logD("onCharacteristicChanged  notifications ===" + false);
                }
                logD("onCharacteristicChanged  notifications ===" + notifications);
            }
            logD("onCharacteristicChanged  uuid ==" + characteristic.getUuid() + "; --------value ==" + text);
        }


        /**
         * Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
         *
         * @param gatt     GATT client
         * @param status   Status of the connect or disconnect operation. {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         * @param newState Returns the new connection state. Can be one of {@link BluetoothProfile#STATE_DISCONNECTED} or {@link BluetoothProfile#STATE_CONNECTED}
         */
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Runs on a binder thread; the discovery below is posted to the main handler.
            logE("onConnectionStateChange-----------status ==" + status + "----newState ==" + newState);
            // On success, pending link-loss tracking is reset, and onDeviceConnected fires before
            // discovery starts. If the handler is null, discovery is never started.
            if (status == BluetoothGatt.GATT_SUCCESS && BluetoothProfile.STATE_CONNECTED == newState) {
                isConnected = true;
                isLossLinkTrigger = false;
                final Handler handler = mHandler;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After an 800 ms delay, a false return from discoverServices is
                            // retried once immediately.
                            boolean started = gatt.discoverServices();
                            if (!started) gatt.discoverServices();
                            logE("discoverServices-----------b ==" + started);
                        }
                    }, 800);
                }


                if (mCallbacks != null) mCallbacks.onDeviceConnected();
            } else {

                // Disconnect handling order matters. The alarm check reads isConnected before it
                // is cleared, the user-forced flag is folded in, the subclass is told, and only
                // then does the code either close or start link-loss tracking.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                    log.e("STATE_DISCONNECTED----isConnected=" + isConnected + ": isTriggerLoss==" + isTriggerLoss + ": status=" + status);
                    BleUtils.recordLogTest(getContext(),"STATE_DISCONNECTED----isConnected=" + isConnected + ": isTriggerLoss==" + isTriggerLoss + ": status=" + status + ": isUserFocusDisconnect=" + isUserFocusDisconnect);
                    log.e("用户手动关机 isConnected=" + isConnected + ": isTriggerLoss==" + isTriggerLoss + ": status=" + status+"Thread:"+Thread.currentThread().getName());
                    // isConnected is false here after deviceDisconnect or close, so only drops the
                    // app did not start can raise the alarm.
                    if (isConnected && isTriggerLoss) {
                        // Disconnects with status 19 or 22 never raise the alarm.
                        if (status != 19 && status != 22) {
                            log.e("触发报警-----------------");
                            if (!isUserDisconnected) onLossEvent();
                        }
                    }


                    //是否是用户手动关机
                    if (isUserFocusDisconnect) {
                        // A "(0x)F4" notification earlier in the session turns this drop into a
                        // user disconnect, so the GATT is closed below.
                        isUserDisconnected = true;
                    }
                    onDeviceDisconnected();
                    isConnected = false;
                    // User-initiated drops close everything and report onDeviceDisconnected. Other
                    // drops wait 3 s for the link to return before onLinkLossOccur.
                    if (isUserDisconnected) {
                        close();
                        if (mCallbacks != null) mCallbacks.onDeviceDisconnected();
                    } else {//意外断开连接，会走到这一步，给3s的重连时间
                        logE("异常断开连接------------");
                        if (mHandler != null) {
                            BleUtils.recordLogTest(getContext(),"异常断开连接 启动延时任务 state == "+status+": isLossLinkTrigger="+isLossLinkTrigger);
                            // A timer already pending is left alone, so repeated drops within the
                            // window produce one report.
                            if (!isLossLinkTrigger) {
                                mHandler.removeCallbacks(lossLinkRunning);
                                isLossLinkTrigger = true;
                                mHandler.postDelayed(lossLinkRunning, 3 * 1000);
                            }

                        } else {
                            // Without a handler there is no delay, and link loss is reported
                            // immediately.
                            if (mCallbacks != null) mCallbacks.onLinkLossOccur();
                        }

                    }

                    // Only still true when close was not called above, meaning the auto-connect
                    // case. The return skips the error reporting below.
                    if (isInitConnection) {
                        connect(gatt.getDevice());
                        return;
                    }
                    // Abnormal disconnect statuses refresh the cache, but only status 133 is
                    // passed to the callbacks' onError.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        logE("Error state == " + status);
                        refreshDevice();
                        BleUtils.recordLogTest(getContext(),"onConnectionStateChange Error state == " + status);
                        if (mCallbacks != null && status == 133) {
                            mCallbacks.onError("Error state == " + status, status);
                        }
                    }

                } else {
                    // Any other combination, such as STATE_CONNECTED with a failing status, closes
                    // the GATT and reports a connection error.
                    close();
                    logE("Error state ==" + status + ";=====" + GattError.parseConnectionError(status));
                    onError("连接状态错误", status);
                }
            }

        }


        /**
         * Callback invoked when the list of remote services, characteristics and descriptors for the remote device have been updated, ie new services have been discovered.
         *
         * @param gatt   GATT client invoked {@link BluetoothGatt#discoverServices}
         * @param status {@link BluetoothGatt#GATT_SUCCESS} if the remote device has been explored successfully.
         */
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            // Status success plus required services starts initialisation. Missing services
            // disconnect, and a failed discovery only reports an error and leaves the link open.
            logE("onServicesDiscovered status ==" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logE("onServicesDiscovered");

                if (isRequiredServiceSupported(gatt)) {
                    logE("RequiredServiceFound----------");
                    final boolean optionalServicesFound = isOptionalServiceSupported(gatt);
                    if (optionalServicesFound) {
                        logE("OptionalServiceSupported----------");
                    }
                    if (mCallbacks != null) {
                        mCallbacks.onServicesDiscovered(optionalServicesFound);
                    }


                    // The queue and isInit are set before the battery step, so callbacks triggered
                    // by the battery read can drain the queue and fire onDeviceReady once.
                    mInitQueue = initGatt(gatt);
                    isInit = true;
                    // If the battery step cannot start, the queue is started directly; otherwise
                    // the battery callbacks call nextRequest.
                    if (!readBatteryLevel())
                        nextRequest();

                } else { // Device not supported
                    logE("不支持当前的service");
                    if (mCallbacks != null) mCallbacks.onDeviceNotSupported();
                    // Runs through the normal user disconnect, so the resulting callback closes
                    // the GATT.
                    disconnect();
                }
            } else {
                logE("onServicesDiscovered error status ==" + status);
                // No request runs and onDeviceReady is not called after a failed discovery.
                onError("onServicesDiscovered", status);
            }
        }


        /**
         * nextRequest函数用于把队列Queue中的第一个request移除，然后处理本次request，然后再调用nextRequest函数获取Queue中下一个request
         */
        private synchronized void nextRequest() {
            // Synchronized on the callback object. Each call takes one request, and its completion
            // callback triggers the next. An empty queue fires onDeviceReady only while isInit is
            // set, so readiness is reported once per discovery.
            final Request request = mInitQueue != null ? mInitQueue.poll() : null;
            if (request == null) {
                if (isInit) {
                    isInit = false;
                    logE("onDeviceReady----------");
                    onDeviceReady();
                }

                return;
            }
            // Logs how many requests remain after this one was taken.
            logE("onDeviceReady----------" + mInitQueue.size());
            // 根据不同的请求类型进行不同的处理：1 写，2 读，3 开启通知
            boolean result = false;
            // A type that is none of the three cases leaves result false and is skipped like a
            // failed request.
            switch (request.type) {
                case Request.WRITE:
                    final BluetoothGattCharacteristic writeCharacteristic = request.mCharacteristic;
                    // A null value writes whatever the characteristic object already holds.
                    if (request.value != null)//找到了相应的特征值，接下来向从机写入这个特征值对应的值
                        writeCharacteristic.setValue(request.value);
                    result = writeCharacteristic(writeCharacteristic);
                    break;
                case Request.READ:
                    result = readCharacteristic(request.mCharacteristic);
                    break;
                case Request.ENABLE_NOTIFICATION:
                    result = enableNotifications(request.mCharacteristic);
                    break;
            }
            // A request that could not start gets no callback, so the next one is tried at once.
            // For example, with [write A, read B without the read property, enable C], A waits for
            // its callback, then B fails and C starts in the same call.
            if (!result) {//如果写入失败，递归调用
                log.e("result false-------------");
                nextRequest();
            }
        }

    }

    /* ======Common BLE Layer====== */


    /**
     * 日志
     */
    protected void logD(String content) {
    }

    protected void logE(String content) {
        // Every message goes to the recorded log together with the current device address, which
        // is null when there is no GATT.
        BleUtils.recordLogTest(getContext(),"ble log = "+content+"; mac="+getDeviceAddress());
    }

    /**
     * Whether the connection should be re-established automatically.
     */
    protected boolean shouldAutoConnect() {
        // Overriding to true makes connect treat drops as unexpected and arms one reconnect
        // through isInitConnection.
        return false;
    }

    /**
     * Overriding to true makes refreshDevice clear the service cache before each close and after
     * abnormal disconnects.
     */
    protected boolean shouldClearCacheWhenDisconnected() {
        return false;
    }

    /*******************************************************************************
     * Internal Gatt Methods *
     ******************************************************************************/

    @SuppressWarnings("JavaReflectionMemberAccess")
    protected boolean internalRefreshDeviceCache(final BluetoothGatt gatt) {
        /*
         * There is a refresh() method in BluetoothGatt class but for now it's hidden. We will call it using reflections.
         */
        if (gatt == null) return false;
        // False unless the invocation returns true. getMethod throws instead of returning null, so
        // a missing method or a failing call ends in the catch below and is only logged.
        boolean result = false;
        try {
            final Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) result = (Boolean) refresh.invoke(gatt);
        } catch (final Exception e) {
            Log.w(TAG, "An exception occurred while refreshing device", e);
        }
        return result;
    }
}
