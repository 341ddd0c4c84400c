/*
 * Keeps one shared registry of bound Bluetooth accessories, with a slot each for helmet, rock,
 * cadence, AMSU and LTS21 models, and connects, reconnects and reports on them. loadDevicesFromDb
 * fills the slots from database rows and a preference cache, and connect requests go to BleClient.
 * Device broadcasts reach DeviceEventReceiver, which updates the slot models and fans each event
 * out to every registered SessionListenerHost, while sendUpdateEvent posts a refresh code on
 * RxBus. Integer type codes pick the slot throughout: 1 helmet, 2 rock, 3 or 5 AMSU, 4 cadence and
 * 7 LTS21. A main-thread Handler runs the helmet reconnect loop with a growing delay, and a
 * separate BLE HandlerThread runs scan-then-connect tasks after Bluetooth turns on.
 */
package unnamed;

import com.elnetro.ble.spp.HelmetVirtualDeviceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.elnetro.ble.utils.BleUtils;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.entities.DeviceBean;
import com.melvivan.location.log.CLog;
import com.melvivan.model.DeviceCacheBean;
import com.melvivan.engine.device.DeviceDataCache;
import com.melvivan.engine.device.DeviceStateManager;
import com.melvivan.report.DataReportManager;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceVideoInfo;
import com.melvivan.model.LTSModel;
import com.melvivan.model.ScooterData;
import com.melvivan.module.device.HelmetLossActivity;
import com.melvivan.module.device.pika.PikaManager;
import com.melvivan.module.device.pika.model.PikaScooterData;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.module.device.pikalite.model.PikaLiteData;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.module.userInfoCollect.UserInfoCollector;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.BleConfigEvent;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.HeadsetConnectFailEvent;
import com.melvivan.servers.LossAlarmService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 设备管理类.
 */
public class DeviceManager {

    /**
     * Shared instance set on the first getInstance call. The constructor is public too, so other
     * instances can exist beside this one.
     */
    public static DeviceManager instance;

    /**
     * Double-checked creation: the unlocked null test skips the class lock once the instance
     * exists, and the second test inside the lock makes a caller that waited on the lock reuse the
     * instance the first caller built.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public final AppLogger logger = new AppLogger(DeviceManager.class.getSimpleName());
    /**
     * Listeners that receive every dispatch callback. The queue is created on the first
     * addStatusListener call, so it stays null until then, and each dispatch method checks for
     * null. Its iterator does not throw ConcurrentModificationException, so listeners can be added
     * or removed while another thread iterates.
     */
    public ConcurrentLinkedQueue<SessionListenerHost> statusListeners;


    /**
     * 广播接收者
     */
    public DeviceEventReceiver helmetReceiver;

    /**
     * 蓝牙状态广播接收者
     */
    public BluetoothStateReceiver bluetoothStateReceiver;

    /**
     * 数据接口
     */
    public DeviceConnectionManager.DeviceStateListener deviceListener;
    /**
     * 头盔设备
     */
    public DeviceModel helmetDevice;
    /**
     * 闪控设备
     */
    public DeviceModel rockDevice;
    /**
     * 踏频设备
     */
    public DeviceModel cadenceDevice;
    /**
     * 雨见设备
     */
    public DeviceModel amsuDevice;

    /**
     * LTS21 slot. It is filled through setCacheDevice from the preference cache in loadLtsCache,
     * not from the database rows that convertDeviceBean handles.
     */
    public DeviceModel lts21Device;

    /**
     * 蓝牙状态
     */
    public int bluetoothState = -1;
    /**
     * Created on the first updateLightAdaptationCache call and fed by AMSU broadcasts and
     * deviceListener. The two getters return its hr and br lists, or null before anything has been
     * cached.
     */
    public DeviceDataCache lightAdaptationCache;
    /**
     * Current wait between helmet reconnect attempts. startReconnect and stopReconnect reset it to
     * 5000 ms, and each attempt in reconnectRunnable adds 5000 ms until it reaches 30000 ms.
     */
    public long reconnectDelayMs = 5000L;

    /**
     * Set through setPendingResync. onHelmetConnected consumes it once, only for helmets outside
     * the BH51-series and BH60_NEO path, where it triggers checkModeByDeviceInfo and is cleared.
     */
    public boolean pendingResync;

    /**
     * RxBus subscription made by subscribeBleConfig. It is disposed before each resubscribe and in
     * unregisterDeviceReceiver.
     */
    public Disposable configSubscription;

