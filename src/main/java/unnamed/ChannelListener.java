/*
 * Hands each heart-rate reading first to the wrapped callback, then to the base class's
 * sendHelmetBroadcast as an intent carrying the bpm.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.elnetro.ble.BleConfig;

/**
 * Forwards each heart-rate reading to the listener and broadcasts it for the app's receivers.
 */
public class ChannelListener extends BaseHelmetBroadcaster implements MusicEventCallback {

    public final MusicEventCallback delegate;

    public ChannelListener(MusicEventCallback delegate, Context context, int deviceType) {
        super(delegate, context, deviceType);
        this.delegate = delegate;
    }

    @Override
    public void onHeartRate(int bpm) {
        if (delegate != null) {
            // A null delegate only skips the direct call; the broadcast is still sent.
            delegate.onHeartRate(bpm);
        }
        Intent intent = new Intent(BleConfig.EVENT_BLE_HEART_RATE_DATA_INFO);
        // A bpm of 0 is forwarded and broadcast like any other value.
        intent.putExtra(BleConfig.HEART_RATE_VALUE_KEY, bpm);
        sendHelmetBroadcast(intent);
    }
}
