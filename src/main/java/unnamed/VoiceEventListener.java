/*
 * Stands between the LTS21 reporting code and a VoiceListener: the constructor gives the listener
 * to BaseHelmetBroadcaster and also keeps it in a field, and each VoiceListener method here calls
 * the same method on it with the same arguments in the same order.
 */
package unnamed;

import android.content.Context;

/**
 * Passes every LTS21 headset event on to the listener unchanged; the link events also go through
 * BaseHelmetBroadcaster, which broadcasts the connection state and battery.
 */
public class VoiceEventListener extends BaseHelmetBroadcaster implements VoiceListener {

    /**
     * May be null; every forward checks it, so with no listener the headset events are dropped
     * here without error.
     */
    public final VoiceListener listener;

    public VoiceEventListener(VoiceListener listener, Context context, int deviceType) {
        super(listener, context, deviceType);
        this.listener = listener;
    }

    @Override
    public void onEarBattery(int left, int right) {
        if (listener != null) listener.onEarBattery(left, right);
    }

    @Override
    public void onVersionInfo(String dataHex, String leftSoftware, String leftHardware, String rightSoftware, String rightHardware) {
        // The four version strings keep their order: left software, left hardware, right software,
        // right hardware.
        if (listener != null) listener.onVersionInfo(dataHex, leftSoftware, leftHardware, rightSoftware, rightHardware);
    }

    @Override
    public void onJetNotConnected() {
        // This event carries no data; only the call itself is forwarded.
        if (listener != null) listener.onJetNotConnected();
    }

    @Override
    public void onJetBattery(int battery) {
        if (listener != null) listener.onJetBattery(battery);
    }

    @Override
    public void onFindAlertState(int left, int right) {
        // Left then right, as for onEarBattery.
        if (listener != null) listener.onFindAlertState(left, right);
    }

    @Override
    public void onAutoPowerOffRead(String state) {
        if (listener != null) listener.onAutoPowerOffRead(state);
    }

    @Override
    public void onAutoPowerOffSet(String state) {
        if (listener != null) listener.onAutoPowerOffSet(state);
    }

    @Override
    public void onAutoAnswer(String state) {
        if (listener != null) listener.onAutoAnswer(state);
    }

    @Override
    public void onSoundEffectRead(String state) {
        if (listener != null) listener.onSoundEffectRead(state);
    }

    @Override
    public void onSoundEffectSet(boolean success) {
        // The sound effect, prompt tone and factory reset replies report only success, while the
        // other set replies pass the state string.
        if (listener != null) listener.onSoundEffectSet(success);
    }

    @Override
    public void onPromptToneRead(String state) {
        if (listener != null) listener.onPromptToneRead(state);
    }

    @Override
    public void onPromptToneSet(boolean success) {
        if (listener != null) listener.onPromptToneSet(success);
    }

    @Override
    public void onFactoryReset(boolean success) {
        if (listener != null) listener.onFactoryReset(success);
    }

    @Override
    public void onSceneRead(String state) {
        if (listener != null) listener.onSceneRead(state);
    }

    @Override
    public void onSceneSet(String state) {
        if (listener != null) listener.onSceneSet(state);
    }

    @Override
    public void onLanguageRead(String state) {
        if (listener != null) listener.onLanguageRead(state);
    }

    @Override
    public void onLanguageSet(String state) {
        if (listener != null) listener.onLanguageSet(state);
    }

    @Override
    public void onSerialNumber(String snHex, String sn) {
        // Both the hex and the plain serial number strings are passed on.
        if (listener != null) listener.onSerialNumber(snHex, sn);
    }
}
