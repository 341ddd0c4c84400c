/*
 * Receives the BLE client's callbacks for the LTS device and copies them into the DeviceModel from
 * DeviceManager.getLTS21Device and its LTSModel. Building an instance registers it as the client's
 * LtsCallback, so construction is the wiring step. Link events (disconnect, link loss, error,
 * ready) toggle isConn. Value reports write LTSModel fields and then call notifyDataChange so
 * listeners can refresh. Most handlers fetch the device again on each call and do nothing when the
 * device or its LTSModel is null. Hex codes are either matched against an enum's getHexValue or
 * parsed in base 16.
 */
package com.melvivan.engine.device;

import android.text.TextUtils;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.lts.LtsCallback;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.LTSModel;
import com.melvivan.utils.LUtils;

/**
 * @desc LTS事件
 */

public class LtsEvent implements LtsCallback {

    public LtsEvent() {
        // Registration happens inside the constructor, so callbacks can start as soon as `this` is
        // handed to the client.
        BleClient.getInstance().setLtsCallback(this);
    }

    @Override
    public void onDeviceDisconnected() {
        //断开
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        // This only clears the flag. No notifyDataChange follows, so listeners are not told about
        // the disconnect here.
        if (deviceModel != null)
            deviceModel.isConn = false;
    }

    @Override
    public void onLinkLossOccur() {
        //丢失
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        // Link loss is handled the same as an explicit disconnect.
        if (deviceModel != null)
            deviceModel.isConn = false;
    }

