/*
 * Sits between the helmet event source and one HelmetCallback listener. Each event is first passed
 * to the listener when it is not null, and most events are then also turned into an Intent sent
 * through the inherited sendHelmetBroadcast. Four events, onReady, onSettings, onWearState and
 * onMc1Settings, are only forwarded and produce no broadcast. onLightAdaptation is the one case
 * that broadcasts before forwarding. The listener is also handed to the superclass and kept here
 * in a final field for forwarding.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

/**
 * 头盔事件监听: 转发给监听者并发送广播
 */

public class HelmetEventBroadcaster extends BaseHelmetBroadcaster implements HelmetCallback {
    /**
     * May be null. Every forwarding call checks it, and broadcasts are sent whether or not it is
     * set.
     */
    public final HelmetCallback listener;

    public HelmetEventBroadcaster(HelmetCallback listener, Context mContext, int mDeviceType) {
        super(listener, mContext, mDeviceType);
        this.listener = listener;
    }


    @Override
    public void onReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onLossEvent() {
        // The log names the listener's runtime class, or prints null when there is none.
        ConsoleLogger.log("[HELMET_CALLBACK] onLossEvent → HELMET_LOSS_EVENT_ACTION callbacks=" + (listener == null ? "null" : listener.getClass().getName()));
        if (listener != null) {
            listener.onLossEvent();
        }
        Intent intent = new Intent("HELMET_LOSS_EVENT_ACTION");
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onSettings(DH01LSettings dh01LSettings) {
        if (listener != null) {
            listener.onSettings(dh01LSettings);
        }
    }

    @Override
    public void onWearState(boolean supported) {
        if (listener != null) {
            listener.onWearState(supported);
        }
    }

    @Override
    public void onMc1Settings(MC1AllSettings settings) {
        if (listener != null) {
            listener.onMc1Settings(settings);
        }
    }

    @Override
    public void onFallDownCancel() {
        if (listener != null) {
            listener.onFallDownCancel();
        }
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL");
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onFallDown() {
        if (listener != null) {
            listener.onFallDown();
        }
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN");
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onAutoBoot(boolean autoBoot) {
        if (listener != null) {
            listener.onAutoBoot(autoBoot);
        }
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT");
        // The boolean goes out unchanged as a boolean extra, unlike the light adaptation flag
        // below.
        intent.putExtra("com.livallsports_AUTO_BOOT_VALUE_KEY", autoBoot);
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onVoiceAssistant(boolean openOrClose) {
        if (listener != null) {
            listener.onVoiceAssistant(openOrClose);
        }
        Intent intent = new Intent("helmet_voice_assistant_action");
        // The extra has two parts joined by an ampersand. The first is 1 here and 0 in
        // onVoiceAssistantStop, and the second is 1 or 0 from the flag, so a call with true gives
        // 1&1.
        intent.putExtra("helmet_voice_assistant_data", "1&" + (openOrClose ? 1 : 0));
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onHeartRate(int heartRate) {
        if (listener != null) {
            listener.onHeartRate(heartRate);
        }
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY", heartRate);
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onVoiceAssistantStop(boolean openOrClose) {
        if (listener != null) {
            listener.onVoiceAssistantStop(openOrClose);
        }
        Intent intent = new Intent("helmet_voice_assistant_action");
        intent.putExtra("helmet_voice_assistant_data", "0&" + (openOrClose ? 1 : 0));
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onLightAdaptation(boolean adaptation) {
        Intent intent = new Intent("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
        // False maps to -1, not 0, so receivers see either 1 or -1.
        intent.putExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY", adaptation ? 1 : -1);
        sendHelmetBroadcast(intent);
        if (listener != null) {
            listener.onLightAdaptation(adaptation);
        }
    }

    @Override
    public void onHeadsetConnected(BluetoothDevice device) {
        if (listener != null) {
            listener.onHeadsetConnected(device);
        }
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT");
        // BluetoothDevice is Parcelable, which lets the device object itself travel as the extra.
        intent.putExtra("com.livallsports_BLE_HEADSET_DEVICE", device);
        sendHelmetBroadcast(intent);
    }

    @Override
    public void onHeadsetAddress(String address) {
        if (listener != null) {
            listener.onHeadsetAddress(address);
        }
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT");
        intent.putExtra("com.livallsports_BLE_HEADSET_ADDRESS", address);
        sendHelmetBroadcast(intent);
    }
}
