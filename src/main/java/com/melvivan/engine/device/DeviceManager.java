/*
 * Holds one shared, in-memory DeviceModel per accessory slot (helmet, rock, cadence, heart and
 * LTS21), restores the slots from the database and shared preferences, and reconnects them at
 * start-up and whenever Bluetooth turns back on. DeviceEventBroadcast turns incoming device
 * broadcasts into model updates and passes each change to every registered DeviceStatusEvent.
 * Broad refreshes go out as DeviceEvent code 100 on RxBus. On a repeat STATE_ON, scan-then-connect
 * tasks are queued and run one at a time by ConnectWork on a dedicated HandlerThread. Database
 * writes and connects run on pool threads, so the slots are read and written from several threads.
 */
package com.melvivan.engine.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import unnamed.DeviceConnectionManager;
import com.elnetro.ble.BleClient;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.VirtualDevice;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.scan.ScanResultFilter;
import com.elnetro.ble.spp.HelmetSppManager;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;
import com.elnetro.ble.utils.BleUtils;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.application.MelviVanApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.db.DBManager;
import com.melvivan.engine.crash.CollectMsg;
import com.melvivan.entities.DeviceBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.location.log.CLog;
import com.melvivan.model.DeviceCacheBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceVideoInfo;
import com.melvivan.model.LTSModel;
import com.melvivan.model.ScooterData;
import unnamed.HeartRateFeedbackTimer;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.report.DataReportManager;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.HeadsetConnectFailEvent;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.threadpool.ThreadPoolFactory;
import com.melvivan.utils.AppUtils;
import unnamed.AndroidUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily created singleton. Broadcast receivers, pool tasks, the disk IO executor and the BLE
 * handler thread all read and replace the same device slots. A slot can therefore change between
 * two reads inside one method.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private final LogUtils log = new LogUtils(TAG);
    private static DeviceManager deviceManager;
    private DeviceEventBroadcast mEventBroadcast;
    private DeviceDataCache mDataCache;
    private BleStatusBroadcastReceiver mBleStatusBroadcastReceiver;
    /**
     * -1 means not yet known. isBluetoothEnabled fills it once from the adapter. After that only
     * onBluetoothStateChange writes it, so it holds the last broadcast adapter state, including
     * the TURNING states.
     */
    private int bluetoothStatus = -1;
    /**
     * Set to true once the first automatic connection has been started. bleStateOn uses it to
     * choose between the delayed full auto-connect and the scan-based reconnect queue.
     * resetAutoConnect sets it back to false.
     */
    private boolean isAutoConnected;
    private Handler mBackgroundHandler;
    private HandlerThread mHandlerThread;
    /**
     * Pause in milliseconds between consecutive battery requests in readDeviceBattery.
     */
    private static final int THREAD_SLEEP = 100;
    private DeviceConnectionManager.DeviceStateListener mBleDataListener;
    private DeviceModel mHelmetDevice;//头盔
    private DeviceModel mRockDevice;//闪控或jet
    private DeviceModel mCadenceDevice;//踏频
    private DeviceModel mHeartDevice;//心率
    private DeviceModel mLTS21Device;//LTS21耳机
    /**
     * Set through setByHeadsetConnected. helmetConnected consumes it on the next helmet connect to
     * also query light adaptation mode and version info, and clears it first so this happens only
     * once.
     */
    private boolean isByHeadsetConnected;

    /**
     * 电量读取次数，用于控制电量读取频率
     */
    private static final int READ_BATTERY_PERIOD = 6;
    /**
     * Starts at 1 and moves only while some device is connected. readBattery reads the battery on
     * the call where it equals READ_BATTERY_PERIOD, then resets it.
     */
    private AtomicInteger readBatteryCount = new AtomicInteger(1);

    private ConnectWork connectWork;//当蓝牙意外断开后，通过DeviceManager连接设备

    /**
     * Rebuilt by bleStateOn in the order helmet, rock, cadence, heart. ConnectWork.scheduleNext
     * drains it front to back.
     */
    private LinkedList<ConnectDeviceTask> mDeviceTasks;//头盔，摇杆，踏频，心率设备连接任务队列

    /**
     * Created on the first registration, so every dispatch method checks it for null and emptiness
     * first. Being a concurrent queue, it can be iterated while another thread registers or
     * unregisters a listener.
     */
    private ConcurrentLinkedQueue<DeviceStatusEvent> mDeviceStatusEvents; //状态数据订阅

    /**
     * Neither instance is kept, so any effect of creating LtsEvent and HelmetEventCallback comes
     * from their constructors alone. Because the singleton is built once, they are constructed
     * once.
     */
    private DeviceManager() {
        new LtsEvent();
        new HelmetEventCallback();
    }

    public static DeviceManager getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each building an instance.
        if (deviceManager == null) {
            synchronized (DeviceManager.class) {
                if (deviceManager == null) {
                    deviceManager = new DeviceManager();
                }
            }
        }
        return deviceManager;
    }

    /**
     * lts全部配置改变
     */
    public void onMC1AllSettingsChange(MC1AllSettings settings) {
        // Dispatches over an ArrayList snapshot of the listeners. A listener that registers or
        // unregisters inside its callback does not change who is called in this round.
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            ArrayList<DeviceStatusEvent> deviceStatusEventsCopy = new ArrayList<>(mDeviceStatusEvents);
            for (DeviceStatusEvent deviceStatusEvent : deviceStatusEventsCopy) {
                deviceStatusEvent.onMC1AllSettingsChange(settings);
            }
        }
    }

    /**
     * dh01 全部配置改变
     */
    public void onDHO1LSettingsChange(DH01LSettings settings) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            ArrayList<DeviceStatusEvent> deviceStatusEventsCopy = new ArrayList<>(mDeviceStatusEvents);
            for (DeviceStatusEvent deviceStatusEvent : deviceStatusEventsCopy) {
                deviceStatusEvent.onDHO1LSettingsChange(settings);
            }
        }
    }

    /**
     * 将要进入升级
     */
    public void notifyStartDfuMode() {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            ArrayList<DeviceStatusEvent> deviceStatusEventsCopy = new ArrayList<>(mDeviceStatusEvents);
            for (DeviceStatusEvent deviceStatusEvent : deviceStatusEventsCopy) {
                deviceStatusEvent.startDfuMode();
            }
        }
    }

    /**
     * Duplicates, judged by equals through contains, are ignored. Registering the same listener
     * twice still gives one callback per event.
     */
    public void registerDeviceStatusEvent(DeviceStatusEvent deviceStatusEvent) {
        if (mDeviceStatusEvents == null) {
            mDeviceStatusEvents = new ConcurrentLinkedQueue<>();
            log.e("registerDeviceStatusEvent---------");
            mDeviceStatusEvents.add(deviceStatusEvent);
        } else {
            if (!mDeviceStatusEvents.contains(deviceStatusEvent)) {
                log.e("registerDeviceStatusEvent---------");
                mDeviceStatusEvents.add(deviceStatusEvent);
            }
        }
    }

    /**
     * Does nothing if no listener was ever registered or this one is not present.
     */
    public void unregisterDeviceStatusEvent(DeviceStatusEvent deviceStatusEvent) {
        if (mDeviceStatusEvents != null) {
            if (mDeviceStatusEvents.contains(deviceStatusEvent)) {
                log.e("unregisterDeviceStatusEvent---------");
                mDeviceStatusEvents.remove(deviceStatusEvent);
            }
        }
    }

    public void setMonitorHeadset(boolean monitor) {
        HeadsetManager.getInstance().setMonitorHeadset(monitor);
    }

    /**
     * The null check makes repeat calls register only one receiver, for ACTION_STATE_CHANGED only.
     * unregisterBleStatusBroadcastReceiver clears the field so a later call can register again.
     */
    public void registerBleStatusBroadcastReceiver() {
        if (mBleStatusBroadcastReceiver == null) {
            mBleStatusBroadcastReceiver = new BleStatusBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mBleStatusBroadcastReceiver.registerBroadcastReceiver(MelviVanApp.sContext, filter);
        }
    }

    /**
     * Always reports DeviceTypeEnum.LTS21; the overload below names another type. Unlike the
     * settings callbacks above, both overloads iterate the live queue instead of a copy.
     */
    public void notifyDataChange() {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onDataChange(DeviceTypeEnum.LTS21);
            }
        }
    }

    public void notifyDataChange(DeviceTypeEnum deviceTypeEnum) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onDataChange(deviceTypeEnum);
            }
        }
    }

    public void unregisterBleStatusBroadcastReceiver() {
        if (mBleStatusBroadcastReceiver != null) {
            mBleStatusBroadcastReceiver.unregisterBroadcastReceiver(MelviVanApp.sContext);
            mBleStatusBroadcastReceiver = null;
        }
    }

    /**
     * Answers from the cached status. Only a call made while the status is still -1 asks
     * AndroidUtils. After that it trusts the last ACTION_STATE_CHANGED value, so STATE_TURNING_ON
     * and STATE_TURNING_OFF both read as not enabled.
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothStatus == -1) {
            if (AndroidUtils.isBluetoothEnabled(ElnetroApp.sContext)) {
                bluetoothStatus = BluetoothAdapter.STATE_ON;
            } else {
                bluetoothStatus = BluetoothAdapter.STATE_OFF;
            }
        }
        return bluetoothStatus == BluetoothAdapter.STATE_ON;
    }

    /**
     * The new state is stored before anything else. isBluetoothEnabled therefore reflects it even
     * when the permission check below returns early.
     */
    private void onBluetoothStateChange(int status) {
        bluetoothStatus = status;
        switch (status) {
            // There is no break here, so TURNING_OFF runs on into the OFF case. The connect queue
            // is stopped and the BLE thread closed as soon as the adapter starts turning off.
            case BluetoothAdapter.STATE_TURNING_OFF:
                log.e("BluetoothAdapter is turning off.");
            case BluetoothAdapter.STATE_OFF:
                log.e("BluetoothAdapter is off.");
                stopWork();//取消连接任务
                closeBackgroundThread();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                log.e("BluetoothAdapter is turning on.");
                break;
            case BluetoothAdapter.STATE_ON:
                // When AppUtils.isS holds, reconnecting needs the BLUETOOTH_CONNECT runtime
                // permission. Without it the state has been recorded, but no reconnect starts.
                if (AppUtils.isS() && ActivityCompat.checkSelfPermission(MelviVanApp.sContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                bleStateOn();
                break;
        }
    }

    /**
     * 蓝牙连接一些耗时较多的操作放在子线程中，所有的连接任务一次只执行一个
     */
    private synchronized void initBackgroundThread() {
        // Synchronized with closeBackgroundThread, so the handler and its thread are created or
        // torn down together. An existing handler is reused, which keeps a single "BLE" looper.
        if (mBackgroundHandler == null) {
            mHandlerThread = new HandlerThread("BLE");
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * Pending posts, such as a delayed auto-connect or a ConnectWork not yet run, are dropped
     * first. quitSafely then lets messages already due finish before the looper exits. ConnectWork
     * also calls this when its queue empties, so a later bleStateOn has to recreate the thread.
     */
    private synchronized void closeBackgroundThread() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mBackgroundHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    /**
     * 蓝牙打开时，重新连接已经绑定的设备
     */
    private void bleStateOn() {
        // The LTS21 slot and the scooter are not part of this check. If none of these four slots
        // is filled, STATE_ON starts nothing here.
        if (mHelmetDevice != null || mCadenceDevice != null ||
                mRockDevice != null || mHeartDevice != null) {
            initBackgroundThread();
            // First STATE_ON since a reset: wait 500 ms on the BLE thread, then refresh the
            // connected headset and run deviceAutoConnect. Later STATE_ON events instead rebuild
            // the scan queue below.
            if (!isAutoConnected) {
                isAutoConnected = true;
                mBackgroundHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HeadsetManager.getInstance().getConnectedHeadset();//获取已经连接的耳机
                        deviceAutoConnect();
                    }
                }, 500);
            } else {
                // The scan path needs an initialized BleClient; otherwise nothing is queued and no
                // work is posted.
                if (BleClient.getInstance().isInitialize()) {
                    if (mDeviceTasks == null) {
                        mDeviceTasks = new LinkedList<>();
                    } else {
                        // The reused list is cleared so tasks left from an earlier Bluetooth cycle
                        // are not run again.
                        mDeviceTasks.clear();
                    }
                    initReconnectDevice(mHelmetDevice);
                    initReconnectDevice(mRockDevice);
                    initReconnectDevice(mCadenceDevice);
                    initReconnectDevice(mHeartDevice);
                    // Any running ConnectWork is told to stop before a new one is posted. The old
                    // loop exits when it next checks its flag after sleeping, so only the newest
                    // queue is driven.
                    stopWork();
                    if (mDeviceTasks.size() > 0) {
                        //开启连接任务
                        connectWork = new ConnectWork();
                        // Posted with a 200 ms delay on the BLE handler. ConnectWork blocks that
                        // looper while it runs, so anything else posted there waits until the
                        // queue is done.
                        mBackgroundHandler.postDelayed(connectWork, 200);
                    }
                }
            }

        }
    }

    private void stopWork() {
        if (connectWork != null) {
            connectWork.stop();
            connectWork = null;
        }
    }

    /**
     * Queues a scan-then-connect task when the model has no mac address or is not marked
     * spp-connected. For example, a cadence model restored from a plain mac row (isSppConn false)
     * is queued. One restored from a "mac&spp" row is not.
     */
    private void initReconnectDevice(DeviceModel deviceModel) {
        if (deviceModel != null) {
            //如果mac地址为空或者是双连模式下的spp未连接，就重新连接
            if (TextUtils.isEmpty(deviceModel.macAddress) || !deviceModel.isSppConn) {
                mDeviceTasks.add(new ConnectDeviceTask(deviceModel));
            }
        }
    }

    /**
     * One receiver covers every rocker, data, helmet and connection action handled by
     * DeviceEventBroadcast, and the null check makes repeat calls do nothing. An action added to
     * onReceive must also be added to this filter, or it is never delivered.
     */
    public void registerDeviceBroadcastReceiver() {
        if (mEventBroadcast == null) {
            log.e("registerDeviceBroadcastReceiver");
            mEventBroadcast = new DeviceEventBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_CALL_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_UP_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_HOME_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN");
            filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO");
            filter.addAction("com.livallsports.ble.conn.EVENT_CONNECT_ERROR");
            filter.addAction("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
            filter.addAction("com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP");//发现踏频
            filter.addAction("com.livallsports.ble.data.EVENT_ROCK_FIND_SPP");//发现摇杆
            filter.addAction("com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE");//断开jet设备
            filter.addAction("com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE");//断开踏频
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN");//跌倒事件
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL");//取消跌倒事件
            filter.addAction("HEADSET_STATUS_NOT_FIND");
            filter.addAction("HEADSET_CONNECT_FAIL");
            filter.addAction("LTS21_CONNECT_FAIL");
            filter.addAction("com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT");
            filter.addAction("com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT");
            filter.addAction("HELMET_AUTO_SHUTDOWN_STATE_ACTION");
            filter.addAction("HELMET_ANTI_LOST_STATE_ACTION");
            filter.addAction("HELMET_LIGHT_ALWAYS_ON_STATE_ACTION");
            filter.addAction("HELMET_IDENTIFIER_ACTION");
            filter.addAction("HELMET_SN_CODE_ACTION");
            filter.addAction("HELMET_LOSS_EVENT_ACTION");//失联事件
            filter.addAction("helmet_device_info_action");
            filter.addAction("helmet_video_info_action");
            filter.addAction("helmet_voice_assistant_action");
            filter.addAction("com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO");
            filter.addAction("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT");//设备连接状态
            filter.addAction("com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO");
            filter.addAction("com.livallsports.ble.data.event_ble_evo21_light_mode");
            mEventBroadcast.registerBroadcastReceiver(MelviVanApp.sContext, filter);
        }
    }

    public void unregisterDeviceBroadcastReceiver() {
        if (mEventBroadcast != null) {
            log.e("unregisterDeviceBroadcastReceiver");
            // The field is cleared only when unregistering reports success. On failure the old
            // receiver is kept, and registerDeviceBroadcastReceiver will not add a second one.
            if (mEventBroadcast.unregisterBroadcastReceiver(MelviVanApp.sContext)) {
                mEventBroadcast = null;
            }
        }
    }

    private void notifyDeviceInfo(DeviceVideoInfo deviceVideoInfo) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onDeviceVideoInfo(deviceVideoInfo);
            }
        }
    }

    private void notifyDeviceInfo(String versionType, String date, String softwareVersion, String hardwareVersion,
                                  String productCode) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onDeviceInfo(versionType, date, softwareVersion, hardwareVersion, productCode);
            }
        }
    }

    /**
     * Maps lightMode 0 to 3 onto string resources, and any other value gives an empty name. The
     * numbering runs against the resource names: 0 uses light_project_3 and 3 uses
     * light_project_1.
     */
    public String getLightModeName(Context context, int lightMode) {
        switch (lightMode) {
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
     * The cache is created on the first sample. getHRCacheData and getBRCacheData return null
     * until then.
     */
    private void cacheData(int hr, int br) {
        if (mDataCache == null) {
            mDataCache = new DeviceDataCache();
        }
        mDataCache.cache(hr, br);
    }

    public List<Integer> getHRCacheData() {
        return mDataCache != null ? mDataCache.getHrData() : null;
    }

    public List<Integer> getBRCacheData() {
        return mDataCache != null ? mDataCache.getBrData() : null;
    }

    public void clearHrBrCacheData() {
        if (mDataCache != null) {
            mDataCache.clearData();
        }
    }

    /**
     * 更新电量值
     */
    private void updateBatteryValue(int type, int battery) {
        // Types 1, 2 and 4 also write a line through BleUtils.recordLogTest, and types 3 and 5
        // share the heart slot. Every type, unmatched ones included, reaches dispatchBatteryEvent
        // and sendUpdateEvent; case 4 does so itself before returning.
        switch (type) {
            case 1:
                BleUtils.recordLogTest(MelviVanApp.sContext, "收到头盔电量更新广播=" + battery);
                if (mHelmetDevice != null) {
                    mHelmetDevice.battery = battery;
                } else {
                    log.e("onReceive mHelmetDevice == null");
                }
                break;
            case 2:
                BleUtils.recordLogTest(MelviVanApp.sContext, "收到闪控电量更新广播=" + battery);
                if (mRockDevice != null) {
                    mRockDevice.battery = battery;
                } else {
                    log.e("onReceive mHelmetDevice == null");
                }
                break;
            case 4:
                BleUtils.recordLogTest(MelviVanApp.sContext, "收到踏频电量更新广播=" + battery);
                if (mCadenceDevice != null) {
                    mCadenceDevice.battery = battery;
                } else {
                    log.e("onReceive mHelmetDevice == null");
                }
                dispatchBatteryEvent(type, battery);
                sendUpdateEvent();
                return;
            case 5:
            case 3:
                if (mHeartDevice != null) {
                    mHeartDevice.battery = battery;
                } else {
                    log.e("onReceive mHelmetDevice == null");
                }
                break;
        }
        dispatchBatteryEvent(type, battery);
        sendUpdateEvent();
    }

    private void updateConnectState(int connType, boolean isConnected) {
        // Each case updates the slot's isConn and reports onDeviceConnected or
        // onDeviceDisconnected. Helmet, rock, cadence and heart go through helper methods that
        // also post the RxBus refresh.
        switch (connType) {
            case 1:
                // Set before helmetConnected runs, so listeners called from there already see the
                // new isConn. The helper is what resets state and drops devices hosted by the
                // helmet.
                if (mHelmetDevice != null) {
                    mHelmetDevice.isConn = isConnected;
                }
                helmetConnected(isConnected);
                break;
            case 2:
                rockConnected(isConnected);
                break;
            case 4:
                cadenceConnected(isConnected);
                break;
            case 3:
                heartConnected(isConnected);
                break;
            // Type 5 shares mHeartDevice with type 3 but is reported to listeners as 5.
            case 5:
                if (mHeartDevice != null) {
                    mHeartDevice.isConn = isConnected;
                }
                sendUpdateEvent();
                dispatchConnectStatus(connType, isConnected);
                break;
            // An LTS21 change posts no RxBus refresh unless a disconnect also drops a rocker
            // hosted on the LTS21 (spp-connected, hostType 7).
            case 7:
                if (mLTS21Device != null) {
                    mLTS21Device.isConn = isConnected;
                }
                dispatchConnectStatus(connType, isConnected);
                //如果rock是lts21的虚拟设备，断开连接时就清空Rock
                if (!isConnected) {
                    if (mRockDevice != null && mRockDevice.isSppConn && mRockDevice.hostType == 7) {
                        mRockDevice = null;
                        sendUpdateEvent();
                    }
                }
                break;
        }
        if (!isConnected) {
            removeListener();
        }
    }

    /**
     * AMSU samples carry heart rate, breathing rate and HRV together. The receiver caches heart
     * and breathing values before calling this.
     */
    private void dispatchReceiverDataFromAMSU(int hrValue, int brValue, int hrvValue) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onDataReceived(hrValue, brValue, hrvValue);
            }
        }
    }

    private void dispatchVoiceAssistantState(boolean open) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onVoiceAssistantState(open);
            }
        }
    }

    private void dispatchUpdateVoiceAssistantResult(boolean open) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.updateVoiceAssistantResult(open);
            }
        }
    }

    /**
     * Listeners are notified before the model is touched here. For type 1, updateConnectState has
     * already set isConn, so they see the new value.
     */
    private void helmetConnected(boolean isConnected) {
        dispatchConnectStatus(1, isConnected);
        if (mHelmetDevice != null) {
            mHelmetDevice.isConn = isConnected;
        }
        // On disconnect the model's state is reset. Devices that exist only through the helmet's
        // link are dropped: a rocker with hostType 1 and any spp-connected cadence. Passive light
        // monitoring is then stopped.
        if (!isConnected) {
            if (mHelmetDevice != null) {
                mHelmetDevice.resetState();
            }
            //如果rock是头盔的虚拟设备，需要将rock置空
            if (mRockDevice != null && mRockDevice.isSppConn && mRockDevice.hostType == 1) {
                mRockDevice = null;
            }
            if (mCadenceDevice != null && mCadenceDevice.isSppConn) {
                mCadenceDevice = null;
            }
            if (isPassiveAdaptiveHelmet()) {
                HelmetLightAdaptive.getInstance().stopMonitor();
            }
        } else {
            // Helmets flagged isBH51Series, and BH60_NEO, get the full settings query in
            // checkHelmetModel. Others only ask for the auto-boot state, which is sent only for
            // SH50L.
            if (mHelmetDevice != null && (mHelmetDevice.isBH51Series || mHelmetDevice.typeEnum == DeviceTypeEnum.BH60_NEO)) {
                checkHelmetModel();//读取头盔的模式
                log.e("mHelmetDevice.typeEnum==" + mHelmetDevice.typeEnum);
            } else {
                readDeviceAutoBootState();//如果不是BH51series，就读取一下，看是否是SH50Lhelmet
                log.e("mHelmetDevice === " + mHelmetDevice);
                // One-shot flag, cleared before use. The extra mode and version query runs only on
                // the first helmet connect after setByHeadsetConnected(true).
                if (isByHeadsetConnected) {
                    isByHeadsetConnected = false;
                    checkModeByDeviceInfoAndAdaptationMode();
                }
            }
            // Passive-adaptive helmets with adaptive light switched on restart monitoring on every
            // connect. With isOldHelmet true, the check goes to HelmetLightAdaptive.checkSun
            // instead of to BleClient.
            if (isPassiveAdaptiveHelmet() && HelmetLightAdaptive.getInstance().isOpenState()) {
                HelmetLightAdaptive.getInstance().startMonitor();
                checkLightAdaptationMode(1000, true);
            }
        }
        sendUpdateEvent();
    }

    /**
     * 查询设备自动开机状态，目前只针对SH50L
     */
    public void readDeviceAutoBootState() {
        // The answer arrives as EVENT_BLE_AUTO_BOOT_EVENT, whose handler then asks for the
        // auto-shutdown state. An SH50L connect therefore triggers both queries in sequence.
        if (mHelmetDevice != null && mHelmetDevice.isSH50LHelmet()) {
            log.e("readDeviceAutoBootState === ");
            BleClient.getInstance().readDeviceAutoBootState();
        }
    }

    /**
     * 查询设备自动关机时间，目前只针对SH50L
     */
    private void readDeviceAutoShutdownState() {
        if (mHelmetDevice != null && mHelmetDevice.isSH50LHelmet()) {
            log.e("readDeviceAutoShutdownState === ");
            BleClient.getInstance().checkAutoShutdownState();
        }
    }

    /**
     * deviceKind comes from HELMET_IDENTIFIER_ACTION, where -1 is the default for a missing extra
     * and is ignored here.
     */
    private void identifierDevice(int deviceKind) {
        //机型标识主要用于识别设备
        //识别设别需要判断BH51M-NEO和BH51T-NEO区别，根据这两款设备的机型标识更改设备信息
        if (deviceKind == -1) {
            return;
        }
        // Switches on the decimal string of the int. Only 61 and 71 change the model; any other
        // value goes on to the NEO check with the type unchanged.
        switch (String.valueOf(deviceKind)) {
            //61 51M
            case "61":
                if (mHelmetDevice != null) {
                    mHelmetDevice.company = DeviceTypeEnum.BH51M_NEO.getDeviceTypeName();
                    mHelmetDevice.typeEnum = DeviceTypeEnum.BH51M_NEO;
                }
                break;
            //71 51T
            case "71":
                if (mHelmetDevice != null) {
                    mHelmetDevice.isOnlyBleConnHelmet = true;
                    mHelmetDevice.company = DeviceTypeEnum.BH51T_NEO.getDeviceTypeName();
                    mHelmetDevice.typeEnum = DeviceTypeEnum.BH51T_NEO;
                }
                break;
        }
        // For NEO helmets isBH51Series is cleared and the settings query is issued here. For
        // example, identifier 71 sets BH51T_NEO and the only-BLE flag, clears isBH51Series and
        // runs checkHelmetModel, which then also asks for auto-shutdown, anti-lost and
        // voice-assistant state.
        if (isBH51NEOSeries()) {
            if (mHelmetDevice != null) {
                mHelmetDevice.isBH51Series = false;
            }
            checkHelmetModel();
        }
    }

    /**
     * 设备自动关机状态改变事件
     */
    private void dispatchAutoShutdownEvent(boolean isOpen, int duration) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onAutoShutdownStateEvent(isOpen, duration);
            }
        }
    }

    /**
     * 设备防丢状态改变事件
     */
    private void dispatchAntiLostEvent(boolean isOpen) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onAntiLostStateEvent(isOpen);
            }
        }
    }

    private void dispatchLightAlwaysOnEvent(boolean isOpen) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onLightAlwaysOnChange(isOpen);
            }
        }
    }

    /**
     * 设备自动开机状态改变事件
     */
    private void dispatchAutoBootEvent(boolean isOpen) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onAutoBootStateEvent(isOpen);
            }
        }
    }

    /**
     * Runs on the disk IO executor. First insertDevice stores the mac with the new spp address,
     * then the stored address string is rewritten from oldAddr to "mac&headsetAddr", the form
     * convert splits on '&'. oldAddr includes the spp part only if the current spp address passes
     * checkBluetoothAddress. The receiver calls this only when it did not, so oldAddr is then
     * normally the bare mac. The in-memory spp address is set last, after both writes.
     */
    private void updateDeviceSppAddress(String headsetAddr) {
        AppExecutor.getInstance().getDiskIo().execute(() -> {
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.macAddress = mHelmetDevice.macAddress;
            deviceModel.sppMacAddress = headsetAddr;
            long status = DBManager.getInstance().insertDevice(deviceModel);
            log.e("保存mac地址和spp地址==" + status);
            String oldAddr = mHelmetDevice.macAddress;
            if (BluetoothAdapter.checkBluetoothAddress(mHelmetDevice.sppMacAddress)) {
                oldAddr = mHelmetDevice.macAddress + "&" + mHelmetDevice.sppMacAddress;
            }
            String newAddr = mHelmetDevice.macAddress + "&" + headsetAddr;
            log.e("oldAddr ==" + oldAddr + ": newAddr =" + newAddr);
            int i = DBManager.getInstance().updateDeviceAddress(newAddr, oldAddr);
            log.e("更新头盔地址==" + i);
            mHelmetDevice.sppMacAddress = headsetAddr;
        });
    }

    /**
     * The state is stored on the helmet model before listeners run, so they can read it back
     * through getHelmetDevice().
     */
    private void dispatchLightAdaptationStatus(int status) {
        LUtils.d("dispatchLightAdaptationStatus----" + status);
        if (mHelmetDevice != null) {
            mHelmetDevice.lightAdaptationState = status;
        }
        log.e("dispatchLightAdaptationStatus ==" + status);
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.lightAdaptationState(status);
            }
        }
    }

    /**
     * mHelmetDevice is read when the task runs, not when it is submitted. updateDevice returns
     * early if no helmet is cached by then.
     */
    private void updateDatabaseHelmetInfo() {
        ThreadPoolFactory.getNormalThreadPoolProxy().
                submit(() -> updateDevice(mHelmetDevice));
    }

    /**
     * 连接设备失败，也有可能因为关机，或者其他原因
     */
    private void dispatchHeadsetNotFind(int status) {
        // Every status goes to onConnectError(int). The three codes the receiver uses also post a
        // HeadsetConnectFailEvent with that code on RxBus: 100 for HEADSET_STATUS_NOT_FIND, 101
        // for HEADSET_CONNECT_FAIL and 102 for LTS21_CONNECT_FAIL.
        log.e("dispatchHeadsetNotFind===========" + status);
        //spp连接失败
        dispatchConnectError(status);
        //如果状态是扫描超时，或者是连接失败
        switch (status) {
            case 100:
            case 101:
            case 102:
                HeadsetConnectFailEvent event = new HeadsetConnectFailEvent();
                event.errorCode = status;
                RxBus.getInstance().postObj(event);
                break;
        }
    }

    /**
     * Reports only when a network is available. err_time is Unix time in whole seconds. If the app
     * version lookup throws, the record is still sent without a version.
     */
    private void uploadErrorMsg(int status) {
        if (NetUtils.isNetworkAvailable(MelviVanApp.sContext)) {
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "HeadsetFail";
            errorData.err_code = status + "";
            errorData.err_desc = "头盔连接失败";
            errorData.api_params = mHelmetDevice == null ? "none" : "isSppConn=" + mHelmetDevice.isSppConn;
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = "headset connect error =" + AppUtils.getDeviceInfo(MelviVanApp.sContext);
            try {
                errorData.version = AppUtils.getAppVersion(MelviVanApp.sContext);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            errorData.lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
            CollectMsg.uploadErrorMsg(errorData);
        }
    }

    /**
     * Driven by the helmet fall-down broadcast; dispatchCancelSosEvent below is driven by its
     * cancel broadcast.
     */
    private void dispatchSosEvent() {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.triggerSos();
            }
        }
    }

    private void dispatchCancelSosEvent() {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.cancelSos();
            }
        }
    }

    /**
     * 每调用六次读取一次电量
     */
    public void readBattery() {
        // Because of short-circuit evaluation, the counter only advances while some device is
        // connected. Trace: on the first five connected calls getAndIncrement returns 1 to 5 and
        // nothing is read. The sixth returns 6, the counter goes back to 1 and a read runs, so
        // reads fall on calls 6, 12, 18 and so on.
        if (isConnectDevices() && readBatteryCount.getAndIncrement() == READ_BATTERY_PERIOD) {
            readBatteryCount.set(1);
            readDeviceBattery();
        }
    }

    /**
     * Requests each type in a fixed order (1, 2, 4, 3, scooter status, then 7), sleeping
     * THREAD_SLEEP between them. One pass holds a pool thread for about 500 ms. It returns at once
     * if the cached Bluetooth status is not STATE_ON.
     */
    public void readDeviceBattery() {
        ThreadPoolFactory.getNormalThreadPoolProxy()
                .submit(() -> {
                    if (!isBluetoothEnabled()) return;
                    BleClient.getInstance().readBatteryLevel(1);
                    SystemClock.sleep(THREAD_SLEEP);
                    BleClient.getInstance().readBatteryLevel(2);
                    SystemClock.sleep(THREAD_SLEEP);
                    BleClient.getInstance().readBatteryLevel(4);
                    SystemClock.sleep(THREAD_SLEEP);
                    BleClient.getInstance().readBatteryLevel(3);
                    SystemClock.sleep(THREAD_SLEEP);
                    ScManager.getInstance().requestStatus();
                    SystemClock.sleep(THREAD_SLEEP);
                    BleClient.getInstance().readBatteryLevel(7);
                });
    }

    /**
     * The LTS21 is not among these checks, so a session with only an LTS21 connected does not
     * advance readBattery.
     */
    public boolean isConnectDevices() {
        return BleClient.getInstance().isHelmetConnected()
                || BleClient.getInstance().isJetConnected()
                || BleClient.getInstance().isCadenceConnected()
                || BleClient.getInstance().isHRConnected()
                || BleClient.getInstance().isScooterConnected();
    }

    /**
     * Only the type and the fixed user id are set on the bean passed to delDevice. The cached slot
     * for that type is not touched.
     */
    private void deleteDevice(DeviceModel deviceModel) {
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(() -> {
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setType(deviceModel.deviceType + "");
            deviceBean.setUserId(getUserId());
            int i = DBManager.getInstance().delDevice(deviceBean);
            log.e("deleteDevice  i ==" + i);
        });
    }

    /**
     * The address is stored as "mac", or as "mac&spp" when an spp address exists, and convert
     * splits the same form when loading. The write runs synchronously on the caller's thread.
     */
    void addDeviceToDB(DeviceModel deviceModel) {
        String userId = getUserId();
        String addr = deviceModel.macAddress;
        if (!TextUtils.isEmpty(deviceModel.sppMacAddress)) {
            addr = deviceModel.macAddress + "&" + deviceModel.sppMacAddress;
        }
        log.e("connectedFinish  =macAddress=" + deviceModel);
        DeviceBean deviceBean = new DeviceBean(deviceModel.deviceName, addr, userId,
                deviceModel.deviceType + "");
        int i = DBManager.getInstance().addDevice(deviceBean);
        log.e("addDeviceToDB  i ==" + i);
    }

    /**
     * Uses the same address format as addDeviceToDB and also stores the company string. convert
     * later uses that string to restore typeEnum and the helmet flags.
     */
    void updateDevice(DeviceModel deviceModel) {
        if (deviceModel == null) return;
        String userId = getUserId();
        String addr = deviceModel.macAddress;
        if (!TextUtils.isEmpty(deviceModel.sppMacAddress)) {
            addr = deviceModel.macAddress + "&" + deviceModel.sppMacAddress;
        }
        log.e("updateDevice  =macAddress=" + deviceModel);
        DeviceBean deviceBean = new DeviceBean(deviceModel.deviceName, addr, userId,
                deviceModel.deviceType + "");
        deviceBean.setCompany(deviceModel.company);
        int i = DBManager.getInstance().updateDevice(deviceBean);
        log.e("updateDevice  i ==" + i);
    }

    private void dispatchBatteryEvent(int type, int battery) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onBatteryChange(type, battery);
            }
        }
    }

    /**
     * 分发来自不同设备的心率数据
     */
    private void dispatchHRValue(int type, int hr) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onHRValueReceived(type, hr);
            }
        }
    }

    /**
     * 分发来自踏频设备的踏频值
     */
    private void dispatchCadenceValue(int type, int cad) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onCadenceValueReceived(type, cad);
            }
        }
    }

    private void connectError(int errorCode, int type) {
        dispatchConnectError(errorCode, type);
    }

    /**
     * Each listener gets both overloads, the typed one first. A listener that handles only
     * onConnectError(int) still hears typed errors.
     */
    private void dispatchConnectError(int errorCode, int type) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onConnectError(errorCode, type);
                e.onConnectError(errorCode);
            }
        }
    }

    private void dispatchConnectError(int errorCode) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onConnectError(errorCode);
            }
        }
    }

    /**
     * 发现踏频设备
     */
    private void discoverCadenceFromHelmet() {
        // Builds a new cadence model from the virtual device hosted by the helmet, marked
        // connected, bound and spp-connected, and replaces any cached cadence. Being
        // spp-connected, it is dropped again when the helmet disconnects or clearHelmetBindDevice
        // runs. If no virtual cadence exists, nothing changes.
        log.e("discoverCadenceFromHelmet");
        VirtualDevice virtualDevice = HelmetVirtualDeviceManager.getInstance().getCadenceDevice();
        if (virtualDevice != null) {
            mCadenceDevice = new DeviceModel();
            mCadenceDevice.battery = virtualDevice.battery;
            mCadenceDevice.isConn = true;
            mCadenceDevice.isBound = true;
            mCadenceDevice.isSppConn = true;
            mCadenceDevice.deviceName = virtualDevice.deviceName;
            mCadenceDevice.deviceType = 4;
            mCadenceDevice.macAddress = virtualDevice.macAddress;
            sendUpdateEvent();
            dispatchDiscoverVirtualDevice(4);
        }
    }

    /**
     * 2 maps to discoverRockFromHelmet, 4 to discoverCadenceFromHelmet and 7 to
     * discoverRockFromLTS21. Any other value calls nothing.
     */
    private void dispatchDiscoverVirtualDevice(int type) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                switch (type) {
                    case 2:
                        e.discoverRockFromHelmet();
                        break;
                    case 4:
                        e.discoverCadenceFromHelmet();
                        break;
                    case 7:
                        e.discoverRockFromLTS21();
                        break;
                }
            }
        }
    }

    /**
     * 发现摇杆设备
     */
    private void discoverRockFromHelmet() {
        log.e("discoverRockFromHelmet");
        VirtualDevice virtualDevice = HelmetVirtualDeviceManager.getInstance().getJetDevice();
        if (virtualDevice != null) {
            mRockDevice = new DeviceModel();
            mRockDevice.battery = virtualDevice.battery;
            mRockDevice.isConn = true;
            mRockDevice.hostType = virtualDevice.hostType;
            mRockDevice.isBound = true;
            mRockDevice.isSppConn = true;
            mRockDevice.deviceName = virtualDevice.deviceName;
            mRockDevice.deviceType = 2;
            mRockDevice.macAddress = virtualDevice.macAddress;
            sendUpdateEvent();
            // hostType picks the callback: 1 is reported as a rocker on the helmet (2), and any
            // other value as one hosted by the LTS21 (7). The same hostType later decides whether
            // a helmet or LTS21 disconnect clears this rocker.
            int deviceType = mRockDevice.hostType == 1 ? 2 : 7;
            dispatchDiscoverVirtualDevice(deviceType);
        }
    }

    /**
     * The receiver passes key 1 for a button's *_DOWN action and key 2 for its *_UP action. For
     * example, EVENT_BLE_UP_DOWN calls onClickUp(1).
     */
    private void onClickUp(int key) {
        dispatchRockUpEvent(key);
    }

    private void dispatchRockUpEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickUp(key);
            }
        }
    }

    private void onClickDown(int key) {
        dispatchRockDownEvent(key);
    }

    private void dispatchRockDownEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickDown(key);
            }
        }
    }

    private void dispatchEvo21LightMode(int lightMode, int brightness) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onEvo21LightMode(lightMode, brightness);
            }
        }
    }

    private void onClickLeft(int key) {
        dispatchRockLeftEvent(key);
    }

    private void dispatchRockLeftEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickLeft(key);
            }
        }
    }

    private void onClickRight(int key) {
        dispatchRockRightEvent(key);
    }

    private void dispatchRockRightEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickRight(key);
            }
        }
    }

    private void onClickHome(int key) {
        dispatchRockHomeEvent(key);
    }

    private void dispatchRockHomeEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickHome(key);
            }
        }
    }

    private void onClickCamera(int key) {
        dispatchRockCameraEvent(key);
    }

    private void dispatchRockCameraEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickCamera(key);
            }
        }
    }

    private void onClickTalk(int key) {
        dispatchRockTalkEvent(key);
    }

    private void dispatchRockTalkEvent(int key) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                e.onClickTalk(key);
            }
        }
    }

    /**
     * The cadence, heart and rock helpers all update the model first. The RxBus refresh and the
     * listener callbacks then see the new isConn.
     */
    private void cadenceConnected(boolean isConnected) {
        if (mCadenceDevice != null) {
            mCadenceDevice.isConn = isConnected;
        }
        sendUpdateEvent();
        dispatchConnectStatus(4, isConnected);
    }

    private void heartConnected(boolean isConnected) {
        if (mHeartDevice != null) {
            mHeartDevice.isConn = isConnected;
        }
        sendUpdateEvent();
        dispatchConnectStatus(3, isConnected);
    }

    /**
     * Read once by helmetConnected on the next helmet connect, which also clears it.
     */
    void setByHeadsetConnected(boolean headsetConnected) {
        isByHeadsetConnected = headsetConnected;
    }

    /**
     * Reached only from helmetConnected for helmets outside the BH51/BH60_NEO branch, when the
     * connect came through a headset.
     */
    private void checkModeByDeviceInfoAndAdaptationMode() {
        log.e("checkModeByDeviceInfoAndAdaptationMode ===");
        BleClient.getInstance().checkLightAdaptationMode();
        BleClient.getInstance().checkDeviceVersionInfo();
    }

    /**
     * Covers BH51M_NEO, BH51T_NEO and BH51M_NSO. isPassiveAdaptiveHelmet, identifierDevice and
     * checkHelmetModel all branch on it.
     */
    public boolean isBH51NEOSeries() {
        return mHelmetDevice != null && (mHelmetDevice.typeEnum == DeviceTypeEnum.BH51M_NEO
                || mHelmetDevice.typeEnum == DeviceTypeEnum.BH51T_NEO || mHelmetDevice.typeEnum == DeviceTypeEnum.BH51M_NSO);
    }

    public boolean isBH60NEO() {
        return mHelmetDevice != null && mHelmetDevice.typeEnum == DeviceTypeEnum.BH60_NEO;
    }

    /**
     * Always asks for the light adaptation mode. Only NEO-series and BH60_NEO helmets are also
     * asked for auto-shutdown, anti-lost and voice-assistant state.
     */
    private void checkHelmetModel() {
        log.e("checkLightAdaptationMode ===");
        BleUtils.recordLogTest(MelviVanApp.sContext, "checkLightAdaptationMode ===>");
        BleClient.getInstance().checkLightAdaptationMode();
        // 适用于BH51 NEO系列和BH60 NEO设备
        if (isBH51NEOSeries() || isBH60NEO()) {
            BleUtils.recordLogTest(MelviVanApp.sContext, "checkLightAdaptationMode isBH51NEOSeries isBH60NEO===>");
            log.e("checkAutoShutdownState ===");
            BleClient.getInstance().checkAutoShutdownState();
            log.e("checkAntiLostState ===");
            BleClient.getInstance().checkAntiLostState();
            log.e("checkVoiceAssistantState ===");
            CLog.logDebug("checkVoiceAssistantState ===");
            BleClient.getInstance().checkVoiceAssistantState();
        }
    }

    /**
     * isOldHelmet true uses HelmetLightAdaptive.checkSun. false asks the helmet through BleClient
     * instead.
     */
    private void checkLightAdaptationMode(int delayMillis, boolean isOldHelmet) {
        log.e("checkLightAdaptationMode ===" + isOldHelmet);
        if (isOldHelmet) {
            HelmetLightAdaptive.getInstance().checkSun();
        } else {
            BleClient.getInstance().checkLightAdaptationMode();
        }
    }

    private void registerHeadsetListener() {
        //注册广播，监听耳机连接状态
        HeadsetManager.getInstance().registerHeadsetStatusBroadcast();
    }

    public void unregisterHeadsetListener() {
        HeadsetManager.getInstance().unregisterHeadsetStatusBroadcast();
    }

    /**
     * Code 100 is the generic refresh posted after a cached slot changes. It carries no device
     * type, so subscribers must re-read the getters.
     */
    public void sendUpdateEvent() {
        DeviceEvent event = new DeviceEvent();
        event.code = 100;
        RxBus.getInstance().postObj(event);
    }

    private void rockConnected(boolean isConnected) {
        if (mRockDevice != null) {
            mRockDevice.isConn = isConnected;
        }
        sendUpdateEvent();
        dispatchConnectStatus(2, isConnected);
    }

    /**
     * Connect events are also reported through CollectMsg. On any disconnect, whatever its
     * deviceType, the report manager named after the cached helmet's typeEnum is destroyed,
     * provided a helmet with a type is cached.
     */
    private void dispatchConnectStatus(int deviceType, boolean isConnected) {
        if (mDeviceStatusEvents != null && mDeviceStatusEvents.size() > 0) {
            for (DeviceStatusEvent e : mDeviceStatusEvents) {
                if (isConnected) {
                    e.onDeviceConnected(deviceType);
                } else {
                    e.onDeviceDisconnected(deviceType);
                }
            }
        }

        if (isConnected) {
            CollectMsg.sendConnectedDeviceMsg(MelviVanApp.sContext, deviceType, "deviceConnected");
        }
        //设备断开，移除上报数据的管理类
        if (getHelmetDevice() != null && getHelmetDevice().typeEnum != null && !isConnected) {
            DataReportManager.destroyManager(getHelmetDevice().typeEnum.toString());
        }
    }

    /**
     * Types 3 and 5 share mHeartDevice, and any other type is ignored without storing the model. A
     * null argument fails with NullPointerException on the first line.
     */
    public void setCacheDevice(DeviceModel deviceModel) {
        int type = deviceModel.deviceType;
        LUtils.d("setCacheDevice===" + deviceModel);
        switch (type) {
            case 1:
                mHelmetDevice = deviceModel;
                break;
            case 2:
                mRockDevice = deviceModel;
                break;
            case 4:
                mCadenceDevice = deviceModel;
                break;
            case 3:
            case 5:
                mHeartDevice = deviceModel;
                break;
            case 7:
                mLTS21Device = deviceModel;
                break;
        }
    }

    public DeviceModel getLTS21Device() {
        return mLTS21Device;
    }

    /**
     * Type 7 also drops a rocker hosted on the LTS21, and type 1 drops the helmet's hosted devices
     * through clearHelmetBindDevice. Type 5 also clears the heart and breathing cache, while type
     * 3 keeps it.
     */
    public void clearCache(int type) {
        switch (type) {
            case 7:
                mLTS21Device = null;
                if (mRockDevice != null && mRockDevice.isSppConn && mRockDevice.hostType == 7) {
                    mRockDevice = null;
                }
                break;
            case 1:
                mHelmetDevice = null;
                clearHelmetBindDevice();
                break;
            case 2:
                mRockDevice = null;
                break;
            case 4:
                mCadenceDevice = null;
                break;
            case 3:
                mHeartDevice = null;
                break;
            case 5:
                mHeartDevice = null;
                clearHrBrCacheData();
                break;
        }
        log.e("clearCache  type ==" + type);
    }

    /**
     * 清除头盔上的虚拟设备
     */
    public void clearHelmetBindDevice() {
        // The rocker is dropped only when hosted by the helmet (hostType 1). A cadence is dropped
        // whenever it is spp-connected, with no host check.
        if (mRockDevice != null && mRockDevice.isSppConn && mRockDevice.hostType == 1) {
            mRockDevice = null;
        }
        if (mCadenceDevice != null && mCadenceDevice.isSppConn) {
            mCadenceDevice = null;
        }
    }

    /**
     * The next STATE_ON then runs the delayed full auto-connect instead of the scan queue.
     */
    public void resetAutoConnect() {
        isAutoConnected = false;
    }

    /**
     * 从本地数据库中读取数据自动连接
     */
    public void loadDeviceFromDBAutoConnect() {
        // The headset listener is registered on the calling thread. The rest runs on a pool thread
        // because it initializes BleClient and reads the database.
        registerHeadsetListener();
        //读取本地数据库的数据，初始化
        ThreadPoolFactory.getNormalThreadPoolProxy()
                .submit(() -> {
                    // An init failure is only logged, and loading and connecting go on.
                    try {
                        BleClient.getInstance().init(MelviVanApp.sContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.e("Exception==========" + e.getMessage());
                    }
                    // convert restores only types 1 to 5. The LTS21 comes from shared preferences
                    // through fetchLTS21CacheDevice.
                    String userId = getUserId();
                    List<DeviceBean> list = DBManager.getInstance().findDevices(userId);
                    if (list != null && list.size() > 0) {
                        for (DeviceBean deviceBean : list) {
                            log.e("loadDeviceFromDB ===" + deviceBean);
                            convert(deviceBean);
                        }
                        sendUpdateEvent();
                        registerDeviceBroadcastReceiver();
                        HeadsetManager.getInstance().getConnectedHeadset();
                        //获取LTS21本地缓存
                        fetchLTS21CacheDevice();
                        // isAutoConnected is set before connecting, so a STATE_ON arriving
                        // meanwhile takes the reconnect path instead of starting a second
                        // auto-connect. With Bluetooth off it stays false, so the first STATE_ON
                        // runs the full auto-connect.
                        if (AndroidUtils.isBluetoothEnabled(MelviVanApp.sContext)) {
                            isAutoConnected = true;
                            deviceAutoConnect();
                        } else {
                            //蓝牙未打开时，注册头盔spp连接广播
                            isAutoConnected = false;
                            // With the adapter off, a helmet that has an spp address gets
                            // HelmetSppManager watching for connection broadcasts for that
                            // address.
                            if (mHelmetDevice != null && !TextUtils.isEmpty(mHelmetDevice.sppMacAddress)) {
                                HelmetSppManager helmetSppManager = HelmetSppManager.getInstance();
                                helmetSppManager.init(MelviVanApp.sContext);
                                helmetSppManager.setBindDeviceAddress(mHelmetDevice.sppMacAddress);
                                helmetSppManager.registerConnBroadcastReceiver();
                            }
                            log.e("蓝牙未打开==========");
                        }
                    } else {
                        if (AndroidUtils.isBluetoothEnabled(MelviVanApp.sContext)) {//未绑定的情况下检查一下lts21和滑板车的数据
                            fetchLTS21CacheDevice();//获取LTS21
                            // The receiver is registered only if an LTS21 was cached. connectLTS21
                            // attempts nothing when the slot is empty.
                            if (mLTS21Device != null) {
                                sendUpdateEvent();
                                registerDeviceBroadcastReceiver();
                            }
                            connectLTS21();
                            connectScooter();
                        }
                        HeadsetManager.getInstance().getConnectedHeadset();
                        log.e("当前用户没有绑定的设备==========");
                    }
                });
    }

    /**
     * Runs only when the stored string is valid JSON. setCacheDevice then files the model by the
     * cached type, so it lands in mLTS21Device only when that type is 7, even though typeEnum is
     * always set to LTS21.
     */
    private void fetchLTS21CacheDevice() {
        String ltsCache = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "lts_data", "");
        if (GsonUtils.isValidJsonFormat(ltsCache)) {
            DeviceCacheBean cacheBean = GsonUtils.fromJson(ltsCache, DeviceCacheBean.class);
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.mLTSModel = new LTSModel();
            deviceModel.deviceType = cacheBean.type;
            deviceModel.typeEnum = DeviceTypeEnum.LTS21;
            deviceModel.deviceName = cacheBean.name;
            deviceModel.macAddress = cacheBean.bleAddress;
            deviceModel.sppMacAddress = cacheBean.sppAddress;
            setCacheDevice(deviceModel);
        }
    }

    /**
     * The helmet is not connected here; connectHelmet is separate. Each call does nothing when its
     * slot, or the saved scooter, is empty.
     */
    private void deviceAutoConnect() {
        connectRock();
        connectCadence();
        connectHeartRate();
        connectScooter();
        connectLTS21();
    }

    /**
     * Keeps BleClient.connect off the main thread: a call made on the main thread moves to the
     * disk IO executor, and any other call runs inline.
     */
    public void connectLTS21() {
        if (AppUtils.isMainThread()) {
            AppExecutor.getInstance().getDiskIo()
                    .execute(new Runnable() {
                        @Override
                        public void run() {
                            lts21();
                        }
                    });
        } else {
            lts21();
        }
    }

    /**
     * Connects with the cached BLE and spp addresses, the cached type and typeEnum LTS21.
     */
    private void lts21() {
        if (mLTS21Device != null) {
            BleClient.getInstance().connect(mLTS21Device.macAddress, mLTS21Device.sppMacAddress,
                    mLTS21Device.deviceType, false, false, true, DeviceTypeEnum.LTS21);
        }
    }

    /**
     * Connects only if ScManager returns a saved scooter.
     */
    private void connectScooter() {
        ScooterData scooterData = ScManager.getInstance().loadSavedScooter();
        if (scooterData != null) {
            ScManager.getInstance().connect(scooterData);
        }
    }

    /**
     * An AMSU model connects as type 5 and any other heart device as type 3, matching the two
     * heart types handled in the battery and connection switches.
     */
    private void connectHeartRate() {
        if (mHeartDevice != null) {
            log.e("deviceAutoConnect ====" + mHeartDevice);
            int deviceType = 3;
            if (DeviceTypeEnum.AMSU == mHeartDevice.typeEnum) {
                deviceType = 5;
            }
            BleClient.getInstance().connect(mHeartDevice.macAddress, deviceType, false, false);
        }
    }

    private void connectCadence() {
        if (mCadenceDevice != null) {
            log.e("deviceAutoConnect ====" + mCadenceDevice);
            BleClient.getInstance().connect(mCadenceDevice.macAddress, 4, false, false);
        }
    }

    private void connectRock() {
        if (mRockDevice != null) {
            log.e("deviceAutoConnect ====" + mRockDevice);
            BleClient.getInstance().connect(mRockDevice.macAddress, 2, false, false);
        }
    }


    /**
     * The two branches differ only in the fifth argument, true when an spp address is known;
     * ConnectDeviceTask fills that same position from isSppConn. Without an spp address, the last
     * headset address saved by EVENT_HELMET_HEADSET_CONNECT is first handed to BleClient.
     */
    void connectHelmet() {
        if (mHelmetDevice != null) {
            log.e("deviceAutoConnect ====" + mHelmetDevice);
            if (!TextUtils.isEmpty(mHelmetDevice.sppMacAddress)) {
                BleClient.getInstance().connect(mHelmetDevice.macAddress, mHelmetDevice.sppMacAddress,
                        1, false, true, mHelmetDevice.isOnlyBleConnHelmet, mHelmetDevice.typeEnum);
            } else {
                //没有spp地址时，使用上次连接的耳机地址
                String preAddress = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext,
                        "KEY_BLE_HEADSET_ADDRESS", "");
                if (!TextUtils.isEmpty(preAddress)) {
                    BleClient.getInstance().setPreConnectHeadsetAddress(preAddress);
                }
                BleClient.getInstance().connect(mHelmetDevice.macAddress, mHelmetDevice.sppMacAddress,
                        1, false, false, mHelmetDevice.isOnlyBleConnHelmet, mHelmetDevice.typeEnum);
            }
        }
    }

    /**
     * Restores one database row into the matching slot. Types outside 1 to 5 create no model, so
     * such rows are skipped. A type 3 row and a type 5 row both land in mHeartDevice, and the
     * later row wins.
     */
    private void convert(DeviceBean deviceBean) {
        DeviceModel deviceModel = null;
        int type = Integer.parseInt(deviceBean.getType());
        switch (type) {
            case 1:
                deviceModel = new DeviceModel();
                mHelmetDevice = deviceModel;
                break;
            case 2:
                deviceModel = new DeviceModel();
                mRockDevice = deviceModel;
                break;
            case 4:
                deviceModel = new DeviceModel();
                mCadenceDevice = deviceModel;
                break;
            case 3:
            case 5:
                deviceModel = new DeviceModel();
                mHeartDevice = deviceModel;
                break;
        }
        if (deviceModel != null) {
            deviceModel.isBound = true;
            deviceModel.isConn = false;
            String mac = deviceBean.getMac();
            // Splits back the "mac&spp" form written by addDeviceToDB and updateDevice, and an spp
            // part is what marks isSppConn. A plain mac leaves it false, which makes
            // initReconnectDevice queue the device.
            if (mac.contains("&")) {
                String[] s = mac.split("&");
                deviceModel.macAddress = s[0];
                deviceModel.sppMacAddress = s[1];
                deviceModel.isSppConn = true;
            } else {
                deviceModel.macAddress = deviceBean.getMac();
            }
            if ("Helmet Headset".equals(deviceBean.getName())) {
                deviceModel.isHeadset = true;
            }
            String company = deviceBean.getCompany();
            log.d("convert company =" + company);
            // The company string sets flags in two passes. First the short codes: "57" sets
            // isOnlyBleConnHelmet and "51" sets isBH51Series, and in "a&b" form 57 is looked for
            // in the first part and 51 in the second. Then a match on a DeviceTypeEnum name
            // overrides the flags and sets typeEnum. For example, "57&51" sets both flags and,
            // matching none of the listed names, goes on to the loop over all enum names.
            if (!TextUtils.isEmpty(company)) {
                if (company.contains("&")) {
                    String[] s = company.split("&");
                    if ("57".equals(s[0])) {
                        deviceModel.isOnlyBleConnHelmet = true;
                    }
                    if ("51".equals(s[1])) {
                        deviceModel.isBH51Series = true;
                    }
                } else {
                    if ("57".equals(company)) {
                        deviceModel.isOnlyBleConnHelmet = true;
                    }
                    if ("51".equals(company)) {
                        deviceModel.isBH51Series = true;
                    }
                }

                if (DeviceTypeEnum.SH50L.getDeviceTypeName().equals(company)) {
                    deviceModel.isOnlyBleConnHelmet = true;
                    deviceModel.isBH51Series = false;
                    deviceModel.typeEnum = DeviceTypeEnum.SH50L;
                } else if (DeviceTypeEnum.BH51M_NEO.getDeviceTypeName().equals(company)) {
                    deviceModel.typeEnum = DeviceTypeEnum.BH51M_NEO;
                    deviceModel.isOnlyBleConnHelmet = false;
                    deviceModel.isBH51Series = true;
                } else if (DeviceTypeEnum.BH51M.getDeviceTypeName().equals(company)) {
                    deviceModel.typeEnum = DeviceTypeEnum.BH51M;
                    deviceModel.isOnlyBleConnHelmet = false;
                    deviceModel.isBH51Series = true;
                } else if (DeviceTypeEnum.BH51T_NEO.getDeviceTypeName().equals(company)) {
                    deviceModel.typeEnum = DeviceTypeEnum.BH51T_NEO;
                    deviceModel.isOnlyBleConnHelmet = true;
                    deviceModel.isBH51Series = true;
                } else if (DeviceTypeEnum.AMSU.getDeviceTypeName().equals(company)) {
                    deviceModel.typeEnum = DeviceTypeEnum.AMSU;
                } else if (DeviceTypeEnum.EVO21.getDeviceTypeName().equals(company)) {
                    deviceModel.isOnlyBleConnHelmet = true;
                    deviceModel.isBH51Series = true;
                    deviceModel.typeEnum = DeviceTypeEnum.EVO21;
                } else if (DeviceTypeEnum.BH51M_NSO.getDeviceTypeName().equals(company)) {
                    deviceModel.isOnlyBleConnHelmet = false;
                    deviceModel.isBH51Series = true;
                    deviceModel.typeEnum = DeviceTypeEnum.BH51M_NSO;
                } else if (DeviceTypeEnum.L23.getDeviceTypeName().equals(company)) {
                    deviceModel.isOnlyBleConnHelmet = true;
                    deviceModel.typeEnum = DeviceTypeEnum.L23;
                } else {
                    // Fallback: the first constant whose type name equals the company string. If
                    // none matches, typeEnum is left as the model had it.
                    for (DeviceTypeEnum candidate : DeviceTypeEnum.values()) {
                        if (candidate.getDeviceTypeName().equals(company)) {
                            deviceModel.typeEnum = candidate;
                            break;
                        }
                    }
                }
            }
            deviceModel.deviceType = type;
            deviceModel.deviceName = deviceBean.getName();
            log.d("convert ===" + deviceModel);
        }
    }

    /**
     * Decides whether helmetConnected starts and stops HelmetLightAdaptive monitoring. It is false
     * with no helmet or for NEO-series helmets. Otherwise it is true only when the model is none
     * of the flagged families and BleClient does not report a BH100.
     */
    public boolean isPassiveAdaptiveHelmet() {
        if (mHelmetDevice != null) {
            if (isBH51NEOSeries()) {
                return false;
            }
            return !mHelmetDevice.isBH51Series && !mHelmetDevice.isSH50LHelmet() && !mHelmetDevice.isEVO21()
                    && !mHelmetDevice.isS1H() && !mHelmetDevice.isSH50SE() && !BleClient.getInstance().isBH100();
        }
        return false;
    }

    /**
     * Registers at most once while mBleDataListener is set. Type 3 samples are re-sent as the
     * standard heart-rate broadcast, so they reach listeners through DeviceEventBroadcast as type
     * 3, and are also cached. Type 4 samples go only to the breathing slot of the cache. -1 fills
     * the slot an update does not carry.
     */
    public void registerNorvaRiaListener() {
        if (mBleDataListener == null) {
            mBleDataListener = new DeviceConnectionManager.DeviceStateListener() {
                @Override
                public void onDataUpdated(int type, int data) {
                    if (type == 3) {
                        updateHeartRateValue(data);
                        cacheData(data, -1);
                    } else if (type == 4) {
                        cacheData(-1, data);
                    }
                }

                @Override
                public void onDisconnected() {
                    // Cached samples and the feedback timer are cleared before the disconnect is
                    // reported. Listeners that react to it then find no leftover data.
                    clearHrBrCacheData();
                    HeartRateFeedbackTimer.getInstance().reset();
                    // A NorvaRia disconnect is reported as heart-rate type 3, which runs
                    // heartConnected(false).
                    updateConnectState(3, false);//心率断开
                }
            };
            DeviceConnectionManager.getInstance().addListener(mBleDataListener);
            CollectMsg.commitHRClothesEvent(MelviVanApp.sContext, false);
        }
    }

    private void updateHeartRateValue(int data) {
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO");
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", data);
        ElnetroApp.sContext.sendBroadcast(intent);
    }

    /**
     * 5, 15 and 30 map to the first three entries of mn_timed_shutdown_settings. Any other value,
     * for example 60, gets the last entry.
     */
    public String getBH51MNSOAutoShutdownValueStr(Context context, int value) {
        String[] timedDurationArray =
                context.getResources().getStringArray(R.array.mn_timed_shutdown_settings);
        String timedDurationText;
        switch (value) {
            case 5:
                timedDurationText = timedDurationArray[0];
                break;
            case 15:
                timedDurationText = timedDurationArray[1];
                break;
            case 30:
                timedDurationText = timedDurationArray[2];
                break;
            default:
                timedDurationText = timedDurationArray[timedDurationArray.length - 1];
                break;
        }
        return timedDurationText;
    }

    public void unregisterNorvaRiaListener() {
        if (mBleDataListener != null) {
            DeviceConnectionManager.getInstance().removeListener(mBleDataListener);
            mBleDataListener = null;
        }
    }

    /**
     * 重连头盔
     */
    public void reconnectHelmetDevice() {
        // Returns at once if the helmet is already connected, and checks again after the 2000 ms
        // delay because it may have connected meanwhile. The model is read from the singleton when
        // the task runs, so a slot cleared during the wait skips the connect.
        if (BleClient.getInstance().isHelmetConnected()) return;
        AppExecutor.getInstance().postDelay(new Runnable() {
                    @Override
                    public void run() {
                        AppExecutor.getInstance().getDiskIo().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (BleClient.getInstance().isHelmetConnected()) {
                                    return;
                                }
                                DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
                                if (deviceModel != null) {
                                    BleClient.getInstance().connect(deviceModel.macAddress, deviceModel.sppMacAddress,
                                            deviceModel.deviceType, false, false, false, deviceModel.typeEnum);
                                }
                            }
                        });
                    }
                },
                2000
        );
    }

    public DeviceModel getHelmetDevice() {
        return mHelmetDevice;
    }

    public DeviceModel getRockDevice() {
        return mRockDevice;
    }

    public DeviceModel getCadenceDevice() {
        return mCadenceDevice;
    }

    public DeviceModel getHeartDevice() {
        return mHeartDevice;
    }

    /**
     * Buckets: below 5 gives level_0, 5 to 14 level_1, 15 to 44 level_2, 45 to 74 level_3, and 75
     * or more level_4. For example, 50 yields device_battery_level_3; negative values fall in the
     * first bucket.
     */
    public static int getBatteryImageResId(int level) {
        int result;
        if (level < 5) {
            result = R.drawable.device_battery_level_0;
        } else if (level < 15) {
            result = R.drawable.device_battery_level_1;
        } else if (level < 45) {
            result = R.drawable.device_battery_level_2;
        } else if (level < 75) {
            result = R.drawable.device_battery_level_3;
        } else {
            result = R.drawable.device_battery_level_4;
        }
        return result;
    }

    /**
     * 当前使用固定的用户id
     */
    private String getUserId() {
        // This same constant keys every database find, add, update and delete in this class.
        String userId;
        userId = "00000";
        return userId;
    }

    private void removeListener() {
    }

    /**
     * Runs on the BLE handler thread and drives mDeviceTasks strictly one task at a time, checking
     * every 800 ms. stop only clears the flag, so the loop exits after its current sleep.
     */
    private final class ConnectWork implements Runnable {
        boolean isRunning;

        void stop() {
            this.isRunning = false;
        }

        @Override
        public void run() {
            // Trace with helmet and rock queued. The first pass polls helmet and starts its scan.
            // Later passes only sleep until helmet is finished (device matched or 10 s timeout);
            // then the reference is dropped and the next pass polls rock. When poll returns null,
            // the loop ends and the BLE thread is closed from within.
            isRunning = true;
            log.e("ConnectWork start=============" + mDeviceTasks.size());
            ConnectDeviceTask connectDeviceTask = null;
            while (isRunning) {
                if (mDeviceTasks == null) break;
                if (connectDeviceTask == null) {
                    //取ConnectDeviceTask
                    connectDeviceTask = scheduleNext();
                    if (connectDeviceTask == null) break;
                }
                // A finished task is dropped here but not replaced until the next pass, so
                // consecutive scans are at least one 800 ms sleep apart.
                if (connectDeviceTask.isFinished) {
                    connectDeviceTask = null;
                }
                if (connectDeviceTask != null && !connectDeviceTask.isStart) {
                    log.e("ConnectWork device=" + connectDeviceTask.mDeviceModel);
                    connectDeviceTask.start();
                }
                SystemClock.sleep(800);
                log.e("ConnectWork running=");
            }
            log.e("ConnectWork finished=============");
            closeBackgroundThread();
        }

        /**
         * Removes and returns the head of the queue, or null when it is empty, which ends the
         * loop.
         */
        private synchronized ConnectDeviceTask scheduleNext() {
            return mDeviceTasks.poll();
        }
    }

    /**
     * Scans for up to 10 s for one device's mac address and connects once it is seen. start sets
     * isStart true and isFinished false; stop sets isStart false and isFinished true. ConnectWork
     * moves on once isFinished is true.
     */
    private static class ConnectDeviceTask implements Runnable, ScanResultFilter {
        private final DeviceModel mDeviceModel;
        private boolean isStart;
        private boolean isFinished;
        private Handler mHandler;

        ConnectDeviceTask(DeviceModel deviceModel) {
            mDeviceModel = deviceModel;
            // A Handler created this way binds to the constructing thread's looper, so the 10 s
            // timeout runs there, not on the BLE thread.
            this.mHandler = new Handler();
        }

        /**
         * Ignored unless started. It cancels the pending timeout and stops the shared BleClient
         * scan. mHandler is nulled afterwards, so a later start on this task posts no timeout.
         */
        private synchronized void stop() {
            if (isStart) {
                isFinished = true;
                this.isStart = false;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                BleClient.getInstance().stopScan();//停止扫描蓝牙设备
                mHandler = null;
            }
        }

        void start() {
            if (!this.isStart) {
                isFinished = false;
                isStart = true;
                // This task is registered as the scan filter, so scan results reach onFilter while
                // the scan runs.
                BleClient.getInstance().initScanFilter(this);//扫描10秒
                BleClient.getInstance().startScan();
                if (mHandler != null) {
                    // Timeout: if no match has stopped the task within 10000 ms, it is stopped
                    // here without connecting, which lets ConnectWork move on.
                    mHandler.postDelayed(() -> {
                        if (!isFinished) {
                            if (isStart) stop();
                        }
                    }, 10000L);
                }
            }
        }

        @Override
        public void run() {
            // Runs on a pool thread after a match and passes the model's stored addresses, flags,
            // type and typeEnum.
            BleClient.getInstance().connect(mDeviceModel.macAddress, mDeviceModel.sppMacAddress,
                    mDeviceModel.deviceType, mDeviceModel.isV3TypeHelmetNotPair, mDeviceModel.isSppConn, mDeviceModel.isOnlyBleConnHelmet,
                    mDeviceModel.typeEnum);
        }

        @Override
        public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only an exact mac match counts (String.equals, so letter case matters). The scan is
            // stopped before the connect is submitted.
            if (device != null && device.getAddress().equals(mDeviceModel.macAddress)) {
                stop();
                ThreadPoolFactory.getNormalThreadPoolProxy().submit(this);
            }
        }
    }

    /**
     * Runs the handler for each known action; empty or unknown actions are ignored. Missing extras
     * take the defaults given here. For example, a missing type gives -1, which is skipped for
     * connection state and battery but still passed on with connect errors.
     */
    private final class DeviceEventBroadcast extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type;
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                log.d("onReceive action ==" + action);
                switch (action) {
                    case "com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT":
                        type = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        if (type != -1) {
                            boolean connected = intent.getBooleanExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", false);
                            LUtils.d("EVENT_BLE_CONN_STATE_ACTION type=" + type + ";connected  =" + connected);
                            updateConnectState(type, connected);
                        }
                        break;
                    case "com.livallsports.ble.conn.EVENT_CONNECT_ERROR":
                        int errorCode = intent.getIntExtra("com.livallsports_KEY_ERROR_CODE", -1);
                        type = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        connectError(errorCode, type);
                        break;
                    // Each rocker button maps its *_DOWN action to key 1 and its *_UP action to
                    // key 2. For example, EVENT_BLE_LEFT_UP calls onClickLeft(2).
                    case "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN":
                        onClickUp(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_UP_UP":
                        onClickUp(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN":
                        onClickDown(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP":
                        onClickDown(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN":
                        onClickLeft(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP":
                        onClickLeft(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP":
                        onClickRight(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN":
                        onClickRight(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN":
                        onClickHome(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP":
                        onClickHome(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP":
                        onClickCamera(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN":
                        onClickCamera(1);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP":
                        onClickTalk(2);
                        break;
                    case "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN":
                        onClickTalk(1);
                        break;
                    // Strap and helmet heart rates use the same value key but are dispatched as
                    // type 3 and type 1. A missing value defaults to 0 here, but to -1 for AMSU
                    // samples.
                    case "com.livallsports.ble.data.EVENT_BLE_HEART_RATE_DATA_INFO":
                        int heart = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                        dispatchHRValue(3, heart);
                        break;
                    case "com.livallsports.ble.data.EVENT_BLE_AMSU_DATA_INFO":
                        int heartValue = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", -1);
                        int brValue = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_BR", -1);
                        int hrvValue = intent.getIntExtra("com.livallsports.ble.data.EVENT_BLE_AMSU_HRV", -1);
                        cacheData(heartValue, brValue);//缓存数据
                        dispatchReceiverDataFromAMSU(heartValue, brValue, hrvValue);
                        break;
                    case "com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO":
                        heart = intent.getIntExtra("com.livallsports_HEART_RATE_VALUE_KEY", 0);
                        dispatchHRValue(1, heart);
                        break;
                    case "com.livallsports.ble.data.EVENT_BLE_CADENCE_DATA_INFO":
                        int mhz = intent.getIntExtra("com.livallsports_CADENCE_VALUE_KEY", 0);
                        dispatchCadenceValue(4, mhz);
                        break;
                    case "com.livallsports.ble.battery.EVENT_BLE_BATTERY_INFO":
                        type = intent.getIntExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", -1);
                        if (type != -1) {
                            int battery = intent.getIntExtra("com.livallsports_DEVICE_BATTERY_VALUE_KEY", 0);
                            updateBatteryValue(type, battery);
                        }
                        break;
                    case "HELMET_LIGHT_ADAPTATION_STATE_ACTION":
                        int status = intent.getIntExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY", 0);
                        dispatchLightAdaptationStatus(status);
                        break;
                    case "com.livallsports.ble.data.EVENT_CADENCE_FIND_SPP":
                        discoverCadenceFromHelmet();
                        break;
                    case "com.livallsports.ble.data.EVENT_ROCK_FIND_SPP":
                        discoverRockFromHelmet();
                        break;
                    // Disconnects the rocker link and deletes its stored row. The cached
                    // mRockDevice is not cleared here.
                    case "com.livallsports.ble.data.EVENT_DISCONNECT_ROCK_BLE":
                        DeviceModel deviceModel = new DeviceModel();
                        deviceModel.deviceType = 2;
                        BleClient.getInstance().disconnect(2);
                        deleteDevice(deviceModel);
                        break;
                    case "com.livallsports.ble.data.EVENT_DISCONNECT_CADENCE_BLE":
                        DeviceModel cadenceModel = new DeviceModel();
                        cadenceModel.deviceType = 4;
                        BleClient.getInstance().disconnect(4);
                        deleteDevice(cadenceModel);
                        break;
                    case "com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN":
                        dispatchSosEvent();
                        break;
                    case "com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL":
                        dispatchCancelSosEvent();
                        break;
                    case "HEADSET_STATUS_NOT_FIND":
                        dispatchHeadsetNotFind(100);
                        break;
                    case "HEADSET_CONNECT_FAIL":
                        dispatchHeadsetNotFind(101);
                        break;
                    case "LTS21_CONNECT_FAIL":
                        dispatchHeadsetNotFind(102);
                        break;
                    case "com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT":
                        // The saved address is what connectHelmet later hands to BleClient when
                        // the helmet has no spp address.
                        BluetoothDevice device = intent.getParcelableExtra("com.livallsports_BLE_HEADSET_DEVICE");
                        if (device != null) {
                            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_BLE_HEADSET_ADDRESS", device.getAddress());
                        }
                        break;
                    case "com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT":
                        log.e("EVENT_BLE_HEADSET_ADDRESS_EVENT =" + mHelmetDevice);
                        String headsetAddr = intent.getStringExtra("com.livallsports_BLE_HEADSET_ADDRESS");
                        // Applies only to a helmet flagged isV3TypeHelmetNotPair whose spp address
                        // is not yet a valid Bluetooth address. An spp address that already passes
                        // the check is not overwritten.
                        if (mHelmetDevice != null && mHelmetDevice.isV3TypeHelmetNotPair && !TextUtils.isEmpty(headsetAddr)
                                && !BluetoothAdapter.checkBluetoothAddress(mHelmetDevice.sppMacAddress)
                        ) {
                            updateDeviceSppAddress(headsetAddr);
                        }
                        break;
                    case "HELMET_AUTO_SHUTDOWN_STATE_ACTION":
                        // Any auto-shutdown report flags the helmet as BH51 series unless it is
                        // BH60_NEO, S1H or SH50SE. That changes isPassiveAdaptiveHelmet and the
                        // branch helmetConnected takes on the next connect. A missing duration is
                        // stored as -1.
                        if (mHelmetDevice != null) {
                            mHelmetDevice.autoShutdownStateInit = true;
                            if (!mHelmetDevice.isBH60NEO() && !mHelmetDevice.isS1H() && !mHelmetDevice.isSH50SE()) {
                                mHelmetDevice.isBH51Series = true;
                            }
                            mHelmetDevice.mAutoShutdownState = intent.getBooleanExtra(
                                    "HELMET_AUTO_SHUTDOWN_STATE_KEY", false);
                            mHelmetDevice.autoShutdownDuration = intent.getIntExtra("HELMET_AUTO_SHUTDOWN_DURATION_KEY", -1);
                            dispatchAutoShutdownEvent(mHelmetDevice.mAutoShutdownState, mHelmetDevice.autoShutdownDuration);
                        }
                        break;
                    case "HELMET_ANTI_LOST_STATE_ACTION":
                        // Same flagging rule as the auto-shutdown report. The anti-lost state
                        // stored here also gates HELMET_LOSS_EVENT_ACTION below.
                        if (mHelmetDevice != null) {
                            mHelmetDevice.antiLostStateInit = true;
                            if (!mHelmetDevice.isBH60NEO() && !mHelmetDevice.isS1H() && !mHelmetDevice.isSH50SE()) {
                                mHelmetDevice.isBH51Series = true;
                            }
                            mHelmetDevice.mAntiLostState = intent.getBooleanExtra("HELMET_ANTI_LOST_STATE_KEY", false);
                            dispatchAntiLostEvent(mHelmetDevice.mAntiLostState);
                        }
                        break;
                    case "HELMET_LIGHT_ALWAYS_ON_STATE_ACTION":
                        boolean alwaysOn = intent.getBooleanExtra("HELMET_LIGHT_ALWAYS_ON_KEY", false);
                        if (mHelmetDevice != null) {
                            mHelmetDevice.lightAlwaysOn = alwaysOn;
                        }
                        dispatchLightAlwaysOnEvent(alwaysOn);
                        break;
                    case "HELMET_IDENTIFIER_ACTION":
                        int identifier = intent.getIntExtra("HELMET_IDENTIFIER_KEY", -1);
                        identifierDevice(identifier);
                        break;
                    case "HELMET_SN_CODE_ACTION":
                        if (mHelmetDevice != null) {
                            mHelmetDevice.sn = intent.getStringExtra("HELMET_SN_KEY");
                        }
                        break;
                    // After the auto-boot state is stored and dispatched, the auto-shutdown state
                    // is requested; readDeviceAutoShutdownState sends that request only for an
                    // SH50L helmet.
                    case "com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT":
                        boolean autoBoot = intent.getBooleanExtra("com.livallsports_AUTO_BOOT_VALUE_KEY", false);
                        log.e("autoBoot ==" + autoBoot);
                        if (mHelmetDevice != null) {
                            mHelmetDevice.autoBootStateInit = true;
                            mHelmetDevice.isOpenAutoBoot = autoBoot;
                        }
                        dispatchAutoBootEvent(autoBoot);
                        readDeviceAutoShutdownState();
                        break;
                    case "HELMET_LOSS_EVENT_ACTION":
                        // Loss is reported as DeviceEvent code 500 through DeviceStateManager, and
                        // only when anti-lost is switched on for the cached helmet.
                        if (mHelmetDevice != null && mHelmetDevice.mAntiLostState) {
                            DeviceEvent deviceEvent = new DeviceEvent();
                            deviceEvent.code = 500;
                            DeviceStateManager.getInstance().setValue(deviceEvent);
                        }
                        break;
                    case "helmet_device_info_action":
                        String data = intent.getStringExtra("helmet_device_info_data");
                        // Layout: a 2-char version type, an 8-char date, a 3-char hardware
                        // version, a 3-char software version, then the product code as the rest.
                        // Each step needs strictly more characters than it takes, so at least 17
                        // are required, and a shorter string is dropped silently. With 20
                        // characters: version type is 0 to 1, date 2 to 9, hardware 10 to 12,
                        // software 13 to 15, product code 16 to 19.
                        if (!TextUtils.isEmpty(data) && data.length() > 2) {
                            String versionType = data.substring(0, 2);
                            data = data.substring(2);
                            if (data.length() > 8) {
                                String date = data.substring(0, 8);
                                data = data.substring(8);
                                if (data.length() > 6) {
                                    String hardwareVersion = data.substring(0, 3);
                                    String softwareVersion = data.substring(3, 6);
                                    String productCode = data.substring(6);
                                    String dsi = "versionType=" + versionType + ": date=" + date + "; " + "hardware" +
                                            "Version=" + hardwareVersion + ": softwareVersion=" + softwareVersion + ": " +
                                            "mHelmetDevice=" + mHelmetDevice + ": " + "modelNameHex=" + productCode;
                                    log.d("DEVICE_INFO=" + dsi);
                                    BleUtils.recordLogTest(MelviVanApp.sContext, dsi);
                                    if (mHelmetDevice != null) {
                                        mHelmetDevice.hardwareV = hardwareVersion;
                                        mHelmetDevice.softwareV = softwareVersion;
                                        mHelmetDevice.productCode = productCode;
                                        mHelmetDevice.date = date;
                                        mHelmetDevice.versionType = versionType;
                                    }
                                    notifyDeviceInfo(versionType, date, softwareVersion, hardwareVersion, productCode);
                                }
                            }
                        }
                        break;
                    case "helmet_video_info_action":
                        String helmetVideoInfoData = intent.getStringExtra("helmet_video_info_data");
                        if (!TextUtils.isEmpty(helmetVideoInfoData)) {
                            // Nine two-character fields in fixed order, starting at offsets 0, 2
                            // and so on up to 16. They are stored and dispatched only when a
                            // helmet is cached, but the log line below runs either way.
                            String videoResolution = helmetVideoInfoData.substring(0, 2);
                            String ofSign = helmetVideoInfoData.substring(2, 4);
                            String loopVideo = helmetVideoInfoData.substring(4, 6);
                            String videoStorage = helmetVideoInfoData.substring(6, 8);
                            String autoExposure = helmetVideoInfoData.substring(8, 10);
                            String memoryPercent = helmetVideoInfoData.substring(10, 12);
                            String brightness = helmetVideoInfoData.substring(12, 14);
                            String saturation = helmetVideoInfoData.substring(14, 16);
                            String contrastRatio = helmetVideoInfoData.substring(16, 18);
                            if (mHelmetDevice != null) {
                                if (mHelmetDevice.mVideoInfo == null) {
                                    mHelmetDevice.mVideoInfo = new DeviceVideoInfo();
                                }
                                mHelmetDevice.mVideoInfo.videoResolution = videoResolution;
                                mHelmetDevice.mVideoInfo.videoSign = ofSign;
                                mHelmetDevice.mVideoInfo.videoDuration = loopVideo;
                                mHelmetDevice.mVideoInfo.videoCycleStore = videoStorage;
                                mHelmetDevice.mVideoInfo.autoExposure = autoExposure;
                                mHelmetDevice.mVideoInfo.memoryPercent = memoryPercent;
                                mHelmetDevice.mVideoInfo.brightness = brightness;
                                mHelmetDevice.mVideoInfo.saturation = saturation;
                                mHelmetDevice.mVideoInfo.contrastRatio = contrastRatio;
                                notifyDeviceInfo(mHelmetDevice.mVideoInfo);
                            }
                        }
                        log.d("video info =" + mHelmetDevice);
                        break;

                    case "helmet_voice_assistant_action":
                        String helmetVoiceAssistantData =
                                intent.getStringExtra("helmet_voice_assistant_data");
                        CLog.logDebug("HELMET_VOICE_ASSISTANT_ACTION==" + helmetVoiceAssistantData);
                        // The payload is "kind&value", where value "1" means open. "1&1" stores
                        // open and dispatches onVoiceAssistantState(true). "0&0" only marks the
                        // state initialized and dispatches updateVoiceAssistantResult(false).
                        if (helmetVoiceAssistantData != null && helmetVoiceAssistantData.contains("&")) {
                            String[] split = helmetVoiceAssistantData.split("&");
                            boolean isOpen = "1".equals(split[1]);
                            if ("0".equals(split[0])) {//0表示设置语音助手的结果
                                if (mHelmetDevice != null) {
                                    mHelmetDevice.mVoiceAssistantStateInit = true;
                                }
                                dispatchUpdateVoiceAssistantResult(isOpen);
                            } else if ("1".equals(split[0])) {//1表示语音助手开未开状态
                                if (mHelmetDevice != null) {
                                    mHelmetDevice.mVoiceAssistantStateInit = true;
                                    mHelmetDevice.mIsVoiceAssistantOpen = isOpen;
                                }
                                dispatchVoiceAssistantState(isOpen);
                            }
                        }
                        break;
                    case "com.livallsports.ble.data.event_ble_evo21_light_mode":
                        // Missing extras give -1, which is stored and dispatched unchanged.
                        int lightMode = intent.getIntExtra("light_mode", -1);
                        int brightness = intent.getIntExtra("light_brightness", -1);
                        if (mHelmetDevice != null) {
                            mHelmetDevice.lightMode = lightMode;
                            mHelmetDevice.brightness = brightness;
                        }
                        dispatchEvo21LightMode(lightMode, brightness);
                        break;

                }
            }

        }
    }

    /**
     * Forwards only ACTION_STATE_CHANGED. A missing EXTRA_STATE gives -1, which matches no case in
     * onBluetoothStateChange but still sets bluetoothStatus back to unknown, so the next
     * isBluetoothEnabled asks the adapter again.
     */
    private final class BleStatusBroadcastReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            log.e("onReceive ==" + action);
            if (!TextUtils.isEmpty(action)) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    log.e("onReceive =status=" + status);
                    onBluetoothStateChange(status);
                }
            }
        }
    }

}
