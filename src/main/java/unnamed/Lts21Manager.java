/*
 * Runs a BLE link to an LTS21 headset: it finds one GATT service with a notify and a write
 * characteristic, turns on notifications, and sends every command through a CommandSender queue.
 * Notifications are turned into hex strings and passed to commandSender.handleResponse. Replies
 * come back through onStatusChanged as a command group, a response and a source, and
 * dispatchResponse turns each one into a VoiceListener callback. onTaskCompleted is where a queued
 * task's command is actually written. On ready it queues a batch of reads and, when an SPP address
 * was set, starts a classic Bluetooth connection through delayed bond checks. It also keeps a
 * "jet" VirtualDevice with hostType 7 in HelmetVirtualDeviceManager, and clears that device and
 * the queue on disconnect or close.
 */
package unnamed;

import com.elnetro.ble.spp.HelmetVirtualDeviceManager;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.lts.RequestTask;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The manager is also the RequestTaskListener of its own CommandSender, so queue events come back
 * into this class.
 */
public class Lts21Manager extends BaseBleManager<VoiceListener> implements RequestTaskListener {
    public final CallerInfoLogger log = new CallerInfoLogger("Lts21Manager");
    /**
     * Built once in the field initializer; createGattCallback hands out this same instance on
     * every call.
     */
    public final GattHandler gattCallback = new LtsGattCallback(this);
    public final CommandSender commandSender;
    /**
     * Set by hasRequiredService and reset to null in onDisconnectCleanup; createRequestQueue
     * enables notifications on it only while it is non-null.
     */
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Created lazily in notifyReady, and only when sppAddress is non-empty; BondStateChecker and
     * DiscoveryTask use it without a null check because they are only scheduled after it exists.
     */
    public BluetoothConnector bleHelper;
    /**
     * Read only in notifyReady, so it must be set before the link becomes ready to have any effect
     * on that connection.
     */
    public String sppAddress;
    /**
     * sendRequest and onTaskCompleted both need this non-null, so while it is null nothing is
     * written and the queue is cleared instead.
     */
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * hasRequiredService looks up the notify and write characteristics below inside this service.
     */
    public static final UUID serviceUuid = UUID.fromString("0000a7a0-0000-1000-8000-00805f9b34fb");
    public static final UUID notifyUuid = UUID.fromString("0000a7a4-0000-1000-8000-00805f9b34fb");
    public static final UUID writeUuid = UUID.fromString("0000a7a3-0000-1000-8000-00805f9b34fb");

    public Lts21Manager(Context context) {
        super(context);
        this.commandSender = new CommandSender(this);
    }

    /**
     * Drops queued commands and the stored jet device before the base disconnect runs.
     */
    @Override
    public boolean disconnectGatt() {
        this.commandSender.clear();
        HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice();
        return super.disconnectGatt();
    }

    /**
     * Unlike disconnectGatt, this clears only the command queue and leaves the stored jet device
     * in place.
     */
    @Override
    public boolean disconnectByUser() {
        this.commandSender.clear();
        return super.disconnectByUser();
    }

    @Override
    public GattHandler createGattCallback() {
        return this.gattCallback;
    }

    /**
     * "FFFF" is shown as "--"; any other hex is decoded to bytes and then to text with the
     * platform default charset, so "3132" becomes "12".
     */
    public final String hexToAscii(String hex) {
        return "FFFF".equals(hex) ? "--" : new String(BleUtils.hexStringToBytes(hex));
    }

    /**
     * The hex is read as an unsigned number, so "50" gives 80; non-hex text throws
     * NumberFormatException. The stored device is updated and a broadcast with device type 2 is
     * sent only for a jet device with hostType 7, but onJetBattery fires in every case.
     */
    public final void parseBatteryResponse(String hexText) {
        int battery = Integer.parseInt(hexText, 16);
        this.log.errorIfEnabled("查询闪控电量返回===>" + hexText + ": battery" + battery);
        VirtualDevice device = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        BleUtils.recordLogTest(getContext(), "LTS21 查询闪控电量返回 =" + hexText + ": battery" + battery + ";jetDevice=" + device);
        if (device != null && device.hostType == 7) {
            device.battery = battery;
            broadcastBatteryInfo(battery, 2);
        }
        this.callbacks.onJetBattery(battery);
    }

