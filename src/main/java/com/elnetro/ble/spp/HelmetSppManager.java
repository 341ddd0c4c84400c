/*
 * Drives a helmet link in which an A2DP audio connection must exist before the SPP data channel of
 * the base class is opened, and turns the helmet's decoded reports into app-wide broadcasts.
 * connectDevice(String) first obtains an A2DP proxy. It then either opens SPP at once, or asks
 * HeadsetClient to connect audio and waits up to 10 seconds for the A2DP broadcast that continues
 * to SPP. After SPP connects, an interaction command follows 2 seconds later. The first
 * interaction() callback marks the helmet connected and queues jet and cadence commands on one
 * worker thread, which resends each until a reply sets its finish flag.
 */
package com.elnetro.ble.spp;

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

import com.elnetro.ble.BleClient;
import com.elnetro.ble.HelmetAction;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.cadence.CadenceParser;
import com.elnetro.ble.cadence.PrivateGattCharacteristic;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.headset.HeadsetClient;
import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.utils.HelmetUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ParseHelmetCommand is given this instance as its HelmetAction, so the report callbacks below are
 * where decoded helmet data arrives. The base class supplies mHandler, SPP connect and disconnect,
 * and sendCommand.
 */
public class HelmetSppManager extends BleSppManager implements HelmetAction {


    public static final String TAG = "HelmetSppManager";
    private BleLog log = new BleLog(TAG);
    /**
     * Lazily created by getInstance without locking; volatile only makes the published reference
     * visible to other threads.
     */
    private static volatile HelmetSppManager sHelmetManager;
    /**
     * a2dpConnected, onDeviceDisconnected and the A2DP-disconnected branch act only when a device
     * matches this address. disconnectDevice clears it, so broadcasts arriving afterwards no
     * longer match.
     */
    private String mCurrConnAddress;
    /**
     * isReConnect allows one SPP retry per attempt. isHelmetConnecting is what
     * isHelmetConnecting() reports while a connect is in progress. isExit makes the base-class
     * connection callbacks return early.
     */
    private boolean isReConnect, isHelmetConnecting, isExit;
    /**
     * During a connect this moves through HEADSET_CONNECTING, HEADSET_CONNECTED, STATE_CONNECTING
     * and STATE_CONNECTED, then back to STATE_IDLE or STATE_DISCONNECTED; callers read it through
     * getCurrConnectState.
     */
    private int currState = HelmetConnectStatus.STATE_IDLE;
    /**
     * Handler message id for the 10-second headset timeout. connectHeadset posts it, and it is
     * removed when A2DP connects or HEADSET_STATUS_NOT_FIND is received.
     */
    private static final int CONNECT_HEADSET_DELAY_WHAT = 8858;
    /**
     * Filled asynchronously by getA2dpProfile's listener; connectDevice(BluetoothDevice) stops
     * while it is null, and closeA2dpProfile releases it.
     */
    private BluetoothA2dp mBluetoothA2dp;
    /**
     * Created lazily on the first received data and dropped in onDeviceDisconnected, so each SPP
     * session starts with a new parser.
     */
    private ParseHelmetCommand mHelmetCommand;

    /**
     * Formatted with BleUtils.formatSppCommand and sent by readBattery(1).
     */
    private static final String READ_BATTERY_HELMET = "55AA04000102";
    /**
     * -1 means no report since the last reset. A value parsed from two hex characters lies in
     * 0..255, so the first report after a reset always differs from the cache and is broadcast.
     */
    private int jetBattery = -1, cadBattery = -1,helBattery = -1;

    /**
     * Per-session flags, all cleared by resetInteraction. isInitInteraction makes interaction()
     * act once, the ...Comp flags make the received callbacks act once, and isReceivedJet,
     * isReceivedCadence and isRenameComp are consumed by saveComplete.
     */
    private boolean isInitInteraction, isReceivedJet, isJetReceiverComp;
    private boolean isReceivedCadence, isCadenceReceiverComp, isRenameComp;
    /**
     * Set by the first heart-rate report and cleared on reset or disconnectDevice; read through
     * isSupportedHeart.
     */
    private boolean isSupportHeart;

    /**
     * Sliding window of at most three cadence readings used by getValue; null until the first
     * reading and nulled again by resetInteraction.
     */
    private ArrayList<Integer> values;

    private HelmetSppManager() {
    }

    public static HelmetSppManager getInstance() {
        if (sHelmetManager == null)
            sHelmetManager = new HelmetSppManager();
        return sHelmetManager;
    }

    /**
     * Exiting clears the interaction state and the connecting flag before isExit is stored, so
     * callbacks arriving afterwards return early. Passing false only stores the flag.
     */
    public void setIsExit(boolean isExit) {
        if (isExit) {
            resetInteraction();
            isHelmetConnecting = false;
            setCurrConnectState(0);
        }
        this.isExit = isExit;
    }

    /**
     * Only the application context is kept. Until this runs, mContext is null and sendBroadcast
     * does nothing.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only records the address; no connection is started.
     */
    public void setBindDeviceAddress(String macAddress) {
        this.mCurrConnAddress = macAddress;
    }

    public int getCurrConnectState() {
        return currState;
    }

