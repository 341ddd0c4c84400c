/*
 * Backs a device screen: it holds one DeviceModel, drives Bluetooth connect and disconnect through
 * BleClient, and reports progress to observers as DeviceConnectState values on connectState. The
 * model is set from a scan result or directly, and connectDevice hands the connect to a background
 * executor. Events then arrive on deviceCallback, which updates the model and pushes a new state.
 * registerListeners must run before events can arrive, and onCleared removes the listener and sets
 * cleared. On the first connect after setPendingConnect(true), the device is stored in the local
 * database.
 */
package com.melvivan.module.device.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DeviceBean;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceVideoInfo;
import com.melvivan.module.base.BaseViewModel;

import unnamed.DatabaseManager;
import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.SessionListenerHost;
import unnamed.AppExecutors;

public class DeviceViewModel extends BaseViewModel {

    /**
     * Shared between the UI-thread callbacks and the executor task in connectDevice; that task
     * reads this field when it runs, not when it was queued.
     */
    public DeviceModel deviceModel;

    /**
     * Every callback signals here; DATA_CHANGE only means the model's fields changed, so observers
     * must re-read deviceModel.
     */
    public final SingleLiveData<DeviceConnectState> connectState = new SingleLiveData<>();

    /**
     * When true, the next matching connect event saves the device once and then resets this flag
     * to false.
     */
    public boolean pendingConnect;
    /** Set once the model is cleared; a connect queued before then is dropped. */
    public volatile boolean cleared;

    public BleClient getBleManager(){
        return BleClient.getInstance();
    }

    public void disconnectDevice(){
        getBleManager().unbindByType(getDeviceType());
    }

