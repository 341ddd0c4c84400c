/*
 * Manages a helmet's classic Bluetooth link: it gets the A2DP profile proxy, connects or bonds the
 * headset, and once the serial (SPP) channel is up runs a start-up exchange that asks the helmet
 * about its rock and cadence accessories. connectionReceiver passes Android A2DP, adapter and
 * headset broadcasts into the state kept in connectionState, connecting and connectedAddress. The
 * inherited handler runs the 10-second connect timeout and the delayed follow-up commands.
 * Incoming serial bytes go to a lazily created HelmetCommandParser, which is given this object as
 * its listener; the listener methods here turn acknowledgements, battery levels, cadence, heart
 * rate and button events into app broadcasts. Commands that must be repeated until the helmet
 * answers are queued as SppCommand entries and resent by CommandSender on one background thread
 * until an acknowledgement cancels them.
 */
package unnamed;

import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;

import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.cadence.CadenceParser;
import com.elnetro.ble.cadence.PrivateGattCharacteristic;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnetro.ble.SafeBroadcastReceiver;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.data.MC1AllSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one helmet session at a time. Per-session flags and battery values are cleared by
 * resetState, so a new connection starts its start-up exchange from scratch.
 */
public class HelmetSppManager extends BaseBluetoothManager implements HelmetEventListener {

    public static volatile HelmetSppManager instance = null;
    public ArrayList<Integer> cadenceHistory;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     * Every broadcast and Bluetooth call made through it also needs init to have supplied a
     * context.
     */
    public static HelmetSppManager getInstance() {
        if (null == instance) {
            instance = new HelmetSppManager();
        }

        return instance;
    }

    public HelmetCommandParser rawDataParser;
    public ExecutorService commandExecutor;
    public CommandSender commandSender;
    public boolean reconnecting;

    /**
     * One entry for CommandSender's resend loop. queueCommand fills in the command text and the
     * retry count. The cancelled flag is an AtomicBoolean because the acknowledgement callbacks
     * set it while the sender thread reads it between sends.
     */
    public static class SppCommand {

        public String command;     /*指令*/
        public int retryCount;    /*重复发送次数*/
        public AtomicBoolean cancelled;

        public SppCommand() {
            cancelled = new AtomicBoolean(false);
        }
    }

    public CallerInfoLogger log = new CallerInfoLogger("HelmetSppManager");
    public boolean connecting;
    /**
     * While true, onDeviceConnected, onDeviceConnectionFail and onDeviceDisconnected return at
     * once. connectDevice turns it off again.
     */
    public boolean manualMode;
    public String connectedAddress;
    /**
     * Set to 4 when a headset connect starts, 5 when A2DP connects for connectedAddress, 1 when
     * the SPP link is handed to handleConnected, 2 after the interaction reply, 3 after a
     * disconnect the user did not ask for, and 0 on reset or timeout.
     */
    public int connectionState = 0;
    public BluetoothA2dp a2dpProfile;
    public boolean heartRateReceived;

    public boolean nameChangePending; /*修改设备名称*/
    public boolean interactionDone;    //initInteraction
    /**
     * Each pair works the same way. The ack flag is consumed by the next onSaveComplete to send
     * one disconnect broadcast. The resend-stopped flag makes a repeated acknowledgement a no-op
     * until resetState clears it.
     */
    public boolean jetAckReceived, jetResendStopped;
    public boolean cadenceAckReceived, cadenceResendStopped;

    public SppCommand jetCommand;
    public SppCommand cadenceCommand;
    /**
     * -1 means no report yet. The first parsed level therefore always differs and is broadcast,
     * even when it is 0.
     */
    public int jetBattery = -1;
    public int cadenceBattery = -1;
    public int helmetBattery = -1;

    /**
     * Runs when the A2DP link of the connected helmet drops. It tears down the serial connection
     * through the inherited clearConnection.
     */
    public final void handleA2dpLost() {
        clearConnection();
    }

    /**
     * These static accessors let the anonymous receiver, profile listener and runnables below
     * reach the outer instance's fields and private methods.
     */
    public static CallerInfoLogger getLogger(HelmetSppManager haleSppManager) {
        return haleSppManager.log;
    }

    public static void setConnectedAddress(HelmetSppManager haleSppManager, String address) {
        haleSppManager.connectedAddress = address;
    }

    public static String getConnectedAddress(HelmetSppManager haleSppManager) {
        return haleSppManager.connectedAddress;
    }

    public void setConnectedAddress(String address) {
        connectedAddress = address;
    }

    public static void setA2dpProfile(HelmetSppManager haleSppManager, BluetoothA2dp bluetoothA2dp) {
        haleSppManager.a2dpProfile = bluetoothA2dp;
    }

    public static void setConnectionState(HelmetSppManager haleSppManager, int state) {
        haleSppManager.connectionState = state;
    }

    public static void connectToDevice(HelmetSppManager haleSppManager, BluetoothDevice bluetoothDevice) {
        haleSppManager.connectBondedDevice(bluetoothDevice);
    }