    public void setCurrConnectState(int state) {
        currState = state;
    }

    /**
     * Tears down in a fixed order. It stops the command worker and sets isUserDisconnect, so
     * onDeviceDisconnected later picks STATE_IDLE over STATE_DISCONNECTED. It clears the address,
     * so pending A2DP broadcasts stop matching. Then it unregisters the receiver, disconnects the
     * headset client, releases the A2DP proxy and finally closes SPP.
     */
    public void disconnectDevice(boolean isNeedLLoss) {
        log.e("disconnectDevice ==========");
        releaseCommandTask();
        this.isUserDisconnect = true;
        this.mCurrConnAddress = null;
        isSupportHeart = false;
        currState = HelmetConnectStatus.STATE_IDLE;
        unregisterConnBroadcastReceiver();
        HeadsetClient.getInstance().disconnect(false);
        closeA2dpProfile();
        disconnect();
    }

    /**
     * Entry point for a connect. An invalid address broadcasts HEADSET_STATUS_NOT_FIND, and a
     * missing permission broadcasts request_ble_connect_permission; neither starts a connection.
     * Asking for the address already connected does nothing, while a different address first drops
     * the current link.
     */
    public void connectDevice(String macAddress) {
        // Cleared first so the connection callbacks are not ignored after an earlier exit.
        this.isExit = false;
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            log.e("send  HEADSET_STATUS_NOT_FIND ");
            sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
            return;
        }
        if (checkBleConnectPermissionDenied()){
            sendBroadcast(new Intent("request_ble_connect_permission"));
            return;
        }

        if (isConnected()) {
            if (macAddress.equals(mCurrConnAddress)) {
                log.e("connectDevice =macAddress=" + macAddress + "; mCurrConnAddress=" + mCurrConnAddress);
                return;
            } else {
                log.e("connectDevice ===断开已连接的设备");
                disconnect();
            }
        }

        // A failed adapter init throws instead of returning, so callers such as a2dpConnected must
        // catch it.
        if (!initBluetoothAdapter()) {
            throw new IllegalStateException("初始化 BluetoothAdapter 失败");
        }

