/*
 * Runs the scan-then-connect flow for one kind of BLE device and publishes its progress as integer
 * codes in connectState. startScan adds the scanner to BleClient as a pairing listener and arms a
 * 10-second timeout. The first scan result that passes the signal and type filter goes to the
 * subclass through onDeviceFound. Once connectionListener is added to DeviceManager, it turns link
 * events for the matching device type into state codes, keeps deviceModel.isConn in step, and then
 * calls the overridable hooks. onCleared tears this down, and the cleared flag lets queued tasks
 * see that it has run.
 */
package com.melvivan.module.device.lts.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.model.DeviceModel;

import unnamed.BleClient;
import unnamed.BleScanFilter;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.ScanResultListener;
import unnamed.SessionListenerHost;
import unnamed.AppExecutors;

public abstract class BaseConnectViewModel extends ViewModel {
    /**
     * scanning keeps startScan and stopScan from running twice in a row; deviceFound lets the
     * scanner pass on only the first matching result and is reset by each startScan.
     */
    public boolean scanning,deviceFound;
    public DeviceModel deviceModel;
    /**
     * volatile because the delayed timeout and background tasks read it to skip work once
     * onCleared has run.
     */
    public volatile boolean cleared;

    public final BleScanFilter scanner = new BleScanFilter(new ScanResultListener() {
        @Override
        public void onScanResult(ScanResultData data) {
            // A result passes only if its rssi is -75 or stronger, its type is this class's type,
            // and no device was found yet: rssi -80 is dropped, while -70 is accepted and sets
            // deviceFound, so later results are ignored until the next startScan.
            if(data.rssi >= -75 && data.typeEnum == getDeviceTypeEnum() && !deviceFound){
                deviceFound = true;
                onDeviceFound(data);
            }
        }
    });

    public abstract void onDeviceFound(ScanResultData data);

    /**
     * Codes set in this class: 1 on startScan, 2 on stopScan, 3 on scan timeout, 5 on connect, 6
     * on connect error, 7 on disconnect and 8 on data change; subclasses set further codes.
     */
    public SingleLiveData<Integer> connectState = new SingleLiveData<>();

    public LiveData<Integer> getConnectState() {
        return connectState;
    }

    public void disconnect(){
        BleClient.getInstance().unbindByType(getDeviceType());
    }


    public final SessionListenerHost.SessionListener connectionListener = new SessionListenerHost.SessionListener() {
        @Override
        public void onDeviceDisconnected(int deviceType) {
            super.onDeviceDisconnected(deviceType);
            DebugLog.debug("onDeviceDisconnected==" + deviceType);
            // Each callback ignores events for other device types, so only this class's device
            // changes connectState and deviceModel.
            if(deviceType == getDeviceType()){
                connectState.setValue(7);
                if(deviceModel != null) deviceModel.isConn = false;
                BaseConnectViewModel.this.onDeviceDisconnected(deviceType);
            }
        }

        @Override
        public void onConnectError(int eventType, int deviceType) {
            super.onConnectError(eventType, deviceType);
            if(deviceType == getDeviceType()){
                connectState.setValue(6);
                if(deviceModel != null) deviceModel.isConn = false;
                BaseConnectViewModel.this.onConnectFailed(eventType);
            }
        }

        @Override
        public void onDataChange(DeviceTypeEnum typeEnum) {
            super.onDataChange(typeEnum);
            if(typeEnum == getDeviceTypeEnum()){
                connectState.setValue(8);
            }
        }

        @Override
        public void onDeviceConnected(int deviceType) {
            super.onDeviceConnected(deviceType);
            DebugLog.debug("onDeviceConnected==" + deviceType);
            if(deviceType == getDeviceType()){
                connectState.setValue(5);
                if(deviceModel != null) {
                    deviceModel.isConn = true;
                    // The model is cached only after isConn is set true, so DeviceManager receives
                    // it marked as connected.
                    DeviceManager.getInstance().setCacheDevice(deviceModel);
                }
                // The subclass hook runs after connectState already holds 5, so isConnected
                // returns true inside it.
                BaseConnectViewModel.this.onDeviceConnected(deviceType);
            }
        }
    };

    public void onDeviceDisconnected(int deviceType){}

    public void onConnectFailed(int deviceType){}

    public void onDeviceConnected(int deviceType){

    }

    public abstract int getDeviceType();

    public abstract DeviceTypeEnum getDeviceTypeEnum();

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public boolean isDeviceConnected(){
        return BleClient.getInstance().isVoiceConnected();
    }

    public boolean isConnected(){
        // Reads the last published code rather than asking BleClient, so it can differ from
        // isDeviceConnected.
        Integer state = connectState.getValue();
        return state != null && state == 5;
    }

    public boolean isScanning(){
        Integer state = connectState.getValue();
        return state != null && state == 1;
    }

    public void cancelReconnect(){
        DeviceManager.getInstance().registerDeviceReceiver();
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public void onCleared() {
        // cleared is set first, so the pending timeout and any queued background task see it
        // before the scanner is released and the listener removed.
        cleared = true;
        scanner.release();
        stopScan();
        DeviceManager.getInstance().removeStatusListener(connectionListener);
        super.onCleared();
    }

    public void startScan(){
        if(!scanning){
            scanning = true;
            deviceFound = false;
            DebugLog.debug("startScan===>");
            connectState.setValue(1);
            BleClient.getInstance().addPairingListener(scanner);
            BleClient.getInstance().startPairingScan();
            // Any earlier timeout is removed before posting, so at most one 10-second timeout is
            // pending per scan.
            AppExecutors.getInstance().removeCallbacks(scanTimeoutTask);
            AppExecutors.getInstance().postDelayed(scanTimeoutTask,10000L);
        }
    }

    public void stopScan(){
        if(scanning){
            scanning = false;
            AppExecutors.getInstance().removeCallbacks(scanTimeoutTask);
            connectState.setValue(2);
            DebugLog.debug("stopScan===>");
            BleClient.getInstance().isPairingSupported();
        }
    }

    public final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Checks the published code, not the scanning flag: if the state has moved off 1, the
            // timeout does nothing. Otherwise observers see 3, and then stopScan sets 2.
            if(!cleared && isScanning()){
                connectState.setValue(3);
                stopScan();
            }
        }
    };
}
