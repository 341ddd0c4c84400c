package unnamed;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

/**
 * The helmet's reports as HelmetCommandParser decodes them, handled by the BLE link
 * (HelmetManager) and the SPP link (HelmetSppManager). The reports the SPP link has no use for
 * do nothing by default.
 */
public interface HelmetEventListener {
    void onSaveComplete();

    void onInteraction();

    void onHelmetReceivedJet();

    void onHelmetCadence();

    void onHelmetNameChanged();

    void onClickUp(int count);

    void onClickDown(int count);

    void onClickLeft(int count);

    void onClickRight(int count);

    void onClickHome(int count);

    void onTalkUp();

    void onTalkDown();

    void onCameraUp();

    void onCameraDown();

    void onIdentifier(int id);

    /** A jet remote's info frame (A2A00C). */
    void triggerRock(String data);

    void onJetBattery(String jetBattery);

    void onHelmetBattery(String helmetBattery);

    void onCadenceInfo(String info);

    void onCadenceBattery(String battery);

    void onCadenceValue(String command);

    void onHeartRateValue(String value);

    void onSosTrigger(String sosStatus);

    void onCancelSos(String sosStatus);

    void onAutoShutdown(boolean enabled, int seconds);

    void onAntiLost(boolean open);

    /** Auto start-up on or off (55AA35 / 55AA32). */
    void onGenericState(boolean state);

    /** Voice assistant on or off (55AA40). */
    void onVoiceAssistantState(boolean state);

    void onMc1Settings(MC1AllSettings settings);

    /** Light adaptation on or off (55AA15). */
    void onLightAdaptationState(boolean connected);

    void onEvo21LightMode(int mode, int brightness);

    default void onDeviceInfo(String deviceInfo) {
    }

    default void onSnCode(String sn) {
    }

    default void onLightAlwaysOn(boolean enabled) {
    }

    default void onVideoInfo(String info) {
    }

    default void onDh01lSettings(DH01LSettings settings) {
    }

    default void onVideoFormat(boolean format) {
    }

    default void onVideoTagRequest() {
    }

    default void onMc1HeadphonesState(String status) {
    }

    default void onIntercomSearch(boolean searching) {
    }

    default void onIntercomEnter(boolean passive, boolean enabled) {
    }

    default void onIntercomStatus(String status) {
    }

    default void onDataReceived(String source, String data, int type) {
    }
}
