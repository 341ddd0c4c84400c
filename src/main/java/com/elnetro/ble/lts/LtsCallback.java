/*
 * Declares the methods through which an implementer receives device results, extending
 * BleManagerCallbacks with one method per result. Query results such as autoCloseResult or
 * soundEffectResult carry the raw result as a String. Most set* methods take a boolean success
 * flag, but setAutoCloseResult, setScenesResult and setLanguageResult take a String instead.
 */
package com.elnetro.ble.lts;

import com.elnetro.ble.BleManagerCallbacks;

/**
 * description: 设备返回
 */
public interface LtsCallback extends BleManagerCallbacks {

    void onBatteryChange(int result, int status);


    void deviceVersionInfo(String info, String boot, String verName, String mac, String uuid);

    void rockDeviceNotConnect();

    void recoveryAlertResult(int leftOrRight, int voice);

    void otaResult(boolean b, boolean b1);

    void autoCloseResult(String result);

    void setAutoCloseResult(String result);

    void setAutoAnswerResult(boolean result);

    void setSoundEffectResult(boolean result);

    void soundEffectResult(String result);

    void beepResult(String result);

    void setBeepResult(boolean result);

    void autoAnswerResult(String result);

    void changeDeviceName(boolean result);

    void rockDeviceConnect(String name);

    void resetDevice(boolean result);

    void scenesInfo(String result);

    void setScenesResult(String result);

    void readLanguageResult(String result);

    void setLanguageResult(String result);

    void snCode(String result, String lastSimAPP);

    void rockBattery(int battery);

    void setRecoveryAlertResult(boolean result);
}
