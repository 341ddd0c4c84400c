/*
 * Keeps BLE GATT connections to several devices, one state entry per device address, marks one
 * connected device as active, and relays every GATT callback to registered listeners. A connect
 * goes through these steps: the connection callback stores the gatt and starts service discovery
 * under a timeout. Characteristic notifications are then enabled one queued task at a time through
 * descriptor writes, and the MTU result finally reports the device as connected. Handler messages
 * drive the timeouts for connect, discovery, MTU and disconnect, and they also schedule
 * reconnects. notifyBleConnectStatus is the central step that cancels timers, clears the task
 * queue, starts or stops the write worker and moves the active role. Outgoing data goes through a
 * worker thread that calls writeData and is woken by each write callback. A broadcast receiver and
 * the Bluetooth-off hook tear connections down.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * Highlights:
 * <ol>
 * <li>Automatically connect characteristics and write characteristic data.</li>
 * <li>Can connect for multiple devices</li>
 * <li>When connecting for multiple devices, allows for automatic switching of the operation device</li>
 * <li>Listening for callback events</li>
 * </ol>
 */

public class BleConnectionManager extends BaseBleManager2 {

    /**
     * Distinct handler message codes; handleMessage switches on them, and each message carries the
     * affected BluetoothDevice as its obj.
     */
    private static final int MSG_CONNECT_BLE_TIMEOUT = 12289;
    private static final int MSG_DISCOVERY_SERVICE_TIMEOUT = 12290;
    private static final int MSG_ADJUST_BLE_MTU_TIMEOUT = 12291;
    private static final int MSG_DISCONNECT_BLE_TIMEOUT = 12292;
    private static final int MSG_RECONNECT_BLE = 12293;

    /**
     * Per-device connection state keyed by the device's address string, as getConnectionState
     * reads it; removeConnection deletes entries and disconnectAllDevices clears the whole map.
     */
    public final Map<String, BleConnectionState> connectionStates = Collections.synchronizedMap(new HashMap<String, BleConnectionState>());

    /**
     * Start time of the current attempt in wall-clock milliseconds; 0 means unset, and
     * notifyBleConnectStatus resets it to 0 when any non-connecting status is reported.
     */
    public long lastConnectTime;

    public BluetoothStateReceiver stateReceiver;

    /**
     * Device with a pending scheduled reconnect. It is volatile because GATT callbacks and handler
     * messages read and write it from different threads; notifyBleConnectStatus clears it once
     * that device gets a final status.
     */
    public volatile BluetoothDevice reconnectDevice;

    /**
     * Worker that sends queued data; startWorker creates it lazily and onWorkerStopped clears the
     * reference when that same thread reports a normal stop.
     */
    public SendBleDataThread workerThread;

    /**
     * FIFO of notification-enable tasks for the device being set up; the head is the task in
     * flight and stays queued until its descriptor-write result arrives.
     */
    public final Queue<BleCharacteristicTask> characteristicTaskQueue = new LinkedList<>();

    /**
     * Fans each GATT event and connection status out to the RssiGattCallback listeners added
     * through addCallback.
     */
    public final BleCallbackDispatcher callbackDispatcher = new BleCallbackDispatcher();

    /**
     * Every GATT callback lands here first; most of them drop events with a missing gatt, device
     * or characteristic and then hand off to the outer class methods.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null) {
                return;
            }
            // This overload without a value reads the bytes from characteristic.getValue(); the
            // overloads further down receive the value as an argument, so both paths end in the
            // same outer handler.
            BleConnectionManager.this.onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null) {
                return;
            }
            BleConnectionManager.this.onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            UUID uuidService = characteristic.getService().getUuid();
            UUID uuidCharacte = characteristic.getUuid();
            byte[] data = characteristic.getValue();

            OtaLogger.w(logTag, "onCharacteristicWrite",
                    StringFormatter.format(">>> device = %s, service = %s, characteristic = %s, status = %d,\n data : [%s].",
                            getDeviceInfo(gatt.getDevice(), false), UuidUtils.toShortHex(uuidService),
                            UuidUtils.toShortHex(uuidCharacte), status, BitUtils.toHexString(data)));
            // The write status is passed to the worker before listeners hear of it, so the worker
            // can go on to its next packet as soon as the stack confirms this one.
            enqueueWrite(device, uuidService, uuidCharacte, status, data);
            callbackDispatcher.dispatchCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt == null || gatt.getDevice() == null) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            OtaLogger.w(logTag, "onConnectionStateChange",
                    StringFormatter.format("device: %s, status = %d, newState = %d.",
                            getDeviceIdentifier(device), status, newState));
            handleConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            callbackDispatcher.dispatchDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == null || gatt.getDevice() == null || descriptor == null || descriptor.getCharacteristic() == null) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();

            callbackDispatcher.dispatchDescriptorWrite(gatt, descriptor, status);

            UUID characteristicUuid;
            UUID serviceUUId;
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

            if (characteristic != null) {
                characteristicUuid = characteristic.getUuid();
                serviceUUId = characteristic.getService().getUuid();
            } else {
                characteristicUuid = null;
                serviceUUId = null;
            }
            OtaLogger.d(logTag, "onDescriptorWrite",
                    StringFormatter.format("device: %s, serviceUUID: %s, characteristicUuid: %s, status = %d.",
                            device, UuidUtils.toShortHex(serviceUUId), UuidUtils.toShortHex(characteristicUuid), status));
            // Only GATT_SUCCESS counts as a subscription change; any other status reaches
            // onNotificationStatus as a failure for the task at the head of the queue.
            boolean isSubscribed = status == BluetoothGatt.GATT_SUCCESS;
            onNotificationStatus(device, serviceUUId, characteristicUuid, isSubscribed);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (gatt == null || gatt.getDevice() == null) {
                return;
            }
            BluetoothDevice bleDevice = gatt.getDevice();
            // The ATT payload is the MTU minus a 3-byte header; for example a negotiated MTU of
            // 247 gives 244 usable bytes, and the default 23 gives 20.
            int realMtuValue = mtu - 3;
            OtaLogger.w(logTag, "onMtuChanged", "device : " + getDeviceIdentifier(bleDevice) + ", real mtu = " + realMtuValue + ", status = " + status);
            // Listeners receive the raw MTU here, and handleMtuResult dispatches
            // dispatchMtuChanged a second time with the reduced value.
            callbackDispatcher.dispatchMtuChanged(gatt, mtu, status);
            // A pending MTU timeout shows that this result answers a request still awaited during
            // setup, and that flag lets handleMtuResult finish the connection.
            handleMtuResult(bleDevice, realMtuValue, status, handler.hasMessages(MSG_ADJUST_BLE_MTU_TIMEOUT));
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            OtaLogger.d(logTag, "onPhyRead", StringFormatter.format("txPhy = %d, rxPhy = %d, status = %d", txPhy, rxPhy, status));
            callbackDispatcher.dispatchPhyRead(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            OtaLogger.d(logTag, "onPhyUpdate", StringFormatter.format("txPhy = %d, rxPhy = %d, status = %d", txPhy, rxPhy, status));
            callbackDispatcher.dispatchPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt == null || gatt.getDevice() == null) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            // The discovery timeout is cancelled first so that its handler cannot also run
            // handleServicesDiscovered for the same discovery.
            cancelMessage(MSG_DISCOVERY_SERVICE_TIMEOUT);
            BleUtils.logServices(context, device, gatt, status);

            handleServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            callbackDispatcher.dispatchDescriptorValueRead(gatt, descriptor, status, value);
        }

        // This value overload skips the null checks of the older overload; it first dispatches the
        // value-carrying event and then runs the shared handler, which dispatches the plain
        // changed event.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            callbackDispatcher.dispatchCharacteristicValueChanged(gatt, characteristic, value);
            BleConnectionManager.this.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value,
                int status) {
            callbackDispatcher.dispatchCharacteristicValueRead(gatt, characteristic, value, status);
            BleConnectionManager.this.onCharacteristicRead(gatt, characteristic, value, status);
        }
    };

    public BleConnectionManager(Context context) {
        super(context);

        // The ACL receiver is registered at construction; destroy unregisters it.
        registerStateReceiver();
    }

    /**
     * Retrieve connection status
     *
     * @return true : connected; false : not connected
     */
    public boolean isBleDeviceConnected(BluetoothDevice bleDevice) {
        if (null == bleDevice) {
            return false;
        }

        return isDeviceInConnectedList(bleDevice);
    }

