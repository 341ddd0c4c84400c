package unnamed;

import android.bluetooth.BluetoothDevice;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

/** What HelmetManager reports about the helmet, besides its link (BleCallbacks). */
public interface HelmetCallback extends BleCallbacks {
    /** The helmet went into firmware-update mode. */
    void onReady();

    void onLossEvent();

    void onSettings(DH01LSettings settings);

    /** Whether the helmet has a heart-rate service. */
    void onWearState(boolean supported);

    void onMc1Settings(MC1AllSettings settings);

    void onFallDownCancel();

    void onFallDown();

    void onAutoBoot(boolean autoBoot);

    void onVoiceAssistant(boolean openOrClose);

    void onHeartRate(int heartRate);

    /** The answer to a voice-assistant switch. */
    void onVoiceAssistantStop(boolean openOrClose);

    void onLightAdaptation(boolean adaptation);

    void onHeadsetConnected(BluetoothDevice device);

    void onHeadsetAddress(String address);
}
