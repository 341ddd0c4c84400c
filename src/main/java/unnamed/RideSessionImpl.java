// Stand-in for Jieli's OTA manager (com.jieli.jl_bt_ota BluetoothOTAManager, a vendor AAR that no
// registry serves): it keeps what the screens read back (the options, the connection listeners,
// whether an upgrade runs) and reports every upgrade as failed with ERROR_NO_ENGINE, since the
// Jieli RCSP transfer engine is not here. Several screens call the same operation by different
// names; each alias below is one line onto the operation it names.
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class RideSessionImpl {

    /** The code reported when an upgrade is asked for: the OTA engine is missing. */
    public static final int ERROR_NO_ENGINE = -1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BondCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private OtaConfig config = OtaConfig.create();
    private BluetoothDevice device;
    private boolean running;
    private boolean released;

    public RideSessionImpl(Context context) {
        this.context = context;
    }

    public void configure(OtaConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public OtaConfig getOtaConfig() {
        return config;
    }

    /** Remembers the device to upgrade; the way (1 = BLE) is the Jieli engine's. */
    public void connect(BluetoothDevice device, int way) {
        this.device = device;
    }

    public BluetoothDevice getConnectedDevice() {
        return device;
    }

    public void registerCallback(BondCallback callback) {
        if (callback != null && !connectionCallbacks.contains(callback)) {
            connectionCallbacks.add(callback);
        }
    }

    public void unregisterCallback(BondCallback callback) {
        connectionCallbacks.remove(callback);
    }

    /** Drops every connection listener. */
    public void unregisterCallback() {
        connectionCallbacks.clear();
    }

    public void registerConnectionCallback(BondCallback callback) {
        registerCallback(callback);
    }

    public void unregisterConnectionCallback(BondCallback callback) {
        unregisterCallback(callback);
    }

    public void addStateListener(BondCallback callback) {
        registerCallback(callback);
    }

    public void removeStateListener(BondCallback callback) {
        unregisterCallback(callback);
    }

    /**
     * Starts an upgrade of the firmware file the options name. Without the engine it ends at once:
     * the listener gets onError(ERROR_NO_ENGINE) on the main thread and nothing runs afterwards.
     */
    public void startOta(SessionListener listener) {
        if (released || listener == null) {
            return;
        }
        running = false;
        final String path = config.getFirmwareFilePath();
        mainHandler.post(() -> listener.onError(new ConnectError(ERROR_NO_ENGINE,
                "Jieli OTA engine not available; firmware " + path + " not sent")));
    }

    public void bindCallback(SessionListener listener) {
        startOta(listener);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isOtaInProgress() {
        return running;
    }

    public boolean isActive() {
        return running;
    }

    public void cancelOta() {
        running = false;
    }

    public void stop() {
        cancelOta();
    }

    public void cancel() {
        cancelOta();
    }

    /** Cancels any upgrade and drops the listeners; the session is not used again. */
    public void release() {
        cancelOta();
        connectionCallbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
        device = null;
        released = true;
    }

    public void close() {
        release();
    }
}
