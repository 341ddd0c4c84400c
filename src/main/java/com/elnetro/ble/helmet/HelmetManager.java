/*
 * Keeps one BLE connection to a helmet-type device as a lazily created singleton built on
 * BleManager. The GATT callback object locates the helmet service characteristics and enables
 * their notifications. When the device is ready, it hands device-type-specific query commands to a
 * SendCommandHandler. Notifications on the fall-down characteristic either raise callback events
 * directly (fall-down, battery, auto-boot, voice assistant, headset address) or go to a
 * ParseHelmetCommand, which calls back into the HelmetAction overrides here; most of those
 * rebroadcast the data as Intents or forward it to the manager callbacks. A separate headset is
 * connected through HeadsetClient and tracked by a registered BroadcastReceiver, whose state
 * decides when a loss event is reported. connectDevice must set the per-connection fields before
 * connecting, and both disconnect and GATT disconnection clear them.
 */
package com.elnetro.ble.helmet;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.BleManager;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.HelmetAction;
import com.elnetro.ble.Request;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.headset.HeadsetClient;
import com.elnetro.ble.headset.HeadsetUtils;
import com.elnetro.ble.lts.RequestAction;
import com.elnetro.ble.lts.RequestTask;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;
import com.elnetro.ble.spp.ParseHelmetCommand;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.utils.HelmetUtils;
import com.elnetro.ble.utils.ParserUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * The instance is passed as `this` both to ParseHelmetCommand and to SendCommandHandler, so the
 * HelmetAction and RequestAction overrides below are how parsed replies and queued commands come
 * back into this class.
 */
public class HelmetManager extends BleManager<HelmetManagerCallbacks> implements HelmetAction, RequestAction {
    /**
     * Comes from setHeadsetAddress or from a 55AA0E00 notification. connectHeadset uses it only
     * when BluetoothAdapter.checkBluetoothAddress accepts it; otherwise it starts a scan instead.
     */
    private String headsetAddress;
    /**
     * isOnlyBleConn is set by connectDevice. isV3TypeHelmetNotPair has its own setter.
     * headsetConnected follows A2DP broadcasts. isLossEvent holds back a loss event until the
     * headset disconnects. isInitInteraction limits initComplete to one report per connection.
     */
    private boolean isV3TypeHelmetNotPair, isOnlyBleConn, isLossEvent, headsetConnected, isInitInteraction;
    /**
     * Created on first use in parseCommand and set to null in onDeviceDisconnected, so each
     * connection gets a fresh parser.
     */
    private ParseHelmetCommand mParseHelmetCommand;
    /**
     * Filled by findDFUCharacteristic and cached there. It is nulled on disconnect, so the next
     * connection looks it up again.
     */
    private BluetoothGattCharacteristic mDfuCharacteristic;
    private DeviceTypeEnum mDeviceTypeEnum;
    /**
     * mSosRunnable is the loop currently running; mSosFuture is its pool task. Both are replaced
     * on every model-1 fall-down notification.
     */
    private SosRunnable mSosRunnable;
    private Future<?> mSosFuture;
    /**
     * Every direct write in this class goes through this characteristic. It is null while
     * disconnected, and sendCommand(RequestTask) checks for that before writing.
     */
    private BluetoothGattCharacteristic mHelmetWriteCharacteristic;//这个跟安全头盔的 31的写的uuid是一样的，所以不必再加一个
    private BluetoothGattCharacteristic mHrCharacteristic;
    private BluetoothDevice mCurrDevice;
    /**
     * Carries almost every reply from the helmet, not only fall events; onCharacteristicNotified
     * routes these values by prefix.
     */
    private BluetoothGattCharacteristic mHelmetFalldownCharacteristic;
    /**
     * Read once in initGatt. Its value picks CURRENT_MODEL in onCharacteristicRead.
     */
    private BluetoothGattCharacteristic mHelmetModeCharacteristic;
    private HeadsetClient mHeadsetClient;
    private static HelmetManager sHelmetManager;

    /**
     * Decides which fall-down prefix onCharacteristicNotified reacts to. It starts as
     * MODEL_HELMET_2 and is reset to that on every GATT disconnection.
     */
    private int CURRENT_MODEL = MODEL_HELMET_2;

    /**
     * Written in reply to a model-2 fall-down notification, in place of the SOS loop that model 1
     * runs.
     */
    private static final String COMMAND_DATA_STR_STOP_SOS_NOTIFY_2 = "55AA10020101FF02";
    public static final String COMMAND_DATA_STR_TURN_LEFT = "55AA130B0100033F00C801F005FF3F0002";
    public static final String COMMAND_DATA_STR_TURN_LEFT_2 = "55AA100201040A02";
    public static final String COMMAND_DATA_STR_TURN_RIGHT = "55AA130B0101033F00C801F005FF3F0002";
    public static final String COMMAND_DATA_STR_TURN_RIGHT_2 = "55AA100201050A02";

