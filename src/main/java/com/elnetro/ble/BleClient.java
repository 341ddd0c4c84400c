/*
 * Acts as a process-wide entry point that sends connect, disconnect, battery, rename and command
 * requests to one manager per device category, chosen by an integer type from BleConfig. init must
 * run first to store the application context and the Bluetooth adapter. connect then checks
 * permission and address and hands off to a per-type helper, which obtains the manager lazily and
 * wraps any client callback set so far. Helmet operations choose between a BLE manager and an SPP
 * manager at call time: most try BLE first and fall back to SPP when the BLE link is down. A
 * shared last-action field drives de-duplicated controller broadcasts, including a release event
 * that is sent again when a device disconnects.
 */
package com.elnetro.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.elnetro.ble.amsu.AmsuManager;
import com.elnetro.ble.amsu.DefaultAmsuCallback;
import com.elnetro.ble.cadence.CadenceManager;
import com.elnetro.ble.cadence.CadenceManagerCallbacks;
import com.elnetro.ble.heartrate.HRManager;
import com.elnetro.ble.heartrate.HRManagerCallbacks;
import com.elnetro.ble.helmet.HelmetManager;
import com.elnetro.ble.helmet.HelmetManagerCallbacks;
import com.elnetro.ble.jet.JetManager;
import com.elnetro.ble.jet.JetManagerCallbacks;
import com.elnetro.ble.lts.Lts21Manager;
import com.elnetro.ble.lts.LtsCallback;
import com.elnetro.ble.scan.ScanManager;
import com.elnetro.ble.scan.ScanResultFilter;
import com.elnetro.ble.scooter.ScooterManager;
import com.elnetro.ble.scooter.ScooterManagerCallback;
import com.elnetro.ble.spp.HelmetSppManager;
import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.HelmetCommand;

public class BleClient {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BleClient sBleClient;
    private BleLog log = new BleLog("BleClient");

    /**
     * Application context set once by init. Once it is non-null, later init calls return at once,
     * and it is also the gate that lets connect proceed.
     */
    private Context mContext;
    /**
     * Stays null when no BluetoothManager service is returned. isInitialize, connect and startScan
     * all depend on it.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Each manager field is filled lazily by its connect helper, so null means that category was
     * never connected in this process. Most queries below test for null before using it.
     */
    private HelmetManager mHelmetManager;
    private JetManager mJetManager;
    private CadenceManager mCadenceManager;
    private HRManager mHrManager;
    private AmsuManager mAmsuManager;
    private ScooterManager mScooterManager;
    private Lts21Manager mLts21Manager;
    private ScanManager mScanManager;
    //SPP 连接类 对象
    private HelmetSppManager mHelmetSppManager;

    /**
     * Client callbacks kept by the setters. They are captured into the Default wrappers only when
     * a wrapper is first built, so they must be set before the first connect of that type.
     */
    private HelmetManagerCallbacks mHelmetCallbacks;
    private JetManagerCallbacks mJetCallbacks;
    private CadenceManagerCallbacks mCadCallbacks;
    private HRManagerCallbacks mHrCallbacks;
    /**
     * Wrapper callbacks are built on the first connect of their type and reused on every later
     * connect of the same type.
     */
    private DefaultHeartCallback mDefaultHeartCallback;

    private DefaultCadenceCallback mDefaultCadenceCallback;
    private DefaultHelmetCallback mDefaultHelmetCallback;
    private DefaultAmsuCallback mDefaultAmsuCallback;
    private DefaultJetCallback mDefaultJetCallback;
    private ScooterManagerCallback mScooterManagerCallback;
    /**
     * Client LTS callback, read only at the moment the Lts21Manager is first created.
     */
    private LtsCallback mImplLtsCallback;

    /**
     * One-shot headset address from setPreConnectHeadsetAddress. The BLE helmet path reads it and
     * clears it after each connect.
     */
    private String headsetAddress;
    /**
     * Last controller action broadcast, used to drop repeats and to send a release event on
     * disconnect.
     */
    private String currAction;

    /**
     * Transport chosen by the last helmet connect: true after the BLE path, false after the SPP
     * path. unbindDevice uses it to decide which side to disconnect.
     */
    private boolean isHelmetBleConnect;

    /**
     * Must be called before the first LTS21 connect, because the callback is wrapped into the
     * manager only when that manager is created.
     */
    public void setLtsCallback(LtsCallback callback) {
        this.mImplLtsCallback = callback;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock on every call, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static BleClient getInstance() {
        if (sBleClient == null) {
            synchronized (BleClient.class) {
                if (sBleClient == null) {
                    sBleClient = new BleClient();
                }
            }
        }
        return sBleClient;
    }

    /**
     * True once init has found an adapter. A device that has the BLE feature but returns no
     * BluetoothManager leaves this false.
     */
    public boolean isInitialize() {
        return mBluetoothAdapter != null;
    }

    /**
     * The first call wins and later calls return before any check. Only the application context is
     * kept, so the singleton does not hold an Activity. Throws IllegalStateException when the
     * device lacks the BLE feature.
     */
    public void init(Context context) {
        if (mContext != null) {
            return;
        }
        this.mContext = context.getApplicationContext();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("BleManager", "当前设备不支持蓝牙4.0");
            throw new IllegalStateException("当前设备不支持蓝牙4.0");
        }
        initBLESetting(context);
    }

