/*
 * Runs a BLE link to an earbud-style device. It finds one service that has a notify and a write
 * characteristic and enables notifications. When the device is ready it queues hex read requests
 * through LtsManagerHandler. The handler is built with this manager as its RequestAction, and
 * sendCommand and responseSuccess are the hooks it is given for writing a queued task and
 * reporting a reply. Replies are dispatched by their first three bytes in readWrite to the
 * LtsCallback in mCallbacks, and some replies also become controller actions or a secondary "jet"
 * VirtualDevice with hostType 7. When an SPP address was set, device readiness also starts an
 * LTS21Headset connection, and every teardown path empties the handler's queue.
 */
package com.elnetro.ble.lts;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.BleManager;
import com.elnetro.ble.Request;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;
import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.HelmetUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public class Lts21Manager extends BleManager<LtsCallback> implements RequestAction {
    /**
     * Tagged with the class's simple name; several lines below log through the inherited log field
     * instead.
     */
    private final BleLog ltsLog = new BleLog(Lts21Manager.class.getSimpleName());

    /**
     * All three UUIDs use the Bluetooth base UUID form. Both characteristics must exist under this
     * service for isRequiredServiceSupported to pass.
     */
    private static final UUID GENERIC_SERVICE = UUID.fromString("0000a7a0-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_NOTIFY = UUID.fromString("0000a7a4-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_WRITE = UUID.fromString("0000a7a3-0000-1000-8000-00805f9b34fb");

    /**
     * Both characteristics are filled during service discovery and nulled in onDeviceDisconnected.
     * sendCommand and sendLtsCommand refuse to write while mWriteCharacteristic is null.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Read only in onDeviceReady, so a value set after the device is ready has no effect until the
     * next connection.
     */
    private String mSppAddress;
    /**
     * Created lazily on the first ready connection that has an SPP address, then reused on later
     * connections because nothing here resets it.
     */
    private LTS21Headset mLTS21Headset;

    public Lts21Manager(Context context) {
        super(context);
    }

    /**
     * Has no immediate effect: onDeviceReady checks this address later, and an empty value skips
     * the headset connection entirely.
     */
    public void setSppAddress(String sppAddress) {
        ltsLog.d("setSppAddress===" + sppAddress);
        mSppAddress = sppAddress;

    }

    @Override
    protected BleManagerGattCallback getBleManagerGattCallback() {
        // Returns the one callback instance, so the characteristic fields it sets are the same
        // ones the manager's write methods read.
        return mBleManagerGattCallback;
    }

    private final BleManagerGattCallback mBleManagerGattCallback = new BleManagerGattCallback() {

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // If the service is absent, the fields keep whatever they held before, which is null
            // after any disconnect, so the check returns false.
            final BluetoothGattService generic = gatt.getService(GENERIC_SERVICE);
            if (generic != null) {
                mNotifyCharacteristic = generic.getCharacteristic(GENERIC_NOTIFY);
                mWriteCharacteristic = generic.getCharacteristic(GENERIC_WRITE);
            }
            boolean requiredServiceSupported = mNotifyCharacteristic != null
                    && mWriteCharacteristic != null;
            return requiredServiceSupported;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            // push inserts at the head of the list. With a single request the order does not
            // matter, but any further push would run before it.
            final LinkedList<Request> requests = new LinkedList<>();
            if (mNotifyCharacteristic != null) {
                requests.push(Request.newEnableNotificationsRequest(mNotifyCharacteristic));
            }
            return requests;
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicNotified(gatt, characteristic);
            // Replies from any other characteristic are only logged and never reach the handler.
            if (mNotifyCharacteristic != null && GENERIC_NOTIFY.equals(characteristic.getUuid())) {
                String value = BleUtils.bytes2HexString(characteristic.getValue());
                log.e("lts onCharacteristicNotified value =" + value);
                BleUtils.recordLogTest(getContext(), "LTS21 response =" + value);
                // The hex text goes to the handler, which pairs it with the pending task before a
                // reply reaches responseSuccess.
                mManagerHandler.response(value);
            } else {
                log.e("lts onCharacteristicNotified 类型不匹配====>");
            }
        }

        @Override
        protected void onDeviceReady() {
            super.onDeviceReady();
            // This undoes setRelease(true) from the previous disconnect, and it runs before
            // readBasicInfo queues its reads.
            mManagerHandler.setRelease(false);
            ltsLog.e(" lts onDeviceReady ====>" + mCallbacks);
            readBasicInfo();
            if (!TextUtils.isEmpty(mSppAddress)) {
                // Uses the application context, so the long-lived headset object does not hold the
                // manager's given context.
                if (mLTS21Headset == null) {
                    mLTS21Headset = new LTS21Headset();
                    mLTS21Headset.init(getContext().getApplicationContext());
                }
                // This is set even when the address check below fails, in which case no device is
                // handed to the headset.
                mLTS21Headset.setHostConnected(true);
                // A malformed address skips the whole classic connection without logging.
                if (BluetoothAdapter.checkBluetoothAddress(mSppAddress)) {
                    BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mSppAddress);

                    mLTS21Headset.setConnectDevice(remoteDevice);
                    if (mHandler != null) {
                        // A delay of 0 still defers the work until onDeviceReady has returned.
                        // Every posted step first rechecks getConnectedStatus, because the BLE
                        // link may drop in between.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!getConnectedStatus()) {
                                    return;
                                }
                                // For a bonded device it runs initA2dp, then connectDeviceBond
                                // 1000 ms later. Otherwise it calls connect() directly, with no
                                // extra delay.
                                if (BluetoothDevice.BOND_BONDED == remoteDevice.getBondState()) {
                                    mLTS21Headset.initA2dp();
                                    if (mHandler != null) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!getConnectedStatus()) {
                                                    return;
                                                }
                                                mLTS21Headset.connectDeviceBond();
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    mLTS21Headset.connect();
                                }
                            }
                        }, 0);

                    }

                }
            }
        }

        @Override
        protected void onDeviceDisconnected() {
            // The headset is only marked as disconnected, not released, so the next onDeviceReady
            // reuses it.
            if (mLTS21Headset != null) {
                mLTS21Headset.setHostConnected(false);
            }
            // The disconnect event is sent only when clearing the jet device returns true.
            if (HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice()) {
                //上报 talkUP服务 DeviceDisconnect 事件
                BleClient.getInstance().sendTalkUPEventForDeviceDisconnect(getContext());
            }
            ltsLog.e(" lts onDeviceDisconnected ====>");
            // Nulling the characteristics makes later sendCommand calls clear the queue instead of
            // writing. The handler is marked released and emptied so stale tasks are not sent on
            // the next connection.
            mNotifyCharacteristic = null;
            mManagerHandler.setRelease(true);
            mManagerHandler.clear();
            mWriteCharacteristic = null;

            //重置Controller的Action
            BleClient.getInstance().resetControllerAction();
        }
    };
    /**
     * This is declared after the callback object, but the callback only reads it inside its
     * methods, which run after construction.
     */
    private final LtsManagerHandler mManagerHandler = new LtsManagerHandler(this);


    /**
     * Each task takes the three-byte key that readWrite switches on and the full command to write.
     * All but the last share the same request shape. The last uses the 55AA0B key that
     * readJetBattery also uses.
     */
    private void readBasicInfo() {

        mManagerHandler.addTask(RequestTask.read("55AA8E", "55aa8e000102"));
        mManagerHandler.addTask(RequestTask.read("55AA8D", "55aa8d000102"));
        mManagerHandler.addTask(RequestTask.read("55AA8A", "55aa8a000102"));
        mManagerHandler.addTask(RequestTask.read("55AA8C", "55aa8c000102"));
        mManagerHandler.addTask(RequestTask.read("55AA96", "55aa96000102"));
        mManagerHandler.addTask(RequestTask.read("55AA91", "55aa91000102"));
        mManagerHandler.addTask(RequestTask.read("55AA95", "55aa95000102"));
        mManagerHandler.addTask(RequestTask.read("55AA0B", "55AA0B0301A2A00C02"));

    }


    /**
     * Sends the same request as the first entry of readBasicInfo. The result arrives through
     * onBatteryChange in the 55AA8E case.
     */
    public void readBattery() {
        ltsLog.d("readBattery====>");
        mManagerHandler.addTask(RequestTask.read("55AA8E", "55aa8e000102"));

    }


    @Override
    public void responseSuccess(String command, String value, int maxLen) {
        BleUtils.recordLogTest(getContext(), "LTS21 指令=" + value);
        // readWrite always runs first, so a key-event reply is also dispatched by its command key
        // before its key is examined.
        readWrite(command, value, maxLen);
        if (maxLen == 3) {
            rockKeyEvent(value);
        }
    }


    /**
     * Only values with this prefix are handled, and their last two hex characters pick a keyType
     * from 0 to 15. Action names ending in DOWN go with keyTypes 0 to 7, and the matching UP names
     * with keyType plus 8. Example: a value ending in 27 gives keyType 11, which maps to
     * EVENT_BLE_LEFT_UP. An unlisted code leaves keyType at -1, so no action is chosen.
     */
    private void rockKeyEvent(String value) {
        if (value.startsWith("55AA0AA2A00001")) {
            final String key = value.substring(value.length() - 2);
            int keyType = -1;
            switch (key) {
                case "02":
                    keyType = 0;
                    break;
                case "22":
                    keyType = 8;
                    break;
                case "0A":
                    keyType = 6;
                    break;
                case "2A":
                    keyType = 14;
                    break;
                case "07":
                    keyType = 3;
                    break;
                case "27":
                    keyType = 11;
                    break;
                case "08":
                    keyType = 4;
                    break;
                case "28":
                    keyType = 12;
                    break;
                case "1D":
                    keyType = 7;
                    break;
                case "2D":
                    keyType = 15;
                    break;
                case "05":
                    keyType = 1;
                    break;
                case "25":
                    keyType = 9;
                    break;
                case "06":
                    keyType = 2;
                    break;
                case "26":
                    keyType = 10;
                    break;
                case "09":
                    keyType = 5;
                    break;
                case "29":
                    keyType = 13;
                    break;
            }
            String rockEvent = null;
            // keyTypes 6 and 14 only log; their null action is filtered out below, like that of an
            // unknown key.
            switch (keyType) {
                case 0:
                    log.e("“拍照”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN";
                    break;
                case 1:
                    log.e("“下”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
                    break;
                case 2:
                    log.e("“上”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
                    break;
                case 3:
                    log.e("“左”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
                    break;
                case 4:
                    log.e("“右”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
                    break;
                case 5:
                    log.e("“ok”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
                    break;
                case 6:
                    log.e("“暂停、播放”按键按下");
                    rockEvent = null;
                    break;
                case 7:
                    log.e("“对讲”按键按下");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN";
                    break;
                case 8:
                    log.e("“拍照”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP";
                    break;
                case 9:
                    log.e("“下”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP";
                    break;
                case 10:
                    log.e("“上”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_UP_UP";
                    break;
                case 11:
                    log.e("“左”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP";
                    break;
                case 12:
                    log.e("“右”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP";
                    break;
                case 13:
                    log.e("“ok”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP";
                    break;
                case 14:
                    log.e("“暂停、播放”按键抬起");
                    rockEvent = null;
                    break;
                case 15:
                    log.e("“对讲”按键抬起");
                    rockEvent = "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP";
                    break;
            }
            // Sends only a non-empty action, and only while a context is available.
            if (!TextUtils.isEmpty(rockEvent) && getContext() != null) {
                BleClient.getInstance().sendControllerAction(getContext(), rockEvent);
            }


        }
    }

    /**
     * Silently drops the broadcast when there is no context.
     */
    private void sendBroadcast(Intent intent) {
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Dispatches a device response by its command prefix.
     *
     * @param command
     * @param value
     * @param maxLen
     */
    private void readWrite(String command, String value, int maxLen) {
        // lastByte is the last byte (two hex chars) of the reply. It is read before the switch, so a
        // value shorter than 2 chars throws for every command.
        String lastByte = value.substring(value.length() - 2);
        switch (command) {
            case "55AA8F":
                if (value.equals("55AA8F0101")) {
                    ltsLog.e("设置按键事件成功===>");
                } else if (value.equals("55AA8F0100")) {
                    ltsLog.e("设置按键事件失败===>");
                } else if (value.startsWith("55AA8F")) {
                    // The fourth byte is read as the data length, but in this branch it is only
                    // logged.
                    int length = Integer.parseInt(value.substring(6, 8), 16);
                    ltsLog.e("查询按键事件==" + value);
                    ltsLog.e("查询按键事件 dataLen=" + length);
                }
                break;
            case "55AA8E":
                if (value.startsWith("55AA8E")) {
                    // dataHex is the last length bytes of the reply. This assumes the reply ends
                    // with exactly that many data bytes after the header.
                    int length = Integer.parseInt(value.substring(6, 8), 16);
                    String dataHex = value.substring(value.length() - length * 2);

                    // The left battery is always data byte 1. The loop takes the byte right after
                    // the first 52 byte from byte 2 on as the right battery. If there is no 52, or it is the last
                    // byte, the right battery stays FF (255). Example: data 0A32520B gives left
                    // 0x32 = 50 and right 0x0B = 11.
                    String leftBattery = dataHex.substring(2, 4);
                    String rightBattery = "FF";
                    boolean isLeft = false;
                    // The loop runs over data bytes 2 to length-1, so a reply of 2 or fewer data
                    // bytes reports a right battery of FF.
                    for (int i = 2; i < length; i = i + 1) {
                        String index = dataHex.substring(i * 2, i * 2 + 2);
                        if (index.equals("52") && !isLeft) {
                            isLeft = true;
                        } else {
                            if (isLeft) {
                                rightBattery = index;

                                break;
                            }
                        }
                    }
                    // Both values are passed as plain integers from 0 to 255, so FF reaches the
                    // callback as 255.
                    mCallbacks.onBatteryChange(Integer.parseInt(leftBattery, 16), Integer.parseInt(rightBattery, 16));
                    ltsLog.e("左耳电量" + Integer.parseInt(leftBattery, 16));
                    ltsLog.e("右耳电量" + Integer.parseInt(rightBattery, 16));
                }

                break;
            case "55AA8A":
                // The prefix requires a length byte of 0A, that is, 10 data bytes or 20 hex
                // characters. Bytes 1-2 and 3-4 are the left pair, bytes 6-7 and 8-9 the right
                // pair, and bytes 0 and 5 are skipped.
                if (value.startsWith("55AA8A0A")) {
                    ltsLog.d("查询版本号返回=" + value);
                    int length = Integer.parseInt(value.substring(6, 8), 16);
                    String dataHex = value.substring(value.length() - length * 2);
                    // formatVersion turns each two-byte pair into text, or "--" when the pair is
                    // FFFF.
                    String leftSV = formatVersion(dataHex.substring(2, 6));
                    String leftHV = formatVersion(dataHex.substring(6, 10));
                    String rightSV = formatVersion(dataHex.substring(12, 16));
                    String rightHV = formatVersion(dataHex.substring(16, 20));
                    ltsLog.d("查询版本号返回 leftSV=" + leftSV + "; leftHV=" + leftHV + "; rightSV=" + rightSV + "; rightHV=" + rightHV);
                    ltsLog.d("查询版本号返回 dataHex=" + dataHex);
                    mCallbacks.deviceVersionInfo(dataHex, leftSV, leftHV, rightSV, rightHV);
                }
                break;
            case "55AA8C":
                if (value.startsWith("55AA8C01")) {
                    // Both branches pass the raw last byte. maxLen alone decides whether it is
                    // reported as a set result or as the current value.
                    if (maxLen == 2) {
                        ltsLog.e("设置场景返回==" + lastByte);
                        mCallbacks.setScenesResult(lastByte);
                    } else {
                        mCallbacks.scenesInfo(lastByte);
                        ltsLog.e("查询场景设置返回==" + lastByte);
                    }
                }
                break;
            case "55AA8D":
                if (value.startsWith("55AA8D01")) {
                    if (maxLen == 2) {
                        ltsLog.e("设置当前语种==" + lastByte);
                        mCallbacks.setLanguageResult(lastByte);
                    } else {
                        ltsLog.e("读取当前语种==" + lastByte);
                        mCallbacks.readLanguageResult(lastByte);

                    }
                }
                break;
            case "55AA90":
                // Only these two exact replies are reported for maxLen 2. Any other set reply is
                // ignored, and with another maxLen only the 55AA9001 prefix is read.
                if (maxLen == 2) {
                    if (value.equals("55AA900100")) {
                        ltsLog.e("设置音效失败==" + lastByte);
                        mCallbacks.setSoundEffectResult(false);
                    } else if (value.equals("55AA900101")) {
                        ltsLog.e("设置音效成功==" + lastByte);
                        mCallbacks.setSoundEffectResult(true);
                    }
                } else if (value.startsWith("55AA9001")) {
                    ltsLog.e("读取当前音效==" + lastByte);
                    mCallbacks.soundEffectResult(lastByte);
                }

                break;
            case "55AA91":
                // Unlike the read branch, the set branch does not check the prefix, so any 55AA91
                // reply with maxLen 2 reports its last byte.
                if (maxLen == 2) {
                    ltsLog.e("设置自动关机==" + lastByte);
                    mCallbacks.setAutoCloseResult(lastByte);
                } else {
                    if (value.startsWith("55AA9101")) {
                        ltsLog.e("读取自动关机==" + lastByte);
                        mCallbacks.autoCloseResult(lastByte);
                    }
                }

                break;
            case "55AA92"://尋回警示狀態
                // This length is declared at switch-block scope, so it stays in scope for the
                // cases below it.
                int length = Integer.parseInt(value.substring(6, 8), 16);
                String dataHex = value.substring(value.length() - length * 2);
                // Only a four-byte payload is read: byte 1 is the left status and byte 3 the right
                // status, and bytes 0 and 2 are ignored.
                if (length == 4) {
                    int leftStatus = Integer.parseInt(dataHex.substring(2, 4), 16);
                    int rightStatus = Integer.parseInt(dataHex.substring(dataHex.length() - 2), 16);
                    ltsLog.e("寻回警示状态 lState=" + leftStatus + ": rState=" + rightStatus);
                    mCallbacks.recoveryAlertResult(leftStatus, rightStatus);
                }
                break;
            case "55AA94":
                if (maxLen == 2) {
                    if (value.equals("55AA940100")) {
                        mCallbacks.setBeepResult(false);
                        ltsLog.e("设置提示音失败==" + lastByte);
                    } else if (value.equals("55AA940101")) {
                        mCallbacks.setBeepResult(true);
                        ltsLog.e("设置提示音成功==" + lastByte);
                    }
                } else {
                    if (value.startsWith("55AA9401")) {
                        mCallbacks.beepResult(lastByte);
                        ltsLog.e("读取提示音==" + lastByte);
                    }
                }
                break;
            case "55AA95":
                //sn 和 码
                int payloadLength = Integer.parseInt(value.substring(6, 8), 16);
                // The distinct name payloadLength is needed because length from the 55AA92 case is
                // still in scope here. The payload bytes are decoded with the platform default
                // charset.
                String dataHexSn = value.substring(value.length() - payloadLength * 2);
                ltsLog.e("当前sn、码=" + new String(BleUtils.hexStringToBytes(dataHexSn)));
                mCallbacks.snCode(dataHexSn, new String(BleUtils.hexStringToBytes(dataHexSn)));
                break;
            case "55AA96":
                // Both branches call the same callback with the last byte; maxLen only changes the
                // log line.
                if (maxLen == 2) {
                    if (value.startsWith("55AA9601")) {
                        mCallbacks.autoAnswerResult(lastByte);
                        ltsLog.e("设置自动接听==" + lastByte);
                    }
                } else {
                    if (value.startsWith("55AA9601")) {
                        mCallbacks.autoAnswerResult(lastByte);
                        ltsLog.e("读取自动接听==" + lastByte);
                    }
                }
                break;
            case "55AA98":
                ltsLog.e("设置ota 返回==" + value);
                break;
            case "55AA97":
                if (value.equals("55AA970100")) {
                    ltsLog.e("设置恢复出厂设置失败==");
                    mCallbacks.resetDevice(false);
                } else if (value.equals("55AA970101")) {
                    mCallbacks.resetDevice(true);
                    ltsLog.e("设置恢复出厂设置成功==");
                }
                break;
            case "55AA0A":
                parseJet(value);
                break;
            case "55AA0B":
                // Both the 0B and the 0A prefixes are accepted, because readWrite is dispatched by
                // the task key rather than by the reply's own prefix.
                if (value.equals("55AA0BA2A00C0102") || value.equals("55AA0AA2A00C0102")) {
                    ltsLog.e("查询闪控是否连接 返回闪控没有连接上报指令===>");
                    mCallbacks.rockDeviceNotConnect();
                } else if (value.startsWith("55AA0BA2A00D01") || value.startsWith("55AA0AA2A00D01")) {
                    // A battery byte of FF is reported as no device connected. Any other last byte
                    // is parsed as a battery value.
                    if (value.equals("55AA0BA2A00D01FF") || value.equals("55AA0AA2A00D01FF")) {
                        ltsLog.e("查询闪控电量返回 闪控没有连接上报指令===>");
                        mCallbacks.rockDeviceNotConnect();
                    } else {
                        parseBattery(lastByte);

                    }
                } else if (value.startsWith("55AA0BA2A00C") || value.startsWith("55AA0AA2A00C")) {
                    ltsLog.e("闪控连接成功上报指令===>" + value);
                    parseJet(value);
                }
                break;

        }
    }


    /**
     * The battery is stored and broadcast only for a jet device with hostType 7, the type parseJet
     * assigns. rockBattery is called in every case, even when there is no jet device.
     */
    private void parseBattery(String batteryHex) {
        int battery = Integer.parseInt(batteryHex, 16);
        ltsLog.e("查询闪控电量返回===>" + batteryHex + ": battery" + battery);
        VirtualDevice jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        BleUtils.recordLogTest(getContext(), "LTS21 查询闪控电量返回 =" + batteryHex + ": battery" + battery + ";jetDevice=" + jetDevice);


        if (jetDevice != null && jetDevice.hostType == 7) {
            jetDevice.battery = battery;
            sendBatteryMsg(battery, 2);
        }
        mCallbacks.rockBattery(battery);
    }

    /**
     * Example: 3132 becomes the two-character text "12" through the byte conversion, while FFFF is
     * shown as "--".
     */
    private String formatVersion(String version) {
        if ("FFFF".equals(version)) {
            return "--";
        }
        return new String(BleUtils.hexStringToBytes(version));
    }

    /**
     * Sends the battery value as an app-wide broadcast, together with the type number the caller
     * passes in.
     */
    private void sendBatteryMsg(int battery, int type) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", type);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", battery);
        sendBroadcast(intent);
    }

    private void parseJet(String value) {

        // Only the 0A form of the battery report is read here. An FF value is skipped silently
        // instead of being reported as not connected.
        if (value.startsWith("55AA0AA2A00D01")) {
            String batteryHex = value.substring(value.length() - 2);
            if (!"FF".equals(batteryHex)) {
                parseBattery(batteryHex);
            }

        }
        // && binds tighter than ||. A 0B-prefixed value enters without the HelmetUtils.isConnect
        // check; a 0A-prefixed value enters only when it passes that check.
        if (value.startsWith("55AA0BA2A00C") || value.startsWith("55AA0AA2A00C") && HelmetUtils.isConnect("A2A00C", value)) {
            ltsLog.e("闪控连接成功上报指令===>" + value);
            // The value is split on the marker, and HelmetUtils.parseDevice reads the pieces at
            // index 2.
            String[] newSplit = value.split("A2A00C");
            VirtualDevice jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
            // An existing jet device is kept as it is and is not refreshed from the new report.
            if (jetDevice != null) {
                log.e("闪控已存在 ===" + jetDevice);
                BleUtils.recordLogTest(getContext(), "闪控已存在=" + jetDevice);
            } else {

                VirtualDevice virtualDevice = HelmetUtils.parseDevice(newSplit, 2);
                virtualDevice.hostType = 7;
                HelmetVirtualDeviceManager.getInstance().setJetDevice(virtualDevice);
                // If an address is already connected for type 2, a broadcast asks for that
                // connection to be dropped before the jet device is used.
                String sppAddress = BleClient.getInstance().getConnectDeviceAddress(2);
                if (!TextUtils.isEmpty(sppAddress)) {
                    log.e("清除当前连接的闪控====");
                    Intent intent = new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");
                    sendBroadcast(intent);
                }

                BleUtils.recordLogTest(getContext(), "LTS21 parseJetInfo=" + virtualDevice);
                log.e("parseJetInfo ===" + virtualDevice);

                if (mHandler != null) {
                    // The find broadcast goes out after 600 ms and the battery read 7000 ms later,
                    // so the first battery read comes about 7.6 s after the report. Each step is
                    // skipped if the link has dropped.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getConnectedStatus()) {
                                Intent intent = new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");
                                sendBroadcast(intent);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getConnectedStatus())
                                            readJetBattery();
                                    }
                                }, 7000);
                            }
                        }
                    }, 600);
                }
            }
        }
    }

    private void readJetBattery() {
        log.d("读取闪控电量===>");
        // Queued under the same 55AA0B key as the last readBasicInfo request, so its reply goes
        // through the 55AA0B case in readWrite.
        mManagerHandler.addTask(RequestTask.read("55AA0B", "55AA0B0301A2A00D02"));
    }

    /**
     * The first six characters, upper-cased, become the key for matching replies. Example:
     * "55aa8c0102" is queued under "55AA8C". A command shorter than six characters throws.
     */
    public void sendLtsCommand(String command) {
        if (getConnectedStatus() && mWriteCharacteristic != null) {
            mManagerHandler.addTask(RequestTask.write(command.substring(0, 6).toUpperCase(), command));

        }
    }


    @Override
    public void sendCommand(RequestTask requestTask) {
        // If the write cannot be sent, the whole queue is cleared, not just this task.
        if (mWriteCharacteristic != null && getConnectedStatus() && requestTask != null) {
            sendCommand(new String[]{requestTask.command}, mWriteCharacteristic);
        } else {
            mManagerHandler.clear();
        }
    }

    @Override
    public boolean disconnect() {
        // The queue is emptied before the base disconnect, so no pending task is written while the
        // link closes.
        mManagerHandler.clear();
        return super.disconnect();
    }

    /**
     * The jet battery is requested only when a hostType 7 jet device exists, so its reply can
     * update that device in parseBattery.
     */
    public void readLtsBattery() {
        readBattery();
        VirtualDevice jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        if (jetDevice != null && jetDevice.hostType == 7) {
            readJetBattery();
        }
    }

    @Override
    protected boolean shouldAutoConnect() {
        return true;
    }

    @Override
    protected boolean deviceDisconnect() {
        // Unlike disconnect(), this also clears the jet device before delegating to the base
        // class.
        mManagerHandler.clear();
        HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice();
        return super.deviceDisconnect();
    }

    @Override
    public void close() {
        // The base close runs first; the jet device and the queued tasks are then cleared.
        super.close();
        HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice();
        mManagerHandler.clear();
    }
}
