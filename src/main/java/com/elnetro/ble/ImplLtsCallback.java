/*
 * Wraps an LtsCallback and passes each LTS device event straight through to it, with the same
 * arguments in the same order. The class adds no broadcasts or other side effects of its own. When
 * the wrapped callback is null, each event is silently dropped. The same callback, context and
 * idVersion are also handed to the DefaultCallbacks superclass.
 */
package com.elnetro.ble;

import android.content.Context;

import com.elnetro.ble.lts.LtsCallback;

public class ImplLtsCallback extends DefaultCallbacks implements LtsCallback {

    /**
     * Set once in the constructor and only read afterwards; null is tolerated because each method
     * checks it before use.
     */
    private LtsCallback mCallback;

    /**
     * Protected, so it can be built from this package or by a subclass. The callback goes both to
     * the superclass and to mCallback.
     */
    protected ImplLtsCallback(LtsCallback callback,Context context,int idVersion){
       super(callback,context,idVersion);
       mCallback = callback;
    }

    @Override
    public void onBatteryChange(int batteryPercent, int batteryTemp) {
        if(null != mCallback ){
            mCallback.onBatteryChange(batteryPercent,batteryTemp);
        }
    }

    @Override
    public void changeDeviceName(boolean result) {
        if(null != mCallback ){
            mCallback.changeDeviceName(result);
        }
    }

    @Override
    public void rockDeviceNotConnect() {
        if(null != mCallback ){
            mCallback.rockDeviceNotConnect();
        }
    }

    @Override
    public void rockDeviceConnect(String value) {
        if(null != mCallback ){
            mCallback.rockDeviceConnect(value);
        }
    }

    @Override
    public void rockBattery(int battery) {
        if(null != mCallback ){
            mCallback.rockBattery(battery);
        }
    }

    @Override
    public void deviceVersionInfo(String softVersion, String hardVersion, String androidId, String deviceSN, String model) {
        if(null != mCallback ){
            mCallback.deviceVersionInfo(softVersion,hardVersion,androidId,deviceSN,model);
        }
    }

    @Override
    public void setScenesResult(String result) {
        if(null != mCallback ){
            mCallback.setScenesResult(result);
        }
    }

    @Override
    public void scenesInfo(String value) {
        if(null != mCallback ){
            mCallback.scenesInfo(value);
        }
    }

    @Override
    public void setLanguageResult(String result) {
        if(null != mCallback ){
            mCallback.setLanguageResult(result);
        }
    }

    @Override
    public void readLanguageResult(String value) {
        if(null != mCallback ){
            mCallback.readLanguageResult(value);
        }
    }

    @Override
    public void setSoundEffectResult(boolean result) {
        if(null != mCallback ){
            mCallback.setSoundEffectResult(result);
        }
    }

    @Override
    public void soundEffectResult(String soundType) {
        if(null != mCallback ){
            mCallback.soundEffectResult(soundType);
        }
    }

    @Override
    public void setAutoCloseResult(String result) {
        if(null != mCallback ){
            mCallback.setAutoCloseResult(result);
        }
    }

    @Override
    public void autoCloseResult(String time) {
        if(null != mCallback ){
            mCallback.autoCloseResult(time);
        }
    }

    @Override
    public void setRecoveryAlertResult(boolean result) {
        if(null != mCallback ){
            mCallback.setRecoveryAlertResult(result);
        }
    }

    /**
     * State and seconds stay as separate ints; interpreting them is left to the wrapped callback.
     */
    @Override
    public void recoveryAlertResult(int state, int second) {
        if(null != mCallback ){
            mCallback.recoveryAlertResult(state,second);
        }
    }

    @Override
    public void setBeepResult(boolean result) {
        if(null != mCallback ){
            mCallback.setBeepResult(result);
        }
    }

    @Override
    public void beepResult(String value) {
        if(null != mCallback ){
            mCallback.beepResult(value);
        }
    }

    /**
     * Code and key are passed on together in a single call.
     */
    @Override
    public void snCode(String snCode, String snKey) {
        if(null != mCallback ){
            mCallback.snCode(snCode,snKey);
        }
    }

    @Override
    public void setAutoAnswerResult(boolean result) {
        if(null != mCallback ){
            mCallback.setAutoAnswerResult(result);
        }
    }

    @Override
    public void autoAnswerResult(String value) {
        if(null != mCallback ){
            mCallback.autoAnswerResult(value);
        }
    }

    @Override
    public void resetDevice(boolean result) {
        if(null != mCallback ){
            mCallback.resetDevice(result);
        }
    }

    /**
     * Both flags are forwarded in one call, so the receiver sees enterOta and isBusy from the same
     * report.
     */
    @Override
    public void otaResult(boolean enterOta, boolean isBusy) {
        if(null != mCallback ){
            mCallback.otaResult(enterOta,isBusy);
        }
    }
}
