/*
 * Holds the state of one helmet GATT connection and acts on it. It keeps the discovered
 * characteristics, sends hex commands through a CommandSender or through sendCommands on the write
 * characteristic, and turns parsed helmet reports into HelmetCallback calls or broadcast intents.
 * HelmetGattCallback feeds it discovery results and notifications, and frames it does not handle
 * reach a lazily built HelmetCommandParser whose results arrive through the listener methods here.
 * The class also drives a Bluetooth headset link, a rock bound to the helmet, DFU setup, the SOS
 * light query and a repeating fall-down task. resetState clears the per-connection state.
 */
package unnamed;

import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.lts.RequestTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Drives an established GATT helmet connection and its companion headset link.
 */
public class HelmetManager extends BaseBleManager<HelmetCallback> implements HelmetEventListener, RequestTaskListener {

    /**
     * Set by the first getInstance call. The context passed then is the one given to the
     * constructor, and later contexts are ignored.
     */
    public static HelmetManager instance;

    /**
     * The legacy and secure DFU lookups share dfuCharacteristic, so whichever is found first fills
     * it.
     */
    public static final UUID dfuServiceUuid = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID secureDfuServiceUuid = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    public static final UUID dfuCharacteristicUuid = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID secureDfuCharacteristicUuid = UUID.fromString("8ec90003-f315-4f60-9fb8-838830daea50");
    /**
     * The standard Device Information service with its Hardware and Software Revision String
     * characteristics, which are read for special device types.
     */
    public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    public static final UUID hardwareRevisionUuid = UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
    public static final UUID softwareRevisionUuid = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    /**
     * FallDownCommandTask writes these two pairs in turn: the poll pair, then the config pair,
     * then the poll pair again in each round.
     */
    public static final String[] pollCommands = {"55AA120D010000960096012C003F03FF000002",
            "55AA120D010100960096012C003F03FF000002"};
    public static final String[] configCommands = {"55AA120D010001C201C2012C003F03FF000002",
            "55AA120D010101C201C2012C003F03FF000002"};
    /**
     * The service holding the fall-down notify characteristic and the command write
     * characteristic, both of which hasRequiredService demands.
     */
    public static final UUID fallDownServiceUuid = UUID.fromString("0000a1a0-0000-1000-8000-00805f9b34fb");
    public static final UUID fallDownCharacteristicUuid = UUID.fromString("0000a1a4-0000-1000-8000-00805f9b34fb");
    public static final UUID writeCharacteristicUuid = UUID.fromString("0000a1a3-0000-1000-8000-00805f9b34fb");
    /**
     * Same value as deviceInfoServiceUuid. Its Model Number String characteristic decides
     * fallDownMode.
     */
    public static final UUID deviceInfoServiceAltUuid = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    public static final UUID modelNumberUuid = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Heart Rate service and its Heart Rate Measurement characteristic.
     */
    public static final UUID heartRateServiceUuid = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID heartRateMeasurementUuid = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    public BluetoothGattCharacteristic hardwareRevisionCharacteristic;
    public BluetoothGattCharacteristic softwareRevisionCharacteristic;
    public BluetoothGattCharacteristic dfuCharacteristic;
    public BluetoothGattCharacteristic fallDownCharacteristic;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic modelNumberCharacteristic;
    public BluetoothGattCharacteristic heartRateCharacteristic;
    /**
     * Runs the revision reads one at a time. readCharacteristic and forwardCharacteristicRead call
     * next() to move on, and resetState and onLossEventHook set it to null.
     */
    public SingleRunQueue taskQueue = new SingleRunQueue();

    public interface LightResultCallback {
        void onLightResult(boolean received, boolean open);
    }

    /**
     * Run once by triggerPendingCallback when an SOS light set acknowledgement arrives, and
     * cleared before it runs.
     */
    public volatile Runnable pendingCallback;
    /**
     * One timeout runnable, reused across SOS light queries so that removeCallbacks can cancel a
     * post that is already pending.
     */
    public Runnable sosLightTimeoutTask;
    /**
     * The future and task of the running fall-down repeat task. Both are replaced together when a
     * new fall-down arrives in mode 1.
     */
    public Future<?> pendingFuture;
    public FallDownCommandTask fallDownTask;
    public volatile LightResultCallback sosLightListener;
    /**
     * Last SOS light state. setSosLightOn sets it when a change is requested, and each state
     * report overwrites it.
     */
    public volatile Boolean sosLightState;

    public BluetoothHeadsetManager headsetManager;
    public BluetoothDevice connectedDevice;
    public boolean helmetReceivedJet;
    public String headsetAddress;
    public HelmetCommandParser characteristicNotifier;
    public HeadsetStateReceiver headsetReceiver;
    public boolean onlyBleConnection;
    /**
     * Read by resetState to decide whether to release the headset. Every disconnectHeadset call
     * clears it.
     */
    public boolean pendingHeadsetRelease;
    public boolean v3TypeNotPaired;
    /**
     * Becomes true once rock binding has been started or found unnecessary, so initComplete does
     * its work at most once until resetState or disconnectByUser clears the flag.
     */
    public boolean interactionInitialized;
    /**
     * A2DP state of the headset as seen by handleHeadsetState. While it is true, loss events are
     * held back.
     */
    public boolean headsetConnected;
    public boolean heartRateSupported;
    /**
     * Set when a loss event arrives while the headset is still connected. The next headset
     * disconnect delivers that event.
     */
    public boolean pendingLossEvent;
    public DeviceTypeEnum deviceType;
    /**
     * Starts at -1, so the first rock battery report always differs and is broadcast.
     * sendJetBindCommand resets it.
     */
    public int jetBattery = -1;
    /**
     * Created with this manager at construction and returned by every createGattCallback call, so
     * all GATT events land on one handler bound to this instance.
     */
    public final BaseBleManager<HelmetCallback>.GattHandler gattCallback = new HelmetGattCallback(this);
    /**
     * Commands already resent once after a failed send. They are held weakly, and cleared
     * references are purged on each result.
     */
    public final ArrayList<WeakReference<String>> pendingAddresses = new ArrayList<>();
    /**
     * Either 1 or 2, chosen from the model-number read. 2 is the default and resetState restores
     * it.
     */
    public int fallDownMode = 2;
    public final CommandSender commandSender = new CommandSender(this);

