/*
 * Connects the bound helmet's SPP link when its Bluetooth headset is connected. start registers a
 * receiver for A2DP state changes, then, if Bluetooth is on and permitted, asks the HEADSET
 * profile proxy for its connected devices and picks the first one named like a helmet headset.
 * Both paths end in connectHelmet, which checks the headset against the bound helmet; the proxy
 * path instead calls DeviceManager.connectHelmet when there is no match. The enabled flag is read
 * only by the receiver, so start's own lookup still runs while disabled.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceModel;

import java.util.List;

/**
 * Watches the helmet's Bluetooth headset (the audio side of an SPP helmet): at start it looks at
 * the headsets already connected and then follows A2DP connections; when the bound helmet's
 * headset is up, the helmet's SPP link is connected, otherwise the helmet is connected the usual
 * way. While disabled (the helmet connection screen is open), A2DP connections are ignored.
 */
public class VideoServiceManager {

    /** Names of the helmet headsets, old and new. */
    private static final String HEADSET_NAME = "Helmet Headset";
    private static final String NEW_HEADSET_NAME = "Helmetphone";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static VideoServiceManager instance;
    private final CallerInfoLogger log = new CallerInfoLogger("VideoServiceManager");
    private SafeBroadcastReceiver a2dpReceiver;
    /**
     * Starts true and is set back to true by release.
     */
    private boolean enabled = true;

    public static synchronized VideoServiceManager getInstance() {
        if (instance == null) {
            instance = new VideoServiceManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        Context context = ElnetroApp.appContext;
        // The null check keeps repeated start calls from registering more than one receiver; stop
        // clears it.
        if (a2dpReceiver == null) {
            a2dpReceiver = new SafeBroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Permission is checked on each event, since it can be revoked after start;
                    // from Android 12 reading the device name needs BLUETOOTH_CONNECT.
                    if (!canConnect() || intent == null) return;
                    if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())
                            && intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothA2dp.STATE_CONNECTED
                            && enabled) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && isHelmetHeadset(device.getName())) {
                            connectHelmet(device);
                        }
                    }
                }
            };
            a2dpReceiver.registerBroadcastReceiver(context, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
        }
        // The receiver stays registered even when Bluetooth is off or permission is missing; only
        // the one-off lookup of connected headsets is skipped.
        if (!AndroidUtils.isBluetoothEnabled(context) || !canConnect()) return;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile != BluetoothProfile.HEADSET) return;
                BluetoothDevice headset = null;
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                for (BluetoothDevice device : devices) {
                    if (isHelmetHeadset(device.getName())) {
                        headset = device;
                        break;
                    }
                }
                // The proxy is closed right after the scan, so this lookup reads the connected
                // devices just once.
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, (BluetoothHeadset) proxy);
                DeviceModel helmet = DeviceManager.getInstance().getHelmetDevice();
                // The same test connectHelmet repeats; a helmet that is missing, is a BH60 NEO or
                // has another address gets the usual connection instead.
                if (headset != null && helmet != null && !helmet.isBH60NEO()
                        && headset.getAddress().equals(helmet.sppMacAddress)) {
                    connectHelmet(headset);
                } else {
                    DeviceManager.getInstance().connectHelmet();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);
    }

    public void stop() {
        // The reference is kept when unregistering fails, so a later start does not register a
        // second receiver.
        if (a2dpReceiver != null && a2dpReceiver.unregisterBroadcastReceiver(ElnetroApp.appContext)) {
            a2dpReceiver = null;
        }
    }

    public void release() {
        stop();
        enabled = true;
    }

    /** Only the bound helmet's headset (same SPP address) connects; a BH60 NEO never over SPP. */
    private void connectHelmet(BluetoothDevice headset) {
        DeviceModel helmet = DeviceManager.getInstance().getHelmetDevice();
        if (helmet == null || helmet.isBH60NEO() || !headset.getAddress().equals(helmet.sppMacAddress)) {
            log.errorIfEnabled("headset is not the bound helmet: " + headset.getAddress());
            return;
        }
        // The SPP manager is initialised with the application context before each connect to the
        // helmet's SPP address.
        HelmetSppManager.getInstance().init(ElnetroApp.appContext);
        HelmetSppManager.getInstance().connectDevice(helmet.sppMacAddress);
    }

    private boolean isHelmetHeadset(String name) {
        return !TextUtils.isEmpty(name) && (name.equalsIgnoreCase(HEADSET_NAME) || name.equalsIgnoreCase(NEW_HEADSET_NAME));
    }

    /**
     * Below Android 12 BLUETOOTH_CONNECT is not a runtime permission, so the check passes without
     * it.
     */
    private boolean canConnect() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(ElnetroApp.appContext,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }
}
