/*
 * Receives helmet events from the BLE client and turns a few of them into changes on the current
 * helmet's DeviceModel. The constructor registers the new instance with the BleClient singleton,
 * so events reach it only after it has been created. Most callbacks are empty. The two settings
 * callbacks and the DFU callback post their work to the main-thread executor, where they update
 * the model and notify DeviceManager. onGetSnCode writes the serial number straight away on the
 * calling thread.
 */
package com.melvivan.engine.device;

import android.bluetooth.BluetoothDevice;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.helmet.HelmetManagerCallbacks;
import com.melvivan.model.DeviceModel;
import com.melvivan.report.DataReportManager;
import com.melvivan.threadpool.AppExecutor;

public class HelmetEventCallback implements HelmetManagerCallbacks {
    public HelmetEventCallback() {
        BleClient.getInstance().setHelmetCallbacks(this);
    }
    @Override
    public void onDeviceConnected() {

    }

    @Override
    public void onDeviceDisconnecting() {

    }

    @Override
    public void onDeviceWriteStatus(boolean success) {

    }

    @Override
    public void onDeviceDisconnected() {

    }

    @Override
    public void onError(String msg, int errorNumber) {

    }

    @Override
    public void onBatteryValueReceived(int value) {

    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {

    }

    @Override
    public void onDeviceReady() {

    }

    @Override
    public void onDeviceNotSupported() {

    }

    @Override
    public void onVoiceAssistantState(boolean isOpen) {

    }

    @Override
    public void updateVoiceAssistantResult(boolean success) {

    }

    @Override
    public void onFallDownEvent() {

    }

    @Override
    public void onFallDownCancelEvent() {

    }

    @Override
    public void onMC1AllSettings(final MC1AllSettings settings) {
        // The model update and the change notification run on the main-thread executor, not on the
        // thread that delivered the BLE event.
        AppExecutor.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                if (helmetDevice != null) {
                    // Merge rule: with existing settings, a light-mode-only update copies just
                    // lightMode and any other update goes through updateSettings; with no existing
                    // settings, the incoming object itself becomes the model's settings.
                    if (helmetDevice.mMC1AllSettings != null) {
                        if (settings.updateLightMode) {//仅更新灯光模式
                            helmetDevice.mMC1AllSettings.lightMode = settings.lightMode;
                        } else {
                            helmetDevice.mMC1AllSettings.updateSettings(settings);
                        }
                    } else {
                        helmetDevice.mMC1AllSettings = settings;
                    }
                    // Listeners are notified by device type after every update, including a
                    // light-mode-only one.
                    DeviceManager.getInstance().notifyDataChange(helmetDevice.typeEnum);
                } else {
                    // When no helmet device is known, nothing is stored on a model and the
                    // settings go only to DeviceManager.
                    DeviceManager.getInstance().onMC1AllSettingsChange(settings);
                }
            }
        });

    }

    @Override
    public void lightAdaptationStatus(boolean isOpen) {

    }

    @Override
    public void onAutoBootStateEvent(boolean isOpen) {

    }

    @Override
    public void smartHelmetReportSettings(final DH01LSettings settings) {
        AppExecutor.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                // Only a DH01L helmet stores and reports the settings; the DeviceManager callback
                // below runs even when there is no helmet or it is another model.
                if (helmetDevice != null && helmetDevice.isDH01L()) {
                    helmetDevice.mDH01LSettings = settings;
                    DataReportManager.getInstance(helmetDevice.typeEnum.toString()).dh01DataReport(settings);
                }
                DeviceManager.getInstance().onDHO1LSettingsChange(settings);
            }
        });

    }

    @Override
    public void onHRSupported(boolean support) {

    }

    @Override
    public void onHRValueReceived(int hrValue) {

    }

    @Override
    public void onFindHeadsetAddress(String headsetAddress) {

    }

    @Override
    public void onBleHelmetHeadsetDevice(BluetoothDevice headsetDevice) {

    }

    @Override
    public void onGetSnCode(String sn) {
        // Unlike the settings callbacks, this runs on the caller's thread, and the serial is kept
        // only for a DH01L helmet.
        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
        if (helmetDevice!=null&&helmetDevice.isDH01L()) {
            helmetDevice.sn=sn;
        }
    }

    @Override
    public void startDfuMode() {
        // The DFU start is forwarded to DeviceManager on the main thread; this callback changes no
        // model state.
        AppExecutor.getInstance().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().notifyStartDfuMode();
            }
        });
    }

    @Override
    public void onLinkLossOccur() {

    }

    @Override
    public void onLossEvent() {

    }
}