    public HelmetManager(Context context) {
        super(context);
    }

    public static HelmetManager getInstance(Context context) {
        if (instance == null) {
            // The class lock guards creation, so only the first caller builds the instance.
            synchronized (HelmetManager.class) {
                if (instance == null) {
                    instance = new HelmetManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * ensureHandler runs before connect. The delayed steps posted after the link is ready skip
     * themselves when handler is null.
     */
    public void connectDevice(BluetoothDevice device, boolean isOnlyBle, DeviceTypeEnum typeEnum) {
        // Link mode and device type are stored before connecting, because notifyReady and the
        // discovery steps read them.
        onlyBleConnection = isOnlyBle;
        deviceType = typeEnum;
        ensureHandler();
        this.connectedDevice = device;
        AnalyticsLogger.getInstance().log("BLE", "[HelmetManager.connectDevice]"
                +" mac="+(device==null?"null":device.getAddress())
                +" name="+(device==null?"null":device.getName())
                +" isOnlyBle="+isOnlyBle
                +" typeEnum="+typeEnum
                +" isV3TypeHelmetNotPair="+v3TypeNotPaired);
        if (onlyBleConnection) {
            connect(connectedDevice);
        } else {
            connect(connectedDevice);
        }
    }

    @Override
    public void closeGatt() {
        // The helmet's virtual jet device is cleared after the base close. disconnectGatt clears
        // it before its base call.
        super.closeGatt();
        HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice();
    }

    @Override
    public BaseBleManager<HelmetCallback>.GattHandler createGattCallback() {
        return gattCallback;
    }

    public void sendCommand(String command) {
        // Goes through the command sender's queue with a null first argument, like the other
        // queued single commands here.
        commandSender.submit(RequestTask.create(null, command));
    }

    @Override
    public boolean isAutoConnect() {
        return true;
    }

    public void setHeadsetAddress(String address) {
        headsetAddress = address;
    }

    /**
     * The flag is set before disconnecting, so a resetState that runs in between also releases the
     * headset. disconnectHeadset clears the flag afterwards.
     */
    public void releaseHeadset(boolean updateNow) {
        pendingHeadsetRelease = updateNow;
        disconnectByUser();
        disconnectHeadset(updateNow);
    }

    @Override
    public boolean disconnectByUser() {
        // Forgets the device, its type and the headset address, and turns off BLE-only and V3
        // unpaired mode, so the next connectDevice starts from fresh choices. The headset receiver
        // is unregistered before the base disconnect.
        connectedDevice = null;
        deviceType = null;
        v3TypeNotPaired = false;
        headsetAddress = null;
        onlyBleConnection = false;
        interactionInitialized = false;
        unbindHeadsetReceiver();
        return super.disconnectByUser();
    }

    @Override
    public void onCommandSent(boolean success, String command) {
        // On success, the first pending entry equal to the command is removed. On failure, a
        // command not yet pending is recorded and submitted again, but one that fails while still
        // pending is not resubmitted. Each command thus gets one retry until a success clears it.
        // For example: X fails, so pending becomes [X] and X is resent; X fails again and is not
        // resent; X later succeeds and pending is empty.
        synchronized (pendingAddresses) {
            pendingAddresses.removeIf(ref -> ref.get() == null);
            if (success) {
                Iterator<WeakReference<String>> iterator = pendingAddresses.iterator();
                while (iterator.hasNext()) {
                    WeakReference<String> ref = iterator.next();
                    if (ref.get() != null && ref.get().equals(command)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                boolean found = false;
                for (WeakReference<String> ref : pendingAddresses) {
                    if (ref.get() != null && ref.get().equals(command)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    pendingAddresses.add(new WeakReference<String>(command));
                    commandSender.submit(RequestTask.create(null, command));
                }
            }
        }
    }

    public boolean findDfuCharacteristic() {
        BleUtils.recordLogTest(getContext(),"findDFUCharacteristic=======>");
        // The cached characteristic is returned first, so a lookup after discovery skips the
        // service search. Without a connected GATT the method reports false.
        if (dfuCharacteristic != null) {
            return true;
        }

        if (gatt == null || !isGattConnected()) {
            return false;
        }
        BluetoothGattService svc = gatt.getService(dfuServiceUuid);
        if (svc != null) {
            dfuCharacteristic = svc.getCharacteristic(dfuCharacteristicUuid);
            if (dfuCharacteristic != null) {
                return true;
            }
        }

        return false;
    }

    public boolean findSecureDfuCharacteristic() {
        BleUtils.recordLogTest(getContext(),"findDFUCharacteristic=======>");
        // Shares dfuCharacteristic with findDfuCharacteristic, so a legacy characteristic found
        // earlier also makes this return true.
        if (dfuCharacteristic != null) {
            return true;
        }

        if (gatt == null || !isGattConnected()) {
            return false;
        }
        BluetoothGattService svc = gatt.getService(secureDfuServiceUuid);
        if (svc != null) {
            dfuCharacteristic = svc.getCharacteristic(secureDfuCharacteristicUuid);
            if (dfuCharacteristic != null) {
                return true;
            }
        }

        return false;
    }

    public void requestInitialStatus() {
        requestFullStatus();
    }

    public void requestFullStatus() {
        // Eight status requests are queued in this order. The first two commands come from
        // HelmetCommand builders.
        commandSender.submit(RequestTask.create(HelmetCommand.checkAntiLostStateL23()));
        commandSender.submit(RequestTask.create(HelmetCommand.checkLightAlwaysOnState()));
        commandSender.submit(RequestTask.create("55AA15000102"));
        commandSender.submit(RequestTask.create("55AA31000102"));
        commandSender.submit(RequestTask.create("55AA35000102"));
        commandSender.submit(RequestTask.create("55AA4401010102"));
        commandSender.submit(RequestTask.create("55AAA5000102"));
        commandSender.submit(RequestTask.create("55AA800101FF02"));
    }

    public boolean isHeartRateSupported() {
        return heartRateSupported;
    }

    public void setV3TypeNotPaired(boolean v3TypeNotPaired) {
        this.v3TypeNotPaired = v3TypeNotPaired;
    }

    @Override
    public boolean needsCacheRefresh() {
        return true;
    }

    @Override
    public boolean disconnectGatt() {
        HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice();
        return super.disconnectGatt();
    }

    @Override
    public void onJetBattery(String jetBattery) {
        logger.errorIfEnabled("parseJetBattery========" + jetBattery);
        // The last two hex characters are the level, so a report ending in 5A gives 90. Input
        // shorter than two characters, or not ending in hex, throws.
        String battery = jetBattery.substring(jetBattery.length() - 2, jetBattery.length());
        int jbattery = Integer.parseInt(battery, 16);
        logger.errorIfEnabled("解析上报的闪控电量" + jbattery);
        BleUtils.recordLogTest(getContext(), "解析上报的闪控电量 command=" + jetBattery);
        BleUtils.recordLogTest(getContext(), "解析上报的闪控电量 new ="+jbattery + ": old jetBattery="+this.jetBattery);
        // A level equal to the stored one is neither stored nor broadcast.
        if (this.jetBattery != jbattery) {
            this.jetBattery = jbattery;
            HelmetVirtualDeviceManager.getInstance().updateRockBattery(jbattery);
            // The type 2 used here is the same index used to read the rock address through
            // getDeviceAddress(2).
            broadcastBattery(jbattery, 2);
        }
    }

    @Override
    public void onHelmetBattery(String helmetBattery) {
        logger.errorIfEnabled("parseHelmetBattery========" + helmetBattery);
    }

    @Override
    public void onHeartRateValue(String value) {
        logger.errorIfEnabled("receivedHrValue========" + value);
    }

    @Override
    public void onCadenceValue(String command) {
        logger.errorIfEnabled("receivedCadenceValue========" + command);
    }

    @Override
    public void onCadenceInfo(String info) {
        logger.errorIfEnabled("parseCadenceInfo========" + info);
    }

    @Override
    public void onCadenceBattery(String battery) {
        logger.errorIfEnabled("parseCadenceBattery========" + battery);
    }

    @Override
    public void onLightAdaptationState(boolean connected) {
        if (callbacks != null) {
            ((HelmetCallback) callbacks).onLightAdaptation(connected);
        }
    }

    @Override
    public void onGenericState(boolean state) {
        // The generic state is passed to the callback as the auto-boot state.
        if (callbacks != null) {
            ((HelmetCallback) callbacks).onAutoBoot(state);
        }
    }

    @Override
    public void onDataReceived(String source, String data, int type) {
    }

    @Override
    public void onAntiLost(boolean open) {
        DebugLog.debug("[HELMET] antiLostState=" + open
                + " typeEnum=" + deviceType
                + " mac=" + getGattAddress()
                + " name=" + getGattName());
        Intent intent = new Intent("HELMET_ANTI_LOST_STATE_ACTION");
        intent.putExtra("HELMET_ANTI_LOST_STATE_KEY", open);
        // The anti-lost state is sent only as a broadcast. No HelmetCallback method is called for
        // it.
        sendBroadcastIntent(intent);
    }

    @Override
    public void onInteraction() {
        logger.errorIfEnabled("interaction========");
    }

    @Override
    public void onHelmetNameChanged() {
        logger.errorIfEnabled("helmetReceivedNewName========");
    }

    @Override
    public void onHelmetCadence() {
        logger.errorIfEnabled("helmetReceivedCad========");
    }

    @Override
    public void onHelmetReceivedJet() {
        logger.errorIfEnabled("helmetReceivedJet========");
        // Remembers this acknowledgement, so the next save-complete report disconnects the
        // phone-side rock.
        helmetReceivedJet = true;
        DebugLog.info("BLE ack helmetReceivedJet(55AA1A00) isReceivedJet=true");
    }

    @Override
    public void onSaveComplete() {
        logger.errorIfEnabled("saveComplete========");
        DebugLog.info("BLE ack saveComplete(55AAD88888) isReceivedJet=" + helmetReceivedJet);
        // The disconnect broadcast follows a save-complete only when onHelmetReceivedJet came
        // before it. The flag is then cleared, so a later save-complete does nothing until the
        // next acknowledgement.
        if (helmetReceivedJet) {
            helmetReceivedJet = false;
            logger.errorIfEnabled("断开ble 连接的闪控");
            DebugLog.info("BLE saveComplete broadcast disconnect_rock (may already disconnected)");
            Intent intent = new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");
            sendBroadcastIntent(intent);
        }
    }

    @Override
    public void onSosTrigger(String sosStatus) {
        logger.errorIfEnabled("triggerSos========" + sosStatus);
    }

    @Override
    public void onCancelSos(String sosStatus) {
        logger.errorIfEnabled("cancelSos========" + sosStatus);
    }

    @Override
    public void onVideoFormat(boolean format) {
        Intent intent = new Intent("HELMET_VIDEO_FORMAT_ACTION");
        intent.putExtra("HELMET_VIDEO_FORMAT_DATA", format);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onVideoTagRequest() {
        sendBroadcastIntent(new Intent("HELMET_VIDEO_TAG_REQUEST_ACTION"));
    }

    @Override
    public void onTalkDown() {
        logger.errorIfEnabled("onTalkDown========");
        sendRockerEvent("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN");
    }

    @Override
    public void onTalkUp() {
        logger.errorIfEnabled("onTalkUp========");
        sendRockerEvent("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP");
    }

    @Override
    public void onCameraUp() {
        logger.errorIfEnabled("onCameraUp========");
        sendRockerEvent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP");
    }

    @Override
    public void onCameraDown() {
        logger.errorIfEnabled("onCameraDown========");
        sendRockerEvent("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN");
    }

    @Override
    public void onClickUp(int count) {
        logger.errorIfEnabled("onClickUp========");
        // A count of 2 picks the action ending in UP and any other count the one ending in DOWN.
        // The other click handlers below follow the same rule.
        sendRockerEvent(count == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_UP_UP"
                : "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
    }

    @Override
    public void onClickDown(int count) {
        logger.errorIfEnabled("onClickDown========");
        sendRockerEvent(count == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP"
                : "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN");
    }

    @Override
    public void onClickLeft(int count) {
        logger.errorIfEnabled("onClickLeft========");
        sendRockerEvent(count == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP"
                : "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN");
    }

    @Override
    public void onClickRight(int count) {
        logger.errorIfEnabled("onClickRight========");
        sendRockerEvent(count == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP"
                : "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN");
    }

    @Override
    public void onClickHome(int count) {
        logger.errorIfEnabled("onClickHome========");
        sendRockerEvent(count == 2 ? "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP"
                : "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN");
    }

    @Override
    public void onTaskCompleted(RequestTask task) {
        // Writes the finished task's command straight to the write characteristic. A null task, a
        // missing characteristic or a closed link drops it with no retry.
        if (writeCharacteristic == null || !isGattConnected() || task == null) return;
        sendCommands(new String[]{task.command}, writeCharacteristic);
    }

    /** Replies reach the parser through onCharacteristicNotified; nothing more is done here. */
    @Override
    public void onStatusChanged(String deviceMac, String deviceSn, int status) {
    }

    public void sendJetBindCommand(String jetAddress) {
        // Resetting jetBattery makes the next rock battery report broadcast even when it repeats
        // the old level.
        jetBattery = -1;
        sendCommands(new String[]{HelmetCommand.reportRockInfoToHelmetCommand(false, jetAddress)}, writeCharacteristic);
    }

    public void sendEncodedCommand(String commandHex) {
        String command = BleUtils.getChangeDeviceNameCommand(commandHex);
        // A null command from the builder sends nothing.
        if (command != null) {
            String finalCommand = command.replaceFirst("55AA", "55AA");
            sendCommands(new String[]{finalCommand}, writeCharacteristic);
        }
    }

    /**
     * Moves the phone's rock to the helmet in three timed steps. Immediately, it broadcasts the
     * phone-side rock disconnect and queues the report command; at 500 ms it resends the report;
     * at 5 s it asks the helmet for its rock info. The two later steps skip themselves if the
     * helmet has disconnected, and with no handler only the first step runs.
     */
    public final void rebindRock(final String jetAddress) {
        if (TextUtils.isEmpty(jetAddress)) {
            DebugLog.warn("BLE unbindPhoneRockAndBindToHelmet aborted: empty address");
            return;
        }
        // Clearing helmetReceivedJet makes the save-complete disconnect wait for a fresh
        // acknowledgement. Setting interactionInitialized stops initComplete from starting this
        // again.
        helmetReceivedJet = false;
        interactionInitialized = true;
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");
        sendBroadcastIntent(intent);
        final String command = HelmetCommand.reportRockInfoToHelmetCommand(false, jetAddress);
        logger.errorIfEnabled("先断闪控后上报  command==" + command);
        BleUtils.recordLogTest(getContext(), "unbindPhoneRockAndBindToHelmet command=" + command);
        DebugLog.info("BLE unbind+bind step1 disconnect_phone_rock jetAddress=" + jetAddress
                + " reportCmd=" + command
                + " helmetReady=" + isGattConnected()
                + " writeCharNull=" + (writeCharacteristic == null));
        sendCommand(command);
        if (handler == null) {
            DebugLog.warn("BLE unbind+bind aborted after 1st write: handler null");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGattConnected()) {
                    DebugLog.warn("BLE unbind+bind step2 skipped: helmet disconnected");
                    return;
                }
                String retry = HelmetCommand.reportRockInfoToHelmetCommand(false, jetAddress);
                DebugLog.info("BLE unbind+bind step2 retry_report cmd=" + retry);
                sendCommand(retry);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGattConnected()) {
                    DebugLog.warn("BLE unbind+bind step3 skipped: helmet disconnected");
                    return;
                }
                DebugLog.info("BLE unbind+bind step3 query_helmet_rock after 5s");
                commandSender.submit(RequestTask.create(null, HelmetCommand.getRockInfoFromHelmetCommand(false)));
            }
        }, 5000);
    }

    @Override
    public void onVoiceAssistantState(boolean state) {
        BleUtils.recordLogTest(getContext(), "语音助手状态 open =" + state);
        if (callbacks != null) {
            ((HelmetCallback) callbacks).onVoiceAssistant(state);
        }
    }

    public void sendHexCommand(String command, int retryTime) {
        String cmd = BleUtils.getJetCadenceDeviceNameCommand(command, retryTime);
        sendCommands(new String[]{cmd}, writeCharacteristic);
    }

    @Override
    public void onDh01lSettings(DH01LSettings settings) {
        if (callbacks != null) {
            ((HelmetCallback) callbacks).onSettings(settings);
        }
    }

    @Override
    public void onMc1HeadphonesState(String status) {
        Intent intent = new Intent("HELMET_BLUETOOTH_MC1_HEADPHONES_STATE");
        intent.putExtra("HELMET_BLUETOOTH_MC1_HEADPHONES_STATE_KEY", status);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onMc1Settings(MC1AllSettings settings) {
        if (callbacks != null) {
            ((HelmetCallback) callbacks).onMc1Settings(settings);
        }
    }

    @Override
    public void onDeviceInfo(String deviceInfo) {
        Intent intent = new Intent("helmet_device_info_action");
        intent.putExtra("helmet_device_info_data", deviceInfo);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onSnCode(String sn) {
        // A null or empty serial is not broadcast.
        if (TextUtils.isEmpty(sn)) return;
        Intent intent = new Intent("HELMET_SN_CODE_ACTION");
        intent.putExtra("HELMET_SN_KEY", sn);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onAutoShutdown(boolean enabled, int seconds) {
        Intent intent = new Intent("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
        intent.putExtra("HELMET_AUTO_SHUTDOWN_STATE_KEY", enabled);
        intent.putExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", seconds);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onLightAlwaysOn(boolean enabled) {
        Intent intent = new Intent("HELMET_LIGHT_ALWAYS_ON_STATE_ACTION");
        intent.putExtra("HELMET_LIGHT_ALWAYS_ON_KEY", enabled);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onEvo21LightMode(int mode, int brightness) {
        Intent intent = new Intent("com.livallsports.ble.data.event_ble_evo21_light_mode");
        intent.putExtra("light_mode", mode);
        intent.putExtra("light_brightness", brightness);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onVideoInfo(String info) {
        Intent intent = new Intent("helmet_video_info_action");
        intent.putExtra("helmet_video_info_data", info);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onIdentifier(int id) {
        Intent intent = new Intent("HELMET_IDENTIFIER_ACTION");
        intent.putExtra("HELMET_IDENTIFIER_KEY", id);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onIntercomSearch(boolean searching) {
        Intent intent = new Intent("HELMET_BLUETOOTH_INTERCOM_SEARCH_STATUS");
        intent.putExtra("HELMET_BLUETOOTH_INTERCOM_SEARCH_STATUS_KEY", searching);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onIntercomEnter(boolean passive, boolean enabled) {
        Intent intent = new Intent("HELMET_BLUETOOTH_INTERCOM_ENTER_STATUS");
        intent.putExtra("HELMET_BLUETOOTH_INTERCOM_ENTER_STATUS", enabled);
        intent.putExtra("HELMET_BLUETOOTH_INTERCOM_ENTER_IS_OTHER_KEY", passive);
        sendBroadcastIntent(intent);
    }

    @Override
    public void onIntercomStatus(String status) {
        Intent intent = new Intent("HELMET_BLUETOOTH_INTERCOM_STATUS");
        intent.putExtra("HELMET_BLUETOOTH_INTERCOM_STATUS_KEY", status);
        sendBroadcastIntent(intent);
    }

    public final void broadcastSoftwareVersion(String version) {
        Intent intent = new Intent("HELMET_DEVICE_SOFTWARE_VERSION");
        intent.putExtra("HELMET_DEVICE_SOFTWARE_VERSION_DATA", version);
        sendBroadcastIntent(intent);
    }

    public final void broadcastHardwareVersion(String version) {
        Intent intent = new Intent("HELMET_DEVICE_HARDWARE_VERSION");
        intent.putExtra("HELMET_DEVICE_HARDWARE_VERSION_DATA", version);
        sendBroadcastIntent(intent);
    }

    public final void querySimpleStatus() {
        // Three status requests queued in order. queryBh60NeoStatus below sends the last two of
        // them.
        commandSender.submit(RequestTask.create("55AA15000102"));
        commandSender.submit(RequestTask.create("55AA31000102"));
        commandSender.submit(RequestTask.create("55AA35000102"));
    }

    public final void queryBh60NeoStatus() {
        commandSender.submit(RequestTask.create("55AA31000102"));
        commandSender.submit(RequestTask.create("55AA35000102"));
    }

    public final void queryCommonStatus() {
        // Five status requests, queued in this order, for the type that notifyReady routes here.
        commandSender.submit(RequestTask.create("55AA15000102"));
        commandSender.submit(RequestTask.create("55AA2B01010102"));
        commandSender.submit(RequestTask.create("55AA32000102"));
        commandSender.submit(RequestTask.create("55AA2A01010102"));
        commandSender.submit(RequestTask.create("55AA40000102"));
    }

    public final void queryMh15lStatus() {
        // Does nothing unless the current device type is the one this query serves.
        if (deviceType != DeviceTypeEnum.MH15L)
            return;
        commandSender.submit(RequestTask.create("55AA15000102"));
    }

    public final void queryMc1Status() {
        // Runs only for the two matching types. If the link is still up after 1 s, the light
        // adaptation status read is queued too.
        if (deviceType == DeviceTypeEnum.MC1 || deviceType == DeviceTypeEnum.MC1_PRO) {
            commandSender.submit(RequestTask.create("55AACF000102"));
            commandSender.submit(RequestTask.create("55AAE9000102"));
            commandSender.submit(RequestTask.create("55AA800101FF02"));
            if(handler!=null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isGattConnected()) {
                            commandSender.submit(RequestTask.create((HelmetCommand.readLightAdaptationStatusCommand(false))));
                        }
                    }
                }, 1000);
            }
        }
    }

    public final void queryFallDownStatus() {
        // Queues the rock battery read, and only while connected. It is called after battery
        // events on BLE-only links and 600 ms after a helmet rock is adopted.
        if (!isGattConnected()) return;
        commandSender.submit(RequestTask.create(null, HelmetCommand.readRockBatteryCommand(false)));
    }

    public final void setupSh50l() {
        // Only two queries are sent for this type. The common commands and other status requests
        // are left out.
        AnalyticsLogger.getInstance().log("BLE", "[setupSh50l] 查询自动开机和定时关机，跳过防丢/自动关机等无关查询");
        commandSender.submit(RequestTask.create(null, "55AA35000102"));
        commandSender.submit(RequestTask.create(null, HelmetCommand.checkVoiceAssistantState(false)));
    }

    public int getFallDownModeValue() {
        return fallDownMode;
    }

    @Override
    public void triggerRock(String data) {
        logger.errorIfEnabled("parseJetInfo========" + data);
        // Data holding the A2A00C marker means the helmet already has a rock. An existing virtual
        // rock wins, and the report is then ignored. Otherwise the rock is parsed from the pieces
        // around the marker and stored, the phone's own rock is told to disconnect if the phone
        // has one, and 600 ms later the find broadcast and the rock battery read follow. Any other
        // data, empty included, ends in initComplete.
        boolean helmetRockConnected = !TextUtils.isEmpty(data) && BleDataParser.isTypeMatch("A2A00C", data);
        DebugLog.info("BLE parseJetInfo response=" + data
                + " helmetRockConnected=" + helmetRockConnected
                + " existingVirtual=" + (HelmetVirtualDeviceManager.getInstance().getJetDevice() != null)
                + " phoneRockAddr=" + BleClient.getInstance().getDeviceAddress(2));
        if (!TextUtils.isEmpty(data) && BleDataParser.isTypeMatch("A2A00C", data)) {
            VirtualDevice existingRock = HelmetVirtualDeviceManager.getInstance().getJetDevice();
            if (existingRock != null) {
                BleUtils.recordLogTest(getContext(), "闪控已存在=" + existingRock);
                DebugLog.warn("BLE parseJetInfo virtual rock already exists=" + existingRock);
                return;
            }
            VirtualDevice rock = BleDataParser.parseVirtualDevice(data.split("A2A00C"), 2);
            HelmetVirtualDeviceManager.getInstance().setJetDevice(rock);
            String phoneRockAddress = BleClient.getInstance().getDeviceAddress(2);
            if (!TextUtils.isEmpty(phoneRockAddress)) {
                logger.errorIfEnabled("清除当前连接的闪控====");
                DebugLog.info("BLE parseJetInfo helmet already has rock, clear phone rock addr=" + phoneRockAddress + " helmetRock=" + rock);
                Intent intent = new Intent("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");
                sendBroadcastIntent(intent);
            }
            logger.errorIfEnabled("parseJetInfo ===" + rock);
            BleUtils.recordLogTest(getContext(), "helmet parseJetInfo=" + rock);
            DebugLog.info("BLE parseJetInfo adopt helmet rock device=" + rock);
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");
                        sendBroadcastIntent(intent);
                        queryFallDownStatus();
                    }
                }, 600);
            }
            return;
        }
        logger.errorIfEnabled("没有连接闪控=============");
        DebugLog.info("BLE parseJetInfo helmet has no rock → initComplete");
        initComplete();
    }

    public final void initComplete() {
        // Runs at most once until the flag is cleared. With a phone rock address it hands over to
        // rebindRock, which sets the flag itself. Without one it just marks the step as done.
        if (interactionInitialized) {
            DebugLog.info("BLE initComplete skipped: already initInteraction");
            return;
        }
        String phoneRockAddress = BleClient.getInstance().getDeviceAddress(2);
        logger.errorIfEnabled("闪控地址  jetAddress==" + phoneRockAddress);
        DebugLog.info("BLE initComplete jetAddress=" + phoneRockAddress
                + " jetConnected=" + BleClient.getInstance().isJetConnected()
                + " helmetConnected=" + isGattConnected());
        if (!TextUtils.isEmpty(phoneRockAddress)) {
            rebindRock(phoneRockAddress);
        } else {
            interactionInitialized = true;
            logger.errorIfEnabled("当前没有闪控连接---");
            DebugLog.warn("BLE initComplete skip bind: phone has no rock address");
        }
    }

    public final void disconnectHeadset(boolean updateNow) {
        if (headsetManager != null) {
            headsetManager.disconnect(updateNow);
        }
        // pendingHeadsetRelease is cleared whether or not a headset manager exists.
        pendingHeadsetRelease = false;
    }

    public final void broadcastBattery(int power, int type) {
        Intent intent = new Intent("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", type);
        intent.putExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", power);
        sendBroadcastIntent(intent);
    }

    public final void unbindHeadsetReceiver() {
        // Unregisters only when a context is available. Otherwise the reference is kept, so a
        // later call can still remove it.
        if (headsetReceiver != null) {
            Context context = getContext();
            if (context != null) {
                logger.errorIfEnabled("unregisterHeadsetBroadcastReceiver");
                context.unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
        }
    }

    public final void registerHeadsetReceiver() {
        // Registers only when no receiver is held, so repeated calls add no duplicates. The filter
        // covers A2DP connection changes, the HEADSET_STATUS_CONNECTED action and adapter state.
        // From API 33 the overload with the export flag is used.
        if (headsetReceiver == null) {
            Context context = getContext();
            if (context != null) {
                logger.errorIfEnabled("registerHeadsetBroadcastReceiver");
                headsetReceiver = new HeadsetStateReceiver();
                IntentFilter intentFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction("HEADSET_STATUS_CONNECTED");
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(headsetReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(headsetReceiver, intentFilter);
                }
            }
        }
    }

    public void queryDeviceInfo() {
        // One device type asks for its battery by command. Every other type uses readBatteryLevel.
        if (deviceType == DeviceTypeEnum.SH50L) {
            String command = HelmetCommand.SH50LBatteryCommand();
            sendCommand(command);
        } else {
            readBatteryLevel();
        }
    }

    public final void handleHeadsetState(int state, BluetoothDevice device, boolean isSF2) {
        // Only connected, disconnecting and disconnected are acted on, and other states change
        // nothing. A connect is reported to the callback only when isSF2 is true. A disconnect
        // releases a deferred loss event once and clears the deferral.
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                logger.errorIfEnabled("BluetoothHeadset.STATE_CONNECTED  ===");
                headsetConnected = true;
                if (isSF2) notifyHeadsetConnected(device);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                headsetConnected = false;
                logger.errorIfEnabled("BluetoothHeadset.STATE_DISCONNECTING  ===");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                headsetConnected = false;
                logger.errorIfEnabled("BluetoothHeadset.STATE_DISCONNECTED  ===");
                DebugLog.debug("[HELMET_HEADSET] disconnected mac=" + (device == null ? "null" : device.getAddress())
                        + " name=" + (device == null ? "null" : device.getName())
                        + " pendingLossEvent=" + pendingLossEvent
                        + " helmetMac=" + getGattAddress());
                if (pendingLossEvent) {
                    pendingLossEvent = false;
                    if (callbacks != null) {
                        ((HelmetCallback) callbacks).onLossEvent();
                    }
                }
                break;
        }
    }

    public final void handleAdapterState(int state) {
        // Only logs. STATE_ON and unknown values, including the -1 default from the receiver, do
        // nothing.
        if (state == BluetoothAdapter.STATE_OFF) {
            logger.errorIfEnabled("BluetoothAdapter is off.");
        } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
            logger.errorIfEnabled("BluetoothAdapter is turning on.");
        } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            logger.errorIfEnabled("BluetoothAdapter is turning off.");
        }
    }

    /**
     * Forwards a rocker key event to the app through the BLE client.
     */
    public final void sendRockerEvent(final String action) {
        final Context context = getContext();
        // The event is dropped when no context is available.
        if (context == null) {
            return;
        }
        BleClient.getInstance().broadcastEvent(context, action);
    }

    public void querySosLight(LightResultCallback listener) {
        // Stores the listener, then re-arms a single 2.5 s timeout, removing any earlier post
        // first, before sending the query. A reply goes through deliverSosLightState; if none
        // comes, the timeout reports received false and open false. A second query before an
        // answer replaces the listener, so only the latest caller is answered. Without a handler,
        // no timeout is armed.
        sosLightListener = listener;
        if (handler != null) {
            if (sosLightTimeoutTask == null) {
                sosLightTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        LightResultCallback cb = sosLightListener;
                        if (cb != null) {
                            sosLightListener = null;
                            cb.onLightResult(false, false);
                            AnalyticsLogger.getInstance().log("BLE", "[SOS_LIGHT_QUERY_TIMEOUT] 查询 SOS 灯光无返回，放弃设置");
                        }
                    }
                };
            }
            handler.removeCallbacks(sosLightTimeoutTask);
            handler.postDelayed(sosLightTimeoutTask, 2500);
        }
        AnalyticsLogger.getInstance().log("BLE", "[SOS_LIGHT_QUERY] 发送 55AA91000102 查询 SOS 灯光状态");
        sendCommand("55AA91000102");
    }

    private void sendBroadcastIntent(Intent intent) {
        // Broadcasts are dropped when no context is available.
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }

    public void setSosLightOn(boolean on) {
        // The requested state is recorded before any reply arrives. The set acknowledgement later
        // runs pendingCallback, and a state report overwrites sosLightState.
        sosLightState = Boolean.valueOf(on);
        String command = on ? "55AA9101010102" : "55AA9101010002";
        AnalyticsLogger.getInstance().log("BLE", "[SOS_LIGHT_SET] open="+on+" cmd="+command);
        sendCommand(command);
    }

    public final void deliverSosLightState(boolean open) {
        sosLightState = open;
        if (handler != null && sosLightTimeoutTask != null) {
            handler.removeCallbacks(sosLightTimeoutTask);
        }
        // The listener is read and cleared before it is called, so a timeout that still fires
        // finds it null and cannot answer the same query again.
        LightResultCallback listener = sosLightListener;
        sosLightListener = null;
        if (listener != null) {
            listener.onLightResult(true, open);
        }
    }

    public final void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, String value) {
        logger.errorIfEnabled("onCharacteristicNotified ==" + value);
        // The parser is created on first use and then reused. resetState drops it, so each
        // connection gets a new parser.
        if (characteristicNotifier == null) {
            characteristicNotifier = new HelmetCommandParser(this);
            characteristicNotifier.setContext(getContext());
        }
        characteristicNotifier.onData(characteristic.getValue(), value);
    }

    public final boolean isFirstBitSet(byte flags) {
        // Tests bit 0 only: flags 0x01 or 0x17 give true, and 0x16 gives false.
        return (flags & 1) != 0;
    }

    /**
     * Routes the three registered actions. A2DP changes for devices whose name matches a helmet
     * phone model go to handleHeadsetState, HEADSET_STATUS_CONNECTED reports the headset manager's
     * scanned device, and adapter state changes are logged.
     */
    public final class HeadsetStateReceiver extends BroadcastReceiver {
        public HeadsetStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                logger.errorIfEnabled("onReceive =action=" + action);
                switch (action) {
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            String name = device.getName();
                            if (!TextUtils.isEmpty(name) && BluetoothUtils.isHelmetphoneModelName(name)) {
                                // A missing state extra counts as disconnected, which can release
                                // a deferred loss event.
                                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                                logger.errorIfEnabled("bluetoothHeadsetState  ===" + state);
                                boolean isSF2 = BluetoothUtils.isBhModelName(name);
                                handleHeadsetState(state, device, isSF2);
                            }
                        }
                        break;
                    case "HEADSET_STATUS_CONNECTED":
                        if (headsetManager != null) {
                            notifyHeadsetConnected(headsetManager.getScanDevice());
                        }
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        logger.errorIfEnabled("onReceive =status=" + status);
                        handleAdapterState(status);
                        break;
                }
            }
        }
    }

    /**
     * Repeatedly writes the fall-down command sets until stopped or the helmet disconnects.
     */
    public final class FallDownCommandTask implements Runnable {

        /**
         * Counts finished rounds. It is forced to 100 on disconnect, so the loop condition fails
         * as well.
         */
        public int retryCount = 0;
        /**
         * Volatile, so a stop set from another thread is seen by the thread running the loop.
         */
        public volatile boolean running = true;

        public FallDownCommandTask() {
        }

        @Override
        public void run() {
            // Each round writes the poll commands, waits 1.5 s, writes the config commands, waits
            // 3 s, writes the poll commands again and waits 2 s. A round takes about 6.5 s, so 100
            // rounds take about 11 minutes. running is read only at the top of a round, so a stop
            // takes effect once the current round finishes.
            while (retryCount < 100 && running) {
                // The connection is checked before each write and after the last wait, and a
                // disconnect ends the task at once.
                if (!isGattConnected()) {
                    running = false;
                    retryCount = 100;
                    return;
                }
                sendCommands(pollCommands, writeCharacteristic);

                SystemClock.sleep(1500);
                if (!isGattConnected()) {
                    running = false;
                    retryCount = 100;
                    return;
                }
                sendCommands(configCommands, writeCharacteristic);

                SystemClock.sleep(3000);
                if (!isGattConnected()) {
                    running = false;
                    retryCount = 100;
                    return;
                }
                sendCommands(pollCommands, writeCharacteristic);

                SystemClock.sleep(2000);
                if (!isGattConnected()) {
                    running = false;
                    retryCount = 100;
                    return;
                }
                retryCount++;
            }
        }
    }

    public final void setupDeviceInfoCharacteristics(BluetoothGatt gatt) {
        // Applies only to special device types. It rebuilds the read queue if resetState dropped
        // it, then queues the software revision read before the hardware one.
        if (BleClient.getInstance().isSpecialDeviceType(deviceType)) {
            BluetoothGattService deviceInfoService = gatt.getService(deviceInfoServiceUuid);
            if (deviceInfoService != null) {
                hardwareRevisionCharacteristic = deviceInfoService.getCharacteristic(hardwareRevisionUuid);
                softwareRevisionCharacteristic = deviceInfoService.getCharacteristic(softwareRevisionUuid);
                if (taskQueue == null) {
                    taskQueue = new SingleRunQueue();
                }
                enqueueRead(gatt, softwareRevisionCharacteristic);
                enqueueRead(gatt, hardwareRevisionCharacteristic);
            }
        }
    }

    public final void enqueueRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Nothing is queued without a queue or a characteristic, so a revision characteristic the
        // service lacks is skipped.
        if (taskQueue == null || characteristic == null) {
            return;
        }
        Log.d(tag, "readCharacteristic addTask:" + characteristic.getUuid().toString());
        taskQueue.addTask(new Runnable() {
            @Override
            public void run() {
                readCharacteristic(characteristic, gatt);
            }
        });
    }

    public final void readCharacteristic(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        Log.d(tag, "readCharacteristic start:" + characteristic.getUuid().toString());
        // A read that fails to start is put back at the end of the queue and next() moves on, so
        // the other reads get their turn. A read that does start waits for
        // forwardCharacteristicRead to call next().
        boolean success = gatt.readCharacteristic(characteristic);
        if (!success) {
            Log.d(tag, "readCharacteristic fail:" + characteristic.getUuid().toString());
            enqueueRead(gatt, characteristic);
            taskQueue.next();
        } else {
            Log.d(tag, "readCharacteristic success:" + characteristic.getUuid().toString());
        }
    }

    public void sendCommandsToWrite(String[] commands) {
        sendCommands(commands, writeCharacteristic);
    }

    public void checkDfuStatus(final BaseBleManager.WriteCallback writeCallbacks) {
        if (dfuCharacteristic != null) {
            // Without a DFU characteristic nothing happens and the callback is never called.
            // Otherwise the enable result goes to onDfuWriteResult.
            enableNotification(dfuCharacteristic, isNotification -> onDfuWriteResult(writeCallbacks, isNotification));
        }
    }

    public final void writeDfuCommand() {
       if(isGattConnected()) {
           // The link is marked as user-disconnected before the two-byte command is written.
           // onReady is then reported, and nothing happens on a closed link.
           userDisconnected = true;
           BleUtils.recordLogTest(getContext(), "write dfu command 0x01, 0x04=======>");
           dfuCharacteristic.setValue(new byte[]{0x01, 0x04});
           dfuCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
           writeCharacteristic(dfuCharacteristic);
           if (callbacks != null) {
               ((HelmetCallback) callbacks).onReady();
           }

       }
    }

    public void sendIfConnected(String hexCommand) {
        // Unlike sendCommand, nothing is queued while the helmet is disconnected.
        if (isGattConnected()) {
            commandSender.submit(RequestTask.create(null, hexCommand));
        }
    }

    public void sendCommandsToWriteCharacteristic(String[] commands) {
        sendCommands(commands, writeCharacteristic);
    }

    public void resetConnectionForRetry() {
        AnalyticsLogger.getInstance().log("Connect", "[HelmetManager.resetConnectionForRetry]"
                +" mac="+HelmetManager.this.getGattAddress()
                +" typeEnum="+deviceType
                +" connectingDurationMs="+HelmetManager.this.getConnectingDurationMs());
        // Per-connection state is cleared before the GATT is closed, so nothing from the old link
        // carries into the retry.
        resetState();
        closeGatt();
    }

    public final void connectHeadset() {
        // With a valid headsetAddress, an unbonded device gets connect(), while a bonded one gets
        // the A2DP proxy first and connectScannedDevice 1 s later. With no valid address, null
        // included, it starts a scan and calls connect() 5 s later. The delayed steps are skipped
        // when there is no handler.
        if (headsetManager == null) {
            headsetManager = BluetoothHeadsetManager.getInstance();
        }
        BluetoothHeadsetManager sf2Manager = headsetManager;
        sf2Manager.init(getContext());
        if (BluetoothAdapter.checkBluetoothAddress(headsetAddress)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(headsetAddress);
            headsetManager.setScanDevice(device);
            int state = device.getBondState();
            if (BluetoothDevice.BOND_BONDED != state) {
                headsetManager.connect();
            } else {
                headsetManager.ensureA2dpProxy();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            headsetManager.connectScannedDevice();
                        }
                    }, 1000);
                }
            }
        } else {
            headsetManager.startScan();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headsetManager.connect();
                    }
                }, 5 * 1000);
            }
        }
    }

    public final void resetState() {
        // The read queue is quit, characteristics and parser are dropped, queued commands are
        // cleared and the fall-down task is stopped. handleCallDown runs only when a helmet jet
        // device was actually cleared.
        if (taskQueue != null) {
            taskQueue.quit();
            taskQueue = null;
        }
        fallDownCharacteristic = null;
        writeCharacteristic = null;
        modelNumberCharacteristic = null;
        heartRateCharacteristic = null;
        heartRateSupported = false;
        characteristicNotifier = null;
        dfuCharacteristic = null;
        interactionInitialized = false;
        commandSender.clear();
        stopFallDownTask();
        if (HelmetVirtualDeviceManager.getInstance().clearHelmetJetDevice()) {
            BleClient.getInstance().handleCallDown(getContext());
        }
        // The mode returns to the default 2 until the next model read.
        fallDownMode = 2;
        // The headset is released only when releaseHeadset asked for it. disconnectHeadset then
        // clears the request.
        if (pendingHeadsetRelease) {
            disconnectHeadset(true);
        }
        BleClient.getInstance().clearLastAction();
    }

    public void stopFallDownTask() {
        // Only signals the task. The executor thread notices at the start of its next round.
        if (fallDownTask != null) {
            fallDownTask.running = false;
            fallDownTask = null;
        }
    }

    public final void notifyHeadsetConnected(BluetoothDevice device) {
        // Nothing is reported for a null device, when callbacks are missing, or while the V3 type
        // is unpaired.
        if (device != null && callbacks != null && !v3TypeNotPaired) {
            ((HelmetCallback) callbacks).onHeadsetConnected(device);
        }
    }

    public final void triggerPendingCallback() {
        // The callback is cleared before it runs, so a repeated acknowledgement cannot run the
        // same callback twice.
        Runnable cb = pendingCallback;
        pendingCallback = null;
        if (cb != null) cb.run();
    }

    public final void onDfuWriteResult(BaseBleManager.WriteCallback writeCallbacks, boolean isNotification) {
        // The caller hears the enable result first. Only a successful enable schedules the DFU
        // command 1.5 s later.
        writeCallbacks.onResult(isNotification);
        if (isNotification && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeDfuCommand();
                }
            }, 1500);

        }
    }
}
