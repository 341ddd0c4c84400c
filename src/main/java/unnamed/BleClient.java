/*
 * Acts as a single shared entry point for the app's Bluetooth devices. A lazily created singleton
 * holds one manager and one listener for each device kind, chosen by integer type codes 1 to 9.
 * init must run first to store the application context and the adapter. After that, connectDevice
 * checks the context, the permission, the adapter and the address, then passes a BluetoothDevice
 * to the per-type connect method, which gets the manager, attaches a listener and connects. Helmet
 * commands mostly go over the GATT manager when it is connected and otherwise fall back to the
 * HelmetSppManager singleton, each transport with its own command form. The fields pendingMac,
 * sppSessionActive and lastAction carry state from one call to the next.
 */
package unnamed;

import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elnetro.ble.DeviceTypeEnum;

public class BleClient {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile BleClient instance;
    public CallerInfoLogger logger = new CallerInfoLogger("BleClient");
    public HelmetCallback statusCallback;
    public JetEventCallback jetCallback;
    public MusicEventCallback musicCallback;
    public HelmetManager helmetConnection;
    public JetBluetoothManager jetManager;
    public CadenceBleManager rockerConnection;
    public RockerStatusCallback rockerCallback;
    public HelmetSppManager sppManager;
    /**
     * connectHelmet sets this to false when it takes the SPP path and to true when it takes the
     * GATT path; unbindDevice reads it to choose how to release the helmet.
     */
    public boolean sppSessionActive;
    /**
     * Holds the last action sent by broadcastEvent, so a repeat of the same event can be dropped;
     * while it is null the next event is always sent.
     */
    public String lastAction;
    public CadenceForwarder rockerListener;
    public ChannelListener channelListener;
    public JetListener jetListener;
    public HelmetEventBroadcaster helmetListener;
    /**
     * Helmet address given to the GATT manager by the next connectHelmet call that takes the GATT
     * path, which then clears it.
     */
    public String pendingMac;
    /**
     * Application context stored by the first init call; it is null until then, and connectDevice
     * rejects every request while it is null.
     */
    public Context context;
    public ChannelConnection channelConnection;
    public CallConnection callConnection;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Scanner cached by addPairingListener; while it is null, startPairingScan and
     * isPairingSupported return false without doing anything.
     */
    public BluetoothScanManager pairingManager;
    public CallListener callListener;
    public VoiceListener voiceListener;
    public Lts21Manager voiceConnection;
    public RemoteConnection remoteConnection;
    public RemoteListener remoteListener;
    public BleCallbacks lightListener;
    public PikaLiteBleManager lightConnection;
    public BleMessageListener navigationListener;
    public ScooterBluetooth navigationConnection;

