package unnamed;

import android.content.Context;

/**
 * The jet remote's presenter: a DevicePresenter whose view takes the remote's keys. While the
 * remote's upgrade entry shows, it listens to the device status (keys, versions) and the device
 * broadcasts; stopListening drops its listener only, as the broadcasts serve the app's other ones.
 */
public class RockPresenter extends DevicePresenter<RockKeyListener> {

    public RockPresenter(Context context) {
        super(context);
    }

    @Override
    public int getDeviceType() {
        return 2;
    }

    public void startListening() {
        listenDeviceStatus();
    }

    public void stopListening() {
        DeviceManager.getInstance().removeStatusListener(this);
    }
}
