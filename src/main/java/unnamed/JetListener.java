package unnamed;

import android.content.Context;

/**
 * The jet remote's key events: forwarded to the delegate, then turned into the controller action
 * that BleClient broadcasts (state 2 is the key coming up, any other value the key going down).
 */
public class JetListener extends BaseHelmetBroadcaster implements JetEventCallback {

    public final JetEventCallback delegate;

    public JetListener(JetEventCallback delegate, Context context, int deviceType) {
        super(delegate, context, deviceType);
        this.delegate = delegate;
    }

    private void sendAction(String key, int state) {
        if (context != null) {
            String action = "com.livallsports.ble.rocker.EVENT_BLE_" + key + (state == 2 ? "_UP" : "_DOWN");
            BleClient.getInstance().broadcastEvent(context, action);
        }
    }

    /** The talk key maps to the CALL actions. */
    @Override
    public void onModeChanged(int state) {
        if (delegate != null) delegate.onModeChanged(state);
        sendAction("CALL", state);
    }

    @Override
    public void onLevelChanged(int state) {
        if (delegate != null) delegate.onLevelChanged(state);
        sendAction("CAMERA", state);
    }

    @Override
    public void onEventFive(int state) {
        if (delegate != null) delegate.onEventFive(state);
        sendAction("DOWN", state);
    }

    @Override
    public void onEventSix(int state) {
        if (delegate != null) delegate.onEventSix(state);
        sendAction("UP", state);
    }

    @Override
    public void onEventSeven(int state) {
        if (delegate != null) delegate.onEventSeven(state);
        sendAction("LEFT", state);
    }

    @Override
    public void onEventEight(int state) {
        if (delegate != null) delegate.onEventEight(state);
        sendAction("RIGHT", state);
    }

    @Override
    public void onEventNine(int state) {
        if (delegate != null) delegate.onEventNine(state);
        sendAction("HOME", state);
    }
}
