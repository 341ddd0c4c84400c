package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body-sensor link's listener registry: listeners hear of its events while it is enabled,
 * on the main thread when they asked for it. disconnect() ends the link and tells them.
 */
public final class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Map<BleEventListener, Boolean> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up before start(); the application is not kept. */
    public void init(Application application) {
    }

    /** Called once Bluetooth may be used (the permissions are granted): the link may run. */
    public void start() {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addListener(BleEventListener listener, boolean onMainThread) {
        listeners.put(listener, onMainThread);
    }

    public synchronized void removeListener(BleEventListener listener) {
        listeners.remove(listener);
    }

    public void disconnect() {
        Map<BleEventListener, Boolean> copy;
        synchronized (this) {
            if (!enabled) return;
            copy = new LinkedHashMap<>(listeners);
        }
        for (Map.Entry<BleEventListener, Boolean> entry : copy.entrySet()) {
            final BleEventListener listener = entry.getKey();
            if (entry.getValue()) {
                mainHandler.post(listener::onDisconnect);
            } else {
                listener.onDisconnect();
            }
        }
    }
}