    /**
     * 初始化BLE相关的设置
     *
     * @param context
     */
    private void initBLESetting(Context context) {
        // Keeps the first adapter found; repeated calls change nothing.
        if (mBluetoothAdapter != null) {
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

    }

    /**
     * Must run before startScan or stopScan, which return false while no ScanManager has been
     * obtained. A later call replaces the filter on the same ScanManager instance.
     */
    public void initScanFilter(ScanResultFilter scanResultFilter) {
        if (mScanManager == null) {
            mScanManager = ScanManager.getInstance();
        }
        mScanManager.setScanResultFilter(scanResultFilter);
    }

    /**
     * Synchronized with stopScan and release so that scan start, scan stop and teardown do not
     * interleave. Passes the stored adapter, which is null if init found none.
     */
    public synchronized boolean startScan() {
        if (mScanManager == null) {
            return false;
        }
        return mScanManager.startScan(mBluetoothAdapter);
    }

    public synchronized boolean stopScan() {
        if (mScanManager == null) {
            return false;
        }
        return mScanManager.stopScan();
    }

    /**
     * Forwards with gpsLabel fixed to false, so a helmet connected through this overload always
     * takes the BLE path in connectHelmet. The log labels isNoScreen as isSpp, but the value is
     * passed on as isNoScreen.
     */
    public boolean connect(String address, int type, boolean isNoScreen, boolean autoReport) {
        log.e("connect ===" + address + "; type ==" + type + "; isSpp ==" + isNoScreen
                + "; ==" + (mBluetoothAdapter != null));
        return connect(address, type, false, isNoScreen, autoReport);
    }

    /**
     * 连接设备
     *
     * @param address    设备地址
     * @param sppAddress SPP地址
     */
    public boolean connect(String address, String sppAddress, int type,
                           boolean gpsLabel, boolean isNoScreen, boolean autoReport, DeviceTypeEnum typeEnum) {
        // Returns false, without trying to connect, in five cases: init has not run; the
        // BLUETOOTH_CONNECT permission is not granted on VERSION_CODES.S (API 31) or later; the
        // adapter is missing; the address is invalid; or the type is unknown. A true result only
        // means the request was handed to a manager, not that a link exists.
        if (mContext == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // checkBluetoothAddress accepts only the colon-separated uppercase form. For example,
        // 00:11:22:AA:BB:CC passes, while the same address in lowercase is rejected.
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // The device is looked up for every type, although the helmet case builds its own device
        // from the address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        switch (type) {
            // BH400头盔
            case BleConfig.DEVICE_TYPE_HELMET:
                connectHelmet(address, sppAddress, type, gpsLabel, isNoScreen, autoReport, typeEnum);
                break;
            case BleConfig.DEVICE_TYPE_ROCKER:
                connectJet(type, device);
                break;
            case BleConfig.DEVICE_TYPE_HEART_RATE:
                connectHR(type, device);
                break;
            case BleConfig.DEVICE_TYPE_CADENCE:
                connectCadence(type, device);
                break;
            case BleConfig.DEVICE_TYPE_AMSU:
                connectAmsu(type, device);
                break;
            case BleConfig.DEVICE_TYPE_SCOOTER:
                connectScooter(type, device);
                break;
            // 款式21
            case BleConfig.DEVICE_TYPE_LTS21:
                // LTS21 also receives sppAddress. Through the five-argument overload this equals
                // the device address.
                connectLts21(type, device, sppAddress);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The ScooterManager instance is fetched on every connect. setGattCallbacks is called only
     * when a client callback has been registered, and that callback is read again on each connect.
     */
    private void connectScooter(int type, BluetoothDevice device) {
        mScooterManager = ScooterManager.getInstance(mContext);
        if (mScooterManagerCallback != null) {
            mScooterManager.setGattCallbacks(mScooterManagerCallback);
        }
        mScooterManager.connect(device);
    }

    /**
     * The manager and its callback wrapper are created once. Later connects only update the SPP
     * address and reconnect, so a callback set after the first connect is not picked up.
     */
    private void connectLts21(int type, BluetoothDevice device, String sppAddress) {
        if (mLts21Manager == null) {
            mLts21Manager = new Lts21Manager(mContext);
            mLts21Manager.setGattCallbacks(new ImplLtsCallback(mImplLtsCallback, mContext, type));
        }
        mLts21Manager.setSppAddress(sppAddress);
        mLts21Manager.connect(device);
    }

    /**
     * The AMSU wrapper is built with a null client delegate, so this class offers no client
     * callback hook for this category.
     */
    private void connectAmsu(int type, BluetoothDevice device) {
        mAmsuManager = AmsuManager.getInstance(mContext);
        if (mDefaultAmsuCallback == null) {
            mDefaultAmsuCallback = new DefaultAmsuCallback(null, mContext, type);
        }
        mAmsuManager.setGattCallbacks(mDefaultAmsuCallback);
        mAmsuManager.connect(device);
    }

    /**
     * 以同一地址作为设备地址和SPP地址进行连接
     *
     * @param address 设备地址
     */
    public boolean connect(String address, int type,
                           boolean gpsLabel, boolean isNoScreen, boolean autoReport) {
        // Passes the device address as the SPP address too, with a null typeEnum. isOnlyBleDevice
        // treats null as not BLE-only, so the helmet goes over SPP when gpsLabel is true and
        // isNoScreen is false.
        return connect(address, address, type, gpsLabel, isNoScreen, autoReport, null);
    }

    /**
     * The wrapper captures mHrCallbacks only when it is first created; a later setHrCallbacks call
     * does not reach it.
     */
    private void connectHR(int type, BluetoothDevice device) {
        mHrManager = HRManager.getInstance(mContext);
        if (mDefaultHeartCallback == null) {
            mDefaultHeartCallback = new DefaultHeartCallback(mHrCallbacks, mContext, type);
        }
        mHrManager.setGattCallbacks(mDefaultHeartCallback);
        mHrManager.connect(device);
    }

    /**
     * Same pattern as heart rate: mCadCallbacks is read only when the wrapper is first built.
     */
    private void connectCadence(int type, BluetoothDevice device) {
        mCadenceManager = CadenceManager.getInstance(mContext);
        if (mDefaultCadenceCallback == null) {
            mDefaultCadenceCallback = new DefaultCadenceCallback(mCadCallbacks, mContext, type);
        }
        mCadenceManager.setGattCallbacks(mDefaultCadenceCallback);
        mCadenceManager.connect(device);
    }

    /**
     * 根据参数和设备类型决定走BLE还是SPP逻辑
     */
    private void connectHelmet(String address, String sppAddress, int type,
                               boolean gpsLabel, boolean isNoScreen, boolean autoReport, DeviceTypeEnum typeEnum) {
        // SPP is used only when gpsLabel is true, isNoScreen is false and the type is not
        // BLE-only; every other mix uses BLE. For example, gpsLabel true, isNoScreen false and
        // typeEnum null give SPP, while the same flags with a constant from the BLE-only list give
        // BLE.
        boolean isOnlyBle = isOnlyBleDevice(typeEnum);
        if (gpsLabel && !isNoScreen && !isOnlyBle) {
            //通过SPP 连接
            mHelmetSppManager = HelmetSppManager.getInstance();
            mHelmetSppManager.init(mContext);
            try {
                // Set to false before the attempt, so that even if connectDevice throws,
                // unbindDevice still routes this helmet to the SPP disconnect (unless the type is
                // BLE-only). The exception is printed and not passed to the caller.
                isHelmetBleConnect = false;
                mHelmetSppManager.connectDevice(sppAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The helmet manager is fetched once and kept. The wrapper likewise captures
            // mHelmetCallbacks only on first creation.
            if (mHelmetManager == null) {
                mHelmetManager = HelmetManager.getInstance(mContext);
            }
            if (mDefaultHelmetCallback == null) {
                mDefaultHelmetCallback = new DefaultHelmetCallback(mHelmetCallbacks, mContext, type);
            }
            mHelmetManager.setGattCallbacks(mDefaultHelmetCallback);
            // The isNoScreen flag is handed to the manager on every BLE connect, before
            // connectDevice runs.
            mHelmetManager.isV3TypeHelmetNotPair(isNoScreen);
            // Headset address precedence: a valid preset address wins unless isNoScreen is set.
            // Otherwise a non-empty sppAddress is used. If neither applies, setHeadsetAddress is
            // not called on this connect.
            if (BluetoothAdapter.checkBluetoothAddress(headsetAddress) && !isNoScreen) {
                mHelmetManager.setHeadsetAddress(headsetAddress);
            } else {
                if (!TextUtils.isEmpty(sppAddress)) {
                    mHelmetManager.setHeadsetAddress(sppAddress);
                }
            }
            isHelmetBleConnect = true;
            // Clearing the preset makes it apply to one connect only. Call
            // setPreConnectHeadsetAddress again before each connect that needs it.
            headsetAddress = null;
            // Uses the adapter directly; connect has already rejected a null adapter before
            // reaching this point.
            mHelmetManager.connectDevice(mBluetoothAdapter.getRemoteDevice(address), autoReport, typeEnum);
        }

    }

    //是否为非通话设备
    public boolean isNotHeadset(DeviceTypeEnum typeEnum) {
        // True for exactly five enum constants; null and every other constant give false.
        if (typeEnum == DeviceTypeEnum.EVO21 || typeEnum == DeviceTypeEnum.BH51T_NEO
                || typeEnum == DeviceTypeEnum.SH50L || typeEnum == DeviceTypeEnum.L10
                || typeEnum == DeviceTypeEnum.L23) {
            return true;
        } else {
            return false;
        }
    }

    //是否为只支持BLE协议的设备
    public boolean isOnlyBleDevice(DeviceTypeEnum typeEnum) {
        // Membership test against a fixed list of enum constants. null gives false, which leaves
        // connectHelmet and unbindDevice to decide by their other conditions.
        if (typeEnum == DeviceTypeEnum.BH51M_NEO
                || typeEnum == DeviceTypeEnum.BH60_NEO
                || typeEnum == DeviceTypeEnum.BH60A
                || typeEnum == DeviceTypeEnum.BH60_X
                || typeEnum == DeviceTypeEnum.BH51M
                || typeEnum == DeviceTypeEnum.EVO21
                || typeEnum == DeviceTypeEnum.BH51M_NSO
                || typeEnum == DeviceTypeEnum.MC1
                || typeEnum == DeviceTypeEnum.S1H
                || typeEnum == DeviceTypeEnum.SH50SE
                || typeEnum == DeviceTypeEnum.MC1_PRO
                || typeEnum == DeviceTypeEnum.DH01LH
                || typeEnum == DeviceTypeEnum.BH51T_NEO
                || typeEnum == DeviceTypeEnum.L10
                || typeEnum == DeviceTypeEnum.L23) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Like the other helpers, the manager and its wrapper are created once and then reused on
     * every connect.
     */
    private void connectJet(int type, BluetoothDevice device) {
        if (mJetManager == null) {
            mJetManager = JetManager.getInstance(mContext);
        }
        log.e("connect =  mJetManager=" + mJetManager);
        if (mDefaultJetCallback == null) {
            mDefaultJetCallback = new DefaultJetCallback(mJetCallbacks, mContext, type);
        }
        mJetManager.setGattCallbacks(mDefaultJetCallback);
        mJetManager.connect(device);
    }

    //sppManager 连接状态
    public int getHelmetSppConnectStatus() {
        // Reads the SPP singleton directly, so it answers even if no helmet connect has gone
        // through this class.
        return HelmetSppManager.getInstance().getCurrConnectState();
    }

    public boolean isCadenceConnected() {
        return mCadenceManager != null && mCadenceManager.getConnectedStatus();
    }

    public boolean isJetConnected() {
        return mJetManager != null && mJetManager.getConnectedStatus();
    }

    /**
     * Operator precedence groups this as (BLE manager present and connected) OR (SPP connected).
     * It is therefore true when either transport is up, even if no BLE manager exists.
     */
    public boolean isHelmetConnected() {
        return mHelmetManager != null && mHelmetManager.getConnectedStatus()
                || HelmetSppManager.getInstance().isConnected();
    }

    //BLE状态
    public boolean isBleHelmetConnected() {
        // BLE side only. Most helmet commands below test this first to choose between BLE and SPP.
        return mHelmetManager != null && mHelmetManager.getConnectedStatus();
    }

    //SPP 状态
    public boolean isSppHelmetConnected() {
        return HelmetSppManager.getInstance().isConnected();
    }

    public boolean isHRConnected() {
        return mHrManager != null && mHrManager.getConnectedStatus();
    }

    public boolean isScooterConnected() {
        return mScooterManager != null && mScooterManager.getConnectedStatus();
    }

    /**
     * 头盔是否支持上传心率
     *
     * @return true 支持 false 不支持
     */
    public boolean isHelmetSupportedHeart() {
        // False while no helmet manager exists, whatever the SPP state.
        return mHelmetManager != null && mHelmetManager.isSupportHR();
    }


    /**
     * LTS21 has no case here, so it falls into default and returns null. Every other type returns
     * null when its manager was never created.
     */
    public String getConnectDeviceAddress(int type) {
        switch (type) {
            case BleConfig.DEVICE_TYPE_HELMET:
                return mHelmetManager != null ? mHelmetManager.getDeviceAddress() : null;
            case BleConfig.DEVICE_TYPE_ROCKER:
                return mJetManager != null ? mJetManager.getDeviceAddress() : null;
            case BleConfig.DEVICE_TYPE_HEART_RATE:
                return mHrManager != null ? mHrManager.getDeviceAddress() : null;
            case BleConfig.DEVICE_TYPE_CADENCE:
                return mCadenceManager != null ? mCadenceManager.getDeviceAddress() : null;
            case BleConfig.DEVICE_TYPE_AMSU:
                return mAmsuManager != null ? mAmsuManager.getDeviceAddress() : null;
            case BleConfig.DEVICE_TYPE_SCOOTER:
                return mScooterManager != null ? mScooterManager.getDeviceAddress() : null;
            default:
                return null;
        }
    }

    /**
     * 头盔未通过BLE连接时，通过SPP发送恢复头盔BLE状态的指令
     */
    public boolean sendDisconnectCommand() {
        // Sends, over SPP, the command that restores the helmet's BLE state, but only while the
        // BLE link is down. Returns true whenever the command was handed to the SPP manager,
        // without checking that SPP is connected; returns false when BLE is already up.
        if (!isBleHelmetConnected()) {
            HelmetSppManager.getInstance().sendCommand(HelmetCommand.recoverHelmetBleState(), true);
            return true;
        }
        return false;
    }

    public void unbindDevice(int type, boolean isPermanentDisconnect, DeviceTypeEnum typeEnum) {
        BleUtils.recordLogTest(mContext, "unbindDevice type=" + type + ": unbindHeadset=" + isPermanentDisconnect + ": typeEnum=" + typeEnum);
        switch (type) {
            // The helmet branch disconnects over BLE when a manager exists and any of these holds:
            // its link is up, the last connect took the BLE path, or the type is BLE-only.
            // Otherwise it disconnects SPP with true. isPermanentDisconnect is used only on the
            // BLE branch; all other types ignore it and typeEnum.
            case BleConfig.DEVICE_TYPE_HELMET://bh400
                if (mHelmetManager != null && (mHelmetManager.getConnectedStatus() || isHelmetBleConnect || isOnlyBleDevice(typeEnum))) {
                    mHelmetManager.disconnect(isPermanentDisconnect);
                } else {
                    HelmetSppManager.getInstance().disconnectDevice(true);
                }
                break;
            case BleConfig.DEVICE_TYPE_ROCKER:
                if (mJetManager != null) {
                    mJetManager.disconnect();
                }
                break;
            case BleConfig.DEVICE_TYPE_HEART_RATE:
                if (mHrManager != null) {
                    mHrManager.disconnect();
                }
                break;
            case BleConfig.DEVICE_TYPE_CADENCE:
                if (mCadenceManager != null) {
                    mCadenceManager.disconnect();
                }
                break;
            case BleConfig.DEVICE_TYPE_AMSU:
                if (mAmsuManager != null) {
                    mAmsuManager.disconnect();
                }
                break;
            case BleConfig.DEVICE_TYPE_SCOOTER:
                if (mScooterManager != null) {
                    mScooterManager.disconnect();
                }
                break;
            case BleConfig.DEVICE_TYPE_LTS21:
                if (mLts21Manager != null) {
                    mLts21Manager.disconnect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes a null typeEnum, so for the helmet the BLE branch is chosen only by link status or by
     * isHelmetBleConnect.
     */
    public void disconnect(int type) {
        unbindDevice(type, false, null);
    }

    /**
     * For the helmet, an active SPP link takes priority: the restore command is sent first while
     * the link is still up, then the link is closed with false. The BLE manager is closed only
     * when SPP is down. Every other manager is closed whenever it exists.
     */
    private void releaseAllDevice() {
        if (HelmetSppManager.getInstance().isConnected()) {
            sendDisconnectCommand();
            HelmetSppManager.getInstance().disconnectDevice(false);
        } else {
            if (mHelmetManager != null) {
                mHelmetManager.close();
            }
        }
        if (mCadenceManager != null) {
            mCadenceManager.close();
        }
        if (mHrManager != null) {
            mHrManager.close();
        }
        if (mJetManager != null) {
            mJetManager.close();
        }
        if (mAmsuManager != null) {
            mAmsuManager.close();
        }
        if (mScooterManager != null) {
            mScooterManager.close();
        }
        if (mLts21Manager != null) {
            mLts21Manager.close();
        }
    }

    /**
     * Helmet, rocker and cadence fall back to reading the battery over SPP, passing deviceType
     * along. Heart rate, LTS21 and AMSU read only over their own link. Scooter and unknown types
     * do nothing.
     */
    public void readBatteryLevel(int deviceType) {
        switch (deviceType) {
            case BleConfig.DEVICE_TYPE_HELMET://BH400直连读取电量
                if (mHelmetManager != null && mHelmetManager.getConnectedStatus()) {
                    mHelmetManager.readBattery();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().readBattery(deviceType);
                    }
                }
                break;
            case BleConfig.DEVICE_TYPE_ROCKER:
                if (mJetManager != null && mJetManager.getConnectedStatus()) {
                    mJetManager.readBatteryLevel();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().readBattery(deviceType);
                    }
                }
                break;
            case BleConfig.DEVICE_TYPE_HEART_RATE:
                if (mHrManager != null && mHrManager.getConnectedStatus()) {
                    mHrManager.readBatteryLevel();
                }
                break;
            case BleConfig.DEVICE_TYPE_CADENCE:
                if (mCadenceManager != null && mCadenceManager.getConnectedStatus()) {
                    mCadenceManager.readBatteryLevel();
                } else {
                    if (HelmetSppManager.getInstance().isConnected()) {
                        HelmetSppManager.getInstance().readBattery(deviceType);
                    }
                }
                break;
            case BleConfig.DEVICE_TYPE_LTS21:
                if (mLts21Manager != null && mLts21Manager.getConnectedStatus()) {
                    mLts21Manager.readLtsBattery();
                }
                break;
            case BleConfig.DEVICE_TYPE_AMSU:
                if (mAmsuManager != null && mAmsuManager.getConnectedStatus()) {
                    mAmsuManager.readBatteryLevel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With the first flag set, the helmet is renamed over BLE when that link is up, otherwise over
     * SPP, both through the two-argument form. Without the flag, the name is sent by deviceType
     * through single-argument methods; heart rate, scooter and LTS21 have no case, so nothing is
     * sent for them.
     */
    public void changeDeviceName(boolean isBh400, String newName, int deviceType) {
        if (isBh400) {
            if (isBleHelmetConnected()) {
                if (mHelmetManager != null) {
                    mHelmetManager.changeDeviceName(newName, deviceType);
                }
            } else {
                HelmetSppManager.getInstance().changeDeviceName(newName, deviceType);
            }
        } else {
            switch (deviceType) {
                case BleConfig.DEVICE_TYPE_HELMET:
                    if (mHelmetManager != null) {
                        mHelmetManager.changeDeviceName(newName);
                    }
                    break;
                case BleConfig.DEVICE_TYPE_ROCKER:
                    if (mJetManager != null) {
                        mJetManager.changeDeviceName(newName);
                    }
                    break;
                case BleConfig.DEVICE_TYPE_CADENCE:
                    if (mCadenceManager != null) {
                        mCadenceManager.changeDeviceName(newName);
                    }
                    break;
                case BleConfig.DEVICE_TYPE_AMSU:
                    if (mAmsuManager != null) {
                        mAmsuManager.changeDeviceName(newName);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 返回头盔型号: 1 BH100  2 BH60
     */
    public int getHelmetModel() {
        // Defaults to MODEL_HELMET_2 before any helmet manager exists, so isBH60 reports true and
        // isBH100 false until a helmet has connected.
        if (mHelmetManager == null) {
            return HelmetManager.MODEL_HELMET_2;
        } else {
            return mHelmetManager.getModelHelmet();
        }
    }

    //获取当前头盔管理者
    public HelmetManager getHelmetManager() {
        return mHelmetManager;
    }

    public boolean isBH100() {
        int model = getHelmetModel();
        return HelmetManager.MODEL_HELMET_1 == model;
    }

    public boolean isBH60() {
        int model = getHelmetModel();
        return HelmetManager.MODEL_HELMET_2 == model;
    }

    /**
     * Does nothing unless the BLE helmet link is up; this method has no SPP fallback.
     */
    public void changeHelmetLight(String[] response) {
        if (mHelmetManager != null && mHelmetManager.getConnectedStatus()) {
            mHelmetManager.changeLightProject(response);
        }
    }

    /***
     * simple light project command
     * @param lightType
     * @return
     */
    public boolean showHelmetSimpleLightProject(int lightType) {
        // On BLE, the left and right cases send a fixed command string chosen by helmet model.
        // They return true even when the model matches neither constant and nothing is sent; any
        // other lightType returns false. Without BLE, the SPP manager's result is returned only
        // when both the rocker and the SPP helmet are connected; otherwise the result is false.
        if (mHelmetManager != null && mHelmetManager.getConnectedStatus()) {
            switch (lightType) {
                case BleConfig.HELMET_TURN_LEFT:
                    if (mHelmetManager.getModelHelmet() == HelmetManager.MODEL_HELMET_1) {
                        mHelmetManager.changeLightProject(new String[]{"55AA130B0100033F00C801F005FF3F0002"});
                    } else if (mHelmetManager.getModelHelmet() == HelmetManager.MODEL_HELMET_2) {
                        mHelmetManager.changeLightProject(new String[]{"55AA100201040A02"});
                    }
                    break;

                case BleConfig.HELMET_TURN_RIGHT:
                    if (mHelmetManager.getModelHelmet() == HelmetManager.MODEL_HELMET_1) {
                        mHelmetManager.changeLightProject(new String[]{"55AA130B0101033F00C801F005FF3F0002"});
                    } else if (mHelmetManager.getModelHelmet() == HelmetManager.MODEL_HELMET_2) {
                        mHelmetManager.changeLightProject(new String[]{"55AA100201050A02"});
                    }
                    break;
                default:
                    return false;
            }
        } else {
            //发SPP
            if (isJetConnected() && isSppHelmetConnected()) {
                return HelmetSppManager.getInstance().showHelmetLightProject_spp(lightType);
            }
            return false;
        }

        return true;
    }

    /**
     * Only stores the callback. It takes effect on the first helmet connect that builds the
     * wrapper.
     */
    public void setHelmetCallbacks(HelmetManagerCallbacks callbacks) {
        mHelmetCallbacks = callbacks;
    }

    public void setJetCallbacks(JetManagerCallbacks callbacks) {
        mJetCallbacks = callbacks;
    }

    /**
     * Unlike the wrapped callbacks, this one is read on every scooter connect.
     */
    public void setScooterCallbacks(ScooterManagerCallback callbacks) {
        mScooterManagerCallback = callbacks;
    }

    public void setCadCallbacks(CadenceManagerCallbacks callbacks) {
        mCadCallbacks = callbacks;
    }

    public void setHrCallbacks(HRManagerCallbacks callbacks) {
        mHrCallbacks = callbacks;
    }

    /**
     * Synchronized with the scan methods. Sets the SPP manager's exit flag before releaseAllDevice
     * closes the links.
     */
    public synchronized void release() {
        HelmetSppManager.getInstance().setIsExit(true);
        releaseAllDevice();
    }

    public void stopSendSos() {
        if (mHelmetManager != null) {
            mHelmetManager.stopSosRunnable();
        }
    }

    /**
     * 设置，头盔默认连接那个耳机
     *
     * @param headsetAddress 耳机地址
     */
    public void setPreConnectHeadsetAddress(String headsetAddress) {
        // Used once, by the next BLE helmet connect. It is ignored when that connect has
        // isNoScreen set or the address is not valid.
        this.headsetAddress = headsetAddress;
    }

    /**
     * 通知头盔互联的耳机的地址
     *
     * @return 是否已发送
     */
    public boolean sendNewDeviceAddressToHelmet(String newAddress, int deviceType) {
        // Returns true on the BLE path once the address is handed to the manager. On the SPP path
        // it returns the SPP manager's own result.
        boolean isSucc = false;
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendNewDeviceAddressToHelmet(newAddress);
                isSucc = true;
            }
        } else {
            isSucc = HelmetSppManager.getInstance().sendNewDeviceAddressToHelmet(newAddress, deviceType);
        }
        return isSucc;
    }

    /***
     * 发送头盔关机时间指令
     * @param minute
     */
    public void sendShutdownCommand(int minute) {
        // BLE only: with the helmet on SPP, nothing is sent. isBleHelmetConnected already
        // guarantees mHelmetManager is non-null here.
        if (isBleHelmetConnected()) {
            mHelmetManager.sendCommand(HelmetCommand.getHelmetTimedShutdownCommand(minute));
        }
    }

    /**
     * BLE only, for the same reason as sendShutdownCommand.
     */
    public void sendAutoBootCommand(boolean isOpen) {
        if (isBleHelmetConnected()) {
            mHelmetManager.sendCommand(HelmetCommand.modifyDeviceAutoBootState(isOpen));
        }
    }

    public void sendSwitchHelmetLightCommand(boolean openLight) {
        if (isBleHelmetConnected()) {
            // On BLE the model flag comes from isBH60. The SPP command is always built with false.
            mHelmetManager.sendCommand(HelmetCommand.helmetLightSwitchCommand(isBH60(), openLight));
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(HelmetCommand.helmetLightSwitchCommand(false, openLight), true);
            }
        }
    }

    /**
     * 发送查询头盔是否开启自动开机指令
     */
    public void readDeviceAutoBootState() {
        // BLE only. The builder gets false, which in this class marks the BLE form of a command.
        if (isBleHelmetConnected()) {
            log.e("readDeviceAutoBootState");
            mHelmetManager.sendCommand(HelmetCommand.readDeviceAutoBootState(false));
        }
    }

    /**
     * 查询头盔版本信息
     */
    public void checkDeviceVersionInfo() {
        // Pattern for the query and toggle methods below: BLE is tried first, with the builder
        // flag false. Otherwise, if SPP is up, the builder flag is true and sendCommand is called
        // with true. With neither link up, nothing is sent.
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.checkDeviceVersionInfo(false));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(HelmetCommand.checkDeviceVersionInfo(true), true);
            }
        }
    }

    //发送查询自适应指令
    public void checkLightAdaptationMode() {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.readLightAdaptationStatusCommand(false));
            }
        } else {
            if (isSppHelmetConnected()) {
                //SPP查询自适应状态
                HelmetSppManager.getInstance().sendCommand(
                        HelmetCommand.readLightAdaptationStatusCommand(true), true);
            }
        }
    }

    public void checkAutoShutdownState() {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.checkAutoShutdownState(false));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(
                        HelmetCommand.checkAutoShutdownState(true), true);
            }
        }
    }

    //发送开关自动关机指令
    public void switchAutoShutdownState(boolean isAutoShutdown) {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.switchAutoShutdownState(false, isAutoShutdown));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(
                        HelmetCommand.switchAutoShutdownState(true, isAutoShutdown), true);
            }
        }
    }

    public void checkAntiLostState() {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.checkAntiLostState(false));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(
                        HelmetCommand.checkAntiLostState(true), true);
            }
        }
    }

    /***
     * check Anti lost state
     */
    public void checkAntiLostStateL23() {
        // Sends whenever a helmet manager exists, without checking the link and with no SPP path.
        if (mHelmetManager != null) {
            mHelmetManager.sendCommand(HelmetCommand.checkAntiLostStateL23());
        }
    }

    //发送开关防失帽功能
    public void switchAntiLostState(boolean enableAntiLost) {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.switchAntiLostState(false, enableAntiLost));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(
                        HelmetCommand.switchAntiLostState(true, enableAntiLost), true);
            }
        }
    }

    /**
     * Like checkAntiLostStateL23, this checks no link and has no SPP path.
     */
    public void switchLightAlwaysOn(boolean isLightAlwaysOn){
        if (mHelmetManager != null) {
            mHelmetManager.sendCommand(HelmetCommand.switchLightAlwaysOnState(isLightAlwaysOn));
        }
    }

    public void switchVoiceAssistantState(boolean isOpen) {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.switchVoiceAssistantState(false, isOpen));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(HelmetCommand.switchVoiceAssistantState(true, isOpen), true);
            }
        }
    }

    public void checkVoiceAssistantState() {
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                mHelmetManager.sendCommand(HelmetCommand.checkVoiceAssistantState(false));
            }
        } else {
            if (isSppHelmetConnected()) {
                HelmetSppManager.getInstance().sendCommand(HelmetCommand.checkVoiceAssistantState(true), true);
            }
        }
    }

    /***
     * 查询灯光模式
     */
    public void queryLightMode() {
        // Sends a fixed command string through the manager whenever one exists, without checking
        // the link.
        if (mHelmetManager != null) {
            mHelmetManager.sendCommand("55AAC7000102");
        }
    }

    //打开关闭 光照自适应
    public void switchLightAdaptationState(boolean isOpenLightAdaptation) {
        // Unlike the other toggles, the SPP path reuses the BLE command and converts it with
        // BleUtils.formatSppCommand instead of using a builder flag.
        if (isBleHelmetConnected()) {
            if (mHelmetManager != null) {
                if (isOpenLightAdaptation) {
                    mHelmetManager.sendCommand(HelmetCommand.openLightAdaptationCommand());
                } else {
                    mHelmetManager.sendCommand(HelmetCommand.closeLightAdaptationCommand());
                }
            }
        } else {
            if (isSppHelmetConnected()) {
                if (isOpenLightAdaptation) {
                    HelmetSppManager.getInstance().sendCommand(
                            BleUtils.formatSppCommand(HelmetCommand.openLightAdaptationCommand()), true);
                } else {
                    HelmetSppManager.getInstance().sendCommand(
                            BleUtils.formatSppCommand(HelmetCommand.closeLightAdaptationCommand()), true);
                }
            }
        }
    }

    /**
     * scooter发送指令
     *
     * @param command
     */
    public void sendScooterReadCommand(String command) {
        // Pass-through with no connection check; does nothing until a scooter connect has set the
        // manager.
        if (mScooterManager != null) {
            mScooterManager.sendReadCommand(command);
        }
    }

    /**
     * scooter发送指令
     *
     * @param command
     */
    public void sendScooterWriteCommand(String command) {
        if (mScooterManager != null) {
            mScooterManager.sendWriteCommand(command);
        }
    }

    /**
     * 发送LTS21指令
     *
     * @param command
     */
    public void sendLTS21Command(String command) {
        // Does nothing until an LTS21 connect has created the manager.
        if (mLts21Manager != null) {
            mLts21Manager.sendLtsCommand(command);
        }
    }

    /***
     * LTS是否连接
     * @return
     */
    public boolean isLtsConnected() {
        // False while no manager exists.
        return (mLts21Manager != null) ? mLts21Manager.getConnectedStatus() : false;
    }

    public void readLtsBattery() {
        if (mLts21Manager != null) {
            mLts21Manager.readLtsBattery();
        }
    }

    /**
     * Uses sendHelmetCommand rather than the sendCommand used elsewhere, and checks neither the
     * BLE nor the SPP link.
     */
    public void sendHelmetCommand(String command) {
        if (mHelmetManager != null) {
            mHelmetManager.sendHelmetCommand(command);
        }
    }

    /**
     * Press and release actions for the talk button. The release action is sent again when a
     * device drops while the press was the last action sent.
     */
    private final static String ACTION_BLE_CALL_DOWN = "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN";
    private final static String ACTION_BLE_CALL_UP = "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP";

    /**
     * Clearing lets the next action be broadcast even if it equals the last one.
     */
    public void resetControllerAction() {
        currAction = null;
    }

    /**
     * 设备断开时，若最后的事件为通话按下，则补发通话抬起事件
     * @param context
     */
    public void sendTalkUPEventForDeviceDisconnect(Context context) {
        // Example: broadcasting the press sets currAction to it. A disconnect then sends the
        // release and records it, so a second disconnect sends nothing.
        if (context == null) {
            return;
        }
        if (ACTION_BLE_CALL_DOWN.equals(currAction)) {
            sendControllerAction(context, ACTION_BLE_CALL_UP);
        }
    }

    /**
     * 发送闪控事件广播，与上次相同的事件不重复发送
     *
     * @param context
     * @param action
     */
    public void sendControllerAction(Context context, String action) {
        // Drops an action equal to the last one sent: press, press, release broadcasts only press,
        // then release. currAction is one field shared by every caller and is not locked.
        if (currAction != null && currAction.equals(action)) {
            return;
        }
        BleUtils.recordLogTest(context, "闪控事件 action=" + action);
        currAction = action;
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

}