        log.e("开始连接设备------------");
        setup();
        startService(false);
        // getA2dpProfile returns false when it had to request the proxy; the connect then resumes
        // from the proxy listener. This branch therefore runs only when the proxy is already held.
        if (getA2dpProfile(macAddress)) {
            isUserDisconnect = false;
            mCurrConnAddress = macAddress;
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);
            connectDevice(device);
        }else {
            log.e("a2dpProfile == null");
        }

    }



    public boolean isHelmetConnecting() {
        return isHelmetConnecting;
    }

    /**
     * Chooses the path by bond state and A2DP state. A bonded device with audio already connected
     * opens SPP at once. A bonded device without audio, or an unbonded one, goes through
     * connectHeadset and waits for the A2DP broadcast. Clearing isReConnect gives the new attempt
     * its one retry again.
     */
    private void connectDevice(BluetoothDevice device) {
        if (device == null) {
            log.e("BluetoothDevice == null");
            return;
        }
        if (checkBleConnectPermissionDenied())return;
        if (mBluetoothA2dp == null) {
            log.e("mBluetoothA2dp == null");
            return;
        }
        isHelmetConnecting = true;
        isReConnect = false;

        // Registered before connecting, so the A2DP-connected broadcast that continues the headset
        // path is not missed.
        registerConnBroadcastReceiver();

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            log.e("设备已绑定--------");
            if (mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                log.e("蓝牙耳机已连接 ,连接spp");
                initHeadsetDevice(device);
                currState = HelmetConnectStatus.STATE_CONNECTING;
                connect(device);
            } else {
                log.e("蓝牙耳机没有连接 ");
                connectHeadset(device, true);
            }
        } else {
            log.e("设备没有绑定=--------");
            connectHeadset(device, false);
        }
    }

    /**
     * Hands the device to HeadsetClient without starting a headset connection, because audio is
     * already connected on this path.
     */
    private void initHeadsetDevice(BluetoothDevice device) {
        HeadsetClient headsetClient = HeadsetClient.getInstance();
        headsetClient.init(mContext);
        headsetClient.setConnectDevice(device);
    }

    /**
     * Arms the 10-second timeout before HeadsetClient is asked to connect. removeMessages first
     * keeps a single timeout pending if this runs twice. If no A2DP connect for this address
     * arrives in time, handle resets the state.
     */
    private void connectHeadset(BluetoothDevice device, boolean isBond) {
        currState = HelmetConnectStatus.HEADSET_CONNECTING;
        mHandler.removeMessages(CONNECT_HEADSET_DELAY_WHAT);
        mHandler.sendEmptyMessageDelayed(CONNECT_HEADSET_DELAY_WHAT, 10000);
        HeadsetClient headsetClient = HeadsetClient.getInstance();
        headsetClient.init(mContext);
        headsetClient.setConnectDevice(device);
        log.e("connectHeadset=--------isBond==" + isBond);
        if (isBond) {
            headsetClient.connectDeviceBond();
        } else {
            headsetClient.connectDeviceNoBond();
        }

    }

    /**
     * Handles only the headset timeout. It resets the state to 0, clears isHelmetConnecting and
     * broadcasts HEADSET_STATUS_NOT_FIND.
     */
    @Override
    protected void handle(Message msg) {
        if (msg.what == CONNECT_HEADSET_DELAY_WHAT) {
            currState = HelmetConnectStatus.STATE_IDLE;
            isHelmetConnecting = false;
            log.e("send  HEADSET_STATUS_NOT_FIND ");
            sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
        }
    }

    /**
     * Returns true when the proxy is already held or there is no adapter, so the caller connects
     * directly. Otherwise it requests the proxy for profile 2 and returns false. When that service
     * connects, the listener stores the proxy and reruns the connect with the same address, so the
     * caller must not connect as well.
     */
    private boolean getA2dpProfile(final String macAddress) {
        if (mBluetoothAdapter != null && mBluetoothA2dp == null) {
            mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    log.e("onServiceConnected ====" + profile);
                    if (2 == profile) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                        log.e("a2dp service 绑定成功-------");
                        // Posted so the connect runs on the handler's thread rather than inside
                        // the service-listener callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isUserDisconnect = false;
                                mCurrConnAddress = macAddress;
                                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);
                                connectDevice(device);
                            }
                        });

                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    log.e("onServiceDisconnected ====" + profile);

                    // Dropping the stored proxy makes the next connect request a new one.
                    if (2 == profile) {
                        mBluetoothA2dp = null;
                    }
                }
            }, 2);

            return false;
        }
        return true;
    }

    /**
     * Nulling the field after closing makes the next connectDevice request the proxy again.
     */
    private void closeA2dpProfile() {
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(2, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
    }

    //数据解析
    @Override
    protected void onDataReceived(byte[] data, String message) {
        // The parser is given this instance as its HelmetAction, plus the context.
        if (mHelmetCommand == null) {
            mHelmetCommand = new ParseHelmetCommand(this);
            mHelmetCommand.setContext(mContext);
        }
        mHelmetCommand.parseCommand(data, message);
    }

    /**
     * The first failure schedules one retry of the same address after 500 ms. A second failure,
     * before isReConnect is cleared, runs a full disconnectDevice, broadcasts a connect error with
     * code 666 and resets the interaction state. Trace: fail, retry, fail, error broadcast.
     */
    @Override
    protected void onDeviceConnectionFail() {
        log.e("onDeviceConnectionFail =========" + isExit);
        if (isExit) return;
        if (checkBleConnectPermissionDenied()){
            return;
        }
        if (!isReConnect) {
            isReConnect = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the retry runs, so a disconnectDevice within the 500 ms
                    // hands null to connect.
                    boolean connect = HelmetSppManager.this.connect(mCurrConnAddress);
                    log.e("reconnect  ==" + connect + ";  address ==" + mCurrConnAddress);
                }
            }, 500);
        } else {
            disconnectDevice(true);
            isHelmetConnecting = false;
            currState = HelmetConnectStatus.STATE_IDLE;
            Intent intent = new Intent("com.livallsports.ble.conn.EVENT_CONNECT_ERROR");
            intent.putExtra("com.livallsports_KEY_ERROR_CODE", 666);
            sendBroadcast(intent);
            resetInteraction();
        }

    }

    /**
     * Clears leftover interaction state from an earlier session, then sends the interaction
     * command 2 seconds later. currState keeps its connecting value until interaction() sets
     * STATE_CONNECTED.
     */
    @Override
    protected void onDeviceConnected(String connectedDkey, String deviceName) {
        log.e("onDeviceConnected =========");
        if (isExit) return;
        resetInteraction();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCommand(HelmetCommand.getHelmetInteractionCommand(), false);
            }
        }, 2000);

    }

    /**
     * For an unbonded device the receiver is unregistered. A bonded one keeps it, so a later
     * A2DP-connected broadcast for the same address can reopen SPP through a2dpConnected.
     */
    @Override
    protected void onDeviceDisconnected() {
        log.e("onDeviceDisconnected =========");
        if (isExit) return;
        if (checkBleConnectPermissionDenied())return;
        if (mBluetoothAdapter != null && mCurrConnAddress != null) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mCurrConnAddress);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                log.e("当前的设备没有绑定----------");
                unregisterConnBroadcastReceiver();
            } else {
                log.e("当前的设备绑定状态----------");
            }
        }

        // isUserDisconnect, set by disconnectDevice, separates a requested teardown (STATE_IDLE)
        // from a lost link (STATE_DISCONNECTED).
        currState = isUserDisconnect ? HelmetConnectStatus.STATE_IDLE : HelmetConnectStatus.STATE_DISCONNECTED;
        notifyHelmetConnectState(false);
        isHelmetConnecting = false;
        isReConnect = false;
        // Removes every pending message and runnable, including the headset timeout, the delayed
        // interaction command and any pending retry.
        this.mHandler.removeCallbacksAndMessages(null);
        resetInteraction();
        mHelmetCommand = null;
        // Shutting down and nulling the executor makes penetrateRockCadence create a new one in
        // the next session.
        if (mExecutors != null) {
            mExecutors.shutdownNow();
            mExecutors = null;
        }
    }

    /**
     * Returns the per-session flags, the cadence window, the virtual-device registry and the
     * cached batteries to their starting values, and stops the command worker. It is called on
     * connect, disconnect, final failure and exit, so each session starts from the same state.
     */
    private void resetInteraction() {
        if (values != null) {
            values.clear();
            values = null;
        }
        HelmetVirtualDeviceManager.getInstance().reset();
        releaseCommandTask();
        mCadenceCommandData = null;
        mJetCommandData = null;
        isRenameComp = false;
        isInitInteraction = false;
        isReceivedJet = false;
        isJetReceiverComp = false;
        isReceivedCadence = false;
        isCadenceReceiverComp = false;
        isSupportHeart = false;
        restDeviceBattery();
    }

    /**
     * stop() only sets a flag. The worker sees it at the top of its loop, so one 2.5-second sleep
     * may still finish after this returns.
     */
    private void releaseCommandTask() {
        if (mCommandRunnable != null) {
            mCommandRunnable.stop();
            mCommandRunnable = null;
        }
    }

    /**
     * Every call clears the connecting flag. Only the first call per session sets STATE_CONNECTED,
     * broadcasts the connected state and queues the jet and cadence commands.
     */
    @Override
    public void interaction() {
        isHelmetConnecting = false;
        if (!isInitInteraction) {
            log.e("interaction  ==========");
            isInitInteraction = true;
            currState = HelmetConnectStatus.STATE_CONNECTED;
            notifyHelmetConnectState(true);
            log.e("通知 头盔已连接");
            penetrateRockCadence();
        }
    }

    /**
     * Device type 1 is the same code parseHelmetBattery puts in its battery broadcast.
     */
    private void notifyHelmetConnectState(boolean isConnect) {
        Intent intent = new Intent("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", 1);
        intent.putExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", isConnect);
        sendBroadcast(intent);

    }

    /**
     * Queues the jet command first and the cadence command second on a single-thread executor, so
     * they are sent strictly one after the other. Within a session the executor is reused.
     */
    private void penetrateRockCadence() {
        LinkedList<CommandData> commands = new LinkedList<>();
        final BleClient client = BleClient.getInstance();
        jetInteraction(commands, client);
        cadenceInteraction(commands, client);
        if (commands.size() > 0) {
            mCommandRunnable = new CommandRunnable(commands);
            if (mExecutors == null) mExecutors = Executors.newSingleThreadExecutor();
            mExecutors.submit(mCommandRunnable);
        }
    }

    /**
     * Acts once per session. It marks the jet for saveComplete and sets the jet command's finish
     * flag; the worker sees the flag on its next pass and moves on to the cadence command.
     */
    @Override
    public void helmetReceivedJet() {
        if (!isJetReceiverComp) {
            isJetReceiverComp = true;
            isReceivedJet = true;
            if (mJetCommandData != null) {
                log.e("终止闪控发送指令--------------------");
                mJetCommandData.finish.set(true);
            }
        }
    }

    /**
     * Same once-per-session rule as helmetReceivedJet, applied to the cadence command and
     * saveComplete's cadence flag.
     */
    @Override
    public void helmetReceivedCad() {
        if (!isCadenceReceiverComp) {
            isCadenceReceiverComp = true;
            isReceivedCadence = true;
            if (mCadenceCommandData != null) {
                log.e("终止踏频发送指令--------------------");
                mCadenceCommandData.finish.set(true);
            }
        }

    }

    /**
     * Only records the rename, so saveComplete can consume it once.
     */
    @Override
    public void helmetReceivedNewName() {
        if (!isRenameComp)
            isRenameComp = true;
    }

    /**
     * Reads the two hex characters at positions 10 and 11 as the rate; for example, 4B there
     * yields 75. A report shorter than 12 characters throws from substring, and a non-hex pair
     * throws from parseInt. A null or empty value only logs.
     */
    @Override
    public void receivedHrValue(String hrValue) {
        if (!TextUtils.isEmpty(hrValue)) {
            hrValue = hrValue.substring(10, 12);
            int heartRate = Integer.parseInt(hrValue, 16);
            isSupportHeart = true;
            Intent hrValueIntent = new Intent("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
            hrValueIntent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heartRate);
            sendBroadcast(hrValueIntent);
            log.d("receivedHrValue  ===" + heartRate);
        } else {
            log.e("receivedHrValue  fail");
        }
    }

    public boolean isSupportedHeart() {
        return isSupportHeart;
    }

    /**
     * The value is only logged; the broadcast carries no extras.
     */
    @Override
    public void triggerSos(String value) {
        log.e("sosEvent  ====" + value);
        sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN"));
    }

    @Override
    public void cancelSos(String value) {
        log.e("cancelSos  ===" + value);
        sendBroadcast(new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL"));

    }

    /**
     * Any jet reply stops the jet command's resends, even one that describes no device. If
     * HelmetUtils.isConnect finds the marker, the reply is split on it and parsed as type 2. The
     * result is stored in HelmetVirtualDeviceManager and announced.
     */
    @Override
    public void parseJetInfo(String jetInfo) {
        if (mJetCommandData != null)
            mJetCommandData.finish.set(true);
        if (!TextUtils.isEmpty(jetInfo) && HelmetUtils.isConnect("A2A00C", jetInfo)) {
            String[] jetDeviceInfos = jetInfo.split("A2A00C");
            VirtualDevice jetDevice = HelmetUtils.parseDevice(jetDeviceInfos, 2);
            HelmetVirtualDeviceManager.getInstance().setJetDevice(jetDevice);
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP"));
            log.e("parseJetInfo ===" + jetDevice);
        } else {
            log.e("没有连接闪控=============");
        }
    }

    /**
     * Resetting all three caches to -1 makes the next report of each battery broadcast even if its
     * value repeats the previous one.
     */
    private void restDeviceBattery() {
        jetBattery = -1;
        cadBattery = -1;
        helBattery = -1;
    }

    /**
     * Takes the last two hex characters as the level; for example, a report ending in 64 gives
     * 100. It broadcasts and updates the virtual device only when the level differs from the
     * cache, so repeated reports stay silent.
     */
    @Override
    public void parseJetBattery(String jetBattery) {
        log.e("parseJetBattery ===" + jetBattery);
        int power = Integer.parseInt(jetBattery.substring(jetBattery.length() - 2, jetBattery.length()), 16);
        log.e("解析上报的闪控电量" + power);
        if (this.jetBattery != power) {
            this.jetBattery = power;
            HelmetVirtualDeviceManager.getInstance().updateRockBattery(power);
            sendBatteryMsg(power, 2);
        }
    }

    /**
     * Same last-two-characters rule and change filter as parseJetBattery. A change is broadcast as
     * type 1, and no virtual device is updated.
     */
    @Override
    public void parseHelmetBattery(String helmetBattery) {
        log.e("parseHelmetBattery ===" + helmetBattery);
        int power = Integer.parseInt(helmetBattery.substring(helmetBattery.length() - 2, helmetBattery.length()), 16);
        log.e("解析上报的头盔电量" + power);
        if (this.helBattery != power) {
            this.helBattery = power;
            sendBatteryMsg(power, 1);
        }
    }

    /**
     * type is the device code of the caller: 1, 2 or 4 from the three parse methods.
     */
    private void sendBatteryMsg(int batteryValue, int type) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", type);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", batteryValue);
        sendBroadcast(intent);
    }

    @Override
    public void parseCadenceInfo(String cadenceInfo) {
        log.e("parseCadenceInfo ===" + cadenceInfo);
        if (mCadenceCommandData != null)
            mCadenceCommandData.finish.set(true);
        if (!TextUtils.isEmpty(cadenceInfo) && HelmetUtils.isConnect("A5A00C", cadenceInfo)) {
            String[] values = cadenceInfo.split("A5A00C");
            VirtualDevice cadenceDevice = HelmetUtils.parseDevice(values, 4);
            HelmetVirtualDeviceManager.getInstance().setCadenceDevice(cadenceDevice);
            log.e("parseCadenceInfo ===" + cadenceDevice);
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP"));
        } else {
            log.e("没有连接踏频---------");
        }
    }

    /**
     * Same parsing and change filter as parseJetBattery; a change updates the cadence virtual
     * device and is broadcast as type 4.
     */
    @Override
    public void parseCadenceBattery(String cadenceBattery) {
        log.e("parseCadenceBattery ===" + cadenceBattery);
        int power = Integer.parseInt(cadenceBattery.substring(cadenceBattery.length() - 2), 16);
        log.e("解析上报的踏频电量" + power);
        if (this.cadBattery != power) {
            this.cadBattery = power;
            HelmetVirtualDeviceManager.getInstance().updateCadenceBattery(power);
            sendBatteryMsg(power, 4);
        }
    }

    /**
     * Types 2 and 4 use HelmetCommand builders, and type 1 uses the fixed helmet command; any
     * other type sends nothing. The worker calls all three in turn once its queue is empty.
     */
    public void readBattery(int deviceType) {
        switch (deviceType) {
            case 2:
                sendCommand(HelmetCommand.readRockBatteryCommand(true), true);
                break;
            case 4:
                sendCommand(HelmetCommand.readCadenceBatteryCommand(true), true);
                break;
            case 1:
                sendCommand(BleUtils.formatSppCommand(READ_BATTERY_HELMET), true);
                break;
        }
    }

    /**
     * Takes the 12 hex characters at positions 14 to 25 (6 bytes) and turns them into a crank
     * cadence through CadenceParser, then smooths it with getValue before broadcasting. A report
     * shorter than 26 characters throws from substring.
     */
    @Override
    public void receivedCadenceValue(String reportValue) {
        reportValue = reportValue.substring(14, 26);
        byte[] reportBytes = BleUtils.hexStringToBytes(reportValue);
        byte[] bytes = CadenceParser.parserPrivateCircleData(reportBytes);
        PrivateGattCharacteristic characteristic = new PrivateGattCharacteristic(bytes);
        CadenceParser parser = CadenceParser.getInstance();
        int cadence = (int) parser.parseCadenceInfo(characteristic).crankCadence;

        //过滤踏频值
        cadence = getValue(cadence);
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
        intent.putExtra("com.livallsports_CADENCE_VALUE_KEY", cadence);
        sendBroadcast(intent);
        log.d("receivedCadenceValue ===" + cadence);
    }

    /**
     * true maps to 1 and false to -1 in the broadcast extra.
     */
    @Override
    public void lightAdaptationStatus(boolean status) {
        log.e("lightAdaptationStatus ===" + status);
        Intent intent = new Intent("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
        intent.putExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY", status ? 1 : -1);
        sendBroadcast(intent);
    }

    // Keeps the last three readings and returns the newest non-zero one
    private int getValue(int cadence) {
        if (values == null)
            values = new ArrayList<>();
        // Trace: readings 60, 0 and 0 each return 60, because the window is scanned newest first
        // for a non-zero value. A fourth 0 evicts the 60, leaving [0, 0, 0], so 0 is returned. Up
        // to two zero readings in a row are therefore masked.
        if (values.size() < 3) {
            values.add(cadence);
        } else {
            values.remove(0);
            values.add(cadence);
        }
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i) != 0) {
                return values.get(i);
            }
        }
        return 0;
    }

    /**
     * Does nothing until init has supplied a context.
     */
    private void sendBroadcast(Intent intent) {
        if (mContext != null) {
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * State 2 maps to the ..._UP action and any other value to ..._DOWN; the right, up, down and
     * home handlers below follow the same rule.
     */
    @Override
    public void onClickLeft(int state) {
        log.e("onClickLeft==========");
        String action = state == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP" : "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickRight(int state) {
        log.e("onClickRight==========");
        String action = state == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP" : "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickUp(int state) {
        log.e("onClickUp==========");
        String action = 2 == state ? "com.livallsports.ble.rocker.EVENT_BLE_UP_UP" : "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickDown(int state) {
        log.e("onClickDown==========");
        String action = 2 == state ? "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP" : "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
        sendBroadcast(new Intent(action));
    }

    @Override
    public void onClickHome(int state) {
        log.e("onClickHome==========");
        String action = state == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP" : "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
        sendBroadcast(new Intent(action));
    }

    /**
     * Talk and camera events carry no state; press and release arrive as separate callbacks.
     */
    @Override
    public void onTalkUp() {
        log.e("onTalkUp==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP"));
    }

    @Override
    public void onTalkDown() {
        log.e("onTalkDown==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN"));
    }

    @Override
    public void onCameraDown() {
        log.e("onCameraDown==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN"));
    }

    @Override
    public void onCameraUp() {
        log.e("onCameraUp==========");
        sendBroadcast(new Intent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP"));
    }

    @Override
    public void MC1AllSettings(MC1AllSettings allSettings) {

    }

    @Override
    public void antiLostState(boolean state) {
        log.e("antiLostState==========" + state);
        Intent intent = new Intent("HELMET_ANTI_LOST_STATE_ACTION");
        intent.putExtra("HELMET_ANTI_LOST_STATE_KEY", state);
        sendBroadcast(intent);
    }

    /**
     * leftTime goes unchanged into the duration extra.
     */
    @Override
    public void autoShutdownState(boolean state, int leftTime) {
        log.e("autoShutdownState==========" + state + ": duration =" + leftTime);
        Intent intent = new Intent("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
        intent.putExtra("HELMET_AUTO_SHUTDOWN_STATE_KEY", state);
        intent.putExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", leftTime);
        sendBroadcast(intent);
    }

    @Override
    public void autoStartUp(boolean state) {
    }

    @Override
    public void onDeviceInfo(String info) {
    }

    @Override
    public void deviceIdentifier(int identifier) {
        Intent intent = new Intent("HELMET_IDENTIFIER_ACTION");
        intent.putExtra("HELMET_IDENTIFIER_KEY", identifier);
        sendBroadcast(intent);
    }


    @Override
    public void evo21LightMode(int lightMode, int bright) {
        Intent intent = new Intent("com.livallsports.ble.data.event_ble_evo21_light_mode");
        intent.putExtra("light_mode", lightMode);
        intent.putExtra("light_brightness", bright);
        sendBroadcast(intent);
    }

    @Override
    public void voiceAssistant(boolean state) {

    }

    /**
     * Consumes each flag set by the received callbacks once. A received jet or cadence leads to
     * one broadcast asking for that device's BLE link to be dropped, and clearing the flag stops a
     * later save from repeating it.
     */
    @Override
    public void saveComplete() {
        if (isReceivedJet) {
            isReceivedJet = false;
            log.e("断开ble 连接的闪控");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
        }
        if (isReceivedCadence) {
            isReceivedCadence = false;
            log.e("断开ble 连接的踏频");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE"));
        }
        if (isRenameComp) {
            isRenameComp = false;
            log.e("修改名称成功------------");
        }
    }

    /**
     * Returns false without sending when SPP is not connected or when color is neither 1 nor 2;
     * only those two values have a fixed command.
     */
    public boolean showHelmetLightProject_spp(int color) {
        if (isConnected()) {
            String command;
            switch (color) {
                case 1:
                    command = "55AA100201040A02";
                    break;
                case 2:
                    command = "55AA100201050A02";
                    break;
                default:
                    return false;
            }
            sendCommand(BleUtils.formatSppCommand(command), true);
            return true;
        }
        return false;
    }

    /**
     * Type 1 keeps the generic name command as built, and types 2 and 4 replace it with the jet or
     * cadence builder. Any other type still sends the generic command. The command is sent once
     * and is not queued for resending.
     */
    public void changeDeviceName(String name, int deviceType) {
        String command = BleUtils.getChangeDeviceNameCommand(name);
        switch (deviceType) {
            case 1:
                command = command.replaceFirst("55AA", "55AA");
                break;
            case 2:
            case 4:
                command = BleUtils.getJetCadenceDeviceNameCommand(name, deviceType);
                break;
        }
        command = BleUtils.formatSppCommand(command);
        log.e("修改设备名指令= " + command);
        sendCommand(command, false);
    }

    /**
     * Worker and executor for the queued jet and cadence commands; both are created per session
     * and released on disconnect or reset.
     */
    private CommandRunnable mCommandRunnable;
    private ExecutorService mExecutors;

    /**
     * Also held outside the queue, so helmetReceivedJet and parseJetInfo can stop its resends by
     * setting finish.
     */
    private CommandData mJetCommandData;

    /**
     * When BleClient already has a type-2 device connected, its address is pushed to the helmet;
     * otherwise the helmet is asked for the jet info it holds. Both commands use mJetCommandData,
     * so the same stop signal applies.
     */
    private void jetInteraction(LinkedList<CommandData> commands, BleClient bleClient) {
        mJetCommandData = new CommandData();
        String jetAddress = bleClient.getConnectDeviceAddress(2);
        if (!TextUtils.isEmpty(jetAddress)) {
            addCommand(commands, HelmetCommand.reportRockInfoToHelmetCommand(true, jetAddress), mJetCommandData);
        } else {
            addCommand(commands, HelmetCommand.getRockInfoFromHelmetCommand(true), mJetCommandData);
        }

    }

    /**
     * Only types 2 and 4 build a command; any other type returns false without sending. After a
     * send, the battery caches are reset so the next reports are broadcast even if unchanged.
     */
    public boolean sendNewDeviceAddressToHelmet(String macAddress, int type) {
        String command = null;
        switch (type) {
            case 2:
                command = HelmetCommand.reportRockInfoToHelmetCommand(true, macAddress);
                break;
            case 4:
                command = HelmetCommand.reportCadenceInfoToHelmetCommand(true, macAddress);
                break;
        }
        if (!TextUtils.isEmpty(command)) {
            sendCommand(command, false);
            restDeviceBattery();
            return true;
        }
        return false;
    }

    private CommandData mCadenceCommandData;

    /**
     * Always asks the helmet for cadence info; unlike the jet path, it never pushes a known
     * address.
     */
    private void cadenceInteraction(LinkedList<CommandData> commands, BleClient bleClient) {
        mCadenceCommandData = new CommandData();
        addCommand(commands, HelmetCommand.getCadenceInfoFromHelmetCommand(true), mCadenceCommandData);


    }

    /**
     * Each queued command is sent at most this many times, 2.5 seconds apart.
     */
    private static final int RESEND_NUM = 10;


    /**
     * Arms the entry with a full resend count and a cleared finish flag before queueing it.
     */
    private void addCommand(LinkedList<CommandData> commands, String command, CommandData data) {
        data.resendCount = RESEND_NUM;
        data.finish.set(false);
        data.command = command;
        commands.add(data);
    }

    /**
     * finish is atomic because the reply callbacks set it while the worker thread reads it.
     */
    private static class CommandData {
        AtomicBoolean finish = new AtomicBoolean(false);

        String command;
        int resendCount;

    }

    /**
     * Works through the queue one entry at a time. Each entry is sent up to resendCount times and
     * dropped once the count runs out or finish is set. With no reply, 10 sends happen, and an
     * 11th pass finds the count at 0, so one entry takes about 27.5 s. When the queue is empty,
     * the helmet, jet and cadence batteries are read 600 ms apart and the loop ends.
     */
    private final class CommandRunnable implements Runnable {
        volatile boolean isRunning = true;
        final LinkedList<CommandData> commands;

        CommandRunnable(LinkedList<CommandData> commands) {
            this.commands = commands;
        }

        CommandData mActive;
        AtomicInteger sendCount = new AtomicInteger();

        @Override
        public void run() {
            // isRunning is volatile, so stop() called from another thread ends the loop at this
            // check.
            while (commands != null && isRunning) {
                if (mActive == null) {
                    mActive = scheduleNext();
                    if (mActive == null) {
                        log.e("break==========");
                        readBattery(1);
                        SystemClock.sleep(600);
                        readBattery(2);
                        SystemClock.sleep(600);
                        readBattery(4);
                        break;
                    }
                    sendCount.set(mActive.resendCount);
                }
                // getAndDecrement runs before the finish check, so the count drops even on the
                // pass that finds the entry finished. That pass clears mActive, and the next entry
                // is polled after the sleep.
                if (sendCount.getAndDecrement() > 0 && !mActive.finish.get()) {
                    send(mActive.command);
                } else {
                    mActive = null;
                }
                // The sleep runs on every pass, including the one that drops an entry, so moving
                // to the next command also costs 2.5 s.
                SystemClock.sleep(2500);
            }
            log.e("finish==================");
        }

        void stop() {
            isRunning = false;

        }

        /**
         * Returns null once the queue is empty, which starts the battery reads and the exit.
         */
        private synchronized CommandData scheduleNext() {
            return commands.poll();
        }

        private void send(String command) {
            boolean isSuccess = sendCommand(command, false);
            log.e("send  command ===" + command + "; success ==" + isSuccess + "; count" + sendCount.get());
        }

    }

    /**
     * Listens for adapter state, A2DP and headset changes, and also for this class's own
     * HEADSET_STATUS_NOT_FIND broadcast, so a timeout also resets the state here.
     */
    public void registerConnBroadcastReceiver() {
        log.e("registerConnBroadcastReceiver");
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        localIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        localIntentFilter.addAction("HEADSET_STATUS_NOT_FIND");
        mConnBroadcastReceiver.registerBroadcastReceiver(mContext, localIntentFilter);

    }


    private void unregisterConnBroadcastReceiver() {
        log.e("unregisterConnBroadcastReceiver");
        mConnBroadcastReceiver.unregisterBroadcastReceiver(mContext);
    }

    /**
     * Forwards each action to one handler. The HEADSET_STATUS_NOT_FIND case resets currState to
     * STATE_IDLE and cancels any pending headset timeout.
     */
    private final SafeBroadcastReceiver mConnBroadcastReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int state;
                        state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        HelmetSppManager.this.onBluetoothStateChange(state);
                        break;
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        int newState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        HelmetSppManager.this.onA2dpStateChange(device, newState);
                        break;

                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                        newState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                                BluetoothHeadset.STATE_DISCONNECTED);
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        HelmetSppManager.this.updateBluetoothIndication(device, newState);
                        break;

                    case "HEADSET_STATUS_NOT_FIND":
                        log.e("SafeBroadcastReceiver HEADSET_STATUS_NOT_FIND ==");
                        currState = HelmetConnectStatus.STATE_IDLE;
                        mHandler.removeMessages(CONNECT_HEADSET_DELAY_WHAT);
                        break;
                    default:
                        log.e("SafeBroadcastReceiver action ==" + action);
                }


            }
        }
    };

    /**
     * Only logs headset profile changes; the connect flow is driven by the A2DP broadcasts.
     */
    private void updateBluetoothIndication(BluetoothDevice device, int state) {
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTED:
                log.e("BluetoothHeadset.STATE_CONNECTED  ===");
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                log.e("BluetoothHeadset.STATE_DISCONNECTING  ===");
                break;
        }
    }

    /**
     * Only turning off acts: it drops the SPP link before the adapter goes down.
     */
    private void onBluetoothStateChange(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_TURNING_ON:
                log.e("BluetoothAdapter is turning on.");
                break;
            case BluetoothAdapter.STATE_ON:
                log.e("BluetoothAdapter is on.");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                log.e("BluetoothAdapter is turning off.");
                disconnect();
                break;
            case BluetoothAdapter.STATE_OFF:
                log.e("BluetoothAdapter is off.");
                break;
            default:
                break;
        }

    }

    /**
     * Connected cancels the headset timeout and continues to SPP. Disconnected drops SPP only for
     * the current address, but clears isHelmetConnecting for any device.
     */
    private void onA2dpStateChange(BluetoothDevice device, int state) {
        switch (state) {
            case BluetoothA2dp.STATE_CONNECTED:
                log.e("onA2dpStateChange STATE_CONNECTED");
                mHandler.removeMessages(CONNECT_HEADSET_DELAY_WHAT);
                a2dpConnected(device);
                break;
            case BluetoothA2dp.STATE_CONNECTING:

                log.e("onA2dpStateChange STATE_CONNECTING");
                break;
            case BluetoothA2dp.STATE_DISCONNECTING:
                log.e("onA2dpStateChange STATE_DISCONNECTING");
                break;
            case BluetoothA2dp.STATE_DISCONNECTED:
                if (device != null && device.getAddress().equals(mCurrConnAddress)) {
                    a2dpDisconnected();
                }
                isHelmetConnecting = false;
                log.e("onA2dpStateChange STATE_DISCONNECTED");
                break;
        }

    }

    private void a2dpDisconnected() {
        disconnect();
    }

    /**
     * Ignores devices other than the current address. If the base service is not set up yet, the
     * whole connectDevice(String) path runs again, including adapter and proxy checks, and any
     * exception it throws is caught and printed. Otherwise SPP is opened directly.
     */
    private void a2dpConnected(BluetoothDevice device) {
        if (device != null) {
            String address = device.getAddress();
            log.e("a2dpConnected  address ==" + address + ": mCurrConnAddress ==" + mCurrConnAddress);
            if (mCurrConnAddress != null && mCurrConnAddress.equals(address)) {
                currState = HelmetConnectStatus.HEADSET_CONNECTED;
                log.e("连接spp");
                if (!isServiceInit()) {
                    try {
                        connectDevice(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    currState = HelmetConnectStatus.STATE_CONNECTING;
                    connect(device);
                }
            }
        }
    }

}
