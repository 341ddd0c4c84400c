/*
 * Callback contract for device events: connection changes, sensor readings, SOS, voice assistant
 * state, button presses, battery, device settings and discovery requests. Methods with default
 * bodies do nothing unless overridden. The nested DefaultEvent gives empty bodies for every
 * abstract method, so a listener can extend it and override only the callbacks it needs.
 */
package com.melvivan.engine.device;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.model.DeviceVideoInfo;

public interface DeviceStatusEvent {
    void onDeviceConnected(int deviceType);
    void onDeviceDisconnected(int deviceType);
    /**
     * Carries three readings in one call, separate from the per-device readings delivered by
     * onHRValueReceived and onCadenceValueReceived.
     */
    void onDataReceived(int hr, int cadence, int pne);
    void triggerSos();
    void cancelSos();

    /**
     * 蓝牙连接异常事件上报
     * @param eventType 事件类型
     */
    void onConnectError(int eventType);

    /**
     * @param eventType 事件类型
     * @param deviceType 设备类型
     */
    default void onConnectError(int eventType, int deviceType){}

    /**
     * Reports whether a voice assistant request succeeded, while onVoiceAssistantState reports
     * whether the assistant is on or off.
     */
    void updateVoiceAssistantResult(boolean isSuccess);
    void onVoiceAssistantState(boolean isOpen);
    void onHRValueReceived(int deviceType, int hr);
    void onCadenceValueReceived(int deviceType, int cad);
    void onBatteryChange(int deviceType, int battery);
    void onAntiLostStateEvent(boolean isOpen);
    void onAutoShutdownStateEvent(boolean isOpen, int interval);
    void onAutoBootStateEvent(boolean isOpen);
    void onEvo21LightMode(int status, int brightness);
    /**
     * Each button callback gets only an event type, which tells apart the kinds of press on the
     * same button.
     */
    void onClickHome(int eventType);
    void onClickDown(int eventType);
    void onClickUp(int eventType);
    void onClickCamera(int eventType);
    void onClickLeft(int eventType);
    void onClickRight(int eventType);
    void onClickTalk(int eventType);

    void discoverCadenceFromHelmet();

    void discoverRockFromHelmet();

    void lightAdaptationState(int lightAdaptationState);

    /**
     * From here on each method has an empty default body, so existing implementers compile
     * unchanged and callers may invoke these without checking for support.
     */
    default void startDfuMode(){};

    default void discoverRockFromLTS21(){};

    default void onDataChange(DeviceTypeEnum deviceTypeEnum){};

    default void onDeviceInfo(String versionType, String date, String sV, String hV, String modelNameHex){}

    default void onDeviceVideoInfo(DeviceVideoInfo deviceVideoInfo){}

    default void onMC1AllSettingsChange(MC1AllSettings settings){}

    default void onDHO1LSettingsChange(DH01LSettings settings){}

    default void onLightAlwaysOnChange(boolean isOpen){};

    /**
     * Empty implementation of every abstract method, plus discoverRockFromLTS21 and onDataChange,
     * which already have empty defaults. The two-argument onConnectError and the other defaults
     * are inherited from the interface and also do nothing.
     */
    class DefaultEvent implements DeviceStatusEvent{

        @Override
        public void onDeviceConnected(int deviceType) {

        }

        @Override
        public void onDeviceDisconnected(int deviceType) {

        }

        @Override
        public void onDataReceived(int hr, int cadence, int pne) {

        }

        @Override
        public void triggerSos() {

        }

        @Override
        public void cancelSos() {

        }

        @Override
        public void updateVoiceAssistantResult(boolean isSuccess) {

        }

        @Override
        public void onVoiceAssistantState(boolean isOpen) {

        }

        @Override
        public void onHRValueReceived(int deviceType, int hr) {

        }

        @Override
        public void onCadenceValueReceived(int deviceType, int cad) {

        }

        @Override
        public void onBatteryChange(int deviceType, int battery) {

        }

        @Override
        public void onAntiLostStateEvent(boolean isOpen) {

        }

        @Override
        public void onAutoShutdownStateEvent(boolean isOpen, int interval) {

        }

        @Override
        public void onAutoBootStateEvent(boolean isOpen) {

        }

        @Override
        public void onEvo21LightMode(int status, int brightness) {

        }

        @Override
        public void onClickHome(int eventType) {

        }

        @Override
        public void onClickDown(int eventType) {

        }

        @Override
        public void onClickUp(int eventType) {

        }

        @Override
        public void onClickCamera(int eventType) {

        }

        @Override
        public void onClickLeft(int eventType) {

        }

        @Override
        public void onClickRight(int eventType) {

        }

        @Override
        public void onClickTalk(int eventType) {

        }

        @Override
        public void discoverCadenceFromHelmet() {

        }

        @Override
        public void discoverRockFromHelmet() {

        }

        @Override
        public void discoverRockFromLTS21() {

        }

        @Override
        public void lightAdaptationState(int lightAdaptationState) {

        }

        /**
         * Repeats the interface's empty default, so subclasses override it here the same way as
         * the abstract callbacks.
         */
        @Override
        public void onDataChange(DeviceTypeEnum deviceTypeEnum){};

        /**
         * Only the one-argument overload is overridden, so a call with a device type still lands
         * in the interface's empty default.
         */
        @Override
        public void onConnectError(int eventType) {

        }

    }
}