    /**
     * Get connecting device, returns "null" if there is none
     *
     * @return the connecting device
     */
    public BluetoothDevice getConnectingDevice() {
        // Returns the first entry in CONNECTING state; HashMap gives no defined iteration order,
        // so with several such entries any one of them may come back.
        for (BleConnectionState state : connectionStates.values()) {
            if (state.getState() == BluetoothProfile.STATE_CONNECTING) {
                return state.getDevice();
            }
        }
        return null;
    }

    /**
     * Retrieve the Bluetooth gatt
     *
     * @param device the Bluetooth device.
     * @return the Bluetooth gatt.
     */
    public BluetoothGatt getGatt(BluetoothDevice device) {
        BleConnectionState state = getConnectionState(device);
        return null == state ? null : state.getGatt();
    }

    /**
     * Get active device, returns "null" if there is none
     *
     * @return the active device
     */
    public BluetoothDevice getActiveDevice() {
        for (BleConnectionState state : connectionStates.values()) {
            // Active devices also have to be connected, so a device that is still marked active
            // after dropping is not returned.
            if (state.isConnected() && state.isActive()) {
                return state.getDevice();
            }
        }
        return null;
    }

    /**
     * Retrieve the connected Bluetooth devices
     *
     * @return the connected Bluetooth devices
     */
    public List<BluetoothDevice> getConnectedDevices() {
        // A new list is built on every call, so callers may iterate it while the map changes.
        List<BluetoothDevice> connectedList = new ArrayList<>();
        for (BleConnectionState state : connectionStates.values()) {
            if (state.isConnected()) {
                connectedList.add(state.getDevice());
            }
        }
        return connectedList;
    }

    /**
     * Add callback
     *
     * @param callback the callback.
     */
    public void addCallback(RssiGattCallback callback) {
        callbackDispatcher.addCallback(callback);
    }

    /**
     * Remove callback
     *
     * @param callback the callback
     */
    public void removeCallback(RssiGattCallback callback) {
        callbackDispatcher.removeCallback(callback);
    }