    /**
     * Does nothing without a model. Otherwise it publishes CONNECTING, calls stopSearch, and
     * queues the BLE connect on the shared executor.
     */
    public void connectDevice(){
        if (deviceModel != null) {
            connectState.setValue(DeviceConnectState.CONNECTING);
            stopSearch();
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The model may be cleared between queueing and running; skipping the connect
                    // then avoids binding a device for a screen that is gone.
                    if(cleared){
                        return;
                    }
                    getBleManager().connectDevice(deviceModel.macAddress, deviceModel.sppMacAddress,
                            deviceModel.deviceType, false, false, false, deviceModel.typeEnum);
                }
            });
        }
    }

    public DeviceModel getDeviceModel(){
        return deviceModel;
    }

    public final SessionListenerHost.SessionListener deviceCallback = new SessionListenerHost.SessionListener() {
        @Override
        public void onDeviceConnected(int deviceType) {
            super.onDeviceConnected(deviceType);

            DebugLog.debug("onDeviceConnected=="+deviceType);
            // Events for other device types are ignored; getDeviceType returns 1, so only type-1
            // events reach the code below.
            if(deviceType != getDeviceType()){
                return;
            }
            if (deviceModel != null) {
                deviceModel.isConn = true;//连接成功
                //保存连接的设备
                DeviceManager.getInstance().setCacheDevice(deviceModel);
            }

            // Runs before CONNECTED is published; it does nothing unless pendingConnect is set.
            saveConnectedDevice();
            connectState.setValue(DeviceConnectState.CONNECTED);

        }

        @Override
        public void lightAdaptationState(int newState) {
            super.lightAdaptationState(newState);

            if(deviceModel != null){
                deviceModel.lightAdaptationState = newState;
            }

            // Published even when there is no model, unlike the MC1, auto-shutdown and auto-boot
            // events, which only signal when a model exists.
            connectState.setValue(DeviceConnectState.DATA_CHANGE);
        }

        @Override
        public void onDHO1LSettingsChange(DH01LSettings mDH01LSettings) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onDHO1LSettingsChange settings="+mDH01LSettings);

            if(deviceModel != null){
                deviceModel.mDH01LSettings = mDH01LSettings;
            }
            connectState.setValue(DeviceConnectState.DATA_CHANGE);
        }

        @Override
        public void onDeviceVideoInfo(DeviceVideoInfo videoInfo) {
            connectState.setValue(DeviceConnectState.DATA_CHANGE);
        }

        @Override
        public void onDeviceDisconnected(int deviceType) {
            super.onDeviceDisconnected(deviceType);
            DebugLog.debug("onDeviceDisconnected=="+deviceType);
            if(deviceType != getDeviceType()){
                return;
            }
            if (deviceModel != null) {
                deviceModel.isConn = false;
            }
            connectState.setValue(DeviceConnectState.DISCONNECTED);
        }

        @Override
        public void onConnectError(int error, int deviceType) {
            super.onConnectError(error, deviceType);
            if(deviceType != getDeviceType()){
                return;
            }
            if (deviceModel != null) {
                deviceModel.isConn = false;
            }
            connectState.setValue(DeviceConnectState.ERROR);
        }

        // The settings are stored and DATA_CHANGE is sent only if a model is present.
        @Override
        public void onMC1AllSettingsChange(MC1AllSettings mMC1AllSettings) {
            super.onMC1AllSettingsChange(mMC1AllSettings);
            DebugLog.debug("onMC1AllSettingsChange=="+mMC1AllSettings);
            if(deviceModel != null){
                deviceModel.mMC1AllSettings = mMC1AllSettings;
                connectState.setValue(DeviceConnectState.DATA_CHANGE);
            }
        }

        // autoShutdownStateInit marks that the device has reported this state at least once.
        @Override
        public void onAutoShutdownStateEvent(boolean open, int minute) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onAutoShutdownStateEvent isOpen="+open+": duration="+minute);

            if(deviceModel != null){
                deviceModel.mAutoShutdownState = open;
                deviceModel.autoShutdownDuration = minute;
                deviceModel.autoShutdownStateInit = true;
                connectState.setValue(DeviceConnectState.DATA_CHANGE);
            }
        }

        @Override
        public void onAutoBootStateEvent(boolean open) {
            BleUtils.recordLogTest(ElnetroApp.appContext, "onAutoBootStateEvent isOpen="+open);
            if(deviceModel != null){
                deviceModel.isOpenAutoBoot = open;
                deviceModel.autoBootStateInit = true;
                connectState.setValue(DeviceConnectState.DATA_CHANGE);
            }
        }

        @Override
        public void onDataChange(DeviceTypeEnum typeEnum) {
            super.onDataChange(typeEnum);
            // Only MC1 and MC1_PRO data changes are forwarded; every other type is dropped.
            if(typeEnum != DeviceTypeEnum.MC1 && typeEnum != DeviceTypeEnum.MC1_PRO){
                return;
            }
            connectState.setValue(DeviceConnectState.DATA_CHANGE);
        }
    };

    public LiveData<DeviceConnectState> getConnectState(){
        return connectState;
    }

    public int getDeviceType(){
        return 1;
    }

    /**
     * Uses the application context so the BLE client does not hold on to an Activity. The listener
     * added here is removed in onCleared.
     */
    public void registerListeners(Context context) {
        getBleManager().init(context.getApplicationContext());
        DeviceManager.getInstance().addStatusListener(deviceCallback);
    }

    /**
     * True when any device is connected, not just one of this view model's type.
     */
    public boolean isDeviceReady() {
        return getBleManager().isAnyConnected();
    }

    public boolean isMc1Pro(){
        return  deviceModel != null && deviceModel.typeEnum == DeviceTypeEnum.MC1_PRO;
    }

    public void stopSearch(){
        DeviceManager.getInstance().registerDeviceReceiver();
    }

    public void renameDevice(String deviceName) {
        getBleManager().sendRawCommand(deviceName);
    }

    public void setDeviceModel(DeviceModel deviceModel){
        this.deviceModel = deviceModel;
    }

    public void setPendingConnect(boolean pendingConnect) {
        this.pendingConnect = pendingConnect;
    }

    /**
     * Replaces any current model with a new one built from the scan. isSppConn becomes true when
     * the scan carries a non-empty SPP address.
     */
    public void setScanResultData(ScanResultData scanResultData){
        deviceModel = new DeviceModel();
        deviceModel.deviceName = scanResultData.deviceName;
        deviceModel.deviceType = getDeviceType();
        deviceModel.macAddress = scanResultData.address;
        deviceModel.sppMacAddress = scanResultData.sppAddress;
        deviceModel.isSppConn = !TextUtils.isEmpty(deviceModel.sppMacAddress);
        deviceModel.isOnlyBleConnHelmet = scanResultData.isOnlyBleHelmet;
        deviceModel.isBH51Series = scanResultData.isBH51Series;
        deviceModel.isV3TypeHelmetNotPair = scanResultData.isV3TypeHelmetNotPair;
        deviceModel.typeEnum = scanResultData.typeEnum;

        DebugLog.debug("setScanResultData ==="+scanResultData);
        DebugLog.debug("mDeviceModel ==="+deviceModel);
    }

    /**
     * A lightAdaptationState of 1 counts as on, so a state of 1 sends false and any other value
     * sends true.
     */
    public void switchLightAdaptation(){
        if(deviceModel != null){
            boolean open = deviceModel.lightAdaptationState == 1;
            getBleManager().setSwitchState(!open);
        }
    }

    /**
     * 连接后保存设备
     */
    private void saveConnectedDevice(){
        // pendingConnect is cleared before the insert is queued, so a repeated connect event does
        // not store the device twice.
        if(deviceModel != null && pendingConnect){
            pendingConnect = false;
            final String userId = getDefaultUserId();
            String address = deviceModel.macAddress;
            // If the SPP address is a valid Bluetooth address, it is appended after '&'. For
            // example "AA:BB:CC:DD:EE:FF" plus SPP "11:22:33:44:55:66" gives
            // "AA:BB:CC:DD:EE:FF&11:22:33:44:55:66". Otherwise only the BLE address is stored.
            if(BluetoothAdapter.checkBluetoothAddress(deviceModel.sppMacAddress)){
                address += ("&"+deviceModel.sppMacAddress);
            }
            DebugLog.error("connectedFinish  =macAddress="+address);
            final DeviceBean bean = new DeviceBean(deviceModel.deviceName
                    ,address, userId, "" + getDeviceType());
            // The company comes from the type enum's display name and is set only when that name
            // is non-empty.
            String company = deviceModel.typeEnum != null ? deviceModel.typeEnum.getDeviceTypeName() : null;
            DebugLog.error("connectedFinish company="+company);
            if (!TextUtils.isEmpty(company)){
                bean.setCompany(company);
            }
            // The database insert runs off the calling thread, and its result is only logged.
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int i = DatabaseManager.getInstance().insertDevice(bean);
                    DebugLog.debug("添加设备 i==="+i);
                }
            });
        }
    }

    private String getDefaultUserId(){
        return "00000";
    }

    /**
     * The record is matched by type string ("1") and the fixed user id, both off the calling
     * thread; no address is set.
     */
    public void deleteDevice(){
        final DeviceBean bean = new DeviceBean();
        bean.setType(""+getDeviceType());
        bean.setUserId(getDefaultUserId());
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int i = DatabaseManager.getInstance().deleteDeviceById(bean);
                DebugLog.debug("delDevice---->"+i);
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cleared = true;
        DeviceManager.getInstance().removeStatusListener(deviceCallback);
    }
}