    /**
     * Runs two separate checks on one response: a battery report in the last byte, then a connect
     * report. A reply starting with the A2A00D prefix fails the second check, so it only updates
     * the battery.
     */
    public final void handleConnectResponse(String response) {
        VirtualDevice parseDevice;
        if (response.startsWith("55AA0AA2A00D01")) {
            String voltageText = response.substring(response.length() - 2);
            // "FF" in the battery byte means no value, so it is skipped rather than reported as
            // 255.
            if (!"FF".equals(voltageText)) {
                parseBatteryResponse(voltageText);
            }
        }
        // A 55AA0B connect report is always accepted; a 55AA0A one must also pass
        // BleDataParser.isTypeMatch.
        if (response.startsWith("55AA0BA2A00C") || (response.startsWith("55AA0AA2A00C") && BleDataParser.isTypeMatch("A2A00C", response))) {
            this.log.errorIfEnabled("闪控连接成功上报指令===>" + response);
            String[] parts = response.split("A2A00C");
            VirtualDevice existing = HelmetVirtualDeviceManager.getInstance().getJetDevice();
            // With a jet device already stored, the method returns here, so a repeated report
            // neither replaces the device nor restarts the delayed steps below.
            if (existing != null) {
                this.logger.errorIfEnabled("闪控已存在 ===" + existing);
                BleUtils.recordLogTest(getContext(), "闪控已存在=" + existing);
                return;
            }
            parseDevice = BleDataParser.parseVirtualDevice(parts, 2);
            // hostType 7 is the value that parseBatteryResponse and refreshBatteryStatus check
            // before treating the device as this headset's jet device.
            parseDevice.hostType = 7;
            HelmetVirtualDeviceManager.getInstance().setJetDevice(parseDevice);
            // When BleClient already holds an address for type 2, a disconnect broadcast is sent
            // for that other link.
            if (!TextUtils.isEmpty(BleClient.getInstance().getDeviceAddress(2))) {
                this.logger.errorIfEnabled("清除当前连接的闪控====");
                sendBroadcastIntent(new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE"));
            }
            BleUtils.recordLogTest(getContext(), "LTS21 parseJetInfo=" + parseDevice);
            this.logger.errorIfEnabled("parseJetInfo ===" + parseDevice);
            // Two delays follow: after 600 ms the SPP-find broadcast, then 7000 ms later a jet
            // battery read, about 7.6 s after the report. Each stage first checks isGattConnected,
            // so nothing is sent once the link is gone. Without a handler none of this happens.
            if (this.handler != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Lts21Manager.this.isGattConnected()) {
                            Intent intent = new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");
                            Lts21Manager.this.sendBroadcastIntent(intent);
                            Lts21Manager.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Lts21Manager.this.isGattConnected()) {
                                        Lts21Manager.this.triggerBatteryRead();
                                    }
                                }
                            }, 7000L);
                        }
                    }
                }, 600L);
            }
        }
    }

    /**
     * Queues eight reads. The first argument of each is the group key that dispatchResponse
     * switches on, so each reply lands in the matching case. The final 55AA0B read asks whether
     * the jet device is connected. Called from notifyReady.
     */
    public final void queryAllSettings() {
        this.commandSender.enqueue(RequestTask.createRead("55AA8E", "55aa8e000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA8D", "55aa8d000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA8A", "55aa8a000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA8C", "55aa8c000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA96", "55aa96000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA91", "55aa91000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA95", "55aa95000102"));
        this.commandSender.enqueue(RequestTask.createRead("55AA0B", "55AA0B0301A2A00C02"));
    }

    /**
     * Queues the same ear-battery read that queryAllSettings starts with; its reply is parsed in
     * the "55AA8E" case and reported through onEarBattery.
     */
    public void readBattery() {
        this.log.debugIfEnabled("readBattery====>");
        this.commandSender.enqueue(RequestTask.createRead("55AA8E", "55aa8e000102"));
    }

    /**
     * The ear battery is always read; the jet battery only when a jet device with hostType 7 is
     * stored.
     */
    public void refreshBatteryStatus() {
        readBattery();
        VirtualDevice jet = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        if (jet != null && jet.hostType == 7) {
            triggerBatteryRead();
        }
    }

    /**
     * command is the group key of the request, and status is the last byte of the response as two
     * hex characters. status is taken before the switch, so a response under two characters throws
     * StringIndexOutOfBoundsException. In several cases source 2 marks the reply to a set command
     * and any other source a read.
     */
    public final void dispatchResponse(String command, String response, int source) {
        String status = response.substring(response.length() - 2);
        switch (command) {
            case "55AA0A":
                handleConnectResponse(response);
                break;
            case "55AA0B":
                // The exact "...0102" replies mean "not connected". They are tested before the
                // A2A00C prefix branch below, which they would also match.
                if (response.equals("55AA0BA2A00C0102") || response.equals("55AA0AA2A00C0102")) {
                    this.log.errorIfEnabled("查询闪控是否连接 返回闪控没有连接上报指令===>");
                    this.callbacks.onJetNotConnected();
                    break;
                } else if (response.startsWith("55AA0BA2A00D01") || response.startsWith("55AA0AA2A00D01")) {
                    if (response.equals("55AA0BA2A00D01FF") || response.equals("55AA0AA2A00D01FF")) {
                        this.log.errorIfEnabled("查询闪控电量返回 闪控没有连接上报指令===>");
                        this.callbacks.onJetNotConnected();
                        break;
                    } else {
                        parseBatteryResponse(status);
                        break;
                    }
                } else if (response.startsWith("55AA0BA2A00C") || response.startsWith("55AA0AA2A00C")) {
                    this.log.errorIfEnabled("闪控连接成功上报指令===>" + response);
                    handleConnectResponse(response);
                    break;
                }
                break;
            case "55AA8A":
                // The "0A" in the prefix is the length byte, so dataLen is always 10 here and
                // dataHex is exactly 20 hex characters. The left values are payload bytes 1–2 and
                // 3–4 and the right values bytes 6–7 and 8–9; bytes 0 and 5 are only passed on
                // inside dataHex.
                if (response.startsWith("55AA8A0A")) {
                    this.log.debugIfEnabled("查询版本号返回=" + response);
                    int dataLen = Integer.parseInt(response.substring(6, 8), 16);
                    String dataHex = response.substring(response.length() - (dataLen * 2));
                    String leftSv = hexToAscii(dataHex.substring(2, 6));
                    String leftHv = hexToAscii(dataHex.substring(6, 10));
                    String rightSv = hexToAscii(dataHex.substring(12, 16));
                    String rightHv = hexToAscii(dataHex.substring(16, 20));
                    this.log.debugIfEnabled("查询版本号返回 leftSV=" + leftSv + "; leftHV=" + leftHv + "; rightSV=" + rightSv + "; rightHV=" + rightHv);
                    this.log.debugIfEnabled("查询版本号返回 dataHex=" + dataHex);
                    this.callbacks.onVersionInfo(dataHex, leftSv, leftHv, rightSv, rightHv);
                    break;
                }
                break;
            case "55AA8C":
                // Both branches report the same last byte; only source decides whether it counts
                // as a set reply or a read.
                if (response.startsWith("55AA8C01")) {
                    if (source == 2) {
                        this.log.errorIfEnabled("设置场景返回==" + status);
                        this.callbacks.onSceneSet(status);
                        break;
                    } else {
                        this.callbacks.onSceneRead(status);
                        this.log.errorIfEnabled("查询场景设置返回==" + status);
                        break;
                    }
                }
                break;
            case "55AA8D":
                // Same split as the scene case: source 2 is the reply to setting the language,
                // anything else the reply to reading it.
                if (response.startsWith("55AA8D01")) {
                    if (source == 2) {
                        this.log.errorIfEnabled("设置当前语种==" + status);
                        this.callbacks.onLanguageSet(status);
                        break;
                    } else {
                        this.log.errorIfEnabled("读取当前语种==" + status);
                        this.callbacks.onLanguageRead(status);
                        break;
                    }
                }
                break;
            case "55AA8E":
                if (response.startsWith("55AA8E")) {
                    // The length byte is at hex characters 6 to 8, and the payload is the last
                    // dataLen*2 characters. Left is payload byte 1, and right is the byte after
                    // the first "52" from byte 2 on. For payload "4C3C5246", left is 0x3C = 60 and right is 0x46
                    // = 70. If no "52" is found, or it is the last byte, right stays "FF" and is
                    // reported as 255.
                    int dataLen = Integer.parseInt(response.substring(6, 8), 16);
                    String lrState = response.substring(response.length() - (dataLen * 2));
                    String left = lrState.substring(2, 4);
                    // The right ear value is the byte that follows the first "52" marker after the left value.
                    String right = "FF";
                    boolean markerFound = false;
                    // The loop stops at index dataLen − 1, whose two characters end exactly at the
                    // end of lrState, so every substring stays inside the payload.
                    for (int index = 2; index < dataLen; index++) {
                        String value = lrState.substring(index * 2, index * 2 + 2);
                        if (value.equals("52") && !markerFound) {
                            markerFound = true;
                        } else if (markerFound) {
                            right = value;
                            break;
                        }
                    }
                    this.callbacks.onEarBattery(Integer.parseInt(left, 16), Integer.parseInt(right, 16));
                    this.log.errorIfEnabled("左耳电量" + Integer.parseInt(left, 16));
                    this.log.errorIfEnabled("右耳电量" + Integer.parseInt(right, 16));
                    break;
                }
                break;
            case "55AA8F":
                // Only the exact success and failure replies are named; any other 8F reply is
                // logged with its length and triggers no callback.
                if (response.equals("55AA8F0101")) {
                    this.log.errorIfEnabled("设置按键事件成功===>");
                    break;
                } else if (response.equals("55AA8F0100")) {
                    this.log.errorIfEnabled("设置按键事件失败===>");
                    break;
                } else if (response.startsWith("55AA8F")) {
                    int dataLen = Integer.parseInt(response.substring(6, 8), 16);
                    this.log.errorIfEnabled("查询按键事件==" + response);
                    this.log.errorIfEnabled("查询按键事件 dataLen=" + dataLen);
                    break;
                }
                break;
            case "55AA90":
                // A set reply fires onSoundEffectSet only for the two exact replies, and any other
                // set reply is ignored. Reads need the "9001" prefix.
                if (source == 2) {
                    if (response.equals("55AA900100")) {
                        this.log.errorIfEnabled("设置音效失败==" + status);
                        this.callbacks.onSoundEffectSet(false);
                        break;
                    } else if (response.equals("55AA900101")) {
                        this.log.errorIfEnabled("设置音效成功==" + status);
                        this.callbacks.onSoundEffectSet(true);
                        break;
                    }
                } else if (response.startsWith("55AA9001")) {
                    this.log.errorIfEnabled("读取当前音效==" + status);
                    this.callbacks.onSoundEffectRead(status);
                    break;
                }
                break;
            case "55AA91":
                // Unlike the sound-effect and prompt-tone cases, any source-2 reply fires
                // onAutoPowerOffSet with its last byte, with no exact match needed.
                if (source == 2) {
                    this.log.errorIfEnabled("设置自动关机==" + status);
                    this.callbacks.onAutoPowerOffSet(status);
                    break;
                } else if (response.startsWith("55AA9101")) {
                    this.log.errorIfEnabled("读取自动关机==" + status);
                    this.callbacks.onAutoPowerOffRead(status);
                    break;
                }
                break;
            case "55AA92":
                // Parsed for any source, but reported only when the payload is 4 bytes: left is
                // payload byte 1 and right is the last byte. Payload "4C015200" gives lState 1 and
                // rState 0.
                int length = Integer.parseInt(response.substring(6, 8), 16);
                String payload = response.substring(response.length() - (length * 2));
                if (length == 4) {
                    int lState = Integer.parseInt(payload.substring(2, 4), 16);
                    int rState = Integer.parseInt(payload.substring(payload.length() - 2), 16);
                    this.log.errorIfEnabled("寻回警示状态 lState=" + lState + ": rState=" + rState);
                    this.callbacks.onFindAlertState(lState, rState);
                    break;
                }
                break;
            case "55AA94":
                // Same rules as the sound-effect case: exact replies for set results and the
                // "9401" prefix for reads.
                if (source == 2) {
                    if (response.equals("55AA940100")) {
                        this.callbacks.onPromptToneSet(false);
                        this.log.errorIfEnabled("设置提示音失败==" + status);
                    } else if (response.equals("55AA940101")) {
                        this.callbacks.onPromptToneSet(true);
                        this.log.errorIfEnabled("设置提示音成功==" + status);
                    }
                } else if (response.startsWith("55AA9401")) {
                    this.callbacks.onPromptToneRead(status);
                    this.log.errorIfEnabled("读取提示音==" + status);
                }
                break;
            case "55AA95":
                // The serial number is the last snLength payload bytes; the raw hex and its
                // decoded text are both passed on.
                int snLength = Integer.parseInt(response.substring(6, 8), 16);
                String snHex = response.substring(response.length() - (snLength * 2));
                this.log.errorIfEnabled("当前sn、码=" + new String(BleUtils.hexStringToBytes(snHex)));
                this.callbacks.onSerialNumber(snHex, new String(BleUtils.hexStringToBytes(snHex)));
                break;
            case "55AA96":
                // Both branches call onAutoAnswer with the same status; they differ only in the
                // log line.
                if (response.startsWith("55AA9601")) {
                    if (source == 2) {
                        this.callbacks.onAutoAnswer(status);
                        this.log.errorIfEnabled("设置自动接听==" + status);
                        break;
                    } else {
                        this.callbacks.onAutoAnswer(status);
                        this.log.errorIfEnabled("读取自动接听==" + status);
                        break;
                    }
                }
                break;
            case "55AA97":
                // Only the two exact replies report a result; any other 97 reply is dropped.
                if (response.equals("55AA970100")) {
                    this.log.errorIfEnabled("设置恢复出厂设置失败==");
                    this.callbacks.onFactoryReset(false);
                    break;
                } else if (response.equals("55AA970101")) {
                    this.callbacks.onFactoryReset(true);
                    this.log.errorIfEnabled("设置恢复出厂设置成功==");
                    break;
                }
                break;
            // OTA replies are only logged.
            case "55AA98":
                this.log.errorIfEnabled("设置ota 返回==" + response);
                break;
            default:
                break;
        }
    }

    /**
     * Only responses with the "55AA0AA2A00001" prefix are treated as key events, and the key code
     * is the last byte. Most release codes are the press code plus 0x20 (02 and 22), but the talk
     * key uses 1D and 2D.
     */
    public final void handleRockerKey(String response) {
        if (response.startsWith("55AA0AA2A00001")) {
            String keyCode = response.substring(response.length() - 2);
            String event = null;
            switch (keyCode) {
                case "02":
                    this.logger.errorIfEnabled("“拍照”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN";
                    break;
                case "05":
                    this.logger.errorIfEnabled("“下”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
                    break;
                case "06":
                    this.logger.errorIfEnabled("“上”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
                    break;
                case "07":
                    this.logger.errorIfEnabled("“左”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
                    break;
                case "08":
                    this.logger.errorIfEnabled("“右”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
                    break;
                case "09":
                    this.logger.errorIfEnabled("“ok”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
                    break;
                // Play/pause leaves event null, so it is logged but not broadcast; the same holds
                // for "2A".
                case "0A":
                    this.logger.errorIfEnabled("“暂停、播放”按键按下");
                    break;
                case "1D":
                    this.logger.errorIfEnabled("“对讲”按键按下");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN";
                    break;
                case "22":
                    this.logger.errorIfEnabled("“拍照”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP";
                    break;
                case "25":
                    this.logger.errorIfEnabled("“下”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP";
                    break;
                case "26":
                    this.logger.errorIfEnabled("“上”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_UP_UP";
                    break;
                case "27":
                    this.logger.errorIfEnabled("“左”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP";
                    break;
                case "28":
                    this.logger.errorIfEnabled("“右”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP";
                    break;
                case "29":
                    this.logger.errorIfEnabled("“ok”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP";
                    break;
                case "2A":
                    this.logger.errorIfEnabled("“暂停、播放”按键抬起");
                    break;
                case "2D":
                    this.logger.errorIfEnabled("“对讲”按键抬起");
                    event = "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP";
                    break;
                default:
                    break;
            }
            // The broadcast is sent only for a mapped key and only while a Context is available.
            if (!TextUtils.isEmpty(event) && getContext() != null) {
                BleClient.getInstance().broadcastEvent(getContext(), event);
            }
        }
    }

    /**
     * The group key is the first six characters upper-cased, so "55aa8c0102" is queued under
     * "55AA8C" to match dispatchResponse. The command is silently dropped while disconnected or
     * without a write characteristic, and one under six characters throws.
     */
    public void sendRequest(String command) {
        if (isGattConnected()) {
            if (this.writeCharacteristic != null) {
                this.commandSender.enqueue(RequestTask.createWrite(command.substring(0, 6).toUpperCase(), command));
            }
        }
    }

    public void setSppAddress(String address) {
        this.log.debugIfEnabled("setSppAddress===" + address);
        this.sppAddress = address;
    }

    /**
     * When the link or characteristic is gone, or the task is null, the whole queue is cleared
     * instead of writing, so later tasks are not left waiting.
     */
    @Override
    public void onTaskCompleted(RequestTask task) {
        if (writeCharacteristic == null || !isGattConnected() || task == null) {
            commandSender.clear();
        } else {
            sendCommands(new String[]{task.command}, writeCharacteristic);
        }
    }

    /**
     * dispatchResponse runs for every source first. The condition below only holds for source 3,
     * so only those responses are also checked as key events.
     */
    @Override
    public void onStatusChanged(String group, String response, int source) {
        BleUtils.recordLogTest(getContext(), "LTS21 指令=" + response);
        Log.d("responseSuccess", "LTS21 指令=:" + response);
        dispatchResponse(group, response, source);
        if (source != 2 && source != 1 && source == 3) {
            handleRockerKey(response);
        }
    }

    /**
     * Always true.
     */
    @Override
    public boolean isAutoConnect() {
        return true;
    }

    /**
     * Unlike disconnectGatt, the base close runs first and the jet device and queue are cleared
     * after it.
     */
    @Override
    public void closeGatt() {
        super.closeGatt();
        HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice();
        this.commandSender.clear();
    }

    /**
     * Keeps an explicit reference to the manager, which BondStateChecker and DiscoveryTask reach
     * through it.
     */
    class LtsGattCallback extends BaseBleManager<VoiceListener>.GattHandler {
        private final Lts21Manager manager;

        LtsGattCallback(Lts21Manager manager) {
            super();
            this.manager = manager;
        }

        /**
         * The only queued operation is enabling notifications on the notify characteristic, and
         * the queue is empty when that characteristic was not found.
         */
        @Override
        public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
            LinkedList<GattOperation> operations = new LinkedList<>();
            if (this.manager.notifyCharacteristic != null) {
                operations.push(GattOperation.enableNotification(this.manager.notifyCharacteristic));
            }
            return operations;
        }

        /**
         * As a side effect it stores both characteristics on the manager, and it reports success
         * only when both are non-null.
         */
        @Override
        public boolean hasRequiredService(BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service != null) {
                this.manager.notifyCharacteristic = service.getCharacteristic(notifyUuid);
                this.manager.writeCharacteristic = service.getCharacteristic(writeUuid);
            }
            return this.manager.notifyCharacteristic != null && this.manager.writeCharacteristic != null;
        }

        /**
         * Notifications from any other characteristic are logged and ignored. Matching ones are
         * converted to hex and passed to the command queue, which pairs them with pending
         * requests.
         */
        @Override
        public void onValueNotification(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
            super.onValueNotification(gatt, gattCharacteristic);
            if (this.manager.notifyCharacteristic == null || !notifyUuid.equals(gattCharacteristic.getUuid())) {
                this.manager.logger.errorIfEnabled("lts onCharacteristicNotified 类型不匹配====>");
                return;
            }
            String value = BleUtils.bytes2HexString(gattCharacteristic.getValue());
            this.manager.logger.errorIfEnabled("lts onCharacteristicNotified value =" + value);
            BleUtils.recordLogTest(this.manager.getContext(), "LTS21 response =" + value);
            this.manager.commandSender.handleResponse(value);
        }

        /**
         * Turns off SPP auto-connect, and calls handleCallDown only when clearing the jet device
         * returns true. Nulling both characteristics makes sendRequest and onTaskCompleted stop
         * writing; the sender is then marked disconnected and emptied.
         */
        @Override
        public void onDisconnectCleanup() {
            if (this.manager.bleHelper != null) {
                this.manager.bleHelper.setAutoConnect(false);
            }
            if (HelmetVirtualDeviceManager.getInstance().clearLTS21JetDevice()) {
                BleClient.getInstance().handleCallDown(this.manager.getContext());
            }
            this.manager.log.errorIfEnabled(" lts onDeviceDisconnected ====>");
            this.manager.notifyCharacteristic = null;
            this.manager.commandSender.setDisconnected(true);
            this.manager.commandSender.clear();
            this.manager.writeCharacteristic = null;
            BleClient.getInstance().clearLastAction();
        }

        /**
         * The sender is marked connected before queryAllSettings queues its reads. The SPP steps
         * run only when sppAddress is set. checkBluetoothAddress guards getRemoteDevice, which
         * throws IllegalArgumentException for a malformed address, and the bond check is posted
         * with no delay, so it runs on the handler after this callback returns.
         */
        @Override
        public void notifyReady() {
            super.notifyReady();
            this.manager.commandSender.setDisconnected(false);
            this.manager.log.errorIfEnabled(" lts onDeviceReady ====>" + this.manager.callbacks);
            this.manager.queryAllSettings();
            if (!TextUtils.isEmpty(this.manager.sppAddress)) {
                if (this.manager.bleHelper == null) {
                    this.manager.bleHelper = new BluetoothConnector();
                    this.manager.bleHelper.init(this.manager.getContext().getApplicationContext());
                }
                this.manager.bleHelper.setAutoConnect(true);
                if (BluetoothAdapter.checkBluetoothAddress(this.manager.sppAddress)) {
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.manager.sppAddress);
                    this.manager.bleHelper.setDevice(device);
                    if (this.manager.handler != null) {
                        this.manager.handler.postDelayed(new BondStateChecker(this, device), 0L);
                    }
                }
            }
        }
    }

    /**
     * While the link is up: an unbonded device gets bleHelper.connect() and nothing more. A bonded
     * one gets an A2DP proxy request and, 1000 ms later, a DiscoveryTask.
     */
    class BondStateChecker implements Runnable {
        private final BluetoothDevice device;
        private final LtsGattCallback gattCallback;

        BondStateChecker(LtsGattCallback gattCallback, BluetoothDevice device) {
            this.device = device;
            this.gattCallback = gattCallback;
        }

        @Override
        public void run() {
            if (this.gattCallback.manager.isGattConnected()) {
                int bondState = this.device.getBondState();
                LtsGattCallback gattCallback = this.gattCallback;
                if (BluetoothDevice.BOND_BONDED != bondState) {
                    gattCallback.manager.bleHelper.connect();
                    return;
                }
                gattCallback.manager.bleHelper.requestA2dpProxy();
                if (this.gattCallback.manager.handler != null) {
                    this.gattCallback.manager.handler.postDelayed(new DiscoveryTask(this), 1000L);
                }
            }
        }
    }

    /**
     * Last step of the SPP chain, skipped if the GATT link dropped during the one-second wait.
     */
    class DiscoveryTask implements Runnable {
        private final BondStateChecker checker;

        DiscoveryTask(BondStateChecker checker) {
            this.checker = checker;
        }

        @Override
        public void run() {
            if (this.checker.gattCallback.manager.isGattConnected()) {
                this.checker.gattCallback.manager.bleHelper.connectToScanDevice();
            }
        }
    }

    /**
     * Queued under the "55AA0B" group, so its reply is handled by the A2A00D01 branch of that case
     * in dispatchResponse.
     */
    private void triggerBatteryRead() {
        this.logger.debugIfEnabled("读取闪控电量===>");
        this.commandSender.enqueue(RequestTask.createRead("55AA0B", "55AA0B0301A2A00D02"));
    }

    /**
     * hostType is stored as the device-type extra; the only caller passes 2.
     */
    private void broadcastBatteryInfo(int value, int hostType) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", hostType);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", value);
        sendBroadcastIntent(intent);
    }

    /**
     * Without a Context the intent is silently dropped.
     */
    private void sendBroadcastIntent(Intent intent) {
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }
}