    public static BleClient getInstance() {
        // The first check, outside the lock, skips locking once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (BleClient.class) {
                if (instance == null) {
                    instance =new BleClient();
                }
            }
        }
        return instance;
    }

    public int getConnectionState() {
        // Returns 2 when no helmet manager exists, otherwise the helmet's fall-down mode value.
        // isDeviceConnected tests for 1 and isBondedState tests for 2, so with no manager
        // isBondedState is true.
        return helmetConnection == null ? 2 : helmetConnection.getFallDownModeValue();
    }

    /**
     * 发送快速指令开关出去。
     *
     * @param open true打开
     */
    public void setSwitchState(boolean open) {
        // GATT is tried first, and SPP only when GATT is down; when both are down the request is
        // dropped without notice. On the SPP path the command is wrapped by formatSppCommand,
        // while other methods use the boolean-flag form of the command instead.
        if (isBleConnected()) {
            if (helmetConnection != null) {
                if (open) {
                    helmetConnection.sendCommand(HelmetCommand.openLightAdaptationCommand());
                } else {
                    helmetConnection.sendCommand(HelmetCommand.closeLightAdaptationCommand());
                }
            }
        } else if (isSppConnected()) {
            if (open) {
                HelmetSppManager.getInstance().sendCommand(BleUtils.formatSppCommand(HelmetCommand.openLightAdaptationCommand()), true);
            } else {
                HelmetSppManager.getInstance().sendCommand(BleUtils.formatSppCommand(HelmetCommand.closeLightAdaptationCommand()), true);
            }
        }
    }

    public int getSppConnectionState() {
        return HelmetSppManager.getInstance().getConnectionState();
    }

    public void sendStateCommand(boolean isOn) {
        helmetConnection.sendCommand(HelmetCommand.switchLightAlwaysOnState(isOn));
    }

    public void sendDualFlagCommand(boolean isOn) {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                // The first argument to switchVoiceAssistantState is false on the GATT path and
                // true on the SPP path, so the command form matches the transport it is sent over.
                helmetConnection.sendCommand(HelmetCommand.switchVoiceAssistantState(false, isOn));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.switchVoiceAssistantState(true, isOn), true);
        }
    }

    public void init(Context context) {
        // Only the first call takes effect; later calls with another context are ignored, and the
        // context and adapter from that first call remain.
        if (this.context == null) {
            // Stores the application context rather than the passed one, so this long-lived
            // singleton does not keep a caller's Activity alive.
            this.context = context.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            boolean isSupported = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

            // Without BLE support the adapter stays null while the context is already set, so
            // connectDevice later rejects every request with the adapter_or_mac_invalid reason.
            if (isSupported) {
                initBluetoothAdapter(context);
            } else {
                Log.e("BleManager", "当前设备不支持蓝牙4.0");
                ErrorReporter.report("当前设备不支持蓝牙4.0");
            }
        }
    }

    /**
     * 解绑设备
     */
    public void unbindDevice(int type, boolean deviceName, DeviceTypeEnum device) {
        boolean isSpp;
        // Logged before the switch, so every unbind request is recorded, including unknown types
        // that the default case ignores.
        BleUtils.recordLogTest(context, "unbindDevice type=" + type + ": unbindHeadset=" + deviceName + ": typeEnum=" + device);
        switch (type) {
            case 1:
                // SPP release is chosen when there is no helmet manager, or when all of these
                // hold: its GATT is down, the last helmet connect did not take the GATT path, and
                // the enum is not an SPP-listed type. Example: unbindByType(1) passes a null enum,
                // so with GATT down and sppSessionActive false, the SPP manager is disconnected.
                isSpp = helmetConnection == null
                        || (!helmetConnection.isGattConnected() && !sppSessionActive && !isSppDeviceType(device));
                if (isSpp) {
                    HelmetSppManager.getInstance().disconnectDevice(true);
                } else {
                    // Otherwise the GATT manager releases the headset, receiving deviceName as its
                    // boolean flag.
                    helmetConnection.releaseHeadset(deviceName);
                }
                break;
            case 2:
                // Types 2 to 9 each disconnect their own manager only if it was ever created;
                // unknown types do nothing.
                if (jetManager != null) {
                    jetManager.disconnectByUser();
                }
                break;
            case 3:
                if (channelConnection != null) {
                    channelConnection.disconnectByUser();
                }
                break;
            case 4:
                if (rockerConnection != null) {
                    rockerConnection.disconnectByUser();
                }
                break;
            case 5:
                if (callConnection != null) {
                    callConnection.disconnectByUser();
                }
                break;
            case 6:
                if (remoteConnection != null) {
                    remoteConnection.disconnectByUser();
                }
                break;
            case 7:
                if (voiceConnection != null) {
                    voiceConnection.disconnectByUser();
                }
                break;
            case 8:
                if (navigationConnection != null) {
                    navigationConnection.disconnectByUser();
                }
                break;
            case 9:
                if (lightConnection != null) {
                    lightConnection.disconnectByUser();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化蓝牙适配器。
     * 获取本地设备的蓝牙适配器类，供应用程序使用。
     *
     * @param context 传入的上下文
     */
    public final void initBluetoothAdapter(Context context) {
        // The adapter is looked up only once. getSystemService may return null, which leaves the
        // adapter null and makes isAdapterPresent false.
        if (bluetoothAdapter == null) {
            final BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                bluetoothAdapter = mBluetoothManager.getAdapter();
            }
        }
    }

    /**
     * 配对设备的监听回调。
     */
    public void addPairingListener(DeviceFilterListener listener) {
        // The scanner singleton is fetched and cached on first use, so the same instance later
        // serves startPairingScan and isPairingSupported.
        BluetoothScanManager tempScanner = pairingManager;
        if (tempScanner == null) {
            tempScanner = BluetoothScanManager.getInstance();

            pairingManager = tempScanner;
        }

        tempScanner.setFilter(listener);
    }

    public boolean isDeviceConnected() {
        return 1 == getConnectionState();
    }

    public boolean isBondedState() {
        return 2 == getConnectionState();
    }

    /**
     * 头盔GATT有没连接。
     *
     * @return boolean
     */
    public boolean isBleConnected() {
        return helmetConnection != null && helmetConnection.isGattConnected();
    }

    public boolean isRockerConnected() {
        return rockerConnection != null && rockerConnection.isGattConnected();
    }

    public boolean isChannelConnected() {
        return channelConnection != null && channelConnection.isGattConnected();
    }

    public boolean isAnyConnected() {
        // True when either helmet transport is up: the GATT link or the SPP singleton.
        return ((helmetConnection != null && helmetConnection.isGattConnected()) || (HelmetSppManager.getInstance().isConnected()));
    }

    public boolean isHelmetSyncReady() {
        // Any exception from the helmet manager is turned into false, so callers that poll this
        // never see it thrown.
        try {
            return helmetConnection != null && helmetConnection.isConnectingInProgress();
        } catch (Exception exception) {
            return false;
        }
    }

    public boolean isHelmetReady() {
        return helmetConnection != null && helmetConnection.isHeartRateSupported();
    }

    public boolean isAdapterPresent() {
        return bluetoothAdapter != null;
    }

    public boolean isJetConnected() {
        return jetManager != null && jetManager.isGattConnected();
    }

    public boolean isVoiceConnected() {
        return voiceConnection != null && voiceConnection.isGattConnected();
    }

    public boolean isSupportedHelmetType(DeviceTypeEnum deviceType) {
        // Every type listed here also appears in isSppDeviceType; a null enum matches none of them
        // and gives false.
        return deviceType == DeviceTypeEnum.EVO21_V2 || deviceType == DeviceTypeEnum.EVO21 || deviceType == DeviceTypeEnum.BH51T_NEO
                || deviceType == DeviceTypeEnum.SH50L || deviceType == DeviceTypeEnum.L10 || deviceType == DeviceTypeEnum.L23
                || deviceType == DeviceTypeEnum.MH15L || deviceType == DeviceTypeEnum.SH50SE;
    }

    public boolean isSppDeviceType(DeviceTypeEnum deviceType) {
        // Matches eighteen enum values; null gives false. A match makes connectHelmet take the
        // GATT path even when SPP was requested, and makes unbindDevice keep the GATT release.
        return deviceType == DeviceTypeEnum.BH51M_NEO || deviceType == DeviceTypeEnum.BH60_NEO || deviceType == DeviceTypeEnum.BH60A
                || deviceType == DeviceTypeEnum.BH60_X || deviceType == DeviceTypeEnum.BH51M || deviceType == DeviceTypeEnum.EVO21
                || deviceType == DeviceTypeEnum.BH51M_NSO || deviceType == DeviceTypeEnum.MC1 || deviceType == DeviceTypeEnum.S1H
                || deviceType == DeviceTypeEnum.SH50SE || deviceType == DeviceTypeEnum.MC1_PRO || deviceType == DeviceTypeEnum.DH01LH
                || deviceType == DeviceTypeEnum.BH51T_NEO || deviceType == DeviceTypeEnum.SH50L || deviceType == DeviceTypeEnum.L10
                || deviceType == DeviceTypeEnum.L23 || deviceType == DeviceTypeEnum.EVO21_V2 || deviceType == DeviceTypeEnum.MH15L;
    }

    public boolean isRemoteConnected() {
        return remoteConnection != null && remoteConnection.isGattConnected();
    }

    /**
     * 判断是否SPP已经连上。
     * <p>
     * 是否SPP已经成功连接上
     *
     * @return boolean
     */
    public boolean isSppConnected() {
        return HelmetSppManager.getInstance().isConnected();
    }

    /**
     * 发送给设备自动关机查询命令。
     */
    public void queryTimedShutdown() {
        // The state and command are computed once, so the log records exactly what is then sent;
        // the command goes out only over GATT, never over SPP.
        final boolean connected = isBleConnected();
        final String command = HelmetCommand.checkVoiceAssistantState(false);
        AnalyticsLogger.getInstance().log(
                "BLE",
                "[TIMED_SHUTDOWN_QUERY] connected=" + connected + " command=" + command
        );
        if (connected) {
            helmetConnection.sendCommand(command);
        }
    }

    /**
     * 发送查询命令。
     */
    public void queryDeviceInfo() {
        if (helmetConnection != null) {
            // Sends a fixed command string whenever a helmet manager exists, without checking its
            // GATT state.
            helmetConnection.sendCommand("55AAC7000102");
        }
    }
    /**
     * 发送查询命令。
     */
    public void sendKeyAction(int action) {
        // Types 1, 2 and 4 use their own GATT manager when it is connected, and otherwise pass the
        // same type code to the SPP status query. Types 3, 5 and 7 have no SPP fallback, and any
        // other code does nothing.
        switch (action) {
            case 1:
                if (helmetConnection != null && helmetConnection.isGattConnected()) {
                    helmetConnection.queryDeviceInfo();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().sendStatusQuery(action);
                    }
                }
                break;
            case 2:
                // The fallback for type 2 depends on the jet GATT link, not the helmet's, so SPP
                // is queried whenever the jet is not connected.
                if (jetManager != null && jetManager.isGattConnected()) {
                    jetManager.readBatteryLevel();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().sendStatusQuery(action);
                    }
                }
                break;
            case 3:
                if (channelConnection != null && channelConnection.isGattConnected()) {
                    channelConnection.readBatteryLevel();
                }
                break;
            case 4:
                if (rockerConnection != null && rockerConnection.isGattConnected()) {
                    rockerConnection.readBatteryLevel();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().sendStatusQuery(action);
                    }
                }
                break;
            case 5:
                if (callConnection != null && callConnection.isGattConnected()) {
                    callConnection.readBatteryLevel();
                }
                break;
            case 7:
                if (voiceConnection != null && voiceConnection.isGattConnected()) {
                    voiceConnection.refreshBatteryStatus();
                }
                break;
        }
    }

    /* 读取设备开机自启动状态。 */
    public void readAutoBootState() {
        // Sent only over GATT; when GATT is down nothing is logged or sent.
        if (isBleConnected()) {
            logger.errorIfEnabled("readDeviceAutoBootState");
            helmetConnection.sendCommand(HelmetCommand.readDeviceAutoBootState(false));
        }
    }

    public void stopVoiceCapture() {
        if (voiceConnection != null) {
            voiceConnection.refreshBatteryStatus();
        }
    }

    public void sendCommandByType(boolean doWost, String address, int deviceType) {
        // With the flag set, the helmet receives the address and type code: over SPP when GATT is
        // down, otherwise over GATT. Without the flag, the type code picks which device's manager
        // receives the string, and type 3 or an unknown code sends nothing.
        if (doWost) {
            if (isBleConnected() == false) {
                HelmetSppManager.getInstance().setDeviceName(address, deviceType);
            } else {
                if (helmetConnection != null) {
                    helmetConnection.sendHexCommand(address, deviceType);
                }
            }
        } else {
            switch (deviceType) {
                case 1:
                    if (helmetConnection != null) {
                        helmetConnection.sendEncodedCommand(address);
                    }
                    break;
                case 2:
                    if (jetManager != null) {
                        jetManager.changeDeviceName(address);
                    }
                    break;
                case 3:
                    break;
                case 4:
                    if (rockerConnection != null) {
                        rockerConnection.sendWriteCommand(address);
                    }
                    break;
                case 5:
                    if (callConnection != null) {
                        callConnection.sendWriteCommand(address);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /* 释放蓝牙。 */
    public synchronized void releaseAll() {
        // Manual mode is set on the SPP manager before disconnectAll runs, so it is already in
        // effect when the SPP link is closed.
        HelmetSppManager.getInstance().setManualMode(true);
        disconnectAll();
    }

    /**
     * 发送多个命令给设备。
     */
    public void sendCommands(String[] cmds) {
        // Dropped without notice when GATT is down; there is no SPP fallback here.
        if (helmetConnection != null && helmetConnection.isGattConnected()) {
            helmetConnection.sendCommandsToWrite(cmds);
        }
    }

    public final void disconnectAll() {
        //先断开Helmet连接
        if (HelmetSppManager.getInstance().isConnected()) {
            // While SPP is up, sendConnectRequest first sends the recover command over SPP (only
            // when GATT is down), and then the SPP link is closed. The helmet GATT link is closed
            // only when SPP is not connected.
            sendConnectRequest();
            HelmetSppManager.getInstance().disconnectDevice(false);
        } else if (helmetConnection != null) {
            helmetConnection.closeGatt();
        }
        //断开Rocker连接
        if (rockerConnection != null) {
            // The remaining managers are closed whenever they exist, whatever their connection
            // state.
            rockerConnection.closeGatt();
        }
        //断开Channel连接
        if (channelConnection != null) {
            channelConnection.closeGatt();
        }
        //断开Jet连接
        if (jetManager != null) {
            jetManager.closeGatt();
        }
        //断开call连接
        if (callConnection != null) {
            callConnection.closeGatt();
        }

        //断开remote连接
        if (remoteConnection != null) {
            remoteConnection.closeGatt();
        }

        //断开voice连接
        if (voiceConnection != null) {
            voiceConnection.closeGatt();
        }

        //断开light连接
        if (lightConnection != null) {
            lightConnection.closeGatt();
        }

        //断开navigation连接
        if (navigationConnection != null) {
            navigationConnection.closeGatt();
        }

    }

    public void queryAntiLost() {
        final boolean bleConnected = isBleConnected();
        final boolean sppConnected = isSppConnected();
        // Both states are read once and logged, and the same values then choose the transport, so
        // the log matches the path taken.
        ConsoleLogger.d("[QUERY_ANTI_LOST] bleConnected=" + bleConnected + " sppConnected=" + sppConnected);
        if (bleConnected) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.checkAntiLostState(false));
            }
        } else if (sppConnected) {
            String command = HelmetCommand.checkAntiLostState(true);
            HelmetSppManager.getInstance().sendCommand(command, true);
        }
    }

    public void clearLastAction() {
        // Clearing lets broadcastEvent send the next event even if it equals the last one sent.
        lastAction = null;
    }

    public void queryDeviceStatus() {
        if (helmetConnection != null) {
            // Sent whenever a helmet manager exists, with no GATT check and no SPP fallback.
            helmetConnection.sendCommand(HelmetCommand.checkAntiLostStateL23());
        }
    }

    public void resetConnection() {
        if (helmetConnection != null) {
            helmetConnection.resetConnectionForRetry();
        }
    }

    public void sendDeviceSettingD() {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.checkAutoShutdownState(false));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.checkAutoShutdownState(true), true);
        }
    }

    public void setHeadsetSetting(boolean state) {
        if (isBleConnected()) {
            // Sent over GATT only; there is no SPP fallback.
            helmetConnection.sendCommand(HelmetCommand.modifyDeviceAutoBootState(state));
        }
    }

    public void sendDeviceSettingE() {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.checkDeviceVersionInfo(false));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.checkDeviceVersionInfo(true), true);
        }
    }

    /* 发送闪控事件广播。 */
    public void broadcastEvent(Context context, String event) {
        String action = lastAction;
        // Consecutive duplicates are dropped: sending the same action twice broadcasts it once,
        // and only a different event or clearLastAction lets it through again. lastAction is
        // updated before the broadcast goes out.
        if (action == null || !action.equals(event)) {
            BleUtils.recordLogTest(context, "闪控事件 action=" + event);
            lastAction = event;
            Intent intent = new Intent(event);
            context.sendBroadcast(intent);
        }
    }

    public void sendDeviceSettingX() {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.readLightAdaptationStatusCommand(false));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.readLightAdaptationStatusCommand(true), true);
        }
    }

    public boolean sendConnectRequest() {
        // Returns true whenever GATT is down, after handing the recover command to the SPP manager
        // without checking the SPP connection. Returns false, and sends nothing, when GATT is up.
        if (isBleConnected() == false) {
            String command = HelmetCommand.recoverHelmetBleState();
            HelmetSppManager.getInstance().sendCommand(command, true);
            return true;
        }

        return false;
    }

    public void sendDeviceSettingG() {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.checkVoiceAssistantState(false));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.checkVoiceAssistantState(true), true);
        }
    }

    public void sendRawCommand(String command) {
        if (helmetConnection != null) {
            // The helmet manager does its own connection check; nothing happens when no manager
            // exists.
            helmetConnection.sendIfConnected(command);
        }
    }

    /**
     * 进行设备连接。
     *
     * @param mac        蓝牙mac地址
     * @param deviceType 连接头盔参数为1
     *                   连接Jet参数为2
     * @param isV3Helmet 仅BLE连接
     * @param isSpp      当连接头盔时，true表示用spp方式连接
     * @return 是否进行了连接
     */
    public boolean connect(String mac, int deviceType, boolean isSpp, boolean isV3Helmet) {
        // Logs whether an adapter exists, then forwards through connectWithMac, which ends in
        // connectDevice with the MAC also used as the SPP address and no device enum.
        logger.errorIfEnabled(new StringBuilder().append("connect ===").append(mac).append("; type ==").append(deviceType)
                .append("; isSpp ==").append(isSpp).append("; ==").append(bluetoothAdapter != null).toString());
        return connectWithMac(mac, deviceType, false, isSpp, isV3Helmet);
    }

    public void sendVoiceCommand(String command) {
        if (voiceConnection != null) {
            voiceConnection.sendRequest(command);
        }
    }

    public boolean connectWithMac(String pairedAddress, int deviceType, boolean isSpp, boolean _isSpp, boolean _isV3Helmet) {
        // The MAC is passed as both the GATT and the SPP address, and the enum is null, so for
        // helmets isSppDeviceType gives false and only the two flags choose the transport. The
        // parameter named isSpp here fills the isV3TypeHelmetNotPair slot, and connect always
        // passes false for it.
        return connectDevice(pairedAddress, pairedAddress, deviceType, isSpp, _isSpp, _isV3Helmet, null);
    }

    public boolean sendMessageToDevice(String command, int tag) {
        // Over GATT, a jet bind command is sent and the method reports true once it is handed
        // over; without GATT, the result of the SPP manager's typed send is returned.
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendJetBindCommand(command);
            } else {
                return false;
            }
        } else {
            return HelmetSppManager.getInstance().sendTypedCommand(command, tag);
        }

        return true;
    }

    public boolean connectDevice(String mac, String sppAddress, int deviceType, boolean isV3TypeHelmetNotPair, boolean isSpp, boolean isV3Helmet, DeviceTypeEnum deviceTypeEnum) {
        // The request is logged together with the adapter state before any check, so rejected
        // attempts still leave a record.
        AnalyticsLogger.getInstance().log(
                "Connect",
                "[CONNECT_REQUEST] mac=" + mac
                        + " sppAddress=" + sppAddress
                        + " deviceType=" + deviceType
                        + " typeEnum=" + deviceTypeEnum
                        + " isSpp=" + isSpp
                        + " isOnlyBleConn=" + isV3Helmet
                        + " isV3TypeHelmetNotPair=" + isV3TypeHelmetNotPair
                        + " adapterPresent=" + (bluetoothAdapter != null)
                        + " adapterState=" + getAdapterState()
        );

        // The context is null until init runs, so a connect made before init is rejected here.
        if (context == null) {
            AnalyticsLogger.getInstance().log(
                    "Connect",
                    "[CONNECT_REJECTED] reason=context_null mac=" + mac
            );
            return false;
        }

        // From Android 12 (API 31), connecting requires the BLUETOOTH_CONNECT runtime permission;
        // without it the request is rejected before any Bluetooth call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            AnalyticsLogger.getInstance().log(
                    "Connect",
                    "[CONNECT_REJECTED] reason=bluetooth_connect_permission_denied mac=" + mac
            );
            return false;
        }

        // getRemoteDevice throws IllegalArgumentException for an invalid address, so the adapter
        // and the address format are checked first.
        if (bluetoothAdapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            AnalyticsLogger.getInstance().log(
                    "Connect",
                    "[CONNECT_REJECTED] reason=adapter_or_mac_invalid mac=" + mac
            );
            return false;
        }
        // Built for every type, although the helmet case builds its own device from the MAC inside
        // connectHelmet.
        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mac);
        switch (deviceType) {
            /*
              Helmet
             */
            case 1:
                connectHelmet(mac, sppAddress, deviceType, isV3TypeHelmetNotPair, isSpp, isV3Helmet, deviceTypeEnum);
                break;
            /*
            Jet
             */
            case 2:
                connectJetDevice(deviceType, remoteDevice);
                break;
            /*
            Channel
             */
            case 3:
                connectChannelDevice(deviceType, remoteDevice);
                break;
            /*
            Rocker
             */
            case 4:
                connectRockerDevice(deviceType, remoteDevice);
                break;
            case 5:
                connectCallDevice(deviceType, remoteDevice);
                break;
            case 6:
                connectRemoteDevice(deviceType, remoteDevice);
                break;
            case 7:
                connectVoiceDevice(deviceType, remoteDevice, sppAddress);
                break;
            case 9:
                connectLightDevice(remoteDevice);
                break;
            case 8:
                connectNavigationDevice(remoteDevice);
                break;
            // Unknown type codes return false. Every listed type returns true once dispatched,
            // whether or not the link later comes up.
            default:
                return false;
        }
        return true;
    }
    public void sendNavigationText(String text){
        if (navigationConnection != null) {
            navigationConnection.sendCommand(text);
        }
    }
    public final void connectCallDevice(int deviceType, BluetoothDevice remoteDevice) {

        // The manager is fetched again on every connect, but the listener is created once and
        // reused, built with the deviceType from the first call.
        callConnection = CallConnection.getInstance(context);
        if (callListener == null) {
            callListener = new CallListener(null, context, deviceType);
        }
        callConnection.setCallbacks(callListener);
        callConnection.connect(remoteDevice);
    }

    public void sendRemoteCommand(String command) {
        if (remoteConnection != null) {
            remoteConnection.sendCommand(command);
        }
    }

    public final void connectRockerDevice(int deviceType, BluetoothDevice remoteDevice) {
        rockerConnection = CadenceBleManager.getInstance(context);
        if (rockerListener == null) {
            // The listener receives rockerCallback as it stands when the listener is first
            // created; assigning the field later does not change what was passed here.
            rockerListener = new CadenceForwarder(rockerCallback, context, deviceType);
        }
        rockerConnection.setCallbacks(rockerListener);
        rockerConnection.connect(remoteDevice);
    }


    /**
     * 发送映设定自动关机的时间到设备上。
     */
    public void sendTimedShutdown(int time) {
        // Sent over GATT only; the duration and command are logged even when nothing is sent.
        final boolean connected = isBleConnected();
        final String command = HelmetCommand.getHelmetTimedShutdownCommand(time);
        AnalyticsLogger.getInstance().log(
                "BLE",
                "[TIMED_SHUTDOWN_DISPATCH] duration=" + time + " connected=" + connected + " command=" + command
        );
        if (connected) {
            helmetConnection.sendCommand(command);
        }
    }

    public final void connectChannelDevice(int deviceType, BluetoothDevice remoteDevice) {
        channelConnection = ChannelConnection.getInstance(context);
        if (channelListener == null) {
            channelListener = new ChannelListener(musicCallback, context, deviceType);
        }
        channelConnection.setCallbacks(channelListener);
        channelConnection.connect(remoteDevice);
    }

    public void sendDeviceSettingQ(boolean isFrontRiding) {
        if (isBleConnected()) {
            // Over GATT, the first flag is isBondedState(), which is true when the helmet's
            // fall-down value is 2. Over SPP, that flag is always false.
            String[] cmds = HelmetCommand.helmetLightSwitchCommand(isBondedState(), isFrontRiding);
            helmetConnection.sendCommandsToWrite(cmds);
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommands(HelmetCommand.helmetLightSwitchCommand(false, isFrontRiding), true);
        }
    }

    public final void connectHelmet(String mac, String sppAddress, int deviceType, boolean isV3TypeHelmetNotPair, boolean isSpp, boolean isV3Helmet, DeviceTypeEnum deviceTypeEnum) {
        AnalyticsLogger.getInstance().log(
                "Connect",
                "[CONNECT_START] source=BleClient.connectHelmet"
                        + " mac=" + mac
                        + " deviceType=" + deviceType
                        + " typeEnum=" + deviceTypeEnum
                        + " isSpp=" + isSpp
                        + " isOnlyBleConn=" + isV3Helmet
                        + " isV3TypeHelmetNotPair=" + isV3TypeHelmetNotPair
                        + " sppAddress=" + sppAddress
        );
        // isBleOnlyType is true for any enum listed by isSppDeviceType. Such a type, or a
        // V3-unpaired helmet, sends the connect down the GATT path. Example: isSpp true with a
        // null enum takes SPP; isSpp true with L23 takes GATT.
        boolean isBleOnlyType = isSppDeviceType(deviceTypeEnum);
        if (isSpp && !isV3TypeHelmetNotPair && !isBleOnlyType) {
            HelmetSppManager manager = HelmetSppManager.getInstance();
            this.sppManager = manager;
            manager.init(context);
            try {
                // Cleared before connecting, so unbindDevice treats SPP as the last path taken
                // even if connectDevice throws.
                sppSessionActive = false;
                // Exceptions from the SPP connect are printed and swallowed, so connectDevice
                // still returns true to its caller.
                sppManager.connectDevice(sppAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (helmetConnection == null) {
                // The GATT manager and its listener are created once; the listener gets the
                // statusCallback and deviceType current at that first call.
                helmetConnection = HelmetManager.getInstance(context);
            }
            if (helmetListener == null) {
                helmetListener = new HelmetEventBroadcaster(statusCallback, context, deviceType);
            }
            // Callbacks and the V3-unpaired flag are set on every connect, before the address and
            // the connect call that follow.
            helmetConnection.setCallbacks(helmetListener);
            helmetConnection.setV3TypeNotPaired(isV3TypeHelmetNotPair);
            // A valid pendingMac wins unless the helmet is V3-unpaired, and a null pendingMac
            // fails the address check. Otherwise a non-empty sppAddress is used.
            if (BluetoothAdapter.checkBluetoothAddress(pendingMac) && !isV3TypeHelmetNotPair) {
                helmetConnection.setHeadsetAddress(pendingMac);
            } else if (!TextUtils.isEmpty(sppAddress)) {
                helmetConnection.setHeadsetAddress(sppAddress);
            }
            // pendingMac is cleared here even when it was not used, so a later connect that needs
            // it must call setPendingMac again.
            sppSessionActive = true;
            pendingMac = null;
            // When reached through connectDevice, mac has already passed the address check. The
            // device is built from mac, while the headset address set above may come from
            // pendingMac or sppAddress, so the two can differ.
            helmetConnection.connectDevice(
                    bluetoothAdapter.getRemoteDevice(mac),
                    isV3Helmet,
                    deviceTypeEnum
            );
        }
    }

    public void handleCallDown(Context context) {
        // Acts only when the last broadcast was the call-down action. The call-up broadcast then
        // becomes lastAction, so a second call does nothing.
        if (context != null && "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN".equals(lastAction)) {
            broadcastEvent(context, "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP");
        }
    }

    public final void connectJetDevice(int deviceType, BluetoothDevice remoteDevice) {
        // The jet manager is fetched once and then reused, unlike most other device paths, which
        // fetch their manager again on every connect.
        if (jetManager == null) {
            jetManager = JetBluetoothManager.getInstance(context);
        }
        logger.errorIfEnabled("connect =  mJetManager=" + jetManager);
        if (jetListener == null) {
            jetListener = new JetListener(jetCallback, context, deviceType);
        }
        jetManager.setCallbacks(jetListener);
        jetManager.connect(remoteDevice);
    }

    public void setStatusCallback(HelmetCallback cb) {
        statusCallback = cb;
    }

    public final void connectVoiceDevice(int deviceType, BluetoothDevice remoteDevice, String sppAddress) {
        if (voiceConnection == null) {
            // The voice manager is built once with new, and its callbacks are set only then.
            // setVoiceListener must run before the first voice connect for its listener to be
            // passed here.
            voiceConnection = new Lts21Manager(context);
            voiceConnection.setCallbacks(new VoiceEventListener(voiceListener, context, deviceType));
        }
        // The SPP address is updated on every connect, even when the manager already exists.
        voiceConnection.setSppAddress(sppAddress);
        voiceConnection.connect(remoteDevice);
    }

    public void setVoiceListener(VoiceListener listener) {
        this.voiceListener = listener;
    }

    public final void connectLightDevice(BluetoothDevice remoteDevice) {
        lightConnection = PikaLiteBleManager.get(context);
        // Callbacks are attached only when a listener exists; otherwise the manager keeps whatever
        // callbacks it already had.
        if (lightListener != null) {
            lightConnection.setCallbacks(lightListener);
        }
        lightConnection.connect(remoteDevice);
    }

    public void setNavigationListener(BleMessageListener listener) {
        this.navigationListener = listener;
    }

    public final void connectNavigationDevice(BluetoothDevice remoteDevice) {
        navigationConnection = ScooterBluetooth.getInstance(context);
        // setNavigationListener must be called before connecting for its listener to be attached
        // here.
        if (navigationListener != null) {
            navigationConnection.setCallbacks(navigationListener);
        }
        navigationConnection.connect(remoteDevice);
    }

    public void setPendingMac(String mac) {
        this.pendingMac = mac;
    }

    public final void connectRemoteDevice(int deviceType, BluetoothDevice remoteDevice) {
        remoteConnection = RemoteConnection.getInstance(context);
        // setRemoteListener must be called before connecting for its listener to be attached here.
        if (remoteListener != null) {
            remoteConnection.setCallbacks(remoteListener);
        }
        remoteConnection.connect(remoteDevice);
    }

    public void setRemoteListener(RemoteListener listener) {
        this.remoteListener = listener;
    }

    /**
     * 进行解除配对绑定。
     *
     * @param type 传入要解除什么样设备的绑定
     */
    public void unbindByType(int type) {
        // Passes a null enum, so for the helmet the choice rests on the GATT state and
        // sppSessionActive alone.
        unbindDevice(type, false, null);
    }

    /**
     * 发送诊断模式到头盔。
     *
     * @param mode 蓝牙诊断模式
     */
    public boolean sendHelmetModeCommand(int mode) {
        // Modes 1 and 2 choose between two fixed command strings by the helmet's fall-down value,
        // 1 or 2. They return true even when that value is neither and nothing is sent; any other
        // mode returns false.
        if (helmetConnection != null && helmetConnection.isGattConnected()) {
            // 根据当前模式值选择要发送的命令
            switch (mode) {
                case 1:
                    if (helmetConnection.getFallDownModeValue() == 1) {
                        helmetConnection.sendCommandsToWrite(new String[]{"55AA130B0100033F00C801F005FF3F0002"});
                    } else if (helmetConnection.getFallDownModeValue() == 2) {
                        helmetConnection.sendCommandsToWrite(new String[]{"55AA100201040A02"});
                    }
                    break;
                case 2:
                    if (helmetConnection.getFallDownModeValue() == 1) {
                        helmetConnection.sendCommandsToWrite(new String[]{"55AA130B0101033F00C801F005FF3F0002"});
                    } else if (helmetConnection.getFallDownModeValue() == 2) {
                        helmetConnection.sendCommandsToWrite(new String[]{"55AA100201050A02"});
                    }
                    break;

                default:
                    return false;
            }
            return true;
        } else {
            // Without helmet GATT, the mode is forwarded over SPP only when the jet GATT link and
            // the SPP link are both up; otherwise the method returns false.
            if (isJetConnected()) {
                if (isSppConnected()) {
                    return HelmetSppManager.getInstance().sendControlCommand(mode);
                }
            }
        }
        return false;
    }

    public final String getAdapterState() {
        // Used only to build log text; returns one of four fixed strings.
        if (bluetoothAdapter == null) {
            return "absent";
        }
        try {
            return bluetoothAdapter.isEnabled() ? "enabled" : "disabled";
        } catch (SecurityException e) {
            return "permission_denied";
        }
    }

    public boolean startPairingScan() {
        boolean scanStarted = false;
        // Locks on this, so reading the scanner and starting the scan cannot interleave with
        // isPairingSupported; returns false when addPairingListener was never called.
        synchronized (this) {
            BluetoothScanManager bm = pairingManager;
            if (null != bm) {
                scanStarted = bm.startScan(bluetoothAdapter);
            }
            return scanStarted;
        }
    }

    /**
     * 获取设备类型的MAC地址。
     *
     * @param deviceType 设备类型
     * @return String
     */
    public String getDeviceAddress(int deviceType) {
        // Types 1 to 6 map to their managers' GATT addresses. The result is null for any other
        // code, including 7 to 9, and when the manager was never created.
        switch (deviceType) {
            case 1:
                if (helmetConnection != null) {
                    return helmetConnection.getGattAddress();
                }
                break;
            case 2:
                if (jetManager != null) {
                    return jetManager.getGattAddress();
                }
                break;
            case 3:
                if (channelConnection != null) {
                    return channelConnection.getGattAddress();
                }
                break;
            case 4:
                if (rockerConnection != null) {
                    return rockerConnection.getGattAddress();
                }
                break;

            case 5:
                if (callConnection != null) {
                    return callConnection.getGattAddress();
                }
                break;
            case 6:
                if (remoteConnection != null) {
                    return remoteConnection.getGattAddress();
                }
                break;
            default:
        }
        return null;
    }

    public boolean isPairingSupported() {
        boolean pair = false;
        // Returns the result of stopScan on the cached scanner, or false when none is cached; uses
        // the same lock as startPairingScan.
        synchronized (this) {
            BluetoothScanManager bm = pairingManager;
            if (null != bm) {
                pair = bm.stopScan();
            }
            return pair;
        }
    }

    public void clearHelmetState() {
        helmetConnection.stopFallDownTask();
    }

    /**
     * 获取当前gatt连接的耗时。
     *
     * @return long
     */
    public long getElapsedTime() {
        try {
            // Returns 0 when no helmet manager exists or the call throws, so callers cannot tell
            // those cases from a real zero duration.
            return helmetConnection == null ? 0L : helmetConnection.getConnectingDurationMs();
        } catch (Exception e) {
            return 0L;
        }
    }
    public HelmetManager getHelmetConnection() {
        return helmetConnection;
    }

    /**
     * 判断是否属于特殊的设备类型
     *
     * @param deviceType 传入设备类型的枚举值
     * @return boolean
     */
    public boolean isSpecialDeviceType(DeviceTypeEnum deviceType) {
        // Matches four enum values; BR_80 is the only one of them not listed by isSppDeviceType.
        return deviceType == DeviceTypeEnum.L23 || deviceType == DeviceTypeEnum.BR_80 || deviceType == DeviceTypeEnum.EVO21_V2
                || deviceType == DeviceTypeEnum.BH60_NEO;
    }

    public void sendDeviceSettingC(boolean isFrontLight) {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                // Same transport choice as the other helmet settings: the GATT form when GATT is
                // up, else the SPP form, else nothing.
                helmetConnection.sendCommand(HelmetCommand.switchAntiLostState(false, isFrontLight));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.switchAntiLostState(true, isFrontLight), true);
        }
    }
    public void sendDeviceSettingB(boolean isFrontLight) {
        if (isBleConnected()) {
            if (helmetConnection != null) {
                helmetConnection.sendCommand(HelmetCommand.switchAutoShutdownState(false, isFrontLight));
            }
        } else if (isSppConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.switchAutoShutdownState(true, isFrontLight), true);
        }
    }
}