    @Override
    public void onDeviceConnected() {
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {

    }

    @Override
    public void onDeviceReady() {
        //ready
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        // isConn turns true only at ready, not in onDeviceConnected, which is empty. So the device
        // counts as connected only once it reports ready.
        if (deviceModel != null)
            deviceModel.isConn = true;
    }

    @Override
    public void onDeviceNotSupported() {

    }

    @Override
    public void onBatteryValueReceived(int value) {
    }

    @Override
    public void onBatteryChange(int lBatteryVal,int rBatteryVal) {
        LUtils.d("onBatteryChange=="+lBatteryVal+"; rBatteryVal="+rBatteryVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                ltsModel.lBatteryVal = lBatteryVal;
                ltsModel.rBatteryVal = rBatteryVal;
                // Listeners are notified only when the LTSModel exists and both battery values
                // have been stored.
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        //错误
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null)
            deviceModel.isConn = false;
    }

    @Override
    public void onDeviceDisconnecting() {
        //正在断开连接
    }

    @Override
    public void onDeviceWriteStatus(boolean isWrite) {

    }

    @Override
    public void changeDeviceName(boolean isSuccess) {
        LUtils.d("changeDeviceName==" + isSuccess );
        //修改设备名称回调
        DeviceManager.getInstance().notifyDataChange();
    }

    @Override
    public void rockDeviceNotConnect() {
        LUtils.d("rockDeviceNotConnect==");

    }

    @Override
    public void rockDeviceConnect(String hexVal) {
        LUtils.d("rockDeviceConnect==" + hexVal );
    }

    @Override
    public void rockBattery(int battery) {
        LUtils.d("rockBattery==" + battery );

    }

    @Override
    public void deviceVersionInfo(String hexVal, String lv, String lh,String rv,String rh) {
        //设备版本号
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null){
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // The four version strings are stored exactly as received, with no parsing.
                ltsModel.lSv = lv;
                ltsModel.lHv = lh;
                ltsModel.rSv=rv;
                ltsModel.rHv =rh;
                DeviceManager.getInstance().notifyDataChange();
            }
        }

    }

    @Override
    public void setScenesResult(String hexVal) {
        LUtils.d("setScenesResult hexVal=" + hexVal);

        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // This is a linear scan for the SceneType whose hex string equals hexVal.
                // String.equals is case-sensitive, so "0A" and "0a" do not match. With no match,
                // mSceneType stays unchanged and no notification is sent.
                for (LTSModel.SceneType sceneType : LTSModel.SceneType.values()) {
                    if (sceneType.getHexValue().equals(hexVal)) {
                        ltsModel.mSceneType = sceneType;
                        DeviceManager.getInstance().notifyDataChange();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void scenesInfo(String hexVal) {
        //当前场景回调
        LUtils.d("scenesInfo hexVal=" + hexVal);

        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // This uses the same matching as setScenesResult, so a reply to a write and an
                // unprompted scene report update the model the same way.
                for (LTSModel.SceneType sceneType : LTSModel.SceneType.values()) {
                    if (sceneType.getHexValue().equals(hexVal)) {
                        ltsModel.mSceneType = sceneType;
                        DeviceManager.getInstance().notifyDataChange();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setLanguageResult(String hexVal) {
        //设置语言回调
        LUtils.d("setLanguageResult hexVal=" + hexVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // Matching works as for scenes. If no LanguageType has a hex string equal to
                // hexVal, the language is left as it was and listeners are not notified.
                for (LTSModel.LanguageType languageType : LTSModel.LanguageType.values()) {
                    if (languageType.getHexValue().equals(hexVal)) {
                        ltsModel.mLanguageType = languageType;
                        DeviceManager.getInstance().notifyDataChange();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void readLanguageResult(String hexVal) {
        //获取语言回调
        LUtils.d("readLanguageResult hexVal=" + hexVal);

        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                for (LTSModel.LanguageType languageType : LTSModel.LanguageType.values()) {
                    if (languageType.getHexValue().equals(hexVal)) {
                        // A read reply overwrites mLanguageType the same way a set reply does.
                        ltsModel.mLanguageType = languageType;
                        DeviceManager.getInstance().notifyDataChange();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setSoundEffectResult(boolean isSuccess) {
        //音效回调
        LUtils.d("setSoundEffectResult success=" + isSuccess);
        DeviceManager.getInstance().notifyDataChange();
    }

    @Override
    public void soundEffectResult(String hexVal) {
        LUtils.d("soundEffectResult hexVal=" + hexVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // This scans SoundEffect values for an exact hex string match and stops at the
                // first one. An unknown code leaves mSoundEffect and listeners untouched.
                for (LTSModel.SoundEffect  soundEffect: LTSModel.SoundEffect.values()) {
                    if (soundEffect.getHexValue().equals(hexVal)) {
                        ltsModel.mSoundEffect = soundEffect;
                        DeviceManager.getInstance().notifyDataChange();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setAutoCloseResult(String hexVal) {
        LUtils.d("setAutoCloseResult hexVal=" + hexVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // The value is parsed as base 16, so "1E" becomes 30. A null or non-hex string
                // throws NumberFormatException, which is not caught here, and autoClose stays as
                // it was.
                ltsModel.autoClose=Integer.parseInt(hexVal,16);
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }

    @Override
    public void autoCloseResult(String hexVal) {
        LUtils.d("autoCloseResult hexVal=" + hexVal);

        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // Parsing is the same as setAutoCloseResult, so a set reply and a query reply both
                // land in autoClose.
                ltsModel.autoClose=Integer.parseInt(hexVal,16);
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }

    @Override
    public void setRecoveryAlertResult(boolean isSuccess) {
        //设置防断提醒
        LUtils.d("setRecoveryAlertResult success=" + isSuccess);

    }

    @Override
    public void recoveryAlertResult(int  lState,int rState) {
        LUtils.d("recoveryAlertResult lState=" + lState+": rState="+rState);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // The two states are stored as raw integers, with no mapping to an enum.
                ltsModel.recoveryLState=lState;
                ltsModel.recoveryRState =rState;
                DeviceManager.getInstance().notifyDataChange();
            }
        }

    }

    @Override
    public void setBeepResult(boolean isSuccess) {
        LUtils.d("setBeepResult success=" + isSuccess);
    }

    @Override
    public void beepResult(String hexVal) {
        LUtils.d("beepResult hexVal=" + hexVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // Parsed as base 16, so "0A" gives 10. Bad input throws before notifyDataChange
                // runs.
                ltsModel.beep=Integer.parseInt(hexVal,16);
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }


    @Override
    public void snCode(String hexVal, String snCode) {
        //遥控器SN
        LUtils.d("snCode hexVal=" + hexVal+": strVal="+snCode);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // Only the decoded SN string is kept. hexVal goes to the log and nothing else.
                ltsModel.snCode=snCode;
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }

    @Override
    public void setAutoAnswerResult(boolean success) {
        //设置来电是否自动接听结果
        LUtils.d("setAutoAnswerResult success=" + success);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // Two-step commit. The pending hex value in tempAnswerHexVal becomes autoAnswer
                // only when the device confirms success, so "01" gives 1. On failure, or with no
                // pending value, autoAnswer keeps its old value.
                if(success&&!TextUtils.isEmpty(ltsModel.tempAnswerHexVal)){
                    ltsModel.autoAnswer=Integer.parseInt(ltsModel.tempAnswerHexVal,16);
                    DeviceManager.getInstance().notifyDataChange();
                }
                // The pending value is cleared on success and on failure alike, so a later success
                // reply cannot apply a stale value.
                ltsModel.tempAnswerHexVal=null;
            }
        }
    }

    @Override
    public void autoAnswerResult(String hexVal) {
        LUtils.d("autoAnswerResult hexVal=" + hexVal);
        DeviceModel deviceModel = DeviceManager.getInstance().getLTS21Device();
        if (deviceModel != null) {
            LTSModel ltsModel=deviceModel.mLTSModel;
            if (ltsModel != null) {
                // A value reported by the device wins over any pending write and discards it.
                ltsModel.autoAnswer=Integer.parseInt(hexVal,16);
                ltsModel.tempAnswerHexVal=null;
                DeviceManager.getInstance().notifyDataChange();
            }
        }
    }

    @Override
    public void resetDevice(boolean isSuccess) {
       //恢复出厂设置回调
       LUtils.d("resetDevice success=" + isSuccess);
    }

    /**
     * This only logs. The model is not changed and listeners are not notified on OTA completion.
     */
    @Override
    public void otaResult(boolean lSuccess,boolean rSuccess) {
        LUtils.d("otaResult lSuccess=" + lSuccess);
        //ota升级
    }
}