    public static final int MODEL_HELMET_1 = 1;//这个是用来标识安全头盔的，登录名称是  BlingHelmet  蓝牙名称是 LVL Helmet
    public static final int MODEL_HELMET_2 = 2;//这个用来标识 新的智能安全头盔，系统状态的，和 设置等功能页面  名称是 Bling Helmet
    private static final UUID UUID_BLE_DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID UUID_BLE_DFU_NOTIFY_WRITE_CHAR = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    /**
     * Each array holds two commands, and sendCommand(String[], characteristic) writes them
     * together. SosRunnable alternates SHORT_SOS and LONG_SOS.
     */
    private static final String[] SHORT_SOS = new String[]{"55AA120D010000960096012C003F03FF000002", "55AA120D010100960096012C003F03FF000002"};
    private static final String[] LONG_SOS = new String[]{"55AA120D010001C201C2012C003F03FF000002", "55AA120D010101C201C2012C003F03FF000002"};
    private static final UUID UUID_BLE_HELMET_SERVICE = UUID.fromString("0000a1a0-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_HELMET_FALLDOWN_CHAR = UUID.fromString("0000a1a4-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_HELMET_CHAR = UUID.fromString("0000a1a3-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Device Information service and its Model Number String characteristic.
     */
    private static final UUID UUID_BLE_HELMET_MODEL_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_HELMET_MODEL_CHAR = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Heart Rate service and its Heart Rate Measurement characteristic; the value is
     * decoded in onCharacteristicNotified.
     */
    private static final UUID UUID_BLE_HELMET_HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_BLE_HELMET_HEART_RATE_CHAR = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /**
     * Compared with String.equals against the hex form that BleUtils.bytes2HexString produces from
     * the model characteristic, so only an exact match selects a model.
     */
    private static final String FIRST_MODEL_HELMET = "426C696E6748656C6D6574";//第一款头盔的型号编码
    private static final String SECOND_MODEL_HELMET = "426C696E6748656C6D65742042483630";//第二款头盔的型号编码

    /**
     * Double-checked creation. The context passed on the first call is the one kept; contexts
     * passed on later calls are ignored.
     */
    public static HelmetManager getInstance(Context context) {
        if (sHelmetManager == null) {
            synchronized (HelmetManager.class) {
                if (sHelmetManager == null) sHelmetManager = new HelmetManager(context);
            }
        }
        return sHelmetManager;
    }

    /**
     * Set by helmetReceivedJet and consumed by saveComplete. initComplete clears it, so only an
     * acknowledgement that arrives after the address report triggers the BLE rock disconnect
     * broadcast.
     */
    private boolean isReceivedJet;
    /**
     * The value -1 means nothing has been reported yet. Parsed values come from two hex digits
     * (0..255), so the first report always differs and gets broadcast.
     * sendNewDeviceAddressToHelmet resets it to -1.
     */
    private int jetBattery = -1;
    //handler发送告诉
    private final SendCommandHandler commandHandler;

    /**
     * Private, so instances come only from getInstance. The command handler gets this instance as
     * its target.
     */
    private HelmetManager(final Context context) {
        super(context);
        commandHandler = new SendCommandHandler(this);
    }

    /**
     * Returns the anonymous callback object below, which holds all GATT event handling for this
     * manager.
     */
    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        return mManagerCallbacks;
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving indication, etc
     * 这些实现的接口方法，都是在子线程执行的
     */
    private final BleManagerGattCallback mManagerCallbacks = new BleManagerGattCallback() {

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            logE("isRequiredServiceSupported--------------");
            final BluetoothGattService service = gatt.getService(UUID_BLE_HELMET_SERVICE);
            if (service != null) {
                mHelmetFalldownCharacteristic = service.getCharacteristic(UUID_BLE_HELMET_FALLDOWN_CHAR);
                mHelmetWriteCharacteristic = service.getCharacteristic(UUID_BLE_HELMET_CHAR);
            }
            return mHelmetWriteCharacteristic != null && mHelmetFalldownCharacteristic != null;
        }

        @Override
        protected void onDeviceReady() {
            super.onDeviceReady();
            BleUtils.recordLogTest(getContext(), "onDeviceReady  设备已连接 isOnlyBleConn=" + isOnlyBleConn
                    + ": isV3TypeHelmetNotPair=" + isV3TypeHelmetNotPair + ": type" + mDeviceTypeEnum);
            commandHandler.setRelease(false);
            commandHandler.addTask(RequestTask.read(null, "55AA35000102"));
            commandHandler.addTask(RequestTask.read(null, "55AA2B01010102"));
            setupMC1();
            if (mDeviceTypeEnum == DeviceTypeEnum.BH51M_NEO || mDeviceTypeEnum == DeviceTypeEnum.BH51M_NSO) {
                commandHandler.addTask(RequestTask.read(null, "55AA800101FF02"));
            } else if (mDeviceTypeEnum == DeviceTypeEnum.S1H) {
                setupS1();
            } else if (mDeviceTypeEnum == DeviceTypeEnum.SH50SE) {
                setupSH50SE();
            } else if (mDeviceTypeEnum == DeviceTypeEnum.DH01LH) {
                commandHandler.addTask(RequestTask.read("55AA15000102"));
                commandHandler.addTask(RequestTask.read("55AA2B000102"));
                commandHandler.addTask(RequestTask.read("55AA32000102"));
            } else if (mDeviceTypeEnum == DeviceTypeEnum.L23) {
                setupL23();
            }
            // The headset path runs only when the caller wanted more than BLE and BleClient does
            // not list the type as headset-less.
            if (!isOnlyBleConn && !BleClient.getInstance().isNotHeadset(mDeviceTypeEnum)) {
                registerHeadsetBroadcastReceiver();
                if (isV3TypeHelmetNotPair) {
                    if (mHandler != null) {
                        //查询头盔上的耳机地址
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked inside each delayed task because the link can drop
                                // during the delay; a queued command for a dead link is skipped.
                                if (getConnectedStatus()) {
                                    sendCommand(HelmetCommand.getHelmetHeadsetAddressCommand());
                                }
                            }
                        }, 500);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getConnectedStatus()) {
                                    jetInteraction();
                                }
                            }
                        }, 800);
                    }
                } else {
                    // These types get the rock query as well, then connect the headset straight
                    // away using the address given earlier through setHeadsetAddress.
                    if (BleClient.getInstance().isOnlyBleDevice(mDeviceTypeEnum)) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getConnectedStatus()) {
                                    jetInteraction();
                                }
                            }
                        }, 500);
                    }
                    connectHeadset();
                }
            } else if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getConnectedStatus()) {
                            jetInteraction();
                        }
                    }
                }, 500);
            }
        }

        /**
         * 查询头盔是否连接了闪控
         */
        private void jetInteraction() {
            // Goes through commandHandler, like the other startup queries, instead of writing to
            // the characteristic directly.
            log.e("jetInteraction=============");
            BleUtils.recordLogTest(getContext(), "jetInteraction 发送指令 查询头盔是否有连接闪控");
            commandHandler.addTask(RequestTask.read(null, HelmetCommand.getRockInfoFromHelmetCommand(false)));
        }

        @Override
        protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
            logE("isOptionalServiceSupported--------------");
            final BluetoothGattService service = gatt.getService(UUID_BLE_HELMET_HEART_RATE_SERVICE);
            if (service != null) {
                mHrCharacteristic = service.getCharacteristic(UUID_BLE_HELMET_HEART_RATE_CHAR);
                mCallbacks.onHRSupported(true);
                isSupportedHr = true;
            } else {
                mCallbacks.onHRSupported(false);
                isSupportedHr = false;
            }
            final BluetoothGattService modelService = gatt.getService(UUID_BLE_HELMET_MODEL_SERVICE);
            if (modelService != null) {
                mHelmetModeCharacteristic = modelService.getCharacteristic(UUID_BLE_HELMET_MODEL_CHAR);
            }
            findDFUCharacteristic();
            return mHrCharacteristic != null && mHelmetModeCharacteristic != null;
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            logE("initGatt--------------");
            final LinkedList<Request> requests = new LinkedList<>();
            requests.push(Request.newEnableNotificationsRequest(mHelmetFalldownCharacteristic));
            if (mHrCharacteristic != null) {
                requests.push(Request.newEnableNotificationsRequest(mHrCharacteristic));
            }
            if (mHelmetModeCharacteristic != null) {
                requests.push(Request.newReadRequest(mHelmetModeCharacteristic));
            }
            return requests;
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            logE("onCharacteristicRead--------------");
            if (mHelmetModeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                final String model = BleUtils.bytes2HexString(characteristic.getValue());
                logE("onCharacteristicRead  model ==" + model);
                if (FIRST_MODEL_HELMET.equals(model)) {
                    CURRENT_MODEL = MODEL_HELMET_1;
                } else if (SECOND_MODEL_HELMET.equals(model)) {
                    CURRENT_MODEL = MODEL_HELMET_2;
                } else {
                    //其他的先设置为普通安全头盔，以后有的话在添加
                    //普通安全头盔使用这个标识，统一
                    CURRENT_MODEL = MODEL_HELMET_2;
                }
            }
        }

        @Override
        protected void onBatteryChange(int batteryValue) {
            if (isOnlyBleConn) {
                readJetBattery();
            }
            if (!isTriggerLoss) {
                isTriggerLoss = true;
                log.e("用户手动关机=========onBatteryChange" + isTriggerLoss);
            }
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            if (mHelmetFalldownCharacteristic != null && mHelmetFalldownCharacteristic.getUuid().equals(characteristic.getUuid())) {
                final String value = BleUtils.bytes2HexString(characteristic.getValue());
                log.d("onCharacteristicNotified value =" + value);
                if (6 <= value.length()) {
                    logE("Helmet value ===" + value);
                    if ("55AAB3".equalsIgnoreCase(value.substring(0, 6))) {
                        log.e("onFallDownCancelEvent=====");
                        mCallbacks.onFallDownCancelEvent();
                    } else if (value.startsWith("55AA0400") && value.length() == 10) {
                        String batteryHex = value.substring(value.length() - 2);
                        mCallbacks.onBatteryValueReceived(Integer.valueOf(batteryHex, 16));
                    } else if (value.contains("55AA350101")) {//用户开启自动开机了
                        mCallbacks.onAutoBootStateEvent(true);
                    } else if (value.contains("55AA350100")) {//用户关闭自动开机了
                        mCallbacks.onAutoBootStateEvent(false);
                    } else if (HelmetCommand.isVoiceAssistantOpenState(value)) {
                        mCallbacks.onVoiceAssistantState(true);
                    } else if (HelmetCommand.isVoiceAssistantCloseState(value)) {
                        mCallbacks.onVoiceAssistantState(false);
                    } else if (HelmetCommand.updateVoiceAssistantStateSuccess(value)) {
                        mCallbacks.updateVoiceAssistantResult(true);
                    } else if (HelmetCommand.updateVoiceAssistantStateFail(value)) {
                        mCallbacks.updateVoiceAssistantResult(false);
                    } else if (value.length() > 8 && "55AA0E00".equalsIgnoreCase(value.substring(0, 8))) {//8个，不然可能有误判
                        //获取到蓝牙耳机的地址了
                        String headsetCode = value.substring(8, value.length());
                        // Puts a colon after each pair of chars except the last, because \B fails
                        // at the end of the string. Example: "001122AABBCC" becomes
                        // "00:11:22:AA:BB:CC".
                        headsetCode = headsetCode.replaceAll("(.{2}+)\\B", "$0:");
                        log.e("蓝牙耳机地址=====" + headsetCode);
                        // checkBluetoothAddress accepts only 17-char colon-separated hex with
                        // uppercase letters. An address that fails is dropped silently and
                        // connectHeadset is not called.
                        if (BluetoothAdapter.checkBluetoothAddress(headsetCode)) {
                            headsetAddress = headsetCode;
                            //校验地址是否是正确的
                            if (mCallbacks != null) {
                                mCallbacks.onFindHeadsetAddress(headsetCode);
                            }
                            connectHeadset();
                        }
                    } else {
                        // value.substring(0, 6) cannot throw here because the outer branch has
                        // already checked for at least 6 chars.
                        if (CURRENT_MODEL == MODEL_HELMET_1) {
                            //判断第一款安全头盔
                            if ("55AAB0".equalsIgnoreCase(value.substring(0, 6))) {
                                //此刻触发了跌落事件
                                logE("fall down mode 1-------");
                                mCallbacks.onFallDownEvent();
                                // The old loop is stopped and its future cancelled before a new
                                // one starts, so repeated fall notifications leave only one SOS
                                // loop running.
                                stopSosRunnable();
                                if (mSosFuture != null) {
                                    mSosFuture.cancel(true);
                                    mSosFuture = null;
                                }
                                mSosRunnable = new SosRunnable();
                                mSosFuture = mPoolThread.submit(mSosRunnable);
                            } else {
                                parseCommand(characteristic, value);
                            }
                        }else if (CURRENT_MODEL == MODEL_HELMET_2) {
                            //判断第二款安全头盔
                            if ("55AAB2".equalsIgnoreCase(value.substring(0, 6))) {
                                //此刻触发了跌落事件
                                logE("fall down mode 2-------");
                                mCallbacks.onFallDownEvent();
                                //给头盔发送取消跌落命令
                                sendCommand(new String[]{COMMAND_DATA_STR_STOP_SOS_NOTIFY_2},
                                        mHelmetWriteCharacteristic);
                            } else {
                                parseCommand(characteristic, value);
                            }
                        }
                    }
                } else {
                    parseCommand(characteristic, value);
                }
            } else if (UUID_BLE_HELMET_HEART_RATE_CHAR.equals(characteristic.getUuid())) {
                final int format;
                final byte rawDataFormat = characteristic.getValue()[0];
                if (isHeartRateInUINT16(rawDataFormat)) {
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;
                } else {
                    format = BluetoothGattCharacteristic.FORMAT_UINT8;
                }
                final int heartRate = characteristic.getIntValue(format, 1);
                mCallbacks.onHRValueReceived(heartRate);
            } else if (mHelmetWriteCharacteristic != null && mHelmetWriteCharacteristic.getUuid().equals(characteristic.getUuid())) {
                //返回 88 命令
                String message = ParserUtils.parse(characteristic);
                if (!TextUtils.isEmpty(message) && message.length() > 3) {
                    String last2Char = message.substring((message.length() - 2), message.length());
                    if ("88".equals(last2Char)) {
                        if (mCallbacks != null) mCallbacks.onDeviceWriteStatus(true);
                    } else {
                        if (mCallbacks != null) mCallbacks.onDeviceWriteStatus(false);
                    }
                }
            }
        }

        @Override
        protected void onLossEvent() {
            //其他的需要再设备管理里面去操作了
            if (!headsetConnected) {//不是耳机，也不是错误断开，将走 设备管理器处理
                isLossEvent = false;
                if (mCallbacks != null) mCallbacks.onLossEvent();
            } else {
                //耳机这个是错误断开连接的
                isLossEvent = true;
                log.e("isHeadsetConnected true----");
            }
            log.e("onLossEvent----");
        }

        @Override
        protected void onDeviceDisconnected() {
            mHelmetFalldownCharacteristic = null;
            mHelmetWriteCharacteristic = null;
            mHelmetModeCharacteristic = null;
            mHrCharacteristic = null;
            isSupportedHr = false;
            mParseHelmetCommand = null;
            mDfuCharacteristic = null;
            isInitInteraction = false;

            commandHandler.clear();
            stopSosRunnable();
            //头盔断开连接
            if (HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice()) {
                BleClient.getInstance().sendTalkUPEventForDeviceDisconnect(getContext());
            }
            CURRENT_MODEL = MODEL_HELMET_2;
            // True only after disconnect(true). disconnectHeadset resets the flag to false.
            if (isUnbindHeadset) {
                //不自动连接的话,断开耳机操作
                disconnectHeadset(true);
            }
            // Resets controller action state in BleClient whenever the helmet disconnects.
            BleClient.getInstance().resetControllerAction();
        }
    };

    /**
     * isUnbindHeadset is set by disconnect(boolean) and cleared by disconnectHeadset.
     * isSupportedHr is set during service discovery.
     */
    private boolean isUnbindHeadset, isSupportedHr;

    /**
     * let app know is supported HR option
     *
     * @return true if supported
     */
    public boolean isSupportHR() {
        return isSupportedHr;
    }

    /**
     * Leaves mDeviceTypeEnum null, so none of the type-specific setup in onDeviceReady or setupMC1
     * runs.
     */
    public void connectDevice(final BluetoothDevice device, boolean isOnlyBleConn) {
        connectDevice(device, isOnlyBleConn, null);
    }

    public boolean isBH60NEO() {
        return mDeviceTypeEnum == DeviceTypeEnum.BH60_NEO;
    }

    /**
     * 读取电池的值
     */
    public void readBattery() {
        if (mDeviceTypeEnum == DeviceTypeEnum.SH50L) {
            sendCommand(HelmetCommand.SH50LBatteryCommand());
        } else {
            readBatteryLevel();
        }
    }

    /**
     * Connects to the given BLE device.
     *
     * @param device          BLE Device
     * @param isOnlyBleConn   是否要连接蓝牙耳机
     * @param mDeviceTypeEnum 设备类型
     */
    public void connectDevice(final BluetoothDevice device, boolean isOnlyBleConn, DeviceTypeEnum mDeviceTypeEnum) {
        this.isOnlyBleConn = isOnlyBleConn;
        this.mDeviceTypeEnum = mDeviceTypeEnum;
        initBackgroundThread();
        mCurrDevice = device;
        if (!this.isOnlyBleConn) {//连接蓝牙耳机
            connect(device);
        } else {
            connect(device);
        }
    }

    @Override
    public boolean disconnect() {
        mCurrDevice = null;
        mDeviceTypeEnum = null;
        isV3TypeHelmetNotPair = false;
        headsetAddress = null;
        isOnlyBleConn = false;
        isInitInteraction = false;
        unregisterHeadsetBroadcastReceiver();
        return super.disconnect();
    }

    /**
     * The flag is stored first so onDeviceDisconnected can see it. The BLE link is closed before
     * the headset.
     */
    public void disconnect(boolean isUnbindHeadset) {
        this.isUnbindHeadset = isUnbindHeadset;
        disconnect();
        disconnectHeadset(isUnbindHeadset);
    }

    /**
     * Resets isUnbindHeadset after use so one unbind request is not applied to a later
     * disconnection.
     */
    private void disconnectHeadset(boolean isUnbindHeadset) {
        if (mHeadsetClient != null) {
            mHeadsetClient.disconnect(isUnbindHeadset);
        }
        this.isUnbindHeadset = false;
    }

    /**
     * Must be called before the connection becomes ready, because onDeviceReady reads the flag to
     * pick the headset path.
     */
    public void isV3TypeHelmetNotPair(boolean isNotPair) {
        isV3TypeHelmetNotPair = isNotPair;
    }

    /**
     * For the non-V3 path, set this before the connection becomes ready; connectHeadset reads it
     * there.
     */
    public void setHeadsetAddress(String headsetAddress) {
        this.headsetAddress = headsetAddress;
    }

    private void connectHeadset() {
        //连接蓝牙耳机
        if (mHeadsetClient == null) {
            mHeadsetClient = HeadsetClient.getInstance();
        }
        mHeadsetClient.init(getContext());
        if (BluetoothAdapter.checkBluetoothAddress(headsetAddress)) {
            BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headsetAddress);
            mHeadsetClient.setConnectDevice(headset);
            if (BluetoothDevice.BOND_BONDED == headset.getBondState()) {
                //已经绑定过
                mHeadsetClient.initA2dp();
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs without a connection check, unlike the delayed helmet queries.
                            mHeadsetClient.connectDeviceBond();
                        }
                    }, 1000);
                }
            } else {
                mHeadsetClient.connect();
            }
        } else {
            mHeadsetClient.startScan();
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHeadsetClient.connect();
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Non-null exactly while the receiver is registered, so register and unregister are each done
     * at most once.
     */
    private HeadsetBroadcastReceiver mHeadsetReceiver;

    private void registerHeadsetBroadcastReceiver() {
        // If there is no context, nothing is registered; the next onDeviceReady tries again.
        // Besides the A2DP and adapter actions, it listens for the app-level action
        // "HEADSET_STATUS_CONNECTED".
        if (mHeadsetReceiver == null) {
            Context context = getContext();
            if (context != null) {
                log.e("registerHeadsetBroadcastReceiver");
                mHeadsetReceiver = new HeadsetBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction("HEADSET_STATUS_CONNECTED");
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(mHeadsetReceiver, intentFilter);
            }
        }
    }

    private void unregisterHeadsetBroadcastReceiver() {
        // The field is nulled only after a successful unregister, so without a context the
        // receiver stays marked as registered.
        if (mHeadsetReceiver != null) {
            Context context = getContext();
            if (context != null) {
                log.e("unregisterHeadsetBroadcastReceiver");
                context.unregisterReceiver(mHeadsetReceiver);
                mHeadsetReceiver = null;
            }
        }
    }

    @Override
    public void interaction() {
        log.e("interaction========");
    }

    @Override
    public void onSnCode(String snCode) {
        if (TextUtils.isEmpty(snCode)) {
            return;
        }
        Intent snCodeIntent = new Intent("HELMET_SN_CODE_ACTION");
        snCodeIntent.putExtra("HELMET_SN_KEY", snCode);
        sendBroadcast(snCodeIntent);
    }

    @Override
    public void onLightAlwaysOn(boolean lightAlwaysOn) {
        Intent lightIntent = new Intent("HELMET_LIGHT_ALWAYS_ON_STATE_ACTION");
        lightIntent.putExtra("HELMET_LIGHT_ALWAYS_ON_KEY", lightAlwaysOn);
        sendBroadcast(lightIntent);
    }

    private void initComplete() {
        // Runs once per connection, as the flag is reset in onDeviceDisconnected and disconnect.
        // It reports the BLE-connected rock address (BleClient slot 2) to the helmet. When no such
        // rock exists, nothing is sent but the flag stays set.
        if (!isInitInteraction) {
            isInitInteraction = true;
            isReceivedJet = false;
            String address = BleClient.getInstance().getConnectDeviceAddress(2);
            log.e("闪控地址  jetAddress==" + address);
            if (!TextUtils.isEmpty(address)) {
                String command = HelmetCommand.reportRockInfoToHelmetCommand(false, address);
                log.e("指令  command==" + command);
                sendCommand(command);
            }else {
                log.e("当前没有闪控连接---");
            }
        }
    }

    @Override
    public void helmetReceivedJet() {
        log.e("helmetReceivedJet========");
        //接收到闪控已连接的通知
        isReceivedJet = true;
    }

    @Override
    public void helmetReceivedCad() {
        log.e("helmetReceivedCad========");
    }

    @Override
    public void saveComplete() {
        log.e("saveComplete========");
        if (isReceivedJet) {
            isReceivedJet = false;
            //如果接到头盔的上报表明用SPP连接了闪控，就触发这个广播，对BLE连接的闪控断开连接，防止影响到APP对头盔连接的判断
            log.e("断开ble 连接的闪控");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
        }
    }

    @Override
    public void helmetReceivedNewName() {
        log.e("helmetReceivedNewName========");
    }

    @Override
    public void onClickLeft(int oldOrDoubleClick) {
        log.e("onClickLeft========");
        String action;
        if (oldOrDoubleClick == 2) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
        }
        sendControllerAction(action);
    }

    @Override
    public void onClickRight(int oldOrDoubleClick) {
        log.e("onClickRight========");
        String action;
        if (oldOrDoubleClick == 2) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
        }
        sendControllerAction(action);
    }

    @Override
    public void onClickUp(int upOrDoubleUp) {
        log.e("onClickUp========");
        String action;
        if (2 == upOrDoubleUp) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_UP_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
        }
        sendControllerAction(action);
    }

    @Override
    public void onClickDown(int upOrDoubleUp) {
        log.e("onClickDown========");
        String action;
        if (2 == upOrDoubleUp) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
        }
        sendControllerAction(action);
    }

    @Override
    public void onClickHome(int upOrDoubleUp) {
        log.e("onClickHome========");
        String action;
        if (2 == upOrDoubleUp) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
        }
        sendControllerAction(action);
    }

    /**
     * Does nothing without a context; otherwise hands the action string to BleClient.
     */
    private void sendControllerAction(String action) {
        Context context = getContext();
        if (context != null) {
            BleClient.getInstance().sendControllerAction(context, action);
        }
    }

    @Override
    public void onTalkDown() {
        log.e("onTalkDown========");
        sendControllerAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN");
    }

    @Override
    public void onTalkUp() {
        log.e("onTalkUp========");
        sendControllerAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP");
    }

    @Override
    public void onCameraDown() {
        log.e("onCameraDown========");
        sendControllerAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN");
    }

    @Override
    public void onCameraUp() {
        log.e("onCameraUp========");
        sendControllerAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP");
    }

    /**
     * Every Intent this class emits goes through here, so nothing is sent while getContext() is
     * null.
     */
    private void sendBroadcast(Intent intent) {
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void parseJetInfo(String jetInfo) {
        log.e("parseJetInfo========" + jetInfo);
        if (TextUtils.isEmpty(jetInfo) || !HelmetUtils.isConnect("A2A00C", jetInfo)) {
            //没有连接
            log.e("没有连接闪控=============");
            initComplete();
            return;
        }

        VirtualDevice jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        if (jetDevice != null) {
            //已经有了
            BleUtils.recordLogTest(getContext(), "闪控已存在=" + jetDevice);
            return;
        }
        String[] jetDeviceInfos = jetInfo.split("A2A00C");
        final VirtualDevice helmetJetDevice = HelmetUtils.parseDevice(jetDeviceInfos, 2);
        HelmetVirtualDeviceManager.getInstance().setJetDevice(helmetJetDevice);
        String connectDeviceAddress = BleClient.getInstance().getConnectDeviceAddress(2);
        if (!TextUtils.isEmpty(connectDeviceAddress)) {
            //断开ble 连接的闪控
            log.e("清除当前连接的闪控====");
            sendBroadcast(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
        }
        log.e("parseJetInfo ===" + helmetJetDevice);
        BleUtils.recordLogTest(getContext(), "helmet parseJetInfo=" + helmetJetDevice);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");
                    sendBroadcast(intent);
                    readJetBattery();
                }
            }, 600);
        }
    }

    /**
     * 读取闪控的电池值
     */
    private void readJetBattery() {
        // Queues the read only while connected.
        if (getConnectedStatus()) {
            String command = HelmetCommand.readRockBatteryCommand(false);
            commandHandler.addTask(RequestTask.read(null, command));
        }
    }

    @Override
    public void parseJetBattery(String batteryData) {
        log.e("parseJetBattery========" + batteryData);
        // Takes the last two chars as a hex byte, so batteryData must end in two hex digits.
        // Example: "...5A" gives 90. Only a changed value is stored and broadcast, tagged with
        // device type 2.
        int batteryValue = Integer.parseInt(batteryData.substring(batteryData.length() - 2, batteryData.length()), 16);
        log.e("解析上报的闪控电量" + batteryValue);
        BleUtils.recordLogTest(getContext(), "解析上报的闪控电量 command=" + batteryData);
        //头盔定时上报的！
        BleUtils.recordLogTest(getContext(), "解析上报的闪控电量 new =" + batteryValue + ": old jetBattery=" + jetBattery);
        if (jetBattery != batteryValue) {
            jetBattery = batteryValue;
            HelmetVirtualDeviceManager.getInstance().updateRockBattery(batteryValue);
            sendBatteryMsg(batteryValue, 2);
        }
    }

    @Override
    public void antiLostState(boolean state) {
        Intent antiLostIntent = new Intent("HELMET_ANTI_LOST_STATE_ACTION");
        antiLostIntent.putExtra("HELMET_ANTI_LOST_STATE_KEY", state);
        sendBroadcast(antiLostIntent);
    }

    @Override
    public void autoShutdownState(boolean hasOpen, int duration) {
        Intent autoShutdownIntent = new Intent("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
        autoShutdownIntent.putExtra("HELMET_AUTO_SHUTDOWN_STATE_KEY", hasOpen);
        autoShutdownIntent.putExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", duration);
        sendBroadcast(autoShutdownIntent);
    }

    @Override
    public void deviceIdentifier(int identifier) {
        Intent intent = new Intent("HELMET_IDENTIFIER_ACTION");
        intent.putExtra("HELMET_IDENTIFIER_KEY", identifier);
        sendBroadcast(intent);
    }

    @Override
    public void evo21LightMode(int lightMode, int brightness) {
        Intent intent = new Intent("com.livallsports.ble.data.event_ble_evo21_light_mode");
        intent.putExtra("light_mode", lightMode);
        intent.putExtra("light_brightness", brightness);
        sendBroadcast(intent);
    }

    @Override
    public void MC1AllSettings(MC1AllSettings mc1All) {
        if (mCallbacks != null) mCallbacks.onMC1AllSettings(mc1All);
    }

    @Override
    public void smartHelmetReportCommand(DH01LSettings dh01L) {
        if (mCallbacks != null) mCallbacks.smartHelmetReportSettings(dh01L);
    }

    /**
     * deviceType 2 is the same slot number this class uses for the rock with
     * BleClient.getConnectDeviceAddress.
     */
    private void sendBatteryMsg(int batteryValue, int deviceType) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", deviceType);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", batteryValue);
        sendBroadcast(intent);
    }

    @Override
    public void parseHelmetBattery(String helmetBattery) {
        log.e("parseHelmetBattery========" + helmetBattery);
    }

    @Override
    public void parseCadenceInfo(String cadenceInfo) {
        log.e("parseCadenceInfo========" + cadenceInfo);
    }

    @Override
    public void parseCadenceBattery(String cadenceBattery) {
        log.e("parseCadenceBattery========" + cadenceBattery);
    }

    @Override
    public void receivedHrValue(String hrValue) {
        log.e("receivedHrValue========" + hrValue);
    }

    @Override
    public void receivedCadenceValue(String cadenceValue) {
        log.e("receivedCadenceValue========" + cadenceValue);
    }

    @Override
    public void triggerSos(String type) {
        log.e("triggerSos========" + type);
    }

    @Override
    public void cancelSos(String type) {
        log.e("cancelSos========" + type);
    }

    @Override
    public void lightAdaptationStatus(boolean open) {
        if (mCallbacks != null) mCallbacks.lightAdaptationStatus(open);
    }

    /**
     * 发送新的闪控地址
     *
     * @param newAddress
     */
    public void sendNewDeviceAddressToHelmet(String newAddress) {
        jetBattery = -1;
        sendCommand(new String[]{HelmetCommand.reportRockInfoToHelmetCommand(false, newAddress)},
                mHelmetWriteCharacteristic);
    }

    @Override
    public void sendCommand(RequestTask task) {
        if (mHelmetWriteCharacteristic != null && getConnectedStatus() && task != null) {
            sendCommand(new String[]{task.command}, mHelmetWriteCharacteristic);
        }
    }

    /**
     * 给头盔发送注册蓝牙服务的 command的
     */
    public void sendHelmetCommand(String command) {
        // Unlike sendCommand(String), this checks the connection before queuing.
        if (getConnectedStatus()) {
            //判断头盔是否已经连接了
            commandHandler.addTask(RequestTask.read(null, command));
        }
    }

    @Override
    public void autoStartUp(boolean open) {
        if (mCallbacks != null) mCallbacks.onAutoBootStateEvent(open);
    }

    private void notifyHeadsetConnected(BluetoothDevice bluetoothDevice) {
        // Suppressed for V3 helmets that are not paired, and when the device or the callbacks are
        // null.
        if (bluetoothDevice != null && mCallbacks != null && !isV3TypeHelmetNotPair)
            mCallbacks.onBleHelmetHeadsetDevice(bluetoothDevice);
    }

    /**
     * 蓝牙开关的状态
     *
     * @param state
     */
    private void onBluetoothStateChange(int state) {
        // Only logs. STATE_ON and unknown values fall through without any action.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                log.e("BluetoothAdapter is off.");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                log.e("BluetoothAdapter is turning on.");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                log.e("BluetoothAdapter is turning off.");
                break;
        }
    }

    private void updateBluetoothIndication(int state, BluetoothDevice headset, boolean isOldHeadset) {
        // A2DP state values are compared with the BluetoothHeadset constants; both come from
        // BluetoothProfile, so the values match. STATE_CONNECTING is ignored. A DISCONNECTED state
        // delivers any loss event that onLossEvent held back.
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTED:
                log.e("BluetoothHeadset.STATE_CONNECTED  ===");
                headsetConnected = true;
                if (isOldHeadset) {
                    //旧版本的使用这里，新版本的使用A2dp链接那里
                    notifyHeadsetConnected(headset);
                }
                break;
            case BluetoothHeadset.STATE_DISCONNECTING:
                headsetConnected = false;
                log.e("BluetoothHeadset.STATE_DISCONNECTING  ===");
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                headsetConnected = false;
                log.e("BluetoothHeadset.STATE_DISCONNECTED  ===");
                if (isLossEvent) {//头盔着地
                    isLossEvent = false;
                    if (mCallbacks != null) mCallbacks.onLossEvent();
                }
                break;

        }
    }

    private final class HeadsetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                log.e("onReceive =action=" + action);
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        log.e("onReceive =status=" + blueState);
                        onBluetoothStateChange(blueState);
                        break;
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (null != device) {
                            String btName = device.getName();
                            if (TextUtils.isEmpty(btName)) {
                                return;
                            }
                            if (!HeadsetUtils.verifyHeadset(btName)) {
                                return;
                            }
                            int bluetoothHeadsetState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED);
                            log.e("bluetoothHeadsetState  ===" + bluetoothHeadsetState);
                            boolean isOldHeadset = HeadsetUtils.isOldHelmetHeadset(btName);
                            updateBluetoothIndication(bluetoothHeadsetState, device, isOldHeadset);
                        }
                        break;
                    case "HEADSET_STATUS_CONNECTED"://v3版本上报连接
                        if (mHeadsetClient != null) {
                            BluetoothDevice headset = mHeadsetClient.getHeadsetDevice();
                            notifyHeadsetConnected(headset);
                        }
                        break;
                }
            }
        }
    }

    public void setupL23() {
        // Public, and also called from onDeviceReady for L23. It hands anti-lost, always-on light,
        // version, auto-shutdown and auto-boot queries to commandHandler in that order.
        commandHandler.addTask(RequestTask.read(HelmetCommand.checkAntiLostStateL23()));
        //常亮

        commandHandler.addTask(RequestTask.read(HelmetCommand.checkLightAlwaysOnState()));
        //设备版本
        commandHandler.addTask(RequestTask.read("55AA15000102"));
        // 135. APP向Helmet查询设备自动关机状态：
        commandHandler.addTask(RequestTask.read("55AA31000102"));

        commandHandler.addTask(RequestTask.read("55AA35000102"));

    }

    private void setupSH50SE() {
        // Used by onDeviceReady for SH50SE: version, auto-shutdown and auto-boot queries.
        commandHandler.addTask(RequestTask.read("55AA15000102"));
        // 135. APP向Helmet查询设备自动关机状态：
        commandHandler.addTask(RequestTask.read("55AA31000102"));
        commandHandler.addTask(RequestTask.read("55AA35000102"));
    }

    private void setupS1() {
        // Used by onDeviceReady for S1H, which queues five queries including the settings group
        // listed below.
        commandHandler.addTask(RequestTask.read("55AA15000102"));
        // 65. APP查询设备语音助手状态:  55AA2B01010102
        commandHandler.addTask(RequestTask.read("55AA2B01010102"));

        // 49. APP向Helmet 查询头盔功耗的状态:
        commandHandler.addTask(RequestTask.read("55AA32000102"));

        commandHandler.addTask(RequestTask.read("55AA2A01010102"));
        //55AA40000102。新安全头盔3方案不支持如下功能
        //55AA400001 02  电话接听模式
        //55AA400101 02  智能佩戴提醒
        //55AA400201 02  言语播报模式
        //55AA400301 02  超速提醒设置
        commandHandler.addTask(RequestTask.read("55AA40000102"));
    }

    private void setupMC1() {
        // Called for every type but acts only for MC1 and MC1_PRO. The light adaptation query
        // waits 1 s and is skipped if the link dropped in that time.
        if (mDeviceTypeEnum == DeviceTypeEnum.MC1 || mDeviceTypeEnum == DeviceTypeEnum.MC1_PRO) {
            commandHandler.addTask(RequestTask.read("55AACF000102"));
            commandHandler.addTask(RequestTask.read("55AAE9000102"));
            commandHandler.addTask(RequestTask.read("55AA800101FF02"));
            //延迟查询光照为什么亮
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {//自动适应灯光模式后，查询为什么亮
                        if (getConnectedStatus()) {
                            commandHandler.addTask(RequestTask.read(HelmetCommand.readLightAdaptationStatusCommand(false)));
                        }
                    }
                }, 1000);
            }
        }
    }

    private void parseCommand(BluetoothGattCharacteristic characteristic, String value) {
        // Creates the parser on first use after each connection and passes it both the raw bytes
        // and their hex string.
        log.e("onCharacteristicNotified ==" + value);
        if (mParseHelmetCommand == null) {
            mParseHelmetCommand = new ParseHelmetCommand(this);
            mParseHelmetCommand.setContext(getContext());
        }
        mParseHelmetCommand.parseCommand(characteristic.getValue(), value);
    }

    @Override
    public void onDeviceInfo(String info) {
        Intent deviceInfoIntent = new Intent("helmet_device_info_action");
        deviceInfoIntent.putExtra("helmet_device_info_data", info);
        sendBroadcast(deviceInfoIntent);
    }

    @Override
    public void onVideoInfo(String info) {
        Intent videoInfoIntent = new Intent("helmet_video_info_action");
        videoInfoIntent.putExtra("helmet_video_info_data", info);
        sendBroadcast(videoInfoIntent);
    }

    @Override
    public void voiceAssistant(boolean open) {
        BleUtils.recordLogTest(getContext(), "语音助手状态 open =" + open);
        if (mCallbacks != null) mCallbacks.onVoiceAssistantState(open);
    }

    /**
     * Each pass writes short SOS, sleeps 1.5 s, writes long SOS, sleeps 3 s, writes short SOS and
     * sleeps 2 s: 6.5 s of sleep per pass. At most 100 passes gives about 650 s. The loop stops
     * early when the link drops. isRunning is volatile because stopSosRunnable sets it from
     * another thread; it is read only at the top of a pass, so a stop can take up to one pass.
     */
    private final class SosRunnable implements Runnable {
        int count = 0;
        volatile boolean isRunning = true;

        @Override
        public void run() {
            while (count < 100 && isRunning) {
                if (getConnectedStatus()) {
                    sendCommand(SHORT_SOS, mHelmetWriteCharacteristic);
                    SystemClock.sleep(1500);
                    if (getConnectedStatus()) {
                        sendCommand(LONG_SOS, mHelmetWriteCharacteristic);
                        SystemClock.sleep(3000);
                        if (getConnectedStatus()) {
                            sendCommand(SHORT_SOS, mHelmetWriteCharacteristic);
                            SystemClock.sleep(2000);
                        } else {
                            isRunning = false;
                            count = 100;
                            break;
                        }
                    } else {
                        isRunning = false;
                        count = 100;
                        break;
                    }
                } else {
                    isRunning = false;
                    count = 100;
                    break;
                }
                if (!getConnectedStatus()) {
                    isRunning = false;
                    count = 100;
                    break;
                }
                count++;
            }
        }
    }

    public void stopSosRunnable() {
        // Only sets the flag; the caller cancels the future. SystemClock.sleep ignores interrupts,
        // so even cancel(true) does not cut a sleep short.
        if (mSosRunnable != null) {
            mSosRunnable.isRunning = false;
            mSosRunnable = null;
        }
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    @Override
    protected boolean deviceDisconnect() {
        //一体式头盔断开连接
        HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice();
        return super.deviceDisconnect();
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    @Override
    public void close() {
        super.close();
        //一体式头盔断开连接
        HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice();
    }

    public boolean findDFUCharacteristic() {
        // Returns the cached characteristic when there is one. Otherwise it needs a GATT object
        // and a live connection, and returns true only when both the DFU service and its
        // characteristic exist.
        BleUtils.recordLogTest(getContext(), "findDFUCharacteristic=======>");
        if (mDfuCharacteristic != null) return true;
        if (mBluetoothGatt == null || !getConnectedStatus()) return false;
        final BluetoothGattService dfuService = mBluetoothGatt.getService(UUID_BLE_DFU_SERVICE);
        if (dfuService != null) {
            mDfuCharacteristic = dfuService.getCharacteristic(UUID_BLE_DFU_NOTIFY_WRITE_CHAR);
            return mDfuCharacteristic != null;
        }
        return false;
    }

    /**
     * dfu模式
     *
     * @return
     */
    public boolean sendDfuCommand() {
        boolean result = false;
        if (mDfuCharacteristic != null) {
            result = enableNotifications(mDfuCharacteristic);
            BleUtils.recordLogTest(getContext(), "enableNotifications result=" + result);
            log.d("enableNotifications result=" + result);
            if (result) {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getConnectedStatus()) {
                                //这里才被认为是用户手动断开的
                                isUserDisconnected = true;

                                BleUtils.recordLogTest(getContext(), "write dfu command 0x01, 0x04=======>");
                                //如果是升级模式，那这里写入  01 04
                                mDfuCharacteristic.setValue(new byte[]{0x01, 0x04});
                                mDfuCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                                writeCharacteristic(mDfuCharacteristic);
                                if (mCallbacks != null) mCallbacks.startDfuMode();
                            }
                        }
                    }, 1500);
                }
            }
        }
        return result;
    }

    public void changeDeviceName(String newName, int index) {
        // Builds the command from the name and index, then writes it directly, bypassing
        // commandHandler.
        final String command = BleUtils.getJetCadenceDeviceNameCommand(newName, index);
        sendCommand(new String[]{command}, mHelmetWriteCharacteristic);
    }


    /**
     * Queues through commandHandler without a connection check; the task is dropped later by
     * sendCommand(RequestTask) if the link is down.
     */
    public void sendCommand(String command) {
        if (commandHandler != null) {
            commandHandler.addTask(RequestTask.read(null, command));
        }
    }

    /**
     * Both this and changeLightProject write the array straight to the write characteristic,
     * without queuing.
     */
    public void sendCommand(String[] command) {
        sendCommand(command, mHelmetWriteCharacteristic);
    }

    public void changeLightProject(String[] command) {
        sendCommand(command, mHelmetWriteCharacteristic);
    }

    @Override
    public void responseSuccess(String nextCommand, String currentCommand, int currentMode) {
    }

    public void changeDeviceName(String deviceName) {
        // Does nothing when BleUtils cannot build a command for the name.
        String nameCommand = BleUtils.getChangeDeviceNameCommand(deviceName);
        if (nameCommand != null) {
            nameCommand = nameCommand.replaceFirst("55AA", "55AA");
            sendCommand(new String[]{nameCommand}, mHelmetWriteCharacteristic);
        }
    }

    public int getModelHelmet() {
        return CURRENT_MODEL;
    }

    /**
     * Checks whether the heart rate value is encoded in UINT16 format.
     *
     * @param value first byte of the Heart Rate Measurement characteristic
     * @return true if heart rate is in UINT16 format, false if in UINT8 format
     */
    private boolean isHeartRateInUINT16(final byte value) {
        return ((value & 0x01) != 0);
    }
}
