/*
 * Relays helmet events from the BLE layer to an app-supplied HelmetManagerCallbacks. For most
 * events it also publishes an Intent through the sendBroadcast inherited from DefaultCallbacks.
 * Each handler checks that the wrapped callback is non-null before calling it, so with a null
 * callback the class only sends broadcasts. Extras use fixed key strings that receivers must match
 * exactly. DFU start, heart-rate support and the two settings reports are only forwarded and
 * produce no broadcast.
 */
package com.elnetro.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;
import com.elnetro.ble.helmet.HelmetManagerCallbacks;

public class DefaultHelmetCallback extends DefaultCallbacks implements HelmetManagerCallbacks {
    /**
     * Held as the helmet-specific interface type so the helmet methods can be called on it; the
     * same object is also passed to the superclass constructor.
     */
    private final HelmetManagerCallbacks mCallbacks;

    /**
     * Package-private, so instances are created from within com.elnetro.ble. A null callbacks
     * argument is tolerated because every handler null-checks it.
     */
    DefaultHelmetCallback(final HelmetManagerCallbacks callbacks,final Context context,int idVersion){
        super(callbacks,context,idVersion);
        mCallbacks = callbacks;
    }

    @Override
    public void onGetSnCode(String snCode) {

    }

    @Override
    public void startDfuMode() {
        if (mCallbacks != null) {
            mCallbacks.startDfuMode();
        }
    }

    @Override
    public void onHRValueReceived(int value) {
        if (mCallbacks != null) {
            mCallbacks.onHRValueReceived(value);
        }

        // The heart-rate broadcast goes out even when no callback is registered, and carries the
        // raw int value under the heart-rate key.
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_HELMET_HEART_RATE_DATA_INFO");
        intent.putExtra("com.livallsports_HEART_RATE_VALUE_KEY",value);
        sendBroadcast(intent);

    }

    @Override
    public void onHRSupported(boolean supported) {
        if (mCallbacks != null) {
            mCallbacks.onHRSupported(supported);
        }
    }

    @Override
    public void onFallDownEvent() {
        if (mCallbacks != null) {
            mCallbacks.onFallDownEvent();
        }

        // Fall-down and its cancel use two distinct actions with no extras, so receivers can tell
        // them apart only by the action.
        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN");
        sendBroadcast(intent);
    }

    @Override
    public void onFallDownCancelEvent(){
        if (mCallbacks != null) {
            mCallbacks.onFallDownCancelEvent();
        }

        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HELMET_FALLDOWN_CANCEL");
        sendBroadcast(intent);
    }

    @Override
    public void onBleHelmetHeadsetDevice(final BluetoothDevice device) {
        if (mCallbacks != null) {
            mCallbacks.onBleHelmetHeadsetDevice(device);
        }

        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_HELMET_HEADSET_CONNECT");
        // BluetoothDevice is Parcelable, so it can travel as an Intent extra; receivers read it
        // back with the same key.
        intent.putExtra("com.livallsports_BLE_HEADSET_DEVICE",device);
        sendBroadcast(intent);
    }

    @Override
    public void onFindHeadsetAddress(String address) {
        if (mCallbacks != null) {
            mCallbacks.onFindHeadsetAddress(address);
        }

        Intent intent = new Intent("com.livallsports.ble.helmet.EVENT_BLE_HEADSET_ADDRESS_EVENT");
        intent.putExtra("com.livallsports_BLE_HEADSET_ADDRESS",address);
        sendBroadcast(intent);
    }

    @Override
    public void onAutoBootStateEvent(boolean isOn) {

        if (mCallbacks != null) {
            mCallbacks.onAutoBootStateEvent(isOn);
        }
        Intent intent = new Intent("com.livallsports.ble.data.EVENT_BLE_AUTO_BOOT_EVENT");
        // Stored as a boolean extra, unlike light adaptation further down, which maps its boolean
        // to BleConfig constants.
        intent.putExtra("com.livallsports_AUTO_BOOT_VALUE_KEY",isOn);
        sendBroadcast(intent);

    }

    @Override
    public void onLossEvent() {

        if (mCallbacks != null) {
            mCallbacks.onLossEvent();
        }
        // Unlike most actions here, this one has no package-style prefix, so receivers must
        // register for exactly this string.
        Intent lossIntent = new Intent("HELMET_LOSS_EVENT_ACTION");
        sendBroadcast(lossIntent);
    }

    @Override
    public void onVoiceAssistantState(boolean state) {

        if (mCallbacks != null) {
            mCallbacks.onVoiceAssistantState(state);
        }

        Intent voiceRemoteIntent = new Intent("helmet_voice_assistant_action");
        // Voice-assistant state and the update result share one action and one extra, and the
        // leading digit tells them apart. State true gives "1&1" and state false gives "1&0".
        voiceRemoteIntent.putExtra("helmet_voice_assistant_data", "1&"+(state ? 1 : 0));
        sendBroadcast(voiceRemoteIntent);
    }

    @Override
    public void updateVoiceAssistantResult(boolean result) {

        if (mCallbacks != null) {
            mCallbacks.updateVoiceAssistantResult(result);
        }

        Intent voiceRemoteIntent = new Intent("helmet_voice_assistant_action");
        // The result uses prefix 0, so true gives "0&1" and false gives "0&0".
        voiceRemoteIntent.putExtra("helmet_voice_assistant_data", "0&"+(result ? 1 : 0));
        sendBroadcast(voiceRemoteIntent);
    }

    @Override
    public void onMC1AllSettings(MC1AllSettings settings) {
        // The settings object is passed on as received, with no broadcast.
        if (mCallbacks != null) {
            mCallbacks.onMC1AllSettings(settings);
        }
    }

    @Override
    public void smartHelmetReportSettings(DH01LSettings settings) {
        if (mCallbacks != null) {
            mCallbacks.smartHelmetReportSettings(settings);
        }
    }


    @Override
    public void lightAdaptationStatus(boolean isOn) {

        // Here the broadcast comes before the callback, the reverse of the other handlers, so
        // receivers may see the change before the wrapped callback does. The boolean is sent as
        // the BleConfig open or close constant rather than as a boolean.
        Intent intent = new Intent("HELMET_LIGHT_ADAPTATION_STATE_ACTION");
        intent.putExtra("HELMET_LIGHT_ADAPTATION_STATE_KEY",isOn ? BleConfig.LIGHT_ADAPTATION_OPEN_STATE : BleConfig.LIGHT_ADAPTATION_CLOSE_STATE);
        sendBroadcast(intent);

        if (mCallbacks != null) {
            mCallbacks.lightAdaptationStatus(isOn);
        }
    }
}