    /**
     * Enable the next characteristic in the queue
     *
     * @param bleDevice the Bluetooth device.
     */
    public final void enableNextCharacteristic(final BluetoothDevice bleDevice) {
        // An empty queue means every enable task has been handled, and the attempt moves on to
        // failConnectionAttempt.
        if (characteristicTaskQueue.isEmpty()) {
            OtaLogger.d(logTag, "enableBleCharacteristic", "characteristicsTaskQueue is empty.");
            failConnectionAttempt(bleDevice);
            return;
        }

        // The head is only peeked: it must stay in the queue so onNotificationStatus can match the
        // descriptor-write result against it and then poll it.
        final BleCharacteristicTask task = characteristicTaskQueue.peek();

        OtaLogger.d(logTag, "enableBleCharacteristic", "next task. " + task);
        // The enable call, including any retry sleeps in tryToWriteDescriptor, runs on the main
        // thread through runOnMainThread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                enableCharacteristic(bleDevice, task);
            }
        });
    }

    /**
     * Connect to a Bluetooth device
     *
     * @param device       the Bluetooth device.
     * @param connectParam the BLE connect parameters
     * @return always false
     */
    public boolean connectBleDevice(BluetoothDevice device, BleConnectParam connectParam) {
        checkPreconditions("connectBLEDevice", device);
        return false;
    }

    /**
     * Disconnect a Bluetooth device
     *
     * @param device the Bluetooth device.
     * @return true : successful disconnection; false : failed disconnection
     */
    public boolean disconnectBleDevice(final BluetoothDevice device) {
        // checkPreconditions returns true when the call must not go on, and the method then
        // reports failure.
        if (checkPreconditions("disconnectBLEDevice", device)) {
            return false;
        }

        OtaLogger.d(logTag, "disconnectBLEDevice", "device : " + getDeviceIdentifier(device));
        try {
            BluetoothGatt gatt = getGatt(device);

            // A device still connecting gets no disconnect callback to wait for, so its gatt is
            // closed right away and the disconnected status is reported here.
            if (BleUtils.isSameDevice(getConnectingDevice(), device)) {
                // Disconnect the device in a synchronous process
                OtaLogger.w(logTag, "disconnectBLEDevice", "Stop connecting deice. gatt = " + gatt);
                if (null != gatt) {
                    gatt.disconnect();
                    closeGatt(gatt);
                }
                notifyBleConnectStatus(device, BluetoothGatt.STATE_DISCONNECTED);
                return true;
            }

            // A connected device with no gatt has nothing to disconnect; retryConnect then reports
            // the disconnection itself.
            if (null == gatt) {
                return false;
            }
            // Disconnect the device in an asynchronous process
            postDelayedMessage(MSG_DISCONNECT_BLE_TIMEOUT, device, 6000L);
            gatt.disconnect();
            return true;
        } catch (Exception e) {
            OtaLogger.e(logTag, "disconnectBLEDevice", "IO Exception : " + e);
        }
        return false;
    }

    /**
     * Disconnect all Bluetooth devices
     */
    public final void disconnectAllDevices() {
        // Takes a snapshot of connected devices and clears the map afterwards, so entries that are
        // not connected are dropped as well.
        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        BluetoothGatt gatt = null;
        for (BluetoothDevice device : connectedDevices) {
            gatt = getGatt(device);
            if (null == gatt) {
                continue;
            }
            // The gatt is disconnected and closed only when BleUtils.canDisconnectGatt allows it;
            // either way listeners are told the device is disconnected.
            if (BleUtils.canDisconnectGatt()) {
                gatt.disconnect();
                closeGatt(gatt);
            }
            // This goes straight to the dispatcher rather than through notifyBleConnectStatus, so
            // no per-device active switching or worker handling runs; the worker is stopped once
            // after the loop.
            callbackDispatcher.dispatchConnectionStatus(device, BluetoothGatt.STATE_DISCONNECTED);
        }
        connectionStates.clear();
        stopWorker();
    }

    /**
     * Turn characteristic notification on/off
     *
     * @param gatt the Bluetooth gatt
     * @param task the characteristic task
     * @return true : turn notification on/off successfully; false : turn on/off failed
     */
    public boolean switchCharacteristicNotification(BluetoothGatt gatt, BleCharacteristicTask task) {

        boolean result = false;

        if (task == null) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "Invalid parameter.");
            return false;
        }

        if (gatt == null) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "BluetoothGatt is null.");
            return false;
        }

        // The device is checked only after gatt is known to be non-null, because gatt.getDevice()
        // is the value tested.
        if (checkPreconditions("switchBleCharacteristic", gatt.getDevice())) {
            return false;
        }

        OtaLogger.d(logTag, "switchBleCharacteristic", "" + task);

        BluetoothGattService gattService = gatt.getService(task.getServiceUuid());
        if (null == gattService) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "GattService is null.");
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(task.getCharacteristicUuid());
        if (null == gattCharacteristic) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "GattCharacteristic is null.");
            return false;
        }
        // findDescriptor returns null when the characteristic lacks the requested property, so a
        // task for notify on an indicate-only characteristic fails here.
        BluetoothGattDescriptor descriptor = findDescriptor(gattCharacteristic, task.getProperty());
        if (null == descriptor) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "GattDescriptor is null.");
            return false;
        }
        try {
            // Enables or disables local delivery on the Android side; the peer only starts sending
            // once the CCCD descriptor below is written.
            result = gatt.setCharacteristicNotification(gattCharacteristic, task.isEnable());
        } catch (RuntimeException e) {
            OtaLogger.e(logTag, "switchBleCharacteristic", "Exception : " + e.getMessage());
        }
        if (result) {
            // The value is chosen from two flags: enable with property PROPERTY_INDICATE writes
            // the indication value, enable with any other property writes the notification value,
            // and disable writes the off value. The comparison is exact equality, so a combined
            // notify-and-indicate mask selects notification.
            byte[] valueOfDescriptor = (task.isEnable() ?
                                        (task.getProperty() == BluetoothGattCharacteristic.PROPERTY_INDICATE
                                         ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                                         : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The retry count starts at 0 and isPerformed starts false, so the descriptor value is
            // set once before the first write.
            result = tryToWriteDescriptor(gatt, descriptor, valueOfDescriptor, 0, task.getMaxRetry(), false);
        } else {
            OtaLogger.d(logTag, "switchBleCharacteristic", "BluetoothGatt#setCharacteristicNotification is failed.");
        }
        OtaLogger.d(logTag, "switchBleCharacteristic", "result : " + result);
        return result;
    }

    /**
     * Switch active device
     *
     * @param device the Bluetooth device
     */
    public void switchActiveDevice(BluetoothDevice device) {

        // If the requested device is already active nothing changes and no active-device event is
        // dispatched.
        BluetoothDevice activeDevice = getActiveDevice();
        if (BleUtils.isSameDevice(activeDevice, device)) {
            // OK; this is active device
            return;
        }

        if (null == device) {
            // Do not switch active device
            return;
        }

        // The old active device is demoted before the new one's state is looked up, so when device
        // has no state entry, the method returns with no device active.
        BleConnectionState state = getConnectionState(activeDevice);
        if (null != state) {
            // Demote the previous active device
            state.setActive(false);
        }

        state = getConnectionState(device);
        if (null == state) {
            // Do not switch active device
            // No operation state
            return;
        }

        state.setActive(true);

        // Listeners are told only after the new device is flagged active, so getActiveDevice
        // already returns it inside the callback.
        callbackDispatcher.dispatchActiveDeviceChanged(device);
    }

    /**
     * Register Bluetooth state receiver
     */
    public final void registerStateReceiver() {

        // The guard keeps repeated calls from registering a second receiver;
        // unregisterStateReceiver nulls the field so registration can happen again.
        if (null != stateReceiver || null == context) {
            return;
        }

        stateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(stateReceiver, filter);
    }

    /**
     * Unregister Bluetooth state receiver
     */
    public final void unregisterStateReceiver() {

        if (null == stateReceiver || null == context) {
            return;
        }

        context.unregisterReceiver(stateReceiver);
        stateReceiver = null;
    }

    /**
     * Retrieve BLE Descriptor
     *
     * @param characteristic the BLE characteristic
     * @param usage          the usage
     * @return a BluetoothGattDescriptor instance.
     */
    public final BluetoothGattDescriptor findDescriptor(BluetoothGattCharacteristic characteristic, int usage) {
        if (null == characteristic) {
            return null;
        }

        // The usage mask must share a bit with the characteristic's properties; for example usage
        // PROPERTY_NOTIFY (0x10) against properties 0x12 matches, while properties 0x02 (read
        // only) gives null.
        if (0 == (usage & characteristic.getProperties())) {
            return null;
        }

        // This is the client characteristic configuration descriptor, whose value turns
        // notifications or indications on or off at the peer.
        return characteristic.getDescriptor(BleConstants.CLIENT_CHARACTERISTIC_CONFIG);
    }

    /**
     * Writes the descriptor with the default write type and restores the characteristic's write type afterwards.
     */
    public final boolean writeDescriptorWorkaround(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        if (null == gatt || null == descriptor) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        // Some stacks send descriptor writes with the parent characteristic's write type, so it is
        // forced to default for this write and restored right after, whether or not the write
        // starts.
        int originalWriteType = characteristic.getWriteType();
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean result = gatt.writeDescriptor(descriptor);
        characteristic.setWriteType(originalWriteType);
        return result;
    }

    public final boolean tryToWriteDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                         byte[] valueToWrite, int retryCount, int max, boolean isPerformed) {
        // isPerformed true on entry means the value was already set by an earlier attempt, so
        // recursive retries write again without calling setValue. A false setValue skips the write
        // entirely.
        if (!isPerformed) {
            isPerformed = descriptor.setValue(valueToWrite);
        }
        if (isPerformed) {
            isPerformed = writeDescriptorWorkaround(gatt, descriptor);
            OtaLogger.d(logTag, "tryToWriteDescriptor", "writeDescriptorWorkaround : " + isPerformed);
            if (!isPerformed) {
                // Each failed start sleeps 100 ms and recurses; with max = 2 there are at most
                // three writeDescriptor calls (retryCount 0, 1, 2), and after the third failure 3
                // > 2 stops and false is returned.
                if (++retryCount <= max) {
                    OtaLogger.d(logTag, "tryToWriteDescriptor", "retryCount : " + retryCount);
                    // Sleep 100 milliseconds before the next try.
                    SystemClock.sleep(100);
                    isPerformed = tryToWriteDescriptor(gatt, descriptor, valueToWrite, retryCount, max, true);
                } else {
                    OtaLogger.d(logTag, "tryToWriteDescriptor", StringFormatter.format("The number of failures exceeded the limit(%d).", max));
                }
            }
        }
        return isPerformed;
    }

    public final void requestMtuChange(BluetoothDevice bleDevice) {
        // Used when the MTU request times out: it falls back to the default 20-byte payload,
        // reports success and passes true, so a device still connecting finishes setup anyway.
        handleMtuResult(bleDevice, 20, BluetoothGatt.GATT_SUCCESS, true);
    }

    /**
     * Handle the result of switching a BLE notification
     *
     * @param bleDevice the Bluetooth device.
     */
    public final void onNotificationStatus(BluetoothDevice bleDevice, UUID uuid_service, UUID uuid_characteristic, boolean status) {
        if (characteristicTaskQueue.isEmpty()) {
            return;
        }
        // Only the head task is matched; a descriptor-write result for any other characteristic is
        // ignored and leaves the queue unchanged.
        BleCharacteristicTask task = characteristicTaskQueue.peek();

        if (task == null) {
            return;
        }

        // The task's UUIDs are compared against the callback's, so a null service or
        // characteristic UUID from the callback never matches.
        if (!task.getServiceUuid().equals(uuid_service)) {
            return;
        }

        if (!task.getCharacteristicUuid().equals(uuid_characteristic)) {
            return;
        }

        // Success, or the failure of a task that is not required, removes the head before the next
        // task is started. A required task that fails drops the connection through retryConnect
        // instead.
        if (status) {
            characteristicTaskQueue.poll();
        } else {
            if (task.isRequired()) {
                // is important notification
                OtaLogger.w(logTag, "onBleNotificationStatus", "Failed to enable characteristic.");
                retryConnect(bleDevice);
                return;
            }
            characteristicTaskQueue.poll();
        }

        // After the head is removed, the next task starts; once the last task is gone,
        // enableNextCharacteristic finds the queue empty.
        enableNextCharacteristic(bleDevice);
    }

    /**
     * Reacts to link-layer ACL broadcasts; connect events are only logged, while disconnect events
     * tear down tracked connections.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null == device) {
                    return;
                }
                OtaLogger.d(logTag, "ACTION_ACL_CONNECTED", "device : " + getDeviceIdentifier(device));
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null == device) {
                    return;
                }
                OtaLogger.d(logTag, "ACTION_ACL_DISCONNECTED", "device : " + getDeviceIdentifier(device));
                // Only devices this manager lists as connected are disconnected, so ACL drops of
                // other devices are just logged.
                if (isDeviceInConnectedList(device)) {
                    OtaLogger.d(logTag, "ACTION_ACL_DISCONNECTED", StringFormatter.format("Ready to disconnect device[%s].", device));
                    disconnectBleDevice(device);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Reconnect the Bluetooth device
     *
     * @param device the Bluetooth device.
     */
    public final void reconnectBleDevice(BluetoothDevice device) {
        OtaLogger.d(logTag, "reconnectBleDevice", StringFormatter.format("Prepare to reconnect the device[%s].", getDeviceIdentifier(device)));
        // Recording the device first lets the disconnect callback know which device to reconnect
        // to.
        reconnectDevice = device;
        // Schedule the reconnection, then drop the current connection
        postDelayedMessage(MSG_RECONNECT_BLE, device, 6000L);
        // The pending MSG_RECONNECT_BLE is what makes handleConnectionStateChange treat the coming
        // drop as a reconnect: it cancels this message and reposts it with a 2 s delay.
        retryConnect(device);
    }

    public final void retryConnect(BluetoothDevice bleDevice) {
        // disconnectBleDevice returns false when no disconnect could be started (precondition
        // failure, no gatt or an exception), and the status is then set to disconnected directly
        // so cleanup still runs.
        if (!disconnectBleDevice(bleDevice)) {
            notifyBleConnectStatus(bleDevice, BluetoothGatt.STATE_DISCONNECTED);
        }
    }

    public final BleConnectionState getConnectionState(BluetoothDevice gatt) {
        if (null == gatt) {
            return null;
        }
        // The parameter is a device despite its name; entries are looked up by its address.
        return connectionStates.get(gatt.getAddress());
    }

    public final void dealWithBleConnected(BluetoothDevice bleDevice, boolean isSwitch) {
        OtaLogger.d(logTag, "dealWithBleConnected", "device : " + bleDevice + ", isNeedChangeMtu = " + isSwitch);

        BleConnectionState state = getConnectionState(bleDevice);
        if (null == state) {
            return;
        }

        if (isSwitch) {
            state.getParam();
            throw null;
        }
        // Reports the connection as complete, which also auto-activates the device and starts the
        // worker in notifyBleConnectStatus.
        notifyBleConnectStatus(bleDevice, BluetoothGatt.STATE_CONNECTED);
    }

    public final void handleMtuResult(BluetoothDevice device, int mtu, int status, boolean isSwitch) {
        // Any MTU result, real or from the timeout path, ends the wait, so the timeout cannot fire
        // afterwards.
        cancelMessage(MSG_ADJUST_BLE_MTU_TIMEOUT);
        BleConnectionState state = getConnectionState(device);
        if (null != state) {
            // A failed negotiation leaves the stored MTU unchanged, but setup still continues
            // below.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                state.setMtu(mtu);
            }
        }
        callbackDispatcher.dispatchMtuChanged(getGatt(device), mtu, status);
        // Setup is completed only for a device still connecting and only when the result was
        // awaited; a late MTU change on a connected device just updates the value.
        if (null != state && state.getState() == BluetoothProfile.STATE_CONNECTING && isSwitch) {
            dealWithBleConnected(device, false);
        }
    }

    public final void notifyBleConnectStatus(BluetoothDevice bleDevice, int mStatus) {
        BleConnectionState state = getConnectionState(bleDevice);
        if (null == state) {
            return;
        }
        int preStatus = state.getState();

        OtaLogger.d(logTag, "notifyBleConnectStatus", "previousState = " + BleUtils.getStateName(preStatus)
                  + ", state = " + BleUtils.getStateName(mStatus) + ",\n " + state);

        // A repeated status is dropped, so listeners never receive the same status twice in a row
        // for one device.
        if (preStatus == mStatus) {
            return;
        }

        if (BluetoothProfile.STATE_CONNECTING != mStatus) {
            // The connection attempt is over, so its timeout is no longer needed
            if (BleUtils.isSameDevice(bleDevice, getConnectingDevice())) {
                // This check must run before state.setState below: getConnectingDevice still sees
                // this device as connecting, and afterwards it would not match.
                cancelMessage(MSG_CONNECT_BLE_TIMEOUT);
            }
            if (BleUtils.isSameDevice(bleDevice, reconnectDevice)) {
                // Reset the pending reconnection of bleDevice
                cancelMessage(MSG_RECONNECT_BLE);
                reconnectDevice = null;
            }
            lastConnectTime = 0;

            //remove all tasks of enable characteristic
            characteristicTaskQueue.clear();
        }

        // The active device is read after the new state is stored but before any removal, so the
        // disconnect branch still knows whether this device held the active role.
        state.setState(mStatus);
        BluetoothDevice activeDevice = getActiveDevice();
        switch (mStatus) {
        case BluetoothProfile.STATE_CONNECTED:
            // The first device to connect while none is active becomes active without a call from
            // the app.
            if (null == activeDevice) {
                // Switch the device automatically
                switchActiveDevice(bleDevice);
            }
            // startWorker does nothing if a worker already exists, so each further connected
            // device reuses the same thread.
            startWorker();
            break;
        case BluetoothProfile.STATE_DISCONNECTED:
            // The entry is removed and its gatt closed; later lookups for this device return null.
            removeConnection(bleDevice);
            List<BluetoothDevice> list = getConnectedDevices();
            if (list.isEmpty()) {
                stopWorker();
            } else {
                if (BleUtils.isSameDevice(activeDevice, bleDevice)) {
                    // Another connected device inherits the active role, picked as the last
                    // element of the list; its order follows the map's iteration order.
                    BluetoothDevice nextDevice = list.get(list.size() - 1);
                    switchActiveDevice(nextDevice);
                }
            }
            break;
        default:
            break;
        }

        // Listeners hear the status only after all bookkeeping, so queries made inside their
        // callbacks see the updated state.
        callbackDispatcher.dispatchConnectionStatus(bleDevice, mStatus);
    }

    public final void removeConnection(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Removing first and resetting the detached state afterwards means the map never holds a
        // half-reset entry.
        BleConnectionState state = connectionStates.remove(device.getAddress());
        if (null != state) {
            BluetoothGatt gatt = state.getGatt();
            if (gatt != null) {
                closeGatt(gatt);
            }

            // The detached state is reset to its defaults, with 20 as the payload size that goes
            // with the default 23-byte MTU.
            state.setGatt(null)
                .setActive(false)
                .setMtu(20)
                .setState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    public final void failConnectionAttempt(BluetoothDevice bleDevice) {
        BleConnectionState state = getConnectionState(bleDevice);
        if (state != null) {
            state.getParam();
            throw null;
        }
    }

    public final boolean isDeviceInConnectedList(BluetoothDevice device) {
        // Runs in linear time over a fresh snapshot on every call, matching devices with
        // BleUtils.isSameDevice rather than by reference.
        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        for (BluetoothDevice connected : connectedDevices) {
            if (BleUtils.isSameDevice(connected, device)) {
                return true;
            }
        }
        return false;
    }

    public final void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Listeners receive the raw callback even when the device has no tracked state or fails
        // the precondition check below.
        callbackDispatcher.dispatchConnectionStateChange(gatt, status, newState);

        String logTag1 = "handleBleConnection";
        BluetoothDevice bleDevice = gatt.getDevice();
        if (checkPreconditions(logTag1, bleDevice)) {
            return;
        }

        BleConnectionState state = getConnectionState(bleDevice);
        if (null == state) {
            return;
        }

        // A successful connection is not reported as connected yet; the gatt is stored and service
        // discovery starts, and the connected status comes later after the MTU step.
        if (BluetoothGatt.GATT_SUCCESS == status && BluetoothProfile.STATE_CONNECTED == newState) {
            state.setGatt(gatt);
            // The 6 s discovery timeout goes up before discoverServices so that an early
            // onServicesDiscovered still finds it to cancel.
            postDelayedMessage(MSG_DISCOVERY_SERVICE_TIMEOUT, bleDevice, 6000L);

            boolean isDiscoverServices = gatt.discoverServices();

            OtaLogger.d(logTag, logTag1, "discoverServices : " + isDiscoverServices);

            // If discovery could not even start, the timeout is withdrawn and the connection is
            // dropped at once instead of waiting 6 s.
            if (!isDiscoverServices) {
                cancelMessage(MSG_DISCOVERY_SERVICE_TIMEOUT);
                retryConnect(bleDevice);
            }
        } else if (BluetoothProfile.STATE_CONNECTING == newState) {
            notifyBleConnectStatus(bleDevice, newState);
        } else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
            // The disconnect callback arrived, so the 6 s fallback in disconnectBleDevice is no
            // longer needed.
            cancelMessage(MSG_DISCONNECT_BLE_TIMEOUT);
            // A pending MSG_RECONNECT_BLE marks this drop as part of reconnectBleDevice; it is
            // cancelled here and reposted with a shorter delay below.
            final boolean retry = hasPendingMessage(MSG_RECONNECT_BLE);
            if (retry) {
                cancelMessage(MSG_RECONNECT_BLE);
            }
            // The gatt is closed on every disconnect and the MTU goes back to the 20-byte default,
            // while the entry itself stays in the map for now.
            closeGatt(gatt);
            state.setGatt(null)
                 .setMtu(20);

            long now = currentTimeMillis();
            // The values are only logged: with lastConnectTime = 1000 and now = 26001, 26001 >
            // 1000 + 25000 gives isTimeout true; with lastConnectTime 0, canTimeout is false and
            // so is isTimeout.
            boolean canTimeout = lastConnectTime > 0;
            boolean isTimeout = canTimeout && now > lastConnectTime + 25000;
            boolean needRetry = true;

            if (BluetoothGatt.GATT_SUCCESS != status) {
                OtaLogger.w(logTag, logTag1, "Error :(0x" + Integer.toHexString(status) + "): " + ErrorCodes.getMessage(status));
            }

            // This branch handles a drop while the state does not report connected, meaning during
            // setup or reconnect; a drop of a connected device goes straight to the final report
            // below.
            if (!state.isConnected()) {
                if (!retry) {
                    if (133 == status) {
                        state.getParam();
                        throw null;
                    }
                    // Without a pending reconnect the drop is final, and control falls through to
                    // the disconnect report below.
                    needRetry = false;
                }
                OtaLogger.d(logTag, logTag1, "mac : " + bleDevice
                          + ", needReconnect : " + retry
                          + ", canTimeout : " + canTimeout
                          + ", timeout : " + isTimeout
                          + ", isAllowReconnect = " + needRetry);

                if (needRetry) {
                    OtaLogger.d(logTag, logTag1, "retry connect ble.");
                    // Enable tasks of the dropped link are discarded; a new connection starts with
                    // a fresh queue.
                    characteristicTaskQueue.clear();
                    // When another device is waiting to reconnect, this device is fully reported
                    // as disconnected, and the reconnect goes to the waiting device.
                    if (null != reconnectDevice && !BleUtils.isSameDevice(reconnectDevice, bleDevice)) {
                        OtaLogger.d(logTag, logTag1, "Successfully disconnected the previous device.");
                        notifyBleConnectStatus(bleDevice, BluetoothProfile.STATE_DISCONNECTED);
                    } else {
                        // The state is only marked disconnected, without a notify, so the entry
                        // stays in the map; the MSG_RECONNECT_BLE handler returns early when no
                        // state is found.
                        state.setState(BluetoothProfile.STATE_DISCONNECTED);
                    }
                    BluetoothDevice target = reconnectDevice;
                    // The reconnect goes to the recorded reconnect device if there is one,
                    // otherwise to this device, after 2 s.
                    postDelayedMessage(MSG_RECONNECT_BLE, null != target ? target : bleDevice, 2000L);
                    return;
                }
            }

            OtaLogger.d(logTag, logTag1, "callback device is disconnected.");
            // A final disconnect runs through notifyBleConnectStatus, which removes the entry,
            // stops or hands over the worker and active role, and informs listeners.
            notifyBleConnectStatus(bleDevice, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    public final void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        // Listeners are notified before the null checks, so they also see discovery results that
        // this class then ignores.
        callbackDispatcher.dispatchServicesDiscovered(gatt, status);
        if (gatt == null || gatt.getServices() == null || gatt.getDevice() == null) {
            return;
        }

        BleConnectionState state = getConnectionState(gatt.getDevice());
        if (null == state) {
            return;
        }

        // Enable tasks left over from an earlier discovery are discarded.
        characteristicTaskQueue.clear();

        state.getParam();
        throw null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        BluetoothDevice bleDevice;
        BluetoothGatt gatt;
        BleConnectionState state;
        // Each case checks that obj is a BluetoothDevice and returns false otherwise; handled
        // cases end in super.handleMessage.
        switch (msg.what) {
        case MSG_ADJUST_BLE_MTU_TIMEOUT:
            if (!(msg.obj instanceof BluetoothDevice)) {
                return false;
            }
            bleDevice = (BluetoothDevice) msg.obj;
            OtaLogger.d(logTag, "MSG_ADJUST_BLE_MTU_TIMEOUT", "device: " + getDeviceIdentifier(bleDevice));
            // An MTU reply that never came is treated as a default 20-byte payload so setup is not
            // stalled.
            requestMtuChange(bleDevice);
            break;
        case MSG_CONNECT_BLE_TIMEOUT:
            if (!(msg.obj instanceof BluetoothDevice)) {
                return false;
            }
            bleDevice = (BluetoothDevice) msg.obj;
            OtaLogger.d(logTag, "MSG_CONNECT_BLE_TIMEOUT", "device : " + getDeviceIdentifier(bleDevice));
            // A connect attempt that took too long is dropped through the normal disconnect path.
            retryConnect(bleDevice);
            break;
        case MSG_DISCONNECT_BLE_TIMEOUT:
            if (!(msg.obj instanceof BluetoothDevice)) {
                return false;
            }
            bleDevice = (BluetoothDevice) msg.obj;
            gatt = getGatt(bleDevice);
            if (null == gatt) {
                return false;
            }
            OtaLogger.d(logTag, "MSG_DISCONNECT_BLE_TIMEOUT", "device: " + getDeviceIdentifier(bleDevice));
            // No disconnect callback arrived within 6 s, so the gatt is closed here and the device
            // reported disconnected; the case returns false early if the gatt is already gone.
            closeGatt(gatt);
            notifyBleConnectStatus(bleDevice, BluetoothGatt.STATE_DISCONNECTED);
            break;
        case MSG_DISCOVERY_SERVICE_TIMEOUT:
            if (!(msg.obj instanceof BluetoothDevice)) {
                return false;
            }
            bleDevice = (BluetoothDevice) msg.obj;
            state = getConnectionState(bleDevice);
            if (null == state) {
                return false;
            }
            gatt = state.getGatt();
            if (null == gatt) {
                return false;
            }
            OtaLogger.d(logTag, "MSG_DISCOVERY_SERVICE_TIMEOUT", "device : " + getDeviceIdentifier(bleDevice));
            List<BluetoothGattService> services = gatt.getServices();
            // Services present despite the missing callback are handled as a successful discovery.
            if (services != null && !services.isEmpty()) {
                handleServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
            } else if (state.isReconnected()) {
                retryConnect(bleDevice);
            } else {
                reconnectBleDevice(bleDevice);
            }
            break;
        case MSG_RECONNECT_BLE:
            if (!(msg.obj instanceof BluetoothDevice)) {
                return false;
            }
            bleDevice = (BluetoothDevice) msg.obj;
            state = getConnectionState(bleDevice);
            if (null == state) {
                return false;
            }
            state.getParam();
            OtaLogger.d(logTag, "MSG_RECONNECT_BLE", "device: " + getDeviceIdentifier(bleDevice));
            // A false result from connectBleDevice is reported as a disconnection, which also
            // clears the reconnect bookkeeping.
            if (!connectBleDevice(bleDevice, null)) {
                notifyBleConnectStatus(bleDevice, BluetoothGatt.STATE_DISCONNECTED);
            }
            break;
        default:
            break;
        }
        // The base class also receives every message, including those handled above.
        return super.handleMessage(msg);
    }

    public final void closeGatt(BluetoothGatt gatt) {
        if (null != gatt) {
            // The gatt is released and closed only when the Bluetooth permission check passes;
            // otherwise the call does nothing.
            if (StringFormatter.checkBluetoothPermission(context)) {
                BleUtils.releaseGatt(context, gatt);
                gatt.close();
            }
        }
    }

    @Override
    public void onBluetoothStateChanged(boolean isOn) {
        super.onBluetoothStateChanged(isOn);
        // When Bluetooth turns off, every tracked connection is torn down, because no disconnect
        // callbacks can be expected.
        if (!isOn) {
            OtaLogger.w(logTag, "ACTION_STATE_CHANGED", "Bluetooth is off.");
            disconnectAllDevices();
        }
    }

    @Override
    public void destroy() {
        // The connecting device is handled first because the later steps work on connected
        // devices; then the receiver, queue and listeners are released before the base class
        // cleans up.
        BluetoothDevice connectingDevice = getConnectingDevice();
        disconnectBleDevice(connectingDevice);
        disconnectAllDevices();
        unregisterStateReceiver();
        characteristicTaskQueue.clear();
        callbackDispatcher.release();
        super.destroy();
    }

    public final long currentTimeMillis() {
        // Returns wall-clock time, which is what lastConnectTime is compared against.
        return Calendar.getInstance().getTimeInMillis();
    }

    public final void startWorker() {
        if (null == workerThread) {
            // The worker sends each packet through writeData and reports its end through
            // onWorkerStopped.
            workerThread = new SendBleDataThread(new SendBleDataThread.DataWriter() {
                @Override
                public boolean write(BleSendParam param) {
                    return writeData(param);
                }
            }, workerMessage -> onWorkerStopped(workerMessage));
            // The thread is started once per created worker; a worker stopped by stopWorker keeps
            // its reference until it reports a normal stop.
            workerThread.start();
        }
    }

    public final void stopWorker() {
        if (null != workerThread) {
            // This only signals the thread; the field is cleared later in onWorkerStopped.
            workerThread.stopThread();
        }
    }

    /**
     * Synchronized so that writes from the worker and from other callers do not interleave
     * setValue and writeCharacteristic on a characteristic.
     */
    public synchronized boolean writeData(BleSendParam param) {
        if (param == null) {
            OtaLogger.e(logTag, "writeBleData", "BleSendParam is null.");
            return false;
        }
        boolean result = false;

        BluetoothGatt gatt = getGatt(param.getDevice());
        if (gatt == null) {
            OtaLogger.e(logTag, "writeBleData", "Bluetooth gatt is close.");
            return false;
        }

        BluetoothGattService service = gatt.getService(param.getServiceUuid());

        if (service == null) {
            OtaLogger.e(logTag, "writeBleData", "Unable to find service");
            return false;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(param.getCharacteristicUuid());

        if (characteristic == null) {
            OtaLogger.e(logTag, "writeBleData", "Characteristic value not found.");
            return false;
        }

        int charaProp = characteristic.getProperties();
        // The characteristic needs at least one write property (write, write without response or
        // signed write); otherwise nothing is sent.
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE)) == 0) {
            OtaLogger.e(logTag, "writeBleData", "No available feature values.");
            return false;
        }

        byte[] data = param.getData();
        // An empty payload is rejected before any characteristic state is changed.
        if (data.length == 0) {
            OtaLogger.e(logTag, "writeBleData", "Data is null.");
            return false;
        }

        try {
            characteristic.setValue(data);

            int writeType = param.getWriteType();
            // A write type of 0 means keep the characteristic's current type; any other value is
            // applied only when it differs from the current one.
            if (writeType != 0 && writeType != characteristic.getWriteType()) {
                characteristic.setWriteType(writeType);
            }

            // A true result only means the write was queued by the stack; the actual result
            // arrives in onCharacteristicWrite and is passed to the worker through enqueueWrite.
            result = gatt.writeCharacteristic(characteristic);

        } catch (Exception e) {
            OtaLogger.e(logTag, "writeBleData", "IO Exception : " + e);
        }
        OtaLogger.d(logTag, "writeBleData", "Send data : " + result);
        return result;
    }

    public final void onWorkerStopped(WorkerMessage workerMessage) {
        // Only a code 0 report from the current thread clears the field, so a stop report from an
        // older worker cannot drop the reference to a newer one.
        if (workerMessage.getCode() == 0) {
            Thread thread = workerThread;
            if (thread != null && thread.getId() == workerMessage.getThreadId()) {
                workerThread = null;
            }
        }
    }

    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        BluetoothDevice device = gatt.getDevice();
        UUID uuidService = characteristic.getService().getUuid();
        UUID uuidCharacte = characteristic.getUuid();

        OtaLogger.w(logTag, "onCharacteristicChanged",
                StringFormatter.format("<<< device = %s, service = %s, characteristic = %s,\n data = [%s].",
                        getDeviceInfo(device, false), UuidUtils.toShortHex(uuidService),
                        UuidUtils.toShortHex(uuidCharacte), BitUtils.toHexString(data)));
        // Listeners receive this event without the value, so they read it from the characteristic.
        callbackDispatcher.dispatchCharacteristicChanged(gatt, characteristic);
    }

    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, int status) {
        BluetoothDevice device = gatt.getDevice();
        UUID uuidService = characteristic.getService().getUuid();
        UUID uuidCharacte = characteristic.getUuid();

        OtaLogger.w(logTag, "onCharacteristicRead",
                StringFormatter.format("<<< device = %s, service = %s, characteristic = %s,\n data = [%s].",
                        getDeviceInfo(device, false), UuidUtils.toShortHex(uuidService),
                        UuidUtils.toShortHex(uuidCharacte), BitUtils.toHexString(data)));
        // The read status is forwarded unchanged, including failures, after the data is logged.
        callbackDispatcher.dispatchCharacteristicRead(gatt, characteristic, status);
    }

    public final void enqueueWrite(BluetoothDevice device, UUID uuidService, UUID uuidCharacte, int status, byte[] data) {
        SendBleDataThread thread = this.workerThread;
        // Write results arriving while no worker runs are discarded.
        if (thread != null && thread.isRunning()) {
            workerThread.wakeup(new BleSendTask(device, uuidService, uuidCharacte, data)
                    .setStatus(status));
        }
    }

    /**
     * Enable characteristic
     *
     * @param bleDevice the Bluetooth device.
     */
    public final void enableCharacteristic(BluetoothDevice bleDevice, BleCharacteristicTask task) {
        BluetoothGatt gatt = getGatt(bleDevice);

        // A null gatt makes switchCharacteristicNotification return false, so a device that lost
        // its gatt is dropped through retryConnect.
        boolean result = switchCharacteristicNotification(gatt, task);
        if (!result) {
            OtaLogger.d(logTag, "enableBleCharacteristic", "Failed to enable characteristic.");
            // Any failure to start the enable step drops the connection, whether or not the task
            // is required; onNotificationStatus applies the required flag only to failures
            // reported by the stack.
            retryConnect(bleDevice);
        }
    }
}