    public static void dispatchA2dpState(HelmetSppManager haleSppManager, BluetoothDevice bluetoothDevice, int state) {
        haleSppManager.onA2dpStateChange(bluetoothDevice, state);
    }

    public static void dispatchAdapterState(HelmetSppManager haleSppManager, int state) {
        haleSppManager.onAdapterStateChange(state);
    }

    public static void dispatchHeadsetState(HelmetSppManager haleSppManager, BluetoothDevice bluetoothDevice, int state) {
        haleSppManager.onHeadsetStateChange(bluetoothDevice, state);
    }

    /**
     * Only the application context is kept. The long-lived singleton therefore does not hold on to
     * the caller's Activity or Service. Until this is called, sendBroadcast drops every intent.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /*设备广播状态*/
    public final SafeBroadcastReceiver connectionReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        HelmetSppManager.dispatchA2dpState(HelmetSppManager.this,
                                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE),
                                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        HelmetSppManager.dispatchAdapterState(HelmetSppManager.this,
                                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
                        break;
                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        HelmetSppManager.dispatchHeadsetState(HelmetSppManager.this, device, intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
                        break;
                    // This action is also sent by this class itself, both from the connect timeout
                    // and from connectDevice on a bad address. Receiving it resets the state to 0
                    // and cancels any still-pending timeout message.
                    case "HEADSET_STATUS_NOT_FIND":
                        getLogger(HelmetSppManager.this).errorIfEnabled("SafeBroadcastReceiver HEADSET_STATUS_NOT_FIND ==");
                        HelmetSppManager.setConnectionState(HelmetSppManager.this, 0);
                        handler.removeMessages(8858);
                        break;
                    default:
                        getLogger(HelmetSppManager.this).errorIfEnabled("SafeBroadcastReceiver action ==" + action);
                        break;
                }
            }
        }
    };

    /**
     * A disconnect tears down the session only when it is for connectedAddress. It still clears
     * the connecting flag for any device. Any A2DP connect cancels the 10-second timeout before
     * onA2dpConnected checks the address.
     */
    private void onA2dpStateChange(BluetoothDevice device, int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                if (device != null && device.getAddress().equals(connectedAddress)) {
                    handleA2dpLost();
                }
                connecting = false;
                log.errorIfEnabled("onA2dpStateChange STATE_DISCONNECTED");
                break;
            case BluetoothProfile.STATE_CONNECTING:
                log.errorIfEnabled("onA2dpStateChange STATE_CONNECTING");
                break;
            case BluetoothProfile.STATE_CONNECTED:
                log.errorIfEnabled("onA2dpStateChange STATE_CONNECTED");
                handler.removeMessages(8858);
                onA2dpConnected(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                log.errorIfEnabled("onA2dpStateChange STATE_DISCONNECTING");
                break;
            default:
                break;
        }
    }

    /**
     * Only STATE_TURNING_OFF changes anything. The connection is cleared while the adapter is
     * still going down, instead of waiting for the per-profile disconnect events.
     */
    private void onAdapterStateChange(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                log.errorIfEnabled("BluetoothAdapter is off.");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                log.errorIfEnabled("BluetoothAdapter is turning on.");
                break;
            case BluetoothAdapter.STATE_ON:
                log.errorIfEnabled("BluetoothAdapter is on.");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                log.errorIfEnabled("BluetoothAdapter is turning off.");
                clearConnection();
                break;
            default:
                break;
        }
    }

    public final void onHeadsetStateChange(BluetoothDevice device, int state) {
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            log.errorIfEnabled("BluetoothHeadset.STATE_DISCONNECTING  ===");
        } else if (state == BluetoothProfile.STATE_CONNECTED) {
            log.errorIfEnabled("BluetoothHeadset.STATE_CONNECTED  ===");
        }
    }

    /**
     * Ignores a device other than connectedAddress. For the right device, if the serial channel is
     * not ready yet, it runs connectDevice again, which takes the normal connect path. Otherwise
     * it moves to state 1 and hands the device to handleConnected. Exceptions from connectDevice
     * are printed and swallowed.
     */
    public final void onA2dpConnected(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        log.errorIfEnabled("a2dpConnected  address ==" + address + ": mCurrConnAddress ==" + connectedAddress);
        if (connectedAddress != null && connectedAddress.equals(address)) {
            connectionState = 5;
            log.errorIfEnabled("连接spp");
            if (!isSppReady()) {
                try {
                    connectDevice(address);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            connectionState = 1;
            handleConnected(device);
        }
    }

    /**
     * deviceType is 1 for the helmet, 2 for the rock and 4 for the cadence sensor, matching the
     * battery handlers below.
     */
    private void sendBatteryBroadcast(int value, int deviceType) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", deviceType);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", value);
        sendBroadcast(intent);
    }

    private void sendBroadcast(Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public void registerConnReceiver() {
        log.errorIfEnabled("registerConnBroadcastReceiver");
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intent.addAction("HEADSET_STATUS_NOT_FIND");
        connectionReceiver.registerBroadcastReceiver(context, intent);
    }

    /*注销BroadcastReceiver*/
    public final void unregisterConnReceiver() {
        log.errorIfEnabled("unregisterConnBroadcastReceiver");
        connectionReceiver.unregisterBroadcastReceiver(context);
    }

    /*连接设备接口*/
    public void connectDevice(String macAddress) {
        // Any explicit connect request leaves manual mode, so the connection callbacks act again.
        manualMode = false;
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            log.errorIfEnabled("send  HEADSET_STATUS_NOT_FIND ");
            sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
            return;
        }

        //蓝牙权限检测
        if (lacksPermission()) {
            sendBroadcast(new Intent("request_ble_connect_permission"));

            return;
        }

        if (isSppConnected()) {
            if (macAddress.equals(connectedAddress)) {
                log.errorIfEnabled("connectDevice" + " =macAddress=" + macAddress + "; mCurrConnAddress=" + connectedAddress);
                return;
            }
            log.errorIfEnabled("connectDevice ===断开已连接的设备");
            clearConnection();
        }

        if (isAdapterReady()) {
            log.errorIfEnabled("开始连接设备------------");
            resetConnectState();
            setRetryEnabled(false);

            if (!requestA2dpProfile(macAddress)) {
                log.errorIfEnabled("a2dpProfile == null");
                return;
            } else {
                userDisconnected = false;
                connectedAddress = macAddress;
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                connectBondedDevice(device);
            }
        } else {
            LogUtil.print("初始化 BluetoothAdapter 失败");
        }
    }

    /**
     * Returns false only when it has just asked for the proxy. In that case the caller must stop,
     * because the proxy arrives later through the listener. The listener stores the proxy and
     * posts the connect to the handler, using the address captured here. Otherwise it returns true
     * without making a request.
     */
    public final boolean requestA2dpProfile(final String macAddress) {
        //获取a2dp服务
        if (bluetoothAdapter != null && a2dpProfile == null) {
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    getLogger(HelmetSppManager.this).errorIfEnabled("onServiceConnected ====" + profile);
                    if (BluetoothProfile.A2DP == profile) {
                        setA2dpProfile(HelmetSppManager.this, (BluetoothA2dp) proxy);
                        getLogger(HelmetSppManager.this).errorIfEnabled("a2dp service 绑定成功-------");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                userDisconnected = false;
                                HelmetSppManager.setConnectedAddress(HelmetSppManager.this, macAddress);
                                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                                connectToDevice(HelmetSppManager.this, device);
                            }
                        });
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    getLogger(HelmetSppManager.this).errorIfEnabled("onServiceDisconnected ====" + profile);
                    // Dropping the stale proxy here makes the next connectDevice call request a
                    // fresh one.
                    if (BluetoothProfile.A2DP == profile) {
                        setA2dpProfile(HelmetSppManager.this, null);
                    }
                }
            }, BluetoothProfile.A2DP);
            return false;
        }

        return true;
    }

    //连接蓝牙
    public final void connectBondedDevice(BluetoothDevice device) {
        if (device == null) {
            log.errorIfEnabled("BluetoothDevice == null");
            return;
        }

        //蓝牙权限检测
        if (lacksPermission()) {
            return;
        }
        if (a2dpProfile == null) {
            log.errorIfEnabled("mBluetoothA2dp == null");
            return;
        }
        connecting = true;
        reconnecting = false;
        registerConnReceiver();

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            log.errorIfEnabled("设备已绑定--------");
            if (a2dpProfile.getConnectionState(device) == BluetoothA2dp.STATE_CONNECTED) {
                log.errorIfEnabled("蓝牙耳机已连接 ,连接spp");
                prepareHeadset(device);

                connectionState = 1;
                handleConnected(device);
            } else {
                log.errorIfEnabled("蓝牙耳机没有连接 ");
                connectHeadset(device, true);
            }
        } else {
            log.errorIfEnabled("设备没有绑定=--------");
            connectHeadset(device, false);
        }
    }

    /**
     * Points the headset manager at this device without starting a connection, for the case where
     * A2DP is already up.
     */
    public final void prepareHeadset(BluetoothDevice device) {
        BluetoothHeadsetManager  bluetoothHeadsetManager = BluetoothHeadsetManager.getInstance();
        bluetoothHeadsetManager.init(context);
        bluetoothHeadsetManager.setScanDevice(device);
    }

    /**
     * Removing any earlier message first keeps only one 10-second timeout pending. If neither an
     * A2DP connect nor a not-found broadcast cancels it, onHandleMessage resets the state and
     * reports the helmet as not found.
     */
    public final void connectHeadset(BluetoothDevice bluetoothDevice, boolean isBond) {
        connectionState = 4;
        handler.removeMessages(8858);
        handler.sendEmptyMessageDelayed(8858, 10000L);

        BluetoothHeadsetManager bluetoothHeadsetManager = BluetoothHeadsetManager.getInstance();
        bluetoothHeadsetManager.init(context);
        bluetoothHeadsetManager.setScanDevice(bluetoothDevice);
        log.errorIfEnabled("connectHeadset=--------isBond==" + isBond);
        if (isBond) {
            bluetoothHeadsetManager.connectScannedDevice();
        } else {
            bluetoothHeadsetManager.connectUnbondedDevice();
        }
    }

    /*断开设备*/
    public void disconnectDevice(boolean z) {
        log.errorIfEnabled("disconnectDevice ==========");
        stopSender();
        userDisconnected = true;
        connectedAddress = null;
        heartRateReceived = false;
        connectionState = 0;

        unregisterConnReceiver();
        BluetoothHeadsetManager bluetoothHeadsetManager = BluetoothHeadsetManager.getInstance();

        bluetoothHeadsetManager.disconnect(false);
        closeA2dpProxy();
        clearConnection();
    }

    public final void closeA2dpProxy() {
        if (bluetoothAdapter != null && a2dpProfile != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
            a2dpProfile = null;
        }
    }

    /**
     * Enabling clears the session state and the connecting flag. Disabling only lowers the flag
     * and leaves the current state as it is.
     */
    public void setManualMode(boolean enabled) {
        if (enabled) {
            resetState();
            connecting = false;
            setConnectionState(0);
        }
        manualMode = enabled;
    }

    public void setConnectionState(int state) {
        connectionState = state;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isHeartRateReceived() {
        return heartRateReceived;
    }

    /**
     * Called after a new accessory report is sent. The next battery report of each type is then
     * broadcast even if the level has not changed.
     */
    public final void resetBatteryLevels() {
        jetBattery = -1;
        cadenceBattery = -1;
        helmetBattery = -1;
    }

    @Override
    public void onHandleMessage(Message message) {
        if (message.what == 8858) {
            connectionState = 0;
            connecting = false;
            log.errorIfEnabled("send  HEADSET_STATUS_NOT_FIND ");
            sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
        }
    }

    @Override
    public void onDeviceConnected(String name, String address) {
        log.errorIfEnabled("onDeviceConnected =========");
        if (manualMode) {
            return;
        }
        resetState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCommand(HelmetCommand.getHelmetInteractionCommand(), false);
            }
        }, 2000L);
    }

    @Override
    public void onDeviceConnectionFail() {
        log.errorIfEnabled("onDeviceConnectionFail =========" + manualMode);
        if (manualMode || lacksPermission()) {
            return;
        }
        // the first failure retries once before reporting an error
        if (!reconnecting) {
            reconnecting = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean result = reconnect(getConnectedAddress(HelmetSppManager.this));
                    getLogger(HelmetSppManager.this).errorIfEnabled("reconnect  ==" + result + ";  address ==" + getConnectedAddress(HelmetSppManager.this));
                }
            }, 500L);
            return;
        }
        // disconnectDevice also clears connectedAddress and unregisters the receiver, so no
        // further A2DP events are handled for this attempt.
        disconnectDevice(true);
        connecting = false;
        connectionState = 0;
        Intent intent = new Intent("com.livallsports.ble.conn.EVENT_CONNECT_ERROR");
        intent.putExtra("com.livallsports_KEY_ERROR_CODE", 666);
        sendBroadcast(intent);
        resetState();
    }

    @Override
    public void onDeviceDisconnected() {
        log.errorIfEnabled("onDeviceDisconnected =========");
        if (manualMode || lacksPermission()) {
            return;
        }
        if (bluetoothAdapter != null && connectedAddress != null) {
            if (bluetoothAdapter.getRemoteDevice(connectedAddress).getBondState() != BluetoothDevice.BOND_BONDED) {
                log.errorIfEnabled("当前的设备没有绑定----------");
                unregisterConnReceiver();
            } else {
                log.errorIfEnabled("当前的设备绑定状态----------");
            }
        }
        connectionState = userDisconnected ? 0 : 3;
        broadcastConnectionState(false);
        connecting = false;
        reconnecting = false;
        handler.removeCallbacksAndMessages(null);
        resetState();
        rawDataParser = null;
        if (commandExecutor != null) {
            commandExecutor.shutdownNow();
            commandExecutor = null;
        }
    }

    /**
     * Clears everything tied to one helmet session: cadence smoothing, the virtual accessory
     * devices, the resend loop, the acknowledgement flags and the cached battery levels. It is
     * called on connect, failure, disconnect and manual mode.
     */
    public final void resetState() {
        if (cadenceHistory != null) {
            cadenceHistory.clear();
            cadenceHistory = null;
        }
        HelmetVirtualDeviceManager.getInstance().reset();
        stopSender();
        cadenceCommand = null;
        jetCommand = null;
        nameChangePending = false;
        interactionDone = false;
        jetAckReceived = false;
        jetResendStopped = false;
        cadenceAckReceived = false;
        cadenceResendStopped = false;
        heartRateReceived = false;
        resetBatteryLevels();
    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void onRawDataReceived(byte[] data, String message) {
        if (rawDataParser == null) {
            rawDataParser = new HelmetCommandParser(this);
            rawDataParser.setContext(context);
        }
        rawDataParser.onData(data, message);
    }

    @Override
    public void onHelmetReceivedJet() {
        if (jetResendStopped) {
            DebugLog.info("SPP ack helmetReceivedJet duplicate ignored");
            return;
        }
        jetResendStopped = true;
        jetAckReceived = true;
        DebugLog.info("SPP ack helmetReceivedJet(55AA1A00) stop resend");
        if (jetCommand != null) {
            log.errorIfEnabled("终止闪控发送指令--------------------");
            jetCommand.cancelled.set(true);
        }
    }

    @Override
    public void onSaveComplete() {
        DebugLog.info("SPP ack saveComplete(55AAD88888)"
                + " isReceivedJet=" + jetAckReceived
                + " isReceivedCadence=" + cadenceAckReceived);
        if (jetAckReceived) {
            jetAckReceived = false;
            log.errorIfEnabled("断开ble 连接的闪控");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
        }

        if (cadenceAckReceived) {
            cadenceAckReceived = false;
            log.errorIfEnabled("断开ble 连接的踏频");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE"));
        }

        if (nameChangePending) {
            nameChangePending = false;
            log.errorIfEnabled("修改名称成功------------");
        }
    }

    /*开始初始化*/
    @Override
    public void onInteraction() {
        connecting = false;
        if (interactionDone) {
            DebugLog.info("SPP interaction skipped: already initInteraction");
            return;
        }
        log.errorIfEnabled("interaction  ==========");
        interactionDone = true;
        connectionState = 2;
        broadcastConnectionState(true);
        log.errorIfEnabled("通知 头盔已连接");

        DebugLog.info("SPP interaction success → penetrateRockCadence jetAddr="
                + BleClient.getInstance().getDeviceAddress(2)
                + " jetConnected=" + BleClient.getInstance().isJetConnected());
        startCommandSending();
    }

    /**
     * Device types 2 and 4 use the accessory name builder. Every other type uses the general name
     * command. The result is wrapped by formatSppCommand and sent once, without the resend queue.
     */
    public void setDeviceName(String name, int deviceType) {
        String command;
        String nameCommand = BleUtils.getChangeDeviceNameCommand(name);
        if (deviceType == 1) {
            command = nameCommand.replaceFirst("55AA", "55AA");
        } else if (deviceType == 2 || deviceType == 4) {
            command = BleUtils.getJetCadenceDeviceNameCommand(name, deviceType);
        } else {
            command = nameCommand;
        }
        String finalCommand = BleUtils.formatSppCommand(command);
        log.errorIfEnabled("修改设备名指令= " + finalCommand);
        sendCommand(finalCommand, false);
    }

    public final void broadcastConnectionState(boolean connected) {
        Intent intent = new Intent("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", 1);
        intent.putExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", connected);
        sendBroadcast(intent);
    }

    /**
     * Builds at most two entries. The rock query is queued only when the phone knows no rock
     * address; the cadence query is always queued. A non-empty queue runs on a single-thread
     * executor created lazily and reused across sessions until onDeviceDisconnected shuts it down.
     */
    public final void startCommandSending() {
        LinkedList<SppCommand> linkedList = new LinkedList<>();
        BleClient client = BleClient.getInstance();
        handleJetInteraction(linkedList, client);
        queueCadenceCommand(linkedList, client);

        if (linkedList.size() > 0) {
            commandSender = new CommandSender(linkedList);
            if (commandExecutor == null) {
                commandExecutor = Executors.newSingleThreadExecutor();
            }
            commandExecutor.submit(commandSender);
        }
    }

    /**
     * jetCommand is always replaced, so later acknowledgements target this session's entry. If the
     * phone already knows a rock address, the rock's own BLE link is asked to drop. The address is
     * then reported to the helmet at once and again after 500 ms, and the helmet is queried after
     * 5 s. Each delayed step first checks that the serial link is still up. These steps run on the
     * handler, not the resend queue.
     */
    public final void handleJetInteraction(LinkedList<SppCommand> linkedList, BleClient client) {
        jetCommand = new SppCommand();
        String jetAddress = client.getDeviceAddress(2);
        DebugLog.info("SPP jetInteraction enter jetAddress=" + jetAddress
                + " jetConnected=" + client.isJetConnected()
                + " sppConnected=" + isSppConnected());
        if (!TextUtils.isEmpty(jetAddress)) {
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
            final String reportCmd = HelmetCommand.reportRockInfoToHelmetCommand(true, jetAddress);
            log.errorIfEnabled("先断闪控后上报  command==" + reportCmd);
            DebugLog.info("SPP unbind+bind step1 disconnect_phone_rock reportCmd=" + reportCmd);
            sendCommand(reportCmd, false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSppConnected()) {
                        String retryCmd = HelmetCommand.reportRockInfoToHelmetCommand(true, jetAddress);
                        DebugLog.info("SPP unbind+bind step2 retry_report cmd=" + retryCmd);
                        sendCommand(retryCmd, false);
                    } else {
                        DebugLog.warn("SPP unbind+bind step2 skipped: spp disconnected");
                    }
                }
            }, 500L);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSppConnected()) {
                        DebugLog.info("SPP unbind+bind step3 query_helmet_rock after 5s");
                        sendCommand(HelmetCommand.getRockInfoFromHelmetCommand(true), false);
                    } else {
                        DebugLog.warn("SPP unbind+bind step3 skipped: spp disconnected");
                    }
                }
            }, 5000L);
        } else {
            DebugLog.info("SPP jetInteraction query helmet rock (phone has no rock)");
            queueCommand(linkedList, HelmetCommand.getRockInfoFromHelmetCommand(true), jetCommand);
        }
    }

    /**
     * Resets the retry count to 10 and clears the cancel flag, so the same SppCommand object can
     * be queued again. CommandSender will send it at most ten times.
     */
    public final void queueCommand(LinkedList<SppCommand> queue, String command, SppCommand sppCommand) {
        sppCommand.retryCount = 10;
        sppCommand.cancelled.set(false);
        sppCommand.command = command;
        queue.add(sppCommand);
    }

    public final void queueCadenceCommand(LinkedList<SppCommand> linkedList, BleClient bleClient) {
        cadenceCommand = new SppCommand();
        queueCommand(linkedList, HelmetCommand.getCadenceInfoFromHelmetCommand(true), cadenceCommand);
    }

    /**
     * Only stops the loop; the worker exits after its current 2.5-second sleep. Dropping the
     * reference means later acknowledgements cannot restart it.
     */
    public final void stopSender() {
        if (commandSender != null) {
            commandSender.stop();
            commandSender = null;
        }
    }

    /**
     * Returns false and sends nothing for any type other than 2 (rock) or 4 (cadence). On a send,
     * battery caches are reset so the next reports are broadcast.
     */
    public boolean sendTypedCommand(String macAddress, int deviceType) {
        String command;
        if (deviceType == 2) {
            command = HelmetCommand.reportRockInfoToHelmetCommand(true, macAddress);
        } else if (deviceType != 4) {
            command = null;
        } else {
            command = HelmetCommand.reportCadenceInfoToHelmetCommand(true, macAddress);
        }

        if (!TextUtils.isEmpty(command)) {
            sendCommand(command, false);
            resetBatteryLevels();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Types 1, 2 and 4 ask for helmet status, rock battery and cadence battery. Any other value
     * sends nothing.
     */
    public void sendStatusQuery(int type) {
        switch (type) {
            case 1:
                sendCommand(BleUtils.formatSppCommand("55AA04000102"), true);
                break;
            case 2:
                sendCommand(HelmetCommand.readRockBatteryCommand(true), true);
                break;
            case 4:
                sendCommand(HelmetCommand.readCadenceBatteryCommand(true), true);
        }
    }

    /**
     * Returns false without sending when the serial link is down or the type is not 1 or 2.
     */
    public boolean sendControlCommand(int type) {
        if (!isSppConnected()) {
            return false;
        }
        switch (type) {
            case 1:
                sendCommand(BleUtils.formatSppCommand("55AA100201040A02"), true);
                return true;
            case 2:
                sendCommand(BleUtils.formatSppCommand("55AA100201050A02"), true);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onTalkUp() {
        log.errorIfEnabled("onTalkUp==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP"));
    }

    @Override
    public void onTalkDown() {
        log.errorIfEnabled("onTalkDown==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN"));
    }

    @Override
    public void onCameraUp() {
        log.errorIfEnabled("onCameraUp==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP"));
    }

    @Override
    public void onCameraDown() {
        log.errorIfEnabled("onCameraDown==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN"));
    }

    /**
     * In this and the next four handlers, state 2 selects the UP action and any other value the
     * DOWN action, one broadcast per event.
     */
    @Override
    public void onClickUp(int state) {
        log.errorIfEnabled("onClickUp==========");
        String action = (2 == state) ? "com.livallsports.ble.rocker.EVENT_BLE_UP_UP" : "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickDown(int state) {
        log.errorIfEnabled("onClickDown==========");
        String action = (2 == state) ? "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP" : "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickLeft(int state) {
        log.errorIfEnabled("onClickLeft==========");
        String action = (2 == state) ? "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP" : "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickRight(int state) {
        log.errorIfEnabled("onClickRight==========");
        String action = (2 == state) ? "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP" : "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickHome(int state) {
        log.errorIfEnabled("onClickHome==========");
        String action = (2 == state) ? "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP" : "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onIdentifier(int id) {
        Intent intent = new Intent("HELMET_IDENTIFIER_ACTION");
        intent.putExtra("HELMET_IDENTIFIER_KEY", id);
        sendBroadcast(intent);
    }

    @Override
    public void onHelmetNameChanged() {
        if (!nameChangePending) {
            nameChangePending = true;
        }
    }

    @Override
    public void triggerRock(String response) {
        if (jetCommand != null) {
            jetCommand.cancelled.set(true);
        }
        boolean helmetRockConnected = !TextUtils.isEmpty(response) && BleDataParser.isTypeMatch("A2A00C", response);
        DebugLog.info("SPP parseJetInfo response=" + response + " helmetRockConnected=" + helmetRockConnected);
        if (!TextUtils.isEmpty(response) && BleDataParser.isTypeMatch("A2A00C", response)) {
            String[] parts = response.split("A2A00C");
            VirtualDevice device = BleDataParser.parseVirtualDevice(parts, 2);
            HelmetVirtualDeviceManager.getInstance().setJetDevice(device);
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP"));
            log.errorIfEnabled("parseJetInfo ===" + device);
            DebugLog.info("SPP parseJetInfo adopt helmet rock device=" + device);
            return;
        }
        log.errorIfEnabled("没有连接闪控=============");
        DebugLog.warn("SPP parseJetInfo helmet has no rock");
    }

    @Override
    public void onJetBattery(String report) {
        log.errorIfEnabled("parseJetBattery ===" + report);
        int battery = Integer.parseInt(report.substring(report.length() - 2, report.length()), 16);
        log.errorIfEnabled("解析上报的闪控电量" + battery);
        if (jetBattery != battery) {
            jetBattery = battery;
            HelmetVirtualDeviceManager.getInstance().updateRockBattery(jetBattery);
            sendBatteryBroadcast(battery, 2);
        }
    }

    @Override
    public void onHelmetCadence() {
        if (cadenceResendStopped) {
            return;
        }
        cadenceResendStopped = true;
        cadenceAckReceived = true;
        if (cadenceCommand != null) {
            log.errorIfEnabled("终止踏频发送指令--------------------");
            cadenceCommand.cancelled.set(true);
        }
    }

    @Override
    public void onCadenceInfo(String info) {
        log.errorIfEnabled("parseCadenceInfo ===" + info);
        if (cadenceCommand != null) {
            cadenceCommand.cancelled.set(true);
        }

        if (!TextUtils.isEmpty(info) && BleDataParser.isTypeMatch("A5A00C", info)) {
            String[] parts = info.split("A5A00C");
            VirtualDevice device = BleDataParser.parseVirtualDevice(parts, 4);
            HelmetVirtualDeviceManager.getInstance().setCadenceDevice(device);
            log.errorIfEnabled("parseCadenceInfo ===" + device);
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP"));
            return;
        }
        log.errorIfEnabled("没有连接踏频---------");
    }

    @Override
    public void onCadenceBattery(String report) {
        log.errorIfEnabled("parseCadenceBattery ===" + report);
        int level = Integer.parseInt(report.substring(report.length() - 2), 16);
        log.errorIfEnabled("解析上报的踏频电量" + level);
        if (cadenceBattery != level) {
            cadenceBattery = level;
            HelmetVirtualDeviceManager.getInstance().updateCadenceBattery(cadenceBattery);
            sendBatteryBroadcast(level, 4);
        }
    }

    @Override
    public void onHelmetBattery(String report) {
        log.errorIfEnabled("parseHelmetBattery ===" + report);
        // Same last-two-hex-character rule, for the helmet (device type 1). Unlike the other two,
        // this value is not stored in HelmetVirtualDeviceManager.
        int battery = Integer.parseInt(report.substring(report.length() - 2, report.length()), 16);
        log.errorIfEnabled("解析上报的头盔电量" + battery);
        if (helmetBattery != battery) {
            helmetBattery = battery;
            sendBatteryBroadcast(battery, 1);
        }
    }

    @Override
    public void onCadenceValue(String command) {
        byte[] bytes = BleUtils.hexStringToBytes(command.substring(14, 26));
        PrivateGattCharacteristic packet = new PrivateGattCharacteristic(CadenceParser.parserPrivateCircleData(bytes));
        int filterCadenceValue = filterCadenceValue((int) CadenceParser.getInstance().parseCadenceInfo(packet).crankCadence);
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
        intent.putExtra("com.livallsports_CADENCE_VALUE_KEY", filterCadenceValue);
        sendBroadcast(intent);
        log.debugIfEnabled("receivedCadenceValue ===" + filterCadenceValue);
    }

    /*返回最近三次读数中最新的非零值*/
    public final int filterCadenceValue(int cadence) {
        if (cadenceHistory == null) {
            cadenceHistory = new ArrayList<>();
        }

        if (cadenceHistory.size() < 3) {
            cadenceHistory.add(cadence);
        } else {
            cadenceHistory.remove(0);
            cadenceHistory.add(cadence);
        }

        for (int index = cadenceHistory.size() - 1; index >= 0; index--) {
            if (cadenceHistory.get(index) != 0) {
                return cadenceHistory.get(index);
            }
        }

        return 0;
    }

    @Override
    public void onVoiceAssistantState(boolean state) {

    }

    @Override
    public void onHeartRateValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            int heartRate = Integer.parseInt(value.substring(10, 12), 16);
            heartRateReceived = true;
            Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
            intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heartRate);
            sendBroadcast(intent);
            log.debugIfEnabled("receivedHrValue  ===" + heartRate);
            return;
        }
        log.errorIfEnabled("receivedHrValue  fail");
    }

    @Override
    public void onSosTrigger(String sosStatus) {
        log.errorIfEnabled("sosEvent  ====" + sosStatus);
        sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN"));
    }

    @Override
    public void onCancelSos(String sosStatus) {
        log.errorIfEnabled("cancelSos  ===" + sosStatus);
        sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL"));
    }

    @Override
    public void onAutoShutdown(boolean enabled, int duration) {
        log.errorIfEnabled("autoShutdownState==========" + enabled + ": duration =" + duration);
        Intent intent = new Intent("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
        intent.putExtra("HELMET_AUTO_SHUTDOWN_STATE_KEY", enabled);
        intent.putExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", duration);
        sendBroadcast(intent);
    }

    @Override
    public void onAntiLost(boolean open) {
        log.errorIfEnabled("antiLostState==========" + open);
        DebugLog.debug("[HELMET_SPP] antiLostState=" + open + " mac=" + connectedAddress);
        Intent intent = new Intent("HELMET_ANTI_LOST_STATE_ACTION");
        intent.putExtra("HELMET_ANTI_LOST_STATE_KEY", open);
        sendBroadcast(intent);
    }

    @Override
    public void onGenericState(boolean state) {

    }

    @Override
    public void onMc1Settings(MC1AllSettings mc1AllSettings) {

    }

    @Override
    public void onLightAdaptationState(boolean enabled) {
        log.errorIfEnabled("lightAdaptationStatus ===" + enabled);
        Intent intent = new Intent("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
        // The light adaptation state is sent as 1 for enabled and -1 for disabled, not as a
        // boolean.
        intent.putExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY", enabled ? 1 : -1);
        sendBroadcast(intent);
    }

    @Override
    public void onEvo21LightMode(int mode, int brightness) {
        Intent intent = new Intent("com.livallsports.ble.data.event_ble_evo21_light_mode");
        intent.putExtra("light_mode", mode);
        intent.putExtra("light_brightness", brightness);
        sendBroadcast(intent);
    }

    /**
     * Works through the queue one command at a time, with 2.5 seconds between passes. When the
     * queue is empty it sends the three status queries 600 ms apart and ends. stop, or stopSender,
     * ends it after the current sleep.
     */
    public final class CommandSender implements Runnable {

        public final LinkedList<SppCommand> commandQueue;
        /**
         * volatile so a stop() call from another thread is seen by the loop on its next check.
         */
        public volatile boolean running = true;
        /**
         * Counts down the sends left for currentCommand. It is reloaded from retryCount each time
         * a new command is polled.
         */
        public AtomicInteger remainingRetries;
        public SppCommand currentCommand;

        public CommandSender(LinkedList<SppCommand> queue) {
            remainingRetries = new AtomicInteger();
            commandQueue = queue;
        }

        /**
         * The queue is a plain LinkedList, so polling is synchronized on this sender.
         */
        public final synchronized SppCommand pollCommand() {
            return commandQueue.poll();
        }

        /**
         * Sends once and logs the outcome with the retries left. A failed send still uses up one
         * retry.
         */
        public final void sendCommand(String command) {
            boolean success = HelmetSppManager.this.sendCommand(command, false);
            getLogger(HelmetSppManager.this).errorIfEnabled("send" + "  command ===" + command + "; success ==" + success + "; count" + remainingRetries.get());
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            while (commandQueue != null && running) {
                if (currentCommand == null) {
                    currentCommand = pollCommand();
                    if (currentCommand == null) {
                        getLogger(HelmetSppManager.this).errorIfEnabled("break" + "==========");

                        sendStatusQuery(1);
                        SystemClock.sleep(600L);
                        sendStatusQuery(2);
                        SystemClock.sleep(600L);
                        sendStatusQuery(4);
                        break;
                    }
                    remainingRetries.set(currentCommand.retryCount);
                }

                // Example with retryCount 10: getAndDecrement returns 10 down to 1 over ten
                // passes, and each pass sends. The eleventh pass sees 0 and drops the command. A
                // cancel seen before any pass drops it at once. Either way the loop still sleeps
                // 2.5 s before polling the next entry, so one unanswered command takes about 27.5
                // s.
                if (remainingRetries.getAndDecrement() <= 0 || currentCommand.cancelled.get()) {
                    currentCommand = null;
                } else {
                    sendCommand(currentCommand.command);
                }

                SystemClock.sleep(2500L);
            }

            getLogger(HelmetSppManager.this).errorIfEnabled("finish" + "==================");
        }
    }
}