    // ==================== 断线自动重连 ====================
    private static final long RECONNECT_INITIAL_DELAY = 5000L;
    /**
     * Upper bound of the reconnect back-off. The step in reconnectRunnable adds only while the
     * delay is below this value, so 30000 ms is reached and then held.
     */
    private static final long RECONNECT_MAX_DELAY = 30000L;
    /**
     * Main-looper Handler. reconnectRunnable reposts itself only here, so its checks and connect
     * calls run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Self-rescheduling helmet reconnect step. Each run either ends the loop or posts itself
     * again. It ends when something is connected or there is no helmet or MAC. It reposts after
     * the current delay when Bluetooth is off or a connect is in progress, after 1 s when a stuck
     * connect was reset, or after a grown delay following a new connect attempt.
     */
    public final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // An existing connection ends the loop. stopReconnect also clears reconnectScheduled
            // and removes any queued copy of this runnable.
            if (BleClient.getInstance().isAnyConnected()) {
                stopReconnect();
                return;
            }
            // The slot is read at run time, so clearing or emptying the helmet slot ends the loop
            // at its next run.
            DeviceModel helmet = getHelmetDevice();
            if (helmet == null || TextUtils.isEmpty(helmet.macAddress)) {
                stopReconnect();
                return;
            }
            // With the adapter absent or off the delay does not grow, so the loop keeps polling at
            // the same interval until Bluetooth comes back.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                AnalyticsLogger.getInstance().log("Connect",
                        "[RECONNECT_SKIP] bluetooth_unavailable delayMs=" + reconnectDelayMs);
                mainHandler.postDelayed(this, reconnectDelayMs);
                return;
            }
            // When BleClient reports a helmet connect in progress, no second connect is started.
            // The elapsed connect time decides between waiting and forcing a reset.
            if (BleClient.getInstance().isHelmetSyncReady()) {
                long connectingElapsed = BleClient.getInstance().getElapsedTime();
                // A connect running 20 s or longer is treated as stuck: resetConnection is called
                // and the check repeats after 1 s instead of the normal delay. For example, an
                // elapsed time of 21000 ms gives a reset and a retry 1000 ms later.
                if (connectingElapsed >= 20_000L) {
                    AnalyticsLogger.getInstance().log("Connect",
                            "[RECONNECT_RESET_STUCK_GATT] connectingDurationMs=" + connectingElapsed
                                    + " mac=" + helmet.macAddress);
                    BleClient.getInstance().resetConnection();
                    mainHandler.postDelayed(this, 1_000L);
                    return;
                }
                logger.error("头盔重连：底层正在连接中，跳过本次重连避免竞争");
                AnalyticsLogger.getInstance().log("Connect",
                        "[RECONNECT_SKIP] reason=connecting delayMs=" + reconnectDelayMs
                                + " connectingDurationMs=" + connectingElapsed
                                + " mac=" + helmet.macAddress);
                // A connect under 20 s old is left alone, and the delay is not increased on this
                // path.
                mainHandler.postDelayed(this, reconnectDelayMs);
                return;
            }
            logger.error("头盔重连：间隔=" + reconnectDelayMs);
            AnalyticsLogger.getInstance().log("Connect",
                    "[RECONNECT_RUN] 发起定向重连 delayMs=" + reconnectDelayMs
                            + " mac=" + helmet.macAddress
                            + " name=" + helmet.deviceName
                            + " typeEnum=" + helmet.typeEnum
                            + " isV3TypeHelmetNotPair=" + helmet.isV3TypeHelmetNotPair
                            + " isOnlyBle=" + helmet.isOnlyBleConnHelmet);

            // Directed connect that uses the stored helmet fields. The fifth argument is false
            // here, while connectHelmet can pass true.
            BleClient.getInstance().connectDevice(helmet.macAddress, helmet.sppMacAddress,
                    helmet.deviceType, helmet.isV3TypeHelmetNotPair, false,
                    helmet.isOnlyBleConnHelmet, helmet.typeEnum);
            // Back-off: the delay grows by 5000 ms per attempt while it is below 30000 ms.
            // Starting from 5000, the waits after successive attempts are 10000, 15000, 20000,
            // 25000 and 30000, and then stay at 30000.
            if (reconnectDelayMs < RECONNECT_MAX_DELAY) {
                reconnectDelayMs += RECONNECT_INITIAL_DELAY;
            }
            mainHandler.postDelayed(this, reconnectDelayMs);
        }
    };

    /**
     * Maps a battery percentage to one of five drawables, testing lower-bound thresholds in order.
     * Below 5 gives level 0, below 15 level 1, below 45 level 2, below 75 level 3, and anything
     * else level 4. For example, 30 fails the first two tests and returns level 2, 75 falls
     * through to the default level 4, and a negative value gives level 0.
     */
    public static int getBatteryLevelIcon(int batteryLevel) {
        int batterylevelIcon = R.drawable.device_battery_level_4;
        if (batteryLevel < 5) {
            batterylevelIcon = R.drawable.device_battery_level_0;
        } else if (batteryLevel < 15) {
            batterylevelIcon = R.drawable.device_battery_level_1;
        } else if (batteryLevel < 45) {
            batterylevelIcon = R.drawable.device_battery_level_2;
        } else if (batteryLevel < 75) {
            batterylevelIcon = R.drawable.device_battery_level_3;
        }
        return batterylevelIcon;
    }

    /**
     * Only instantiates SosLightController and OKDevicesModel and discards the references, so any
     * effect comes from their own constructors.
     */
    public DeviceManager() {
        new SosLightController();
        new OKDevicesModel();
    }


    /**
     * 加载设备
     */
    public void startBleService() {
        // Stops video first; loadDevicesFromDb starts it again on every path, so this acts as a
        // restart. The database load runs on ThreadPoolHolder, off the caller's thread.
        stopVideoService();
        ThreadPoolHolder.getInstance().execute(this::loadDevicesFromDb);
    }

    /**
     * Runs on a ThreadPoolHolder thread when startBleService starts it. A BleClient init failure
     * is logged and loading continues, so the database rows still fill the slots.
     */
    public final void loadDevicesFromDb() {
        try {

            BleClient.getInstance().init(ElnetroApp.appContext);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Exception==========" + e.getMessage());
        }
        String userId = getUserId();
        // Stored rows fill the slots, then the refresh event, broadcast receiver and video service
        // start before any connect is attempted. Connects are started only when Bluetooth is on.
        List<DeviceBean> lists = DatabaseManager.getInstance().getDevicesFor(userId);
        if (lists != null && lists.size() > 0) {
            for (DeviceBean bean : lists) {
                logger.error("loadDeviceFromDB ===" + bean);
                convertDeviceBean(bean);
            }
            sendUpdateEvent();
            registerDeviceReceiver();
            VideoServiceManager.getInstance().start();

            loadLtsCache();
            boolean available = AndroidUtils.isBluetoothEnabled(ElnetroApp.appContext);
            // workerStarted records that the full auto-connect has already run. onBluetoothOn uses
            // it to choose between a first autoConnectAll and the scan queue.
            if (available) {
                workerStarted = true;
                autoConnectAll();
            } else {
                workerStarted = false;
                // With Bluetooth off, a helmet that has an SPP address still gets HelmetSppManager
                // initialised with that address and its connection receiver registered.
                if (helmetDevice != null && !TextUtils.isEmpty(helmetDevice.sppMacAddress)) {
                    HelmetSppManager mHelmetSppManager = HelmetSppManager.getInstance();
                    mHelmetSppManager.init(ElnetroApp.appContext);
                    mHelmetSppManager.setConnectedAddress(helmetDevice.sppMacAddress);
                    mHelmetSppManager.registerConnReceiver();
                }
                logger.error("蓝牙未打开==========");
            }
        } else {
            // No stored rows: only the cached LTS21 device and the saved scooters are restored,
            // and only when Bluetooth is on. Video starts either way.
            boolean available = AndroidUtils.isBluetoothEnabled(ElnetroApp.appContext);
            if (available) {
                loadLtsCache();
                // With no database device, the receiver and refresh event are needed only when
                // loadLtsCache put a model in the LTS21 slot.
                if (lts21Device != null) {
                    sendUpdateEvent();
                    registerDeviceReceiver();
                }
                // connectRockDevice reconnects the cached LTS21 device, not the rock slot, which
                // nothing has filled on this path.
                connectRockDevice();
                restoreScooter();
                restorePikaScooter();
                restorePikaLite();
            }
            VideoServiceManager.getInstance().start();
            logger.error("当前用户没有绑定的设备==========");
        }
    }

    /**
     * Builds a model from the lts_data preference only when GsonUtils accepts it as a JSON object.
     * The slot is chosen by the cached type through setCacheDevice, so the model lands in
     * lts21Device only when that type is 7, even though typeEnum is forced to LTS21.
     */
    public final void loadLtsCache() {
        String bean = PreferenceUtils.getString(ElnetroApp.appContext, "lts_data", "");
        if (GsonUtils.isJsonObject(bean)) {
            DeviceCacheBean cacheBean = GsonUtils.fromJson2(bean, DeviceCacheBean.class);
            DeviceModel model = new DeviceModel();
            model.mLTSModel = new LTSModel();
            model.deviceType = cacheBean.type;
            model.typeEnum = DeviceTypeEnum.LTS21;
            model.deviceName = cacheBean.name;
            model.macAddress = cacheBean.bleAddress;
            model.sppMacAddress = cacheBean.sppAddress;
            setCacheDevice(model);
        }
    }

    /**
     * Returns a constant id. Every database read and write in this class uses it, so all rows are
     * stored and looked up under that one id.
     */
    public final String getUserId() {
        return "00000";
    }

    /**
     * Turns a stored row into a slot model. The numeric type selects the slot and replaces its
     * model: 1 helmet, 2 rock, 3 or 5 AMSU, 4 cadence. Other types create no model and leave every
     * slot untouched. Integer.parseInt throws on a non-numeric type.
     */
    public final void convertDeviceBean(DeviceBean bean) {
        int type = Integer.parseInt(bean.getType());
        DeviceModel model = null;
        switch (type) {
            case 1:
                helmetDevice = new DeviceModel();
                model = helmetDevice;
                break;
            case 2:
                rockDevice = new DeviceModel();
                model = rockDevice;
                break;
            case 3:
            case 5:
                amsuDevice = new DeviceModel();
                model = amsuDevice;
                break;
            case 4:
                cadenceDevice = new DeviceModel();
                model = cadenceDevice;
                break;
        }
        if (model != null) {
            model.isBound = true;
            model.isConn = false;
            // A stored address of the form ble&spp holds both MACs, and that form also sets
            // isSppConn. For example, "A&B" gives macAddress "A" and sppMacAddress "B", while an
            // address without & fills macAddress only.
            String mac = bean.getMac();
            if (mac.contains("&")) {
                String[] splits = mac.split("&");
                model.macAddress = splits[0];
                model.sppMacAddress = splits[1];
                model.isSppConn = true;
            } else {
                model.macAddress = bean.getMac();
            }

            if ("Helmet Headset".equals(bean.getName())) {
                model.isHeadset = true;
            }
            // company can carry two codes joined by &: the first is compared with 57 and the
            // second with 51. For example, "57&51" sets both isOnlyBleConnHelmet and isBH51Series,
            // while a single "51" sets only isBH51Series.
            String company = bean.getCompany();
            logger.debug("convert company =" + company);
            if (!TextUtils.isEmpty(company)) {
                if (company.contains("&")) {
                    String[] companyArr = company.split("&");
                    if ("57".equals(companyArr[0])) {
                        model.isOnlyBleConnHelmet = true;
                    }
                    if ("51".equals(companyArr[1])) {
                        model.isBH51Series = true;
                    }
                } else {
                    if ("57".equals(company)) {
                        model.isOnlyBleConnHelmet = true;
                    }
                    if ("51".equals(company)) {
                        model.isBH51Series = true;
                    }
                }
                // The known type names below are compared with the whole company string after the
                // code checks above, and each branch overwrites the flags it sets, so a type match
                // wins over the 57/51 result. A string that matches none of them falls back to a
                // scan of all DeviceTypeEnum values. If that scan also fails, typeEnum is not
                // assigned here.
                if (DeviceTypeEnum.SH50L.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.isOnlyBleConnHelmet = true;
                    model.isBH51Series = false;
                    model.typeEnum = DeviceTypeEnum.SH50L;
                } else if (DeviceTypeEnum.BH51M_NEO.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.typeEnum = DeviceTypeEnum.BH51M_NEO;
                    model.isOnlyBleConnHelmet = false;
                    model.isBH51Series = true;
                } else if (DeviceTypeEnum.BH51M.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.typeEnum = DeviceTypeEnum.BH51M;
                    model.isOnlyBleConnHelmet = false;
                    model.isBH51Series = true;
                } else if (DeviceTypeEnum.BH51T_NEO.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.typeEnum = DeviceTypeEnum.BH51T_NEO;
                    model.isOnlyBleConnHelmet = true;
                    model.isBH51Series = true;
                } else if (DeviceTypeEnum.AMSU.getDeviceTypeName().equals(company)) {
                    //雨见
                    model.typeEnum = DeviceTypeEnum.AMSU;
                } else if (DeviceTypeEnum.EVO21.getDeviceTypeName().equals(company)) {
                    model.isOnlyBleConnHelmet = true;
                    model.isBH51Series = true;
                    model.typeEnum = DeviceTypeEnum.EVO21;
                } else if (DeviceTypeEnum.EVO21_V2.getDeviceTypeName().equals(company)) {
                    model.isOnlyBleConnHelmet = true;
                    model.typeEnum = DeviceTypeEnum.EVO21_V2;
                } else if (DeviceTypeEnum.BH51M_NSO.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.typeEnum = DeviceTypeEnum.BH51M_NSO;
                    model.isOnlyBleConnHelmet = false;
                    model.isBH51Series = true;
                } else if (DeviceTypeEnum.L23.getDeviceTypeName().equals(company)) {
                    //头盔
                    model.typeEnum = DeviceTypeEnum.L23;
                    model.isOnlyBleConnHelmet = true;
                } else {
                    // The first enum value, in declaration order, whose type name equals company
                    // is taken.
                    for (DeviceTypeEnum deviceType : DeviceTypeEnum.values()) {
                        if (deviceType.getDeviceTypeName().equals(company)) {
                            model.typeEnum = deviceType;
                            break;
                        }
                    }
                }
            }
            // deviceType keeps the parsed row type, so a type-3 row and a type-5 row both fill
            // amsuDevice but keep different deviceType values.
            model.deviceType = type;
            model.deviceName = bean.getName();
            logger.debug("convert ===" + model);
        }
    }

    /**
     * Does nothing when BleClient already reports a connection. Otherwise, 2 s later, it repeats
     * the check on the executor and connects the helmet slot with its three boolean options set to
     * false.
     */
    public void scheduleDelayedConnect() {
        if (BleClient.getInstance().isAnyConnected()) {
            return;
        }
        AppExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!BleClient.getInstance().isAnyConnected()) {
                            DeviceModel helmetDevice = getInstance().getHelmetDevice();
                            if (helmetDevice != null) {
                                BleClient.getInstance().connectDevice(helmetDevice.macAddress, helmetDevice.sppMacAddress, helmetDevice.deviceType,
                                        false, false, false, helmetDevice.typeEnum);
                            }
                        }
                    }
                });

            }
        }, 2000);
    }

    //AMSU
    public final void updateAmsuConnState(boolean conn) {
        // amsuDevice can be null, and the refresh event and listener callbacks still go out.
        // notifyConnectionChanged posts its own refresh as well, so each call produces two update
        // events.
        if (amsuDevice != null) {
            amsuDevice.isConn = conn;
        }
        sendUpdateEvent();
        notifyConnectionChanged(3, conn);
    }

    //SPP 闪控
    public final void updateRockConnState(boolean conn) {
        if (rockDevice != null) {
            rockDevice.isConn = conn;
        }
        sendUpdateEvent();
        notifyConnectionChanged(2, conn);
    }

    //头盔型号识别
    public final void updateHelmetType(int type) {
        // -1 is the default when the identifier extra is missing, and it is ignored. Identifier 61
        // sets the helmet's company name and typeEnum to BH51M_NEO. Identifier 71 sets them to
        // BH51T_NEO and also marks the helmet BLE-only. Other numbers change nothing in the
        // switch.
        if (type != -1) {
            String identifier = String.valueOf(type);
            switch (identifier) {
                case "61":
                    if (helmetDevice != null) {
                        helmetDevice.company = DeviceTypeEnum.BH51M_NEO.getDeviceTypeName();
                        helmetDevice.typeEnum = DeviceTypeEnum.BH51M_NEO;
                    }
                    break;
                case "71":
                    if (helmetDevice != null) {
                        helmetDevice.isOnlyBleConnHelmet = true;
                        helmetDevice.company = DeviceTypeEnum.BH51T_NEO.getDeviceTypeName();
                        helmetDevice.typeEnum = DeviceTypeEnum.BH51T_NEO;
                    }
                    break;
            }

            // isBh51Helmet tests typeEnum, so after 61 or 71 with a helmet present this branch
            // runs. It sets isBH51Series to false and then queries the helmet settings through
            // checkLightAdaptationMode.
            if (isBh51Helmet()) {
                if (helmetDevice != null) {
                    helmetDevice.isBH51Series = false;
                }
                checkLightAdaptationMode();
            }
        }
    }

    //踏频连接状态
    public final void updateCadenceConnState(boolean conn) {
        if (cadenceDevice != null) {
            cadenceDevice.isConn = conn;
        }
        sendUpdateEvent();
        notifyConnectionChanged(4, conn);
    }

    //电量更新
    public final void updateBatteryValue(int type, int value) {

        Log.d("闪控", "updateBatteryValue  type" + type + "  battery:" + value);
        // Battery type codes match the slot codes used in dispatchConnState. An unknown code skips
        // the slot update but is still dispatched to listeners and followed by a refresh event.
        switch (type) {
            case 1:
                BleUtils.recordLogTest(ElnetroApp.appContext, "收到头盔电量更新广播=" + value);
                if (helmetDevice != null) {
                    helmetDevice.battery = value;
                } else {
                    logger.error("onReceive mHelmetDevice == null");
                }
                break;
            case 2:
                BleUtils.recordLogTest(ElnetroApp.appContext, "收到闪控电量更新广播=" + value);
                if (rockDevice != null) {
                    rockDevice.battery = value;
                } else {
                    logger.error("onReceive mHelmetDevice == null");
                }
                break;
            case 4:
                BleUtils.recordLogTest(ElnetroApp.appContext, "收到踏频电量更新广播=" + value);
                if (cadenceDevice != null) {
                    cadenceDevice.battery = value;
                } else {
                    logger.error("onReceive mHelmetDevice == null");
                }
                break;
            case 3:
            case 5:
                if (amsuDevice != null) {
                    amsuDevice.battery = value;
                } else {
                    logger.error("onReceive mHelmetDevice == null");
                }
                break;
            default:
                break;
        }
        dispatchDeviceValue(type, value);
        sendUpdateEvent();
    }

    /**
     * The posted event carries only code 100 and no device data. Every slot and connection update
     * in this class ends up here.
     */
    public void sendUpdateEvent() {
        DeviceEvent event = new DeviceEvent();
        event.code = 100;
        RxBus.getInstance().postObj(event);
        BleUtils.recordLogTest(ElnetroApp.appContext, "sendUpdateEvent");
        Log.d("闪控", "sendUpdateEvent");
    }

    /**
     * Adds a listener only once; a listener already in the queue is not added again. contains is a
     * linear scan of the queue.
     */
    public void addStatusListener(SessionListenerHost listener) {
        if (statusListeners == null) {
            statusListeners = new ConcurrentLinkedQueue<>();
            logger.error("registerDeviceStatusEvent---------");
            statusListeners.add(listener);
        } else {
            if (!statusListeners.contains(listener)) {
                logger.error("registerDeviceStatusEvent---------");
                statusListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that is not registered, or calling before any add, does nothing.
     */
    public void removeStatusListener(SessionListenerHost listener) {
        if (statusListeners != null && statusListeners.contains(listener)) {
            logger.error("unregisterDeviceStatusEvent---------");
            statusListeners.remove(listener);
        }
    }

    /**
     * Each dispatch method follows the same pattern: nothing happens while the queue is null or
     * empty. Otherwise every registered listener gets the callback in queue order, on the calling
     * thread.
     */
    public final void dispatchDeviceValue(int type, int value) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onBatteryChange(type, value);
            }
        }
    }

    /**
     * Heart-rate broadcasts arrive here with type 3 or 1 from the receiver and are forwarded as
     * onHRValueReceived.
     */
    public final void dispatchCameraValue(int type, int value) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onHRValueReceived(type, value);
            }
        }
    }

    public final void dispatchCadenceValue(int type, int value) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onCadenceValueReceived(type, value);
            }
        }
    }

    /**
     * Common path for connection changes. On connect each listener gets onDeviceConnected, and for
     * type 1 the helmet-loss screen and alarm service are closed once per listener, so with no
     * listeners that closing does not run. On any disconnect, the report manager for the current
     * helmet typeEnum is destroyed, whichever type disconnected.
     */
    public final void notifyConnectionChanged(int type, boolean isConn) {
        sendUpdateEvent();
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                if (isConn) {
                    listener.onDeviceConnected(type);
                    closeHelmetLossUi(type);
                } else {
                    listener.onDeviceDisconnected(type);
                }
            }
        }
        if (isConn) {
            // Connection reporting happens for any device type, whether or not listeners exist.
            AppSettings.reportDeviceEvent(ElnetroApp.appContext, type, "deviceConnected");
        }
        if (getHelmetDevice() != null && getHelmetDevice().typeEnum != null && !isConn) {
            DataReportManager.destroyManager(getHelmetDevice().typeEnum.toString());
        }
    }

    /**
     * Routes a connection change by device type. Type 1 goes through onHelmetConnected, types 2 to
     * 4 through their update methods, type 5 updates amsuDevice directly, type 7 the LTS21 slot,
     * and types 8 and 9 only notify. Any other type only reaches noopHook on disconnect.
     */
    public final void dispatchConnState(int type, boolean isConn) {
        switch (type) {
            case 1:
                if (helmetDevice != null) {
                    helmetDevice.isConn = isConn;
                }
                onHelmetConnected(isConn);
                break;
            case 2:
                updateRockConnState(isConn);
                break;
            case 3:
                updateAmsuConnState(isConn);
                break;
            case 4:
                updateCadenceConnState(isConn);
                break;
            case 5:
                if (amsuDevice != null) {
                    amsuDevice.isConn = isConn;
                }
                sendUpdateEvent();
                notifyConnectionChanged(type, isConn);
                break;
            case 7:
                if (lts21Device != null) lts21Device.isConn = isConn;
                notifyConnectionChanged(type, isConn);
                // Losing LTS21 also clears a rock slot that was attached through it (isSppConn
                // with hostType 7), the same rule clearCache(7) applies.
                if (!isConn && rockDevice != null
                        && rockDevice.isSppConn && rockDevice.hostType == 7) {
                    rockDevice = null;
                    sendUpdateEvent();
                }
                break;
            case 8:
            case 9:
                notifyConnectionChanged(type, isConn);
                break;
        }
        if (!isConn) {
            noopHook();
        }
    }

    public final void noopHook() {
    }

    /**
     * Connect-error broadcasts come here with the error code as the first argument and the device
     * type as the second. Each listener gets both onConnectError overloads, the two-argument one
     * first.
     */
    public final void dispatchValueCode(int type, int value) {

        dispatchHeartRateValue(type, value);
    }

    public final void dispatchHeartRateValue(int type, int value) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onConnectError(type, value);
                listener.onConnectError(type);
            }
        }
    }

    /**
     * Headset failures reach listeners through the one-argument onConnectError, with codes 100 to
     * 102 from dispatchHeadsetNotFound.
     */
    public final void dispatchHeadsetStatus(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onConnectError(type);
            }
        }
    }

    public final void dispatchVideoInfo(DeviceVideoInfo mVideoInfo) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onDeviceVideoInfo(mVideoInfo);
            }
        }
    }

    public void dispatchDeviceType(DeviceTypeEnum deviceTypeEnum) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onDataChange(deviceTypeEnum);
            }
        }
    }

    public final void dispatchDeviceInfo(String versionType,
                                         String date, String softwareVersion,
                                         String hardwareVersion, String modelName) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onDeviceInfo(versionType, date, softwareVersion, hardwareVersion, modelName);
            }
        }
    }

    public final void dispatchAutoBootState(boolean autoBootState) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onAutoBootStateEvent(autoBootState);
            }
        }
    }

    public final void dispatchAntiLostState(boolean isOpen) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onAntiLostStateEvent(isOpen);
            }
        }
    }

    public final void dispatchLightAlwaysOn(boolean alwaysOn) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onLightAlwaysOnChange(alwaysOn);
            }
        }
    }

    public final void dispatchBatteryState(boolean isOpen, int duration) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onAutoShutdownStateEvent(isOpen, duration);
            }
        }
    }

    public final void dispatchMicState(boolean isOpen) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.updateVoiceAssistantResult(isOpen);
            }
        }
    }

    public final void dispatchFlashState(boolean isOpen) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onVoiceAssistantState(isOpen);
            }
        }
    }

    /**
     * Rocker button wrappers pass the press phase straight to their dispatcher: 1 comes from a
     * *_DOWN broadcast and 2 from the matching *_UP broadcast.
     */
    public final void dispatchRockerUp(int type) {

        dispatchRockerUpEvent(type);
    }

    /**
     * The CALL button is delivered to listeners as onClickTalk.
     */
    public final void dispatchRockerCall(int type) {

        dispatchCallEvent(type);
    }

    public final void dispatchCallEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickTalk(type);
            }
        }
    }

    public final void dispatchRockerUpEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickUp(type);
            }
        }
    }

    /**
     * The CAMERA button is delivered to listeners as onClickCamera.
     */
    public final void dispatchRockerCamera(int type) {

        dispatchRockerCameraEvent(type);
    }

    public final void dispatchRockerCameraEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickCamera(type);
            }
        }
    }

    public final void dispatchRockerDown(int type) {

        dispatchRockerDownEvent(type);
    }

    public final void dispatchRockerDownEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickDown(type);
            }
        }
    }

    public final void dispatchRockerHome(int type) {

        dispatchRockerHomeEvent(type);
    }

    public final void dispatchRockerHomeEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickHome(type);
            }
        }
    }

    public final void dispatchRockerLeft(int type) {

        dispatchRockerLeftEvent(type);
    }

    public final void dispatchRockerLeftEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickLeft(type);
            }
        }
    }

    public final void dispatchRockerRight(int type) {

        dispatchRockerRightEvent(type);
    }

    public final void dispatchRockerRightEvent(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onClickRight(type);
            }
        }
    }

    /**
     * Disposes any earlier subscription first, so repeated calls keep a single subscriber. Each
     * BleConfigEvent is observed on the main thread and replayed into helmetReceiver as an Intent.
     */
    public void subscribeBleConfig() {
        AndroidUtils.disposeQuietly(configSubscription);
        configSubscription = RxBus.getInstance()
                .toObservable(BleConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onBleConfigEvent,
                        this::logConfigError);
    }

    /**
     * Wraps the event's action string in an Intent without extras, so handlers that read extras
     * get their defaults, such as -1 or false. helmetReceiver has to exist; in this class
     * subscribeBleConfig is called right after the receiver is created.
     */
    public final void onBleConfigEvent(BleConfigEvent event) throws Exception {
        Log.d("闪控", " mEventBroadcast.onReceive:" + event.event);
        Intent intent = new Intent(event.event);
        helmetReceiver.onReceive(ElnetroApp.appContext, intent);
    }

    /**
     * By RxJava rules an error ends the subscription. This handler only logs the message, so later
     * events are not received until subscribeBleConfig runs again.
     */
    public final void logConfigError(Throwable throwable) throws Exception {
        if (throwable != null) {
            logger.error("throwable ==" + throwable.getMessage());
        }
    }

    /**
     * The database delete runs on ThreadPoolHolder. Only model.deviceType is read, so a fresh
     * model with just the type set is enough, as the receiver uses it.
     */
    public final void deleteDeviceAsync(DeviceModel model) {
        ThreadPoolHolder.getInstance().execute(() -> deleteDevice(model));
    }

    /**
     * Creates and registers the adapter-state receiver once; calls made while one exists do
     * nothing.
     */
    public void registerBluetoothStateReceiver() {
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothStateReceiver.registerBroadcastReceiver(ElnetroApp.appContext, filter);
        }
    }

    /**
     * Two connect modes for the helmet. A valid SPP address on a type for which isSppDeviceType
     * returns false selects the connect with the fifth argument true. Otherwise a saved headset
     * address is first passed to setPendingMac, then the connect goes out with that argument
     * false.
     */
    public void connectHelmet() {
        if (helmetDevice != null) {
            logger.error("deviceAutoConnect ====" + helmetDevice);

            boolean hasValidSppAddress = BluetoothAdapter.checkBluetoothAddress(helmetDevice.sppMacAddress);
            boolean onlyBleDevice = BleClient.getInstance().isSppDeviceType(helmetDevice.typeEnum);
            AnalyticsLogger.getInstance().log("Connect",
                    "[DeviceManager.connectHelmet] mac=" + helmetDevice.macAddress
                            + " name=" + helmetDevice.deviceName
                            + " typeEnum=" + helmetDevice.typeEnum
                            + " sppAddress=" + helmetDevice.sppMacAddress
                            + " hasValidSppAddress=" + hasValidSppAddress
                            + " onlyBleDevice=" + onlyBleDevice
                            + " isV3TypeHelmetNotPair=" + helmetDevice.isV3TypeHelmetNotPair);

            boolean predictNeedBle = hasValidSppAddress && !onlyBleDevice;
            if (predictNeedBle) {
                BleClient.getInstance().connectDevice(helmetDevice.macAddress, helmetDevice.sppMacAddress, 1,
                        helmetDevice.isV3TypeHelmetNotPair, true, helmetDevice.isOnlyBleConnHelmet, helmetDevice.typeEnum);
            } else {
                // KEY_BLE_HEADSET_ADDRESS is written by the headset-connect case in
                // DeviceEventReceiver.
                String address = PreferenceUtils.getString(ElnetroApp.appContext, "KEY_BLE_HEADSET_ADDRESS", "");
                if (!TextUtils.isEmpty(address)) BleClient.getInstance().setPendingMac(address);
                BleClient.getInstance().connectDevice(helmetDevice.macAddress, helmetDevice.sppMacAddress, 1,
                        helmetDevice.isV3TypeHelmetNotPair, false, helmetDevice.isOnlyBleConnHelmet, helmetDevice.typeEnum);
            }
        }
    }

    /**
     * Cadence and rock connects use BleClient.connect with type codes 4 and 2 and both flags
     * false.
     */
    public final void connectCadenceDevice() {
        if (cadenceDevice != null) {
            logger.error("deviceAutoConnect ====" + cadenceDevice);
            BleClient.getInstance().connect(cadenceDevice.macAddress, 4, false, false);
        }
    }

    public final void connectRock() {
        if (rockDevice != null) {
            logger.error("deviceAutoConnect ====" + rockDevice);
            BleClient.getInstance().connect(rockDevice.macAddress, 2, false, false);
        }
    }

    /**
     * Reconnects the cached LTS21 device, not rockDevice; see connectRock. On Android O and later
     * this runs on the AppExecutors executor.
     */
    public void connectRockDevice() {
        if (AppVersionUtil.isAtLeastO()) {
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    reconnectCachedLts21();
                }
            });
        } else {
            reconnectCachedLts21();
        }
    }

    /**
     * An AMSU slot whose typeEnum is AMSU connects as type 5, and any other as type 3, matching
     * the two AMSU codes used in the slot switches.
     */
    public final void connectAmsuDevice() {
        if (amsuDevice != null) {
            logger.error("deviceAutoConnect ====" + amsuDevice);
            int type = DeviceTypeEnum.AMSU == amsuDevice.typeEnum ? 5 : 3;
            BleClient.getInstance().connect(amsuDevice.macAddress, type, false, false);
        }
    }

    /**
     * Starts each restore in turn on the calling thread: rock, cadence, AMSU, saved scooter, PIKA,
     * PikaLite, then the cached LTS21. The helmet is not connected here.
     */
    public final void autoConnectAll() {
        connectRock();
        connectCadenceDevice();
        connectAmsuDevice();
        restoreScooter();
        //恢复PIKA
        restorePikaScooter();
        restorePikaLite();
        connectRockDevice();
    }

    /**
     * Turns on or off the helmet auto-connect that follows an A2DP headset connect. The headset
     * receiver is VideoServiceManager's, which startBleService starts.
     */
    public void setHeadsetMonitorEnabled(boolean enabled) {
        setVideoFlag(enabled);
    }

    /**
     * Connects the scooter saved by ScManager, if any. Unlike the two Pika restores, it does not
     * check for an existing connection first.
     */
    public final void restoreScooter() {
        ScooterData scooterData = ScManager.getInstance().loadSavedScooter();
        if (scooterData != null) {
            ScManager.getInstance().connect(scooterData);
        }
    }

    //恢复Pika
    public final void restorePikaScooter() {
        PikaScooterData pikaScooterData = PikaManager.getInstance().loadSavedDevice();
        if (!PikaManager.getInstance().isConnected()) {
            if (pikaScooterData != null) {
                PikaManager.getInstance().connect(pikaScooterData);
            }
        }
    }

    //恢复PikaLite
    public final void restorePikaLite() {
        PikaLiteData pikaLiteData = PikaLiteManager.getInstance().loadSavedDevice();
        if (!PikaLiteManager.getInstance().isDeviceConnected()) {
            if (pikaLiteData != null) {
                PikaLiteManager.getInstance().connectWithData(pikaLiteData);
            }
        }
    }

    public void scheduleBleSync() {
        ThreadPoolHolder.getInstance().execute(() -> {
            resetBleServices();
        });
    }

    /**
     * Same delayed pattern as scheduleDelayedConnect, but keyed on isJetConnected and connecting
     * the rock slot: skipped when already connected, checked again after 2 s on the executor.
     */
    public void scheduleCacheConnect() {
        if (BleClient.getInstance().isJetConnected()) {
            return;
        }
        AppExecutors.getInstance().schedule(() ->
                AppExecutors.getInstance().getExecutor().execute(() -> {
                    if (!BleClient.getInstance().isJetConnected()) {
                        DeviceModel rockDevice = getInstance().getRockDevice();
                        if (rockDevice != null) {
                            BleClient.getInstance().connectDevice(rockDevice.macAddress, rockDevice.sppMacAddress, rockDevice.deviceType,
                                    false, false, false, rockDevice.typeEnum);
                        }
                    }
                }), 2000);
    }

    /**
     * Connects the LTS21 slot with typeEnum forced to LTS21 and the sixth argument true, whatever
     * the cached model holds.
     */
    public final void reconnectCachedLts21() {
        if (lts21Device != null) {
            BleClient.getInstance().connectDevice(
                    lts21Device.macAddress, lts21Device.sppMacAddress,
                    lts21Device.deviceType, false, false, true, DeviceTypeEnum.LTS21);
        }
    }

    /**
     * Blocks for about 500 ms in total through five 100 ms sleeps, so it must stay off the main
     * thread; scheduleBleSync runs it on ThreadPoolHolder. The key actions go out in the order 1, 2,
     * 4, 3, then the scooter resync, then 7.
     */
    public final void resetBleServices() {
        // isBluetoothOn queries the adapter only while no state is cached; after that it returns
        // the last state the receiver stored.
        boolean bluetoothOn = isBluetoothOn();
        if (!bluetoothOn) return;

        BleClient.getInstance().sendKeyAction(1);
        SystemClock.sleep(100);
        BleClient.getInstance().sendKeyAction(2);
        SystemClock.sleep(100);
        BleClient.getInstance().sendKeyAction(4);
        SystemClock.sleep(100);
        BleClient.getInstance().sendKeyAction(3);
        SystemClock.sleep(100);
        ScManager.getInstance().requestStatus();
        SystemClock.sleep(100);
        BleClient.getInstance().sendKeyAction(7);
    }

    public final void stopVideoService() {
        VideoServiceManager.getInstance().stop();
    }

    /**
     * Only SH50L helmets are asked. autoBootStateInit and isOpenAutoBoot are set where
     * DeviceEventReceiver handles the auto-boot broadcast.
     */
    public void readAutoBootState() {
        if (helmetDevice != null && helmetDevice.isSH50L()) {
            logger.error("readDeviceAutoBootState === ");
            BleClient.getInstance().readAutoBootState();
        }
    }

    /**
     * Always sends setting X. BH51 helmets by typeEnum and BH60_NEO helmets also get setting D,
     * the anti-lost query and setting G, in that order, which the log lines call the
     * auto-shutdown, anti-lost and voice-assistant checks.
     */
    public final void checkLightAdaptationMode() {
        logger.error("checkLightAdaptationMode ===");
        BleUtils.recordLogTest(ElnetroApp.appContext, "checkLightAdaptationMode ===>");
        BleClient.getInstance().sendDeviceSettingX();
        if (isBh51Helmet() || isBh60NeoHelmet()) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "checkLightAdaptationMode isBH51NEOSeries isBH60NEO===>");
            logger.error("checkAutoShutdownState ===");
            BleClient.getInstance().sendDeviceSettingD();

            logger.error("checkAntiLostState ===");
            ConsoleLogger.debug("[QUERY_ANTI_LOST] " + LogContext.summary());
            BleClient.getInstance().queryAntiLost();

            logger.error("checkVoiceAssistantState ===");
            CLog.logDebug("checkVoiceAssistantState ===");
            BleClient.getInstance().sendDeviceSettingG();
        }
    }

    /**
     * delayMillis is only logged and nothing waits. Old helmets go through
     * AdaptiveLightController.checkSunAndSwitch and return; other helmets get setting X.
     */
    public final void checkPassiveAdaptation(int delayMillis, boolean isOldHelmet) {
        logger.error("checkLightAdaptationMode ===" + isOldHelmet);
        ElnetroLogger.getInstance().logInfo("light_adaptive", "checkLightAdaptationMode isOldHelmet=" + isOldHelmet + " delayMillis=" + delayMillis + " delayIgnored=true");
        if (isOldHelmet) {
            AdaptiveLightController.getInstance().checkSunAndSwitch();
            return;
        }
        BleClient.getInstance().sendDeviceSettingX();
    }

    /**
     * Tells listeners that LTS21 data changed through onDataChange with the LTS21 type.
     */
    public void dispatchBleReady() {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onDataChange(DeviceTypeEnum.LTS21);
            }
        }
    }


    /**
     * Sends settings X then E. onHelmetConnected calls it once when pendingResync was set.
     */
    public final void checkModeByDeviceInfo() {
        logger.error("checkModeByDeviceInfoAndAdaptationMode ===");
        BleClient.getInstance().sendDeviceSettingX();
        BleClient.getInstance().sendDeviceSettingE();
    }

    /**
     * Stores the adaptation state on the helmet when one exists, then notifies listeners even when
     * there is no helmet.
     */
    public final void dispatchLightAdaptationStatus(int status) {
        DebugLog.debug("dispatchLightAdaptationStatus----" + status);
        if (helmetDevice != null) {
            helmetDevice.lightAdaptationState = status;
        }
        logger.error("dispatchLightAdaptationStatus ==" + status);
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.lightAdaptationState(status);
            }
        }
    }

    /**
     * Iterates over a copy of the queue, so the set of listeners called is fixed when the loop
     * starts, even if a listener registers or unregisters during startDfuMode.
     */
    public void dispatchListenersCopy() {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : new ArrayList<>(statusListeners)) {
                listener.startDfuMode();
            }
        }
    }

    public void dispatchDh01lSettings(DH01LSettings settings) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : new ArrayList<>(statusListeners)) {
                listener.onDHO1LSettingsChange(settings);
            }
        }
    }

    public void dispatchMc1Settings(MC1AllSettings settings) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : new ArrayList<>(statusListeners)) {
                listener.onMC1AllSettingsChange(settings);
            }
        }
    }

    public void setPendingResync(boolean pending) {
        pendingResync = pending;
    }

    /**
     * Handles a helmet connect or disconnect. Listeners are notified before helmetDevice.isConn is
     * set here, although dispatchConnState has already set it for type-1 broadcasts. On connect
     * the reconnect loop stops and the helmet settings are queried by family. On disconnect the
     * helmet state is reset and SPP-attached slots are dropped.
     */
    public final void onHelmetConnected(boolean connected) {
        AnalyticsLogger.getInstance().log("BLE",
                "[DeviceManager.helmetConnected] connected=" + connected
                        + " mac=" + (helmetDevice == null ? "null" : helmetDevice.macAddress)
                        + " name=" + (helmetDevice == null ? "null" : helmetDevice.deviceName)
                        + " typeEnum=" + (helmetDevice == null ? "null" : helmetDevice.typeEnum));
        notifyConnectionChanged(1, connected);
        if (helmetDevice != null) {
            helmetDevice.isConn = connected;

            UserInfoCollector.INSTANCE.updateSignature(helmetDevice.macAddress);
        }
        if (connected) {
            // stopReconnect on connect also resets the back-off delay to 5000 ms, so the next loop
            // starts from the shortest wait.
            stopReconnect();
            // The BH51-series flag or BH60_NEO selects the full settings query. Other helmets read
            // the auto-boot state and, when a resync was requested, run checkModeByDeviceInfo
            // once.
            if (helmetDevice != null && (helmetDevice.isBH51Series || helmetDevice.typeEnum == DeviceTypeEnum.BH60_NEO)) {
                checkLightAdaptationMode();
                logger.error("mHelmetDevice.typeEnum==" + helmetDevice.typeEnum);
            } else {
                readAutoBootState();
                logger.error("mHelmetDevice === " + helmetDevice);
                if (pendingResync) {
                    pendingResync = false;
                    checkModeByDeviceInfo();
                }
            }
            // For passive-adaptive helmets with adaptive light open, the helmet light is switched
            // on and checkPassiveAdaptation takes its old-helmet path.
            if (isPassiveAdaptiveHelmet()) {
                boolean openState = AdaptiveLightController.getInstance().isOpenState();
                ElnetroLogger.getInstance().logInfo("light_adaptive", "helmetConnected isPassiveAdaptiveHelmet=true openState=" + openState
                        + " typeEnum=" + (helmetDevice == null ? "null" : helmetDevice.typeEnum));
                if (openState) {
                    AdaptiveLightController.getInstance().openHelmetLight();
                    checkPassiveAdaptation(1000, true);//检查自调节状态
                }
            } else {
                ElnetroLogger.getInstance().logInfo("light_adaptive", "helmetConnected isPassiveAdaptiveHelmet=false typeEnum=" + (helmetDevice == null ? "null" : helmetDevice.typeEnum));
            }
        } else {
            // stopReconnect comes before startReconnect because it clears reconnectScheduled,
            // which would otherwise make startReconnect return without posting, and it resets the
            // delay to 5000 ms.
            if (fragmentVisible) {
                stopReconnect();
                startReconnect();
            }
            if (helmetDevice != null) {
                helmetDevice.resetState();
            }
            // A rock with hostType 1 and any SPP cadence are dropped with the helmet, the same
            // rule clearSppRockCache applies.
            if (rockDevice != null && rockDevice.isSppConn && rockDevice.hostType == 1) {
                rockDevice = null;
            }
            if (cadenceDevice != null && cadenceDevice.isSppConn) {
                cadenceDevice = null;
            }
            // Adaptive light monitoring stops on disconnect for passive-adaptive helmets; the test
            // runs after resetState.
            if (isPassiveAdaptiveHelmet()) {
                AdaptiveLightController.getInstance().stopMonitor();
                ElnetroLogger.getInstance().logInfo("light_adaptive", "helmetDisconnected stopMonitor isPassiveAdaptiveHelmet=true");
            }
        }
        sendUpdateEvent();
    }

    /**
     * True when any of the five BleClient connection checks passes.
     */
    public boolean isAnyDeviceConnected() {
        BleClient ble = BleClient.getInstance();
        return ble.isAnyConnected()
                || ble.isJetConnected()
                || ble.isRockerConnected()
                || ble.isChannelConnected()
                || ble.isRemoteConnected();
    }

    //被动适应的头盔
    public boolean isPassiveAdaptiveHelmet() {
        // A helmet counts as passive-adaptive only if none of these apply: BH51 by typeEnum or by
        // flag, SH50L, EVO21, S1H, SH50SE, MH15L, or BleClient.isDeviceConnected returning true.
        // Without a helmet the result is false.
        if (helmetDevice != null)
            return !isBh51Helmet() &&
                    !helmetDevice.isBH51Series &&
                    !helmetDevice.isSH50L() &&
                    !helmetDevice.isEVO21() &&
                    !helmetDevice.isS1H() &&
                    !helmetDevice.isSH50SE() &&
                    !BleClient.getInstance().isDeviceConnected() &&
                    !helmetDevice.isMh15l();
        return false;
    }


    /**
     * Only BH51M_NEO, BH51T_NEO and BH51M_NSO count here; BH51M and the isBH51Series flag are not
     * checked.
     */
    public boolean isBh51Helmet() {
        return helmetDevice != null && (helmetDevice.typeEnum == DeviceTypeEnum.BH51M_NEO || helmetDevice.typeEnum == DeviceTypeEnum.BH51T_NEO || helmetDevice.typeEnum == DeviceTypeEnum.BH51M_NSO);
    }

    public boolean isBh60NeoHelmet() {
        return helmetDevice != null && helmetDevice.typeEnum == DeviceTypeEnum.BH60_NEO;
    }

    public DeviceModel getHelmetDevice() {
        return helmetDevice;
    }

    public DeviceModel getRockDevice() {
        return rockDevice;
    }

    public DeviceModel getCadenceDevice() {
        return cadenceDevice;
    }

    public DeviceModel getAmsuDevice() {
        return amsuDevice;
    }

    public DeviceModel getLts21Device() {
        return lts21Device;
    }

    /**
     * Lets the next onBluetoothOn run the full auto-connect again instead of the scan queue.
     */
    public void resetWorkerStarted() {
        workerStarted = false;
    }

    /**
     * BLE HandlerThread and its Handler, created by startBleThread and torn down by
     * releaseBleThread. A non-null bleHandler means the thread is running.
     */
    public HandlerThread bleThread;
    public Handler bleHandler;
    /**
     * Scan-then-connect tasks that onBluetoothOn builds and ConnectWork drains. The list is reused
     * and cleared on each Bluetooth-on.
     */
    public LinkedList<ScanConnectTask> connectQueue;
    public ConnectWork connectWork;
    /**
     * Set once a full auto-connect has been triggered, by loadDevicesFromDb with Bluetooth on or
     * by the first onBluetoothOn.
     */
    public boolean workerStarted;

    // ==================== 断线自动重连 ====================
    public boolean reconnectScheduled = false;
    /**
     * Set by setFragmentVisible. While it is false, a helmet disconnect does not start the
     * reconnect loop.
     */
    public boolean fragmentVisible = false;

    /**
     * Showing the screen starts the reconnect loop when nothing is connected. Hiding it stops the
     * loop and resets the delay.
     */
    public void setFragmentVisible(boolean visible) {
        AnalyticsLogger.getInstance().log("Connect", "[FRAGMENT_VISIBLE] visible=" + visible + " connected=" + BleClient.getInstance().isAnyConnected());
        fragmentVisible = visible;
        if (visible) {
            if (!BleClient.getInstance().isAnyConnected()) {
                startReconnect();
            }
        } else {
            stopReconnect();
        }
    }

    /**
     * Ignored when already connected or when a loop is already scheduled, so repeated calls do not
     * stack runnables. reconnectScheduled stays true while the runnable reposts itself and is
     * cleared only by stopReconnect.
     */
    public final void startReconnect() {
        if (BleClient.getInstance().isAnyConnected() || reconnectScheduled) return;
        reconnectScheduled = true;
        reconnectDelayMs = RECONNECT_INITIAL_DELAY;
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.postDelayed(reconnectRunnable, reconnectDelayMs);
        AnalyticsLogger.getInstance().log("Connect", "[RECONNECT_START] startMs=" + reconnectDelayMs
                + " foreground=" + fragmentVisible
                + " mac=" + (helmetDevice == null ? "null" : helmetDevice.macAddress));
    }

    public final void stopReconnect() {
        reconnectScheduled = false;
        mainHandler.removeCallbacks(reconnectRunnable);
        reconnectDelayMs = RECONNECT_INITIAL_DELAY;
        AnalyticsLogger.getInstance().log("Connect", "[RECONNECT_STOP] 重连已停止并复位间隔");
    }

    /**
     * Synchronized on this DeviceManager, the same lock ConnectWork takes before releasing the
     * thread, so creation and release do not interleave.
     */
    public final synchronized void startBleThread() {
        if (bleHandler == null) {
            bleThread = new HandlerThread("BLE");
            bleThread.start();
            bleHandler = new Handler(bleThread.getLooper());
        }
    }

    /**
     * Drops every pending message on the BLE handler, then lets the looper exit through
     * quitSafely.
     */
    public final synchronized void releaseBleThread() {
        if (bleHandler != null) {
            bleHandler.removeCallbacksAndMessages(null);
            bleHandler = null;
        }
        if (bleThread != null) {
            bleThread.quitSafely();
            bleThread = null;
        }
    }

    /**
     * Does nothing unless the helmet, cadence, rock or AMSU slot is filled; LTS21 alone does not
     * count. The first call restores everything after 500 ms. Later calls rebuild the scan queue
     * from the helmet, cadence and AMSU slots (not rock), stop any running worker and post a new
     * one after 200 ms.
     */
    public final void onBluetoothOn() {
        if (helmetDevice != null || cadenceDevice != null || rockDevice != null || amsuDevice != null) {
            startBleThread();
            if (!workerStarted) {
                workerStarted = true;
                // workerStarted is set before posting, so a second Bluetooth-on within the 500 ms
                // takes the queue path instead of a second full restore. The wait and restores run
                // on the BLE thread.
                bleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoServiceManager.getInstance().start();
                        autoConnectAll();
                    }
                }, 500L);
                return;
            }
            if (BleClient.getInstance().isAdapterPresent()) {
                // The same list object is reused, and clearing it drops tasks the old worker had
                // not yet polled.
                if (connectQueue == null) {
                    connectQueue = new LinkedList<>();
                } else {
                    connectQueue.clear();
                }
                enqueueDevice(helmetDevice);
                enqueueDevice(cadenceDevice);
                enqueueDevice(amsuDevice);
                // Both workers run on the single BLE thread, so the new worker posted 200 ms later
                // can only start after the old loop sees running false and returns.
                stopConnectWork();
                if (connectQueue.size() > 0) {
                    // No worker is started when every queued slot is null or already SPP-connected
                    // with a MAC.
                    connectWork = new ConnectWork();
                    bleHandler.postDelayed(connectWork, 200L);
                }
            }
        }
    }

    // 已绑定但未通过 SPP 连接的设备需要扫描后再连接
    public final void enqueueDevice(DeviceModel model) {
        // A null slot adds nothing. A slot with a MAC that is already SPP-connected is skipped.
        if (model != null && (TextUtils.isEmpty(model.macAddress) || !model.isSppConn)) {
            connectQueue.add(new ScanConnectTask(model));
        }
    }

    /**
     * Only clears the worker's running flag, so the loop exits at its next check. A sleep or an
     * active scan is not interrupted.
     */
    public final void stopConnectWork() {
        if (connectWork != null) {
            connectWork.stop();
            connectWork = null;
        }
    }

    /**
     * Registers one receiver for all device actions, then subscribes the RxBus replay path. While
     * the receiver exists, another call does nothing, including the subscription.
     */
    public void registerDeviceReceiver() {
        if (helmetReceiver == null) {
            logger.error("registerDeviceBroadcastReceiver");
            helmetReceiver = new DeviceEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN");
            filter.addAction("HELMET_VIDEO_TAG_REQUEST_ACTION");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_UP_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_HOME_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP");
            filter.addAction("HELMET_LIGHT_ALWAYS_ON_STATE_ACTION");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
            filter.addAction("com.livallsports.ble.conn.EVENT_CONNECT_ERROR");
            filter.addAction("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
            filter.addAction("com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP");
            filter.addAction("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");
            filter.addAction("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");
            filter.addAction("com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE");
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN");
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL");

            filter.addAction("HEADSET_STATUS_NOT_FIND");
            filter.addAction("HEADSET_CONNECT_FAIL");
            filter.addAction("LTS21_CONNECT_FAIL");
            filter.addAction("com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT");
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT");
            //开机自启
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT");
            filter.addAction("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
            filter.addAction("HELMET_ANTI_LOST_STATE_ACTION");
            filter.addAction("HELMET_IDENTIFIER_ACTION");
            filter.addAction("HELMET_SN_CODE_ACTION");
            filter.addAction("HELMET_LOSS_EVENT_ACTION");

            filter.addAction("helmet_device_info_action");
            filter.addAction("helmet_video_info_action");
            filter.addAction("helmet_voice_assistant_action");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO");
            filter.addAction("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT");
            filter.addAction("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
            filter.addAction("com.livallsports.ble.data.event_ble_evo21_light_mode");

            //版本号更新
            filter.addAction("HELMET_DEVICE_SOFTWARE_VERSION");
            filter.addAction("HELMET_DEVICE_HARDWARE_VERSION");
            filter.addAction("ROCK_DEVICE_SOFTWARE_VERSION");
            filter.addAction("ROCK_DEVICE_HARDWARE_VERSION");

            helmetReceiver.registerBroadcastReceiver(ElnetroApp.appContext, filter);
            subscribeBleConfig();
        }
    }

    /**
     * The field is cleared only if unregistering reports success; otherwise registerDeviceReceiver
     * keeps seeing a receiver and does not register again. The RxBus subscription is disposed
     * either way.
     */
    public void unregisterDeviceReceiver() {
        if (helmetReceiver != null) {
            logger.error("unregisterDeviceBroadcastReceiver");
            if (helmetReceiver.unregisterBroadcastReceiver(ElnetroApp.appContext)) {
                helmetReceiver = null;
            }
        }
        AndroidUtils.disposeQuietly(configSubscription);
    }

    /**
     * Every code goes to listeners. 100 (headset not found), 101 (headset connect fail) and 102
     * (LTS21 connect fail) also post a HeadsetConnectFailEvent carrying that code on RxBus.
     */
    public final void dispatchHeadsetNotFound(int type) {
        logger.error("dispatchHeadsetNotFind===========" + type);
        dispatchHeadsetStatus(type);
        switch (type) {
            case 100:
            case 101:
            case 102:
                HeadsetConnectFailEvent event = new HeadsetConnectFailEvent();
                event.errorCode = type;
                RxBus.getInstance().postObj(event);
                break;
        }
    }

    /**
     * Handles every action registered in registerDeviceReceiver, including actions replayed from
     * onBleConfigEvent. Actions are matched as literal strings, and an unknown or empty action
     * does nothing.
     */
    public final class DeviceEventReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                logger.debug("onReceive action ==" + action);
                switch (action) {

                    case "com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO": {
                        // The same heart-rate extra key is read for both sources, defaulting to 0.
                        // Type 3 is sent for the plain heart-rate action and type 1 for the helmet
                        // one.
                        int type = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                        dispatchCameraValue(3, type);
                        break;
                    }
                    case "com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO": {
                        int type = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                        dispatchCameraValue(1, type);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN": {
                        dispatchRockerCamera(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP": {
                        dispatchRockerCamera(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN": {
                        dispatchRockerCall(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP": {
                        dispatchRockerCall(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN": {
                        dispatchRockerUp(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_UP_UP": {
                        dispatchRockerUp(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN": {
                        dispatchRockerLeft(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP": {
                        dispatchRockerLeft(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN": {
                        dispatchRockerHome(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP": {
                        dispatchRockerHome(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP": {
                        dispatchRockerRight(2);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN": {
                        dispatchRockerRight(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN": {
                        dispatchRockerDown(1);
                        break;
                    }
                    case "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP": {
                        dispatchRockerDown(2);
                        break;
                    }
                    case "HELMET_LIGHT_ALWAYS_ON_STATE_ACTION": {
                        boolean alwaysOn = intent.getBooleanExtra("HELMET_LIGHT_ALWAYS_ON_KEY", false);
                        if (helmetDevice != null) {
                            helmetDevice.lightAlwaysOn = alwaysOn;
                        }
                        dispatchLightAlwaysOn(alwaysOn);
                        break;
                    }
                    // Any reply marks auto-shutdown as initialised and, except for BH60_NEO, S1H,
                    // SH50SE and SH50L, sets isBH51Series. The duration is -1 when the extra is
                    // missing, and nothing is dispatched without a helmet.
                    case "HELMET_AUTO_SHUTDOWN_STATE_ACTION":
                        if (helmetDevice != null) {
                            helmetDevice.autoShutdownStateInit = true;
                            if (!helmetDevice.isBH60NEO()
                                    && !helmetDevice.isS1H()
                                    && !helmetDevice.isSH50SE()
                                    && !helmetDevice.isSH50L()
                            ) {
                                helmetDevice.isBH51Series = true;
                            }
                            helmetDevice.mAutoShutdownState = intent.getBooleanExtra("HELMET_AUTO_SHUTDOWN_STATE_KEY", false);
                            helmetDevice.autoShutdownDuration = intent.getIntExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", -1);
                            dispatchBatteryState(helmetDevice.mAutoShutdownState, helmetDevice.autoShutdownDuration);
                        }
                        break;
                    // Like the auto-shutdown case, but SH50L is not excluded, so an SH50L helmet
                    // gets isBH51Series set here.
                    case "HELMET_ANTI_LOST_STATE_ACTION":
                        if (helmetDevice != null) {
                            helmetDevice.antiLostStateInit = true;
                            if (!helmetDevice.isBH60NEO()
                                    && !helmetDevice.isS1H()
                                    && !helmetDevice.isSH50SE()
                            ) {
                                helmetDevice.isBH51Series = true;
                            }
                            helmetDevice.mAntiLostState = intent.getBooleanExtra("HELMET_ANTI_LOST_STATE_KEY", false);
                            ConsoleLogger.debug("[ANTI_LOST_STATE] enable=" + helmetDevice.mAntiLostState
                                    + " " + LogContext.summary() + " " + LogContext.details());
                            dispatchAntiLostState(helmetDevice.mAntiLostState);
                        } else {
                            ConsoleLogger.error("[ANTI_LOST_STATE] ignored helmetDevice=null extra="
                                    + intent.getBooleanExtra("HELMET_ANTI_LOST_STATE_KEY", false));
                        }
                        break;
                    case "HELMET_LOSS_EVENT_ACTION":
                        if (helmetDevice != null) {
                            // The loss alarm event (code 500) fires only while anti-lost is
                            // enabled, and goes through DeviceStateManager rather than RxBus.
                            if (helmetDevice.mAntiLostState) {
                                ConsoleLogger.error("[HELMET_LOSS_EVENT] dispatch "
                                        + LogContext.summary() + " " + LogContext.details()
                                        + " appBackground=" + ElnetroApp.isAppBackground);
                                DeviceEvent deviceEvent = new DeviceEvent();
                                deviceEvent.code = 500;
                                DeviceStateManager.getInstance().setValue(deviceEvent);
                            } else {
                                ConsoleLogger.debug("[HELMET_LOSS_EVENT] skip antiLost=false "
                                        + LogContext.summary() + " " + LogContext.details());
                            }
                        } else {
                            ConsoleLogger.error("[HELMET_LOSS_EVENT] ignored helmetDevice=null "
                                    + LogContext.details());
                        }
                        break;
                    case "HEADSET_CONNECT_FAIL":
                        dispatchHeadsetNotFound(101);
                        break;
                    case "LTS21_CONNECT_FAIL":
                        dispatchHeadsetNotFound(102);
                        break;
                    case "HELMET_LIGHT_ADAPTATION_STATE_ACTION":
                        int stateVal = intent.getIntExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY", 0);
                        dispatchLightAdaptationStatus(stateVal);
                        break;
                    // AMSU extras default to -1. updateLightAdaptationCache receives hr and br as
                    // its two arguments, the same pairing deviceListener uses with -1 for the
                    // value it lacks, then all three values reach listeners.
                    case "com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO": {
                        int type = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", -1);
                        int br = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_BR", -1);
                        int hrv = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_HRV", -1);
                        updateLightAdaptationCache(type, br);
                        dispatchAmsuData(type, br, hrv);
                        break;
                    }
                    // The error code is passed first and the device type second.
                    case "com.livallsports.ble.conn.EVENT_CONNECT_ERROR": {
                        int errorCode = intent.getIntExtra("com.livallsports_KEY_ERROR_CODE", -1);
                        int type = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        dispatchValueCode(errorCode, type);
                        break;
                    }
                    case "com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO": {
                        int type = intent.getIntExtra("com.livallsports_CADENCE_VALUE_KEY", 0);
                        dispatchCadenceValue(4, type);
                        break;
                    }
                    // Battery events without a device type are dropped, and a missing level
                    // becomes 0.
                    case "com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO": {
                        int deviceType = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        if (deviceType != -1) {
                            int value = intent.getIntExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", 0);
                            updateBatteryValue(deviceType, value);
                        }
                        break;
                    }
                    // Connection events without a device type are dropped, and a missing state
                    // counts as disconnected.
                    case "com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT": {
                        int deviceType = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        if (deviceType != -1) {
                            boolean conn = intent.getBooleanExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", false);
                            DebugLog.debug("EVENT_BLE_CONN_STATE_ACTION type=" + deviceType + ";connected  =" + conn);
                            dispatchConnState(deviceType, conn);
                        }
                        break;
                    }
                    // The auto-boot state is stored only when a helmet exists, but it is
                    // dispatched either way.
                    case "com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT": {
                        boolean autoBoot = intent.getBooleanExtra("com.livallsports_AUTO_BOOT_VALUE_KEY", false);
                        logger.error("autoBoot ==" + autoBoot);
                        if (helmetDevice != null) {
                            helmetDevice.autoBootStateInit = true;
                            helmetDevice.isOpenAutoBoot = autoBoot;
                        }
                        dispatchAutoBootState(autoBoot);
                    }
                    break;
                    // Saves the connected headset's address for connectHelmet, which passes it to
                    // setPendingMac.
                    case "com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT":
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("com.livallsports_BLE_HEADSET_DEVICE");
                        if (bluetoothDevice != null) {
                            PreferenceUtils.putString(ElnetroApp.appContext, "KEY_BLE_HEADSET_ADDRESS", bluetoothDevice.getAddress());
                        }
                        break;
                    // Only an unpaired V3 helmet without a valid SPP address takes the reported
                    // headset address as its SPP address. The database write runs on the executor.
                    case "com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT":
                        logger.error("EVENT_BLE_HEADSET_ADDRESS_EVENT =" + helmetDevice);
                        String address = intent.getStringExtra("com.livallsports_BLE_HEADSET_ADDRESS");
                        if (helmetDevice != null && helmetDevice.isV3TypeHelmetNotPair && !TextUtils.isEmpty(address)) {
                            if (!BluetoothAdapter.checkBluetoothAddress(helmetDevice.sppMacAddress)) {
                                saveSppAddressAsync(address);
                            }
                        }
                        break;
                    case "com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP":
                        discoverCadenceFromHelmet();
                        break;
                    case "HEADSET_STATUS_NOT_FIND":
                        dispatchHeadsetNotFound(100);
                        break;
                    case "com.livallsports.ble.data.EVENT_ROCK_FIND_SPP":
                        Log.d("闪控", "discoverRockFromHelmet");
                        ElnetroLogger.getInstance().logInfo("helmet_rock", "UI EVENT_ROCK_FIND_SPP → discoverRockFromHelmet");
                        discoverRockFromHelmet();
                        break;
                    // A fall-down broadcast calls dispatchAutoConnectAll, which calls triggerSos
                    // on each listener. The cancel broadcast reaches cancelSos.
                    case "com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN":
                        dispatchAutoConnectAll();
                        break;

                    case "com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL":
                        dispatchFallDownCancel();
                        break;
                    // Unbinds type 2 in BleClient and deletes the stored type-2 row for this user
                    // id. The rockDevice field itself is not cleared here.
                    case "com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE": {
                        String phoneRockAddr = BleClient.getInstance().getDeviceAddress(2);
                        ElnetroLogger.getInstance().logInfo("helmet_rock", "UI EVENT_DISCONNECT_ROCK_BLE phoneRockAddr=" + phoneRockAddr + " jetConnected=" + BleClient.getInstance().isJetConnected() + " → disconnect+deleteDevice");
                        DeviceModel model = new DeviceModel();
                        model.deviceType = 2;
                        BleClient.getInstance().unbindByType(2);
                        DeviceManager.this.deleteDeviceAsync(model);
                        break;
                    }
                    case "com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE": {
                        DeviceModel model = new DeviceModel();
                        model.deviceType = 4;
                        BleClient.getInstance().unbindByType(4);
                        DeviceManager.this.deleteDeviceAsync(model);
                        break;
                    }
                    // Parses a fixed-width string: 2 characters of version type, 8 of date, then a
                    // tail whose first 3 are hardware, next 3 software and the rest the model
                    // name. When the tail is longer than 8, its last 8 form the product code.
                    // Example: "VT" + "dddddddd" + "H01S02ABCDEFGH" gives hardware H01, software
                    // S02 and model ABCDEFGH. Input that fails a length check is dropped.
                    case "helmet_device_info_action": {
                        String versionInfo = intent.getStringExtra("helmet_device_info_data");
                        if (!TextUtils.isEmpty(versionInfo)) {
                            if (versionInfo.length() > 2) {
                                String mVersionType = versionInfo.substring(0, 2);
                                String remain = versionInfo.substring(2);
                                if (remain.length() > 8) {
                                    String mDate = remain.substring(0, 8);
                                    String tail = remain.substring(8);
                                    if (tail.length() > 6) {
                                        String mProductCode = "";
                                        if (tail.length() > 8) {
                                            mProductCode = tail.substring(tail.length() - 8);
                                        }
                                        String mHardwareVersion = tail.substring(0, 3);
                                        String mSoftwareVersion = tail.substring(3, 6);
                                        String mModelName = tail.substring(6);
                                        String log = "versionType=" + mVersionType + ": date=" + mDate + "; hardwareVersion=" + mHardwareVersion + ": softwareVersion=" + mSoftwareVersion + ": mHelmetDevice=" + helmetDevice + ": modelNameHex=" + mModelName;
                                        logger.debug("DEVICE_INFO=" + log);
                                        BleUtils.recordLogTest(ElnetroApp.appContext, log);
                                        if (helmetDevice != null) {
                                            helmetDevice.hardwareV = mHardwareVersion;
                                            helmetDevice.softwareV = mSoftwareVersion;
                                            // productCode stores the date followed by the last 8
                                            // tail characters; with a tail of 7 or 8 characters it
                                            // is the date alone.
                                            helmetDevice.productCode = mDate + mProductCode;
                                            helmetDevice.date = mDate;
                                            helmetDevice.versionType = mVersionType;
                                        }
                                        dispatchDeviceInfo(mVersionType, mDate, mSoftwareVersion, mHardwareVersion, mModelName);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    // Splits the value into nine 2-character fields at offsets 0 to 16, in the
                    // order assigned below. The helmet gets a DeviceVideoInfo on first use, and
                    // listeners are told only when a helmet exists.
                    case "helmet_video_info_action": {
                        String mVideoInfoValue = intent.getStringExtra("helmet_video_info_data");
                        if (!TextUtils.isEmpty(mVideoInfoValue)) {
                            String videoResolution = mVideoInfoValue.substring(0, 2);

                            String videoSign = mVideoInfoValue.substring(2, 4);

                            String videoDuration = mVideoInfoValue.substring(4, 6);

                            String videoCycleStore = mVideoInfoValue.substring(6, 8);

                            String autoExposure = mVideoInfoValue.substring(8, 10);

                            String memoryPercent = mVideoInfoValue.substring(10, 12);

                            String brightness = mVideoInfoValue.substring(12, 14);

                            String saturation = mVideoInfoValue.substring(14, 16);

                            String contrastRatio = mVideoInfoValue.substring(16, 18);

                            if (helmetDevice != null) {
                                if (helmetDevice.mVideoInfo == null) {
                                    helmetDevice.mVideoInfo = new DeviceVideoInfo();
                                }
                                helmetDevice.mVideoInfo.videoResolution = videoResolution;
                                helmetDevice.mVideoInfo.videoSign = videoSign;
                                helmetDevice.mVideoInfo.videoDuration = videoDuration;
                                helmetDevice.mVideoInfo.videoCycleStore = videoCycleStore;
                                helmetDevice.mVideoInfo.autoExposure = autoExposure;
                                helmetDevice.mVideoInfo.memoryPercent = memoryPercent;
                                helmetDevice.mVideoInfo.brightness = brightness;
                                helmetDevice.mVideoInfo.saturation = saturation;
                                helmetDevice.mVideoInfo.contrastRatio = contrastRatio;
                                dispatchVideoInfo(helmetDevice.mVideoInfo);
                            }
                        }
                        logger.debug("video info =" + helmetDevice);
                    }
                    break;
                    // Value format is kind&state, where state "1" means on. Kind 0 marks the state
                    // initialised and sends it through dispatchMicState without storing it. Kind 1
                    // also stores it in mIsVoiceAssistantOpen and sends it through
                    // dispatchFlashState. For example, "1&0" stores false and calls
                    // onVoiceAssistantState(false). Values without & are ignored.
                    case "helmet_voice_assistant_action": {
                        String mVoiceAssistantValue = intent.getStringExtra("helmet_voice_assistant_data");
                        CLog.logDebug("HELMET_VOICE_ASSISTANT_ACTION==" + mVoiceAssistantValue);
                        if (mVoiceAssistantValue != null && mVoiceAssistantValue.contains("&")) {
                            String[] voiceAssistantValueSplit = mVoiceAssistantValue.split("&");
                            boolean state = "1".equals(voiceAssistantValueSplit[1]);
                            if ("0".equals(voiceAssistantValueSplit[0])) {
                                if (helmetDevice != null) {
                                    helmetDevice.mVoiceAssistantStateInit = true;
                                }
                                dispatchMicState(state);
                            } else if ("1".equals(voiceAssistantValueSplit[0])) {
                                if (helmetDevice != null) {
                                    helmetDevice.mVoiceAssistantStateInit = true;
                                    helmetDevice.mIsVoiceAssistantOpen = state;
                                }
                                dispatchFlashState(state);
                            }
                        }
                    }
                    break;
                    case "HELMET_DEVICE_SOFTWARE_VERSION": {
                        String versionData = intent.getStringExtra("HELMET_DEVICE_SOFTWARE_VERSION_DATA");
                        if (helmetDevice != null) helmetDevice.softwareV = versionData;
                        break;
                    }
                    case "HELMET_DEVICE_HARDWARE_VERSION": {
                        String versionData = intent.getStringExtra("HELMET_DEVICE_HARDWARE_VERSION_DATA");
                        if (helmetDevice != null) helmetDevice.hardwareV = versionData;
                        break;
                    }
                    // A missing identifier gives -1, which updateHelmetType ignores.
                    case "HELMET_IDENTIFIER_ACTION": {
                        int mIdentifierValue = intent.getIntExtra("HELMET_IDENTIFIER_KEY", -1);
                        updateHelmetType(mIdentifierValue);
                    }
                    break;
                    // A null serial is stored as null but is not passed to UserInfoCollector.
                    case "HELMET_SN_CODE_ACTION": {
                        if (helmetDevice != null) {
                            helmetDevice.sn = intent.getStringExtra("HELMET_SN_KEY");
                            if (helmetDevice.sn != null) {
                                UserInfoCollector.INSTANCE.updateLocation(helmetDevice.sn);
                            }
                        }
                    }
                    break;
                    case "ROCK_DEVICE_SOFTWARE_VERSION": {
                        String versionData = intent.getStringExtra("ROCK_DEVICE_SOFTWARE_VERSION_DATA");
                        if (rockDevice != null) rockDevice.softwareV = versionData;
                        break;
                    }
                    case "ROCK_DEVICE_HARDWARE_VERSION": {
                        String versionData = intent.getStringExtra("ROCK_DEVICE_HARDWARE_VERSION_DATA");
                        if (rockDevice != null) rockDevice.hardwareV = versionData;
                        break;
                    }
                    // A video tag request only triggers LocationHelper.locate; nothing is sent
                    // back from here.
                    case "HELMET_VIDEO_TAG_REQUEST_ACTION": {
                        LocationHelper.locate();
                    }
                    break;
                    // Mode and brightness default to -1 when missing. They are stored on the
                    // helmet when it exists and are always sent to listeners through
                    // onEvo21LightMode.
                    case "com.livallsports.ble.data.event_ble_evo21_light_mode": {
                        int mode = intent.getIntExtra("light_mode", -1);
                        int brightness = intent.getIntExtra("light_brightness", -1);
                        if (helmetDevice != null) {
                            helmetDevice.lightMode = mode;
                            helmetDevice.brightness = brightness;
                        }
                        dispatchRockerValue(mode, brightness);
                    }
                    break;
                }

            }
        }
    }

    public final void dispatchRockerValue(int mode, int brightness) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onEvo21LightMode(mode, brightness);
            }
        }
    }

    public final void dispatchAmsuData(int hr, int br, int hrv) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.onDataReceived(hr, br, hrv);
            }
        }
    }

    /**
     * The write runs later on the AppExecutors executor, and saveSppAddress dereferences
     * helmetDevice there, so the helmet slot has to still be filled when the task runs.
     */
    public final void saveSppAddressAsync(String bluetoothDeviceAddress) {
        AppExecutors.getInstance().getExecutor().execute(() -> saveSppAddress(bluetoothDeviceAddress));
    }

    /**
     * Inserts a row pairing the helmet's BLE and SPP addresses, then rewrites the stored helmet
     * address from its old form to ble&spp. The old form includes the current SPP address only
     * when it is valid. For example, helmet "A" with no valid SPP and new address "B" gives
     * oldAddr "A" and newAddr "A&B". The in-memory SPP address changes last, after both writes.
     */
    public final void saveSppAddress(String bluetoothDeviceAddress) {
        DeviceModel model = new DeviceModel();
        model.macAddress = helmetDevice.macAddress;
        model.sppMacAddress = bluetoothDeviceAddress;
        long i = DatabaseManager.getInstance().insertDeviceModel(model);
        logger.error("保存mac地址和spp地址==" + i);
        String oldAddr = helmetDevice.macAddress;
        if (BluetoothAdapter.checkBluetoothAddress(helmetDevice.sppMacAddress)) {
            oldAddr += "&" + helmetDevice.sppMacAddress;
        }
        String newAddr = helmetDevice.macAddress + "&" + bluetoothDeviceAddress;
        logger.error("oldAddr ==" + oldAddr + ": newAddr =" + newAddr);
        int result = DatabaseManager.getInstance().updateDeviceField(newAddr, oldAddr);
        logger.error("更新头盔地址==" + result);
        helmetDevice.sppMacAddress = bluetoothDeviceAddress;
    }

    public final void dispatchFallDownCancel() {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.cancelSos();
            }
        }
    }

    public final void dispatchAutoConnectAll() {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                listener.triggerSos();
            }
        }
    }

    /**
     * Builds the rock slot from the virtual device that HelmetVirtualDeviceManager reports, marked
     * bound, connected and SPP-attached. hostType 1 announces the discovery as type 2
     * (discoverRockFromHelmet), and any other host as type 7 (discoverRockFromLTS21). Without a
     * virtual device the slot is left as it was.
     */
    public final void discoverRockFromHelmet() {
        Log.d("闪控", "discoverRockFromHelmet2");
        VirtualDevice jetDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        BleUtils.recordLogTest(ElnetroApp.appContext, "discoverRockFromHelmet ");
        Log.d("闪控", "discoverRockFromHelmet3" + (jetDevice == null));
        ElnetroLogger.getInstance().logInfo("helmet_rock",
                "discoverRockFromHelmet virtual=" + jetDevice);
        if (jetDevice != null) {
            Log.d("闪控", " new DeviceModel()");
            rockDevice = new DeviceModel();
            rockDevice.battery = jetDevice.battery;
            rockDevice.isConn = true;
            rockDevice.hostType = jetDevice.hostType;
            rockDevice.isBound = true;
            rockDevice.isSppConn = true;
            rockDevice.deviceName = jetDevice.deviceName;
            rockDevice.deviceType = 2;
            rockDevice.macAddress = jetDevice.macAddress;
            sendUpdateEvent();

            BleUtils.recordLogTest(ElnetroApp.appContext, "discoverRockFromHelmet mRockDevice.hostType=" + rockDevice.hostType);
            ElnetroLogger.getInstance().logInfo("helmet_rock",
                    "discoverRockFromHelmet UI rock bound mac=" + rockDevice.macAddress
                            + " name=" + rockDevice.deviceName
                            + " hostType=" + rockDevice.hostType);
            if (rockDevice.hostType == 1) {
                dispatchDiscoverVirtualDevice(2);
            } else {
                dispatchDiscoverVirtualDevice(7);
            }

        } else {
            ElnetroLogger.getInstance().logWarning("helmet_rock",
                    "discoverRockFromHelmet skipped: virtual jetDevice is null");
        }
    }

    /**
     * Same pattern for the cadence slot, always announced as type 4. The local variable shadows
     * the field, hence the this. prefix on every write.
     */
    public final void discoverCadenceFromHelmet() {
        logger.error("discoverCadenceFromHelmet");
        VirtualDevice cadenceDevice = HelmetVirtualDeviceManager.getInstance().getCadenceDevice();
        if (cadenceDevice != null) {
            this.cadenceDevice = new DeviceModel();
            this.cadenceDevice.battery = cadenceDevice.battery;
            this.cadenceDevice.isConn = true;
            this.cadenceDevice.isBound = true;
            this.cadenceDevice.isSppConn = true;
            this.cadenceDevice.deviceName = cadenceDevice.deviceName;
            this.cadenceDevice.deviceType = 4;
            this.cadenceDevice.macAddress = cadenceDevice.macAddress;
            sendUpdateEvent();
            dispatchDiscoverVirtualDevice(4);
        }
    }

    /**
     * Only types 2, 4 and 7 reach a listener callback; other values are ignored.
     */
    public final void dispatchDiscoverVirtualDevice(int type) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (SessionListenerHost listener : statusListeners) {
                switch (type) {
                    case 2:
                        BleUtils.recordLogTest(ElnetroApp.appContext, "dispatchDiscoverVirtualDevice");
                        listener.discoverRockFromHelmet();
                        break;
                    case 4:
                        listener.discoverCadenceFromHelmet();
                        break;
                    case 7:
                        listener.discoverRockFromLTS21();
                        break;
                }
            }
        }
    }

    /**
     * Forwards ACTION_STATE_CHANGED with its EXTRA_STATE, -1 when missing, to
     * onBluetoothStateChanged.
     */
    public final class BluetoothStateReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.error("onReceive ==" + action);
            if (!TextUtils.isEmpty(action) && BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                logger.error("onReceive =status=" + status);
                onBluetoothStateChanged(status);
            }
        }
    }

    /**
     * Worker that runs on the BLE thread and starts one scan task at a time, checking every 800
     * ms. A task stays current until its scan ends, by a match or the 10 s timeout, and then the
     * next task is polled. With tasks A and B: A starts at once; after A times out, the next check
     * drops it and B is polled and started 800 ms after that.
     */
    public final class ConnectWork implements Runnable {
        public boolean running;

        public final synchronized ScanConnectTask poll() {
            return connectQueue.poll();
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            running = true;
            logger.error("ConnectWork start=============" + connectQueue.size());
            ScanConnectTask task = null;
            // Ends when stopped, when the queue field is null, or when the queue is empty and
            // there is no current task.
            while (running && connectQueue != null) {
                if (task == null) {
                    task = poll();
                    if (task == null) {
                        break;
                    }
                }
                // A finished task is dropped in this round; the next task is polled on the
                // following iteration, after the sleep.
                if (task.finished) {
                    task = null;
                }
                if (task != null && !task.scanning) {
                    logger.error("ConnectWork device=" + task.model);
                    task.start();
                }
                SystemClock.sleep(800L);
                logger.error("ConnectWork running=");
            }
            logger.error("ConnectWork finished=============");
            // The BLE thread is released once the queue is done by the current worker, so the next
            // onBluetoothOn must create it again through startBleThread.
            synchronized (DeviceManager.this) {
                if (connectWork == this) {
                    releaseBleThread();
                }
            }
        }
    }

    /**
     * 扫描到目标设备后再发起连接，10 秒未扫描到则停止扫描
     */
    public static class ScanConnectTask implements Runnable, DeviceFilterListener {
        /**
         * start sets scanning, stop sets finished and clears scanning, and start does nothing
         * while a scan is running.
         */
        public boolean finished;
        public boolean scanning;
        public final DeviceModel model;
        public Handler handler;

        /**
         * new Handler() binds to the Looper of the thread that builds the task, so the 10 s
         * timeout runs on that thread; building a task on a thread without a Looper throws.
         */
        public ScanConnectTask(DeviceModel model) {
            this.model = model;
            handler = new Handler();
        }

        public final void onTimeout() {
            if (!finished && scanning) {
                stop();
            }
        }

        /**
         * Registers the task as the pairing-scan listener, starts the scan, then schedules
         * onTimeout 10 s later.
         */
        public void start() {
            if (!scanning) {
                finished = false;
                scanning = true;
                BleClient.getInstance().addPairingListener(this);
                BleClient.getInstance().startPairingScan();
                if (handler != null) {
                    handler.postDelayed(this::onTimeout, 10000L);
                }
            }
        }

        /**
         * Only the first call while scanning has an effect: it marks the task finished, cancels
         * the pending timeout and drops the handler reference.
         */
        public final synchronized void stop() {
            if (scanning) {
                finished = true;
                scanning = false;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                BleClient.getInstance().isPairingSupported();
                handler = null;
            }
        }

        @Override
        public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Matches on an exact, case-sensitive address string. On a hit the scan is stopped
            // first, then the connect runs on ThreadPoolHolder.
            if (device != null && device.getAddress().equals(model.macAddress)) {
                stop();
                ThreadPoolHolder.getInstance().execute(this);
            }
        }

        /**
         * Connects with all of the model's stored connection flags, on the ThreadPoolHolder thread
         * that onFilter handed it to.
         */
        @Override
        public void run() {
            BleClient.getInstance().connectDevice(model.macAddress, model.sppMacAddress, model.deviceType,
                    model.isV3TypeHelmetNotPair, model.isSppConn, model.isOnlyBleConnHelmet, model.typeEnum);
        }
    }

    /**
     * Stores every reported state first. STATE_ON runs onBluetoothOn unless the platform is at API
     * level S or later and BLUETOOTH_CONNECT is not granted. STATE_OFF and STATE_TURNING_OFF both
     * stop the scan worker and release the BLE thread. TURNING_ON and unknown states do nothing
     * more.
     */
    public final void onBluetoothStateChanged(int state) {
        bluetoothState = state;
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                logger.error("BluetoothAdapter is turning on.");
                return;
            case BluetoothAdapter.STATE_ON:
                //打开了
                if (AppVersionUtil.isAtLeastS()) {
                    if (ContextCompat.checkSelfPermission(ElnetroApp.appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                onBluetoothOn();
                return;
            case BluetoothAdapter.STATE_TURNING_OFF:
                logger.error("BluetoothAdapter is turning off.");
                break;
            default:
                return;
        }
        logger.error("BluetoothAdapter is off.");
        stopConnectWork();
        releaseBleThread();
    }


    public void unregisterBluetoothStateReceiver() {
        if (bluetoothStateReceiver != null) {
            bluetoothStateReceiver.unregisterBroadcastReceiver(ElnetroApp.appContext);
            bluetoothStateReceiver = null;
        }
    }

    /**
     * Queries the adapter only while no state is cached (-1). After that it returns what
     * onBluetoothStateChanged last stored, so the turning states count as off.
     */
    public boolean isBluetoothOn() {
        if (bluetoothState == -1) {
            boolean available = AndroidUtils.isBluetoothEnabled(ElnetroApp.appContext);
            if (available) {
                bluetoothState = BluetoothAdapter.STATE_ON;
            } else {
                bluetoothState = BluetoothAdapter.STATE_OFF;
            }
        }
        return bluetoothState == BluetoothAdapter.STATE_ON;
    }

    /**
     * The bean carries only the type and user id, so the database match can use nothing else; the
     * model's address is not read.
     */
    public final void deleteDevice(DeviceModel model) {
        DeviceBean bean = new DeviceBean();
        bean.setType(model.deviceType + "");
        bean.setUserId(getUserId());
        int i = DatabaseManager.getInstance().deleteDeviceById(bean);
        logger.error("deleteDevice  i ==" + i);
    }

    /**
     * Feeds AMSU heart rate from deviceListener back through the app-wide broadcast, which
     * DeviceEventReceiver handles as a type-3 heart-rate value.
     */
    public final void sendHeartRateBroadcast(int heartRate) {
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO");
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heartRate);
        ElnetroApp.appContext.sendBroadcast(intent);
    }

    /**
     * Stores the address as ble&spp when an SPP address exists, the form convertDeviceBean splits
     * on load. Unlike saveConnectedDevice, it also writes the company, which convertDeviceBean
     * uses to pick typeEnum and flags.
     */
    public void updateDevice(DeviceModel model) {
        if (model == null)
            return;
        String userId = getUserId();
        String macAddress = model.macAddress;
        if (!TextUtils.isEmpty(model.sppMacAddress)) {
            macAddress = model.macAddress + "&" + model.sppMacAddress;
        }
        logger.error("updateDevice  =macAddress=" + model);
        DeviceBean bean = new DeviceBean(model.deviceName
                , macAddress
                , userId
                , model.deviceType + ""
        );
        bean.setCompany(model.company);
        int i = DatabaseManager.getInstance().updateDevice(bean);
        logger.error("updateDevice  i ==" + i);
    }

    /**
     * Inserts a new row in the same ble&spp address form, but no company is set on the bean,
     * unlike updateDevice.
     */
    public void saveConnectedDevice(DeviceModel model) {
        String userId = getUserId();
        String macAddress = model.macAddress;
        if (!TextUtils.isEmpty(model.sppMacAddress)) {
            macAddress = model.macAddress + "&" + model.sppMacAddress;
        }
        logger.error("connectedFinish  =macAddress=" + model);
        DeviceBean bean = new DeviceBean(model.deviceName
                , macAddress
                , userId
                , model.deviceType + ""
        );
        int i = DatabaseManager.getInstance().insertDevice(bean);
        logger.error("addDeviceToDB  i ==" + i);
    }

    /**
     * Installs one listener on DeviceConnectionManager. Type-3 values are rebroadcast as heart
     * rate and cached as hr, and type-4 values are cached as br. A disconnect clears the cache,
     * resets the feedback timer and reports AMSU type 3 as disconnected. Reporting is switched off
     * only when the listener is first installed.
     */
    public void registerListener() {
        if (deviceListener == null) {
            deviceListener = new DeviceConnectionManager.DeviceStateListener() {
                @Override
                public void onDataUpdated(int deviceType, int value) {
                    if (deviceType == 3) {
                        sendHeartRateBroadcast(value);
                        updateLightAdaptationCache(value, -1);
                    } else if (deviceType == 4) {
                        updateLightAdaptationCache(-1, value);
                    }
                }


                @Override
                public void onDisconnected() {
                    clearLightAdaptationCache();
                    HeartRateFeedbackTimer.getInstance().reset();

                    dispatchConnState(3, false);
                }
            };
            DeviceConnectionManager.getInstance().addListener(deviceListener);
            AppSettings.setReporting(ElnetroApp.appContext, false);
        }
    }

    /**
     * Drops only slots attached through the helmet's SPP link: a rock with hostType 1 and any SPP
     * cadence. A rock hosted by LTS21 (hostType 7) stays.
     */
    public void clearSppRockCache() {
        if (rockDevice != null && rockDevice.isSppConn && rockDevice.hostType == 1) {
            rockDevice = null;
        }
        if (cadenceDevice != null) {
            if (cadenceDevice.isSppConn) {
                cadenceDevice = null;
            }
        }
    }


    public void setVideoFlag(boolean videoFlag) {
        VideoServiceManager.getInstance().setEnabled(videoFlag);
    }

    public void releaseVideoService() {
        VideoServiceManager.getInstance().release();
    }

    /**
     * Clears the slot for a type code. Clearing the helmet or LTS21 also drops the SPP devices
     * attached through it, and type 5 also clears the adaptation cache while type 3 does not.
     */
    public void clearCache(int deviceType) {
        switch (deviceType) {
            case 1:
                helmetDevice = null;
                clearSppRockCache();
                break;
            case 2:
                rockDevice = null;
                break;
            case 3:
                amsuDevice = null;
                break;
            case 4:
                cadenceDevice = null;
                break;
            case 5:
                amsuDevice = null;
                clearLightAdaptationCache();
                break;
            case 7:
                lts21Device = null;
                if (rockDevice != null && rockDevice.isSppConn && rockDevice.hostType == 7) {
                    rockDevice = null;
                }
                break;
        }
        logger.error("clearCache  type ==" + deviceType);
    }

    public void clearLightAdaptationCache() {
        if (lightAdaptationCache != null) {
            lightAdaptationCache.clearData();
        }
    }

    /**
     * Creates the cache on first use. Callers pass -1 for the value they do not have.
     */
    public final void updateLightAdaptationCache(int type, int value) {
        if (lightAdaptationCache == null) {
            lightAdaptationCache = new DeviceDataCache();
        }
        lightAdaptationCache.cache(type, value);
    }

    /**
     * Returns null until the first cache write.
     */
    public List<Integer> getLightAdaptationValues() {
        if (lightAdaptationCache != null) {
            return lightAdaptationCache.getHrData();
        }
        return null;
    }

    public List<Integer> getLightAdaptationHistory() {
        if (lightAdaptationCache != null) {
            return lightAdaptationCache.getBrData();
        }
        return null;
    }

    /**
     * Stores the caller's model itself rather than a new one and, unlike convertDeviceBean,
     * handles type 7. Unknown types are ignored.
     */
    public void setCacheDevice(DeviceModel model) {
        int deviceType = model.deviceType;
        DebugLog.debug("setCacheDevice===" + model);
        switch (deviceType) {
            case 1:
                helmetDevice = model;
                break;
            case 2:
                rockDevice = model;
                break;
            case 3:
            case 5:
                amsuDevice = model;
                break;
            case 4:
                cadenceDevice = model;
                break;
            case 7:
                lts21Device = model;
                break;
        }
    }

    /**
     * Only the helmet type closes the loss screen and stops the alarm service, using the
     * background or foreground stop according to the app-state flag.
     */
    public final void closeHelmetLossUi(int type) {
        if (type == 1) {
            ConsoleLogger.debug("[CLOSE_HELMET_LOSS_UI] appBackground=" + ElnetroApp.isAppBackground
                    + " " + LogContext.summary());
            ActivityStack.getInstance().finishActivity(HelmetLossActivity.class.getName());
            if (ElnetroApp.isAppBackground) {
                LossAlarmService.Companion.stopInBackground(ElnetroApp.appContext);
            } else {
                LossAlarmService.Companion.stopInForeground(ElnetroApp.appContext);
            }
        }
    }

    /**
     * Maps project codes to labels in reverse of the resource numbering for 0 and 3: 0 gives
     * project_3 and 3 gives project_1. Any other code returns an empty string.
     */
    public String getProjectLabel(Context context, int projectType) {
        switch (projectType) {
            case 0:
                return context.getString(R.string.light_project_3);
            case 1:
                return context.getString(R.string.light_project_flow);
            case 2:
                return context.getString(R.string.light_project_2);
            case 3:
                return context.getString(R.string.light_project_1);
        }
        return "";
    }

    /**
     * Times 5, 15 and 30 select entries 0 to 2, and any other value selects the last entry of the
     * array. For example, 60 with a four-entry array gives index 3.
     */
    public String getShutdownLabel(Context context, int shutdownTime) {
        String[] shutdownArr = context.getResources().getStringArray(R.array.mn_timed_shutdown_settings);
        int index = shutdownArr.length - 1;
        switch (shutdownTime) {
            case 5:
                index = 0;
                break;
            case 15:
                index = 1;
                break;
            case 30:
                index = 2;
                break;
        }
        return shutdownArr[index];
    }
}
