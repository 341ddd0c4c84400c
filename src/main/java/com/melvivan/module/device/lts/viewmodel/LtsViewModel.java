/*
 * Specialises the connect view model for device type 7 and DeviceTypeEnum.LTS21, and registers the
 * shared connection listener when created. It turns the first accepted scan result into a
 * DeviceModel, then either connects or publishes code 9 or 10 instead. After the first connect
 * that follows such a scan, the device's addresses, name and type are saved as JSON under the
 * "lts_data" preference. Each matching connect also starts a repeating RxJava interval, which
 * onCleared cancels after the base teardown.
 */
package com.melvivan.module.device.lts.viewmodel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceCacheBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.LTSModel;
import com.melvivan.rxbus.GenericSchedulersTransformer;

import java.util.concurrent.TimeUnit;

import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.GsonUtils;
import unnamed.PreferenceUtils;
import unnamed.AppExecutors;

public class LtsViewModel extends BaseConnectViewModel {

    /**
     * Subscription of the running interval; null when none is active.
     */
    public Disposable batteryDisposable;
    /**
     * Makes a second startBatteryPolling call do nothing while an interval is running.
     */
    public boolean batteryPolling;
    /**
     * Set when a scan finds a device and consumed by the next matching connect, so only that
     * connect writes the cache; later reconnects leave the saved entry unchanged.
     */
    public boolean pendingSave;

    public LtsViewModel(){
        super();
        // The scan and the link need the BLE client set up, as DeviceViewModel.registerListeners does.
        BleClient.getInstance().init(ElnetroApp.appContext);
        // Removed again in the base onCleared.
        DeviceManager.getInstance().addStatusListener(connectionListener);
    }


    @Override
    public void onDeviceConnected(int deviceType) {
        // The base hook is empty; connectState already holds 5 when this runs.
        super.onDeviceConnected(deviceType);
        if (deviceType == getDeviceType()) {
            if(pendingSave){
                pendingSave = false;
                if(deviceModel != null){
                    DeviceCacheBean bean = new DeviceCacheBean();
                    bean.bleAddress = deviceModel.macAddress;
                    bean.sppAddress = deviceModel.sppMacAddress;
                    bean.name = deviceModel.deviceName;
                    bean.type = getDeviceType();
                    // The same key that clearCache overwrites with an empty string.
                    PreferenceUtils.put(ElnetroApp.context, "lts_data",GsonUtils.toJson(bean));
                }
            }

            startBatteryPolling(5000L);
        }
    }


    @Override
    public int getDeviceType() {
        return 7;
    }

    @Override
    public DeviceTypeEnum getDeviceTypeEnum() {
        return DeviceTypeEnum.LTS21;
    }

    @Override
    public void onDeviceFound(final ScanResultData data) {
        /**
         * 这边通过 deviceFound 来判断避免当搜索到多个设备时重复获取deviceModel;
         */
        // On the main thread: it sets connectState.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Stopping first removes the pending timeout and publishes 2 before this method
                // picks the next code.
                stopScan();
                pendingSave = true;
                // A fresh model replaces any previous one, so connectDevice uses this scan
                // result's addresses.
                deviceModel = new DeviceModel();
                deviceModel.deviceType = data.deviceType;
                deviceModel.deviceName = data.deviceName;
                deviceModel.typeEnum = data.typeEnum;
                deviceModel.macAddress = data.address;
                deviceModel.sppMacAddress = data.sppAddress;
                deviceModel.mLTSModel = new LTSModel();
                deviceModel.mLTSModel.softwareVersion = data.softwareVal;
                DebugLog.debug("onFilterResult deviceModel===>" + deviceModel);
                BleUtils.recordLogTest(ElnetroApp.context, " LTS onFilterResult data.softwareVal=" + data.softwareVal + ": data.bleDeviceName=" + data.bleDeviceName);
                // Codes 9 and 10 end the flow without connecting; only other results reach
                // connectDevice.
                if ("06".equals(data.softwareVal)) {
                    connectState.setValue(9);
                } else if("LTS21_OTA_L".equals(data.bleDeviceName)
                    || "LTS21_OTA_R".equals(data.bleDeviceName)) {
                    connectState.setValue(10);
                } else {
                    connectDevice();
                }
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Polling is cancelled after the base teardown has set cleared.
        cancelBatteryPolling();
    }

    public void clearCache(){
        PreferenceUtils.put(ElnetroApp.context,"lts_data","");
    }

    public void cancelBatteryPolling(){
        // Does nothing unless polling was started; it resets both fields so polling can start
        // again.
        if(batteryPolling){
            if(batteryDisposable != null){
                batteryDisposable.dispose();
                batteryDisposable = null;
            }
            batteryPolling = false;
        }
    }

    public void sendCommand(String base64) {
        // Uppercased before sending, so "ab12" becomes "AB12"; a null argument throws
        // NullPointerException here.
        base64 = base64.toUpperCase();
        BleClient.getInstance().sendVoiceCommand(base64);
    }

    public void connectDevice(){
        cancelReconnect();
        // 4 is published on the caller's thread before the connect is queued.
        connectState.setValue(4);
        AppExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Skips the connect if the view model was cleared while the task waited; otherwise
                // deviceModel must already be set, because its fields are read directly.
                if(cleared) return;
                BleClient.getInstance().connectDevice(deviceModel.macAddress, deviceModel.sppMacAddress, deviceModel.deviceType, false, false,
                        true, DeviceTypeEnum.LTS21);
            }
        });
    }


    public void startBatteryPolling(long initialDelay){
        // Polling starts only when BleClient reports the voice link connected; otherwise
        // batteryPolling stays false, so a later call can try again.
        if(batteryPolling) return;
        cancelBatteryPolling();
        if(BleClient.getInstance().isVoiceConnected()){
            batteryPolling = true;
            // The interval emits 0, 1, 2 and so on: first after initialDelay ms, then every 5000
            // ms, so a delay of 5000 gives ticks at 5 s, 10 s and 15 s.
            batteryDisposable = Observable.interval(initialDelay, 5000, TimeUnit.MILLISECONDS)
                        .compose(new GenericSchedulersTransformer<Long>())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                DebugLog.debug("readLtsBattery====>" + aLong);
                                BleClient.getInstance().stopVoiceCapture();
                            }
                        });
        }
    }

}
