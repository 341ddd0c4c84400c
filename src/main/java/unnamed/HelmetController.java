/*
 * Helmet presenter that keeps a cached device model in step with reports from the device and turns
 * UI switches into BLE commands. Callbacks such as onLightAlwaysOnChange and onEvo21LightMode
 * write into deviceModel and push values to the view. Setters such as setLightPower and
 * setAntiLostState pick a command by model type and send it through the BleClient singleton,
 * mostly followed by a second command or query. The Enabled and Open accessors only read and write
 * the cached model, and every model-type check returns false when no model is cached.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.R;
import com.melvivan.model.DeviceModel;

public class HelmetController extends DevicePresenter<NorvaRiaCallback> {

    public HelmetController(Context context) {
        super(context);
    }

    @Override
    public void onLightAlwaysOnChange(boolean alwaysOn) {
        // With no cached model, only the switch shown in the view changes and the value is not
        // remembered.
        getView().setLightAlwaysOnChecked(alwaysOn);
        if (deviceModel != null) {
            deviceModel.lightAlwaysOn = alwaysOn;
        }
    }

    @Override
    public void onSpecialDeviceFound(ScanResultData srd) {
        // Found devices are dropped while no view is attached.
        if (isViewAttached()) {
            getView().onDeviceFound(srd);
        }
    }

    @Override
    public int getDeviceType() {
        // This is the value hasLightSupport passes to isDeviceConnected and the value
        // onEvo21LightMode requires.
        return 1;
    }

    public boolean hasLightSupport() {
        return super.isDeviceConnected(getDeviceType());
    }

    @Override
    public void onEvo21LightMode(int lightMode, int brightness) {
        // Runs only when getDeviceType() returns 1, which it does here unless a subclass overrides
        // it.
        if (getDeviceType() == 1) {
            if (deviceModel != null && deviceModel.isEVO21()) {
                // Mode and brightness are cached even for mode -1; that value only skips the name
                // lookup.
                deviceModel.lightMode = lightMode;
                deviceModel.brightness = brightness;
                if (lightMode != -1) {
                    String name = null;
                    // Modes 0 to 3 map to display names; for example, 3 gives light_project_1 and
                    // 1 gives light_project_flow. Any other mode leaves the name null, so the
                    // cached name and the view keep their previous value.
                    switch (lightMode) {
                        case 3:
                            name = context.getString(R.string.light_project_1);
                            break;
                        case 2:
                            name = context.getString(R.string.light_project_2);
                            break;
                        case 1:
                            name = context.getString(R.string.light_project_flow);
                            break;
                        case 0:
                            name = context.getString(R.string.light_project_3);
                            break;
                        default:
                            break;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        deviceModel.helmetLightName = name;
                        if (isViewAttached()) {
                            getView().setLightValue(name);
                        }
                    }
                }
            }
            // Logged whenever the type matches, including when no EVO21 model is cached.
            logger.error("onEvo21LightMode  mDeviceModel=" + deviceModel);
        }
    }

    public boolean isBh51MnsoDevice() {
        return this.deviceModel != null && this.deviceModel.isBH51MNSO();
    }

    public void sendLightOffCommand() {
        BleClient.getInstance().sendRawCommand("55AA2B01010102");
    }

    /**
     * Sends the given frame unchanged, then always the fixed frame of sendLightOffCommand, in that
     * order.
     */
    public void sendRawCommand(String command) {
        BleClient.getInstance().sendRawCommand(command);
        sendLightOffCommand();
    }

    public void setS1hLightState(boolean open) {
        // S1H helmets get one of two raw frames, while any other model, or no model, uses the
        // dual-flag command. Both paths then call sendStateCommand, which picks its own frame by
        // model.
        if (deviceModel != null && deviceModel.isS1H()) {
            if (open) {
                BleClient.getInstance().sendRawCommand("55AA4001010102");
            } else {
                BleClient.getInstance().sendRawCommand("55AA4001010002");
            }
            sendStateCommand();
        } else {
            BleClient.getInstance().sendDualFlagCommand(open);
            sendStateCommand();
        }
    }

    public void sendStateCommand() {
        // S1H gets a raw frame; every other case, including a missing model, uses setting G.
        if (deviceModel != null && deviceModel.isS1H()) {
            BleClient.getInstance().sendRawCommand("55AA40000102");
        } else {
            BleClient.getInstance().sendDeviceSettingG();
        }
    }

    public boolean isBh51Family() {
        if (deviceModel != null) {
            DeviceTypeEnum type = this.deviceModel.typeEnum;
            // True for exactly three types: BH51M_NEO, BH51T_NEO and BH51M_NSO.
            return DeviceTypeEnum.BH51M_NEO == type || DeviceTypeEnum.BH51T_NEO == type || DeviceTypeEnum.BH51M_NSO == type;
        }
        return false;
    }

    public boolean isBh60Neo() {
        return this.deviceModel != null && this.deviceModel.isBH60NEO();
    }

    public boolean isS1hDevice() {
        if (deviceModel != null) {
            return deviceModel.isS1H();
        }
        return false;
    }

    public boolean isSh50se() {
        if (deviceModel != null) {
            return deviceModel.isSH50SE();
        }
        return false;
    }

    /**
     * Sends the state command with the flag, then setting X, in that order.
     */
    public void setDeviceMode(boolean isExitCountry) {
        BleClient.getInstance().sendStateCommand(isExitCountry);
        BleClient.getInstance().sendDeviceSettingX();
    }

    public boolean isSh50l() {
        if (deviceModel != null) {
            return deviceModel.isSH50L();
        }
        return false;
    }

    public boolean isAutoShutdownEnabled() {
        return this.deviceModel != null && this.deviceModel.mAutoShutdownState;
    }

    /**
     * Without a cached model the value is silently dropped, and isAutoShutdownEnabled then reports
     * false.
     */
    public void setAutoShutdownEnabled(boolean open) {
        if (this.deviceModel != null) {
            this.deviceModel.mAutoShutdownState = open;
        }
    }

    public boolean isAntiLostEnabled() {
        return this.deviceModel != null && this.deviceModel.mAntiLostState;
    }

    /**
     * Changes the cache only; setAntiLostState is what sends the switch to the helmet.
     */
    public void setAntiLostEnabled(boolean open) {
        if (this.deviceModel != null) {
            this.deviceModel.mAntiLostState = open;
        }
    }

    /** Asks the helmet to switch its voice assistant; the answer comes back as onVoiceAssistantState. */
    public void setVoiceAssistantState(boolean open) {
        BleClient.getInstance().sendDualFlagCommand(open);
    }

    /** Sends the auto-shutdown switch to the helmet (setAutoShutdownEnabled updates the cached model). */
    public void setAutoShutdownState(boolean open) {
        BleClient.getInstance().sendDeviceSettingB(open);
    }

    /**
     * Changes the cache only; setVoiceAssistantState is what sends the switch to the helmet.
     */
    public void setVoiceAssistantOpen(boolean open) {
        if (this.deviceModel != null) {
            this.deviceModel.mIsVoiceAssistantOpen = open;
        }
    }

    public boolean isVoiceAssistantOpen() {
        return this.deviceModel != null && this.deviceModel.mIsVoiceAssistantOpen;
    }

    public void setAntiLostState(boolean open) {
        DebugLog.debug("[HELMET_UI] switchAntiLostState=" + open);
        // After the switch is sent, the follow-up query depends on type. L23 and EVO21_V2 ask for
        // the full device status, and every other type, or a missing model, asks for the anti-lost
        // state alone. The cached flag is not changed here.
        BleClient.getInstance().sendDeviceSettingC(open);
        if (isL23()) {
            BleClient.getInstance().queryDeviceStatus();
        } else if (isEvo21V2()) {
            BleClient.getInstance().queryDeviceStatus();
        } else {
            BleClient.getInstance().queryAntiLost();
        }
    }

    public boolean isL23() {
        return this.deviceModel != null && this.deviceModel.typeEnum == DeviceTypeEnum.L23;
    }

    public boolean isEvo21V2() {
        if (this.deviceModel != null) {
            DeviceTypeEnum type = this.deviceModel.typeEnum;
            if (DeviceTypeEnum.EVO21_V2 == type) {
                return true;
            }
        }
        return false;
    }

    public void setLightPower(boolean open) {
        if (deviceModel != null) {
            // S1H, the SH50SE/L23/EVO21 V2 group and all other models each send their own on or
            // off frame and then a second fixed frame. The generic path uses settings B and then
            // D.
            if (deviceModel.isS1H()) {
                if (open) {
                    BleClient.getInstance().sendRawCommand("55AA2B020101FF02");  //灯珠开关
                } else {
                    BleClient.getInstance().sendRawCommand("55AA2B020100FF02");
                }
                BleClient.getInstance().sendRawCommand("55AA2B01010102");//header light
            } else if (deviceModel.isSH50SE() || deviceModel.isL23() || deviceModel.isEvo21V2()) {
                //sh50 开关灯
                if (open) {
                    BleClient.getInstance().sendRawCommand("55AA3101010502");
                } else {
                    BleClient.getInstance().sendRawCommand("55AA3101010002");
                }
                BleClient.getInstance().sendRawCommand("55AA31000102");//header light
            } else {
                BleClient.getInstance().sendDeviceSettingB(open);
                BleClient.getInstance().sendDeviceSettingD();
            }
        } else {
            // With no cached model the generic path runs, the same as for unlisted models.
            BleClient.getInstance().sendDeviceSettingB(open);
            BleClient.getInstance().sendDeviceSettingD();
        }
    }
}
