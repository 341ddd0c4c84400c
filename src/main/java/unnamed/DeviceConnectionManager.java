/*
 * Keeps one process-wide record of a BLE device: the connection flag, the DeviceInfo, the last two
 * readings and a list of state listeners. It only receives BleManager callbacks after
 * registerCallbacks has added it. onStateChanged stores some readings and passes every state on to
 * listeners. onDisconnect and release clear the device and tell listeners. Listeners are called on
 * a copy of the list taken under the instance lock, so a listener may add or remove itself during
 * a callback.
 */
package unnamed;

import android.app.Application;
import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the connected BLE device and forwards its state changes to registered listeners.
 */
public class DeviceConnectionManager implements BleEventListener {
    /**
     * Callbacks fanned out to registered listeners; both run on whatever thread delivers the BLE
     * event.
     */
    public interface DeviceStateListener {
        void onDataUpdated(int type, int data);
        void onDisconnected();
    }

    /**
     * Set by connect and cleared by onDisconnect; it does not itself query BleManager.
     */
    public boolean connected;
    /**
     * Volatile so a thread calling init sees a flag set by another thread.
     */
    public volatile boolean initialized;
    public DeviceInfo deviceInfo;
    /**
     * Guards registerCallbacks and unregisterCallbacks, so repeated calls add or remove this
     * instance at BleManager only once.
     */
    public boolean listening;
    
    /**
     * Both readings hold 0 until the first update or reset, and -1 after resetCounters.
     */
    public int batteryLevel;
    public int signalStrength;

    /**
     * Created lazily by addListener; stays null until the first listener arrives, which the
     * dispatch methods check for.
     */
    public List<DeviceStateListener> listeners;
    
    public DeviceConnectionManager(){}


    public static DeviceConnectionManager getInstance() {
        return DeviceConnectionManager.InstanceHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily and safely across threads by the JVM's class initialisation.
     */
    public static final class InstanceHolder {
        public static final DeviceConnectionManager instance = new DeviceConnectionManager();
    }

    /**
     * Only the first call forwards the Application to BleManager; later calls return without doing
     * anything.
     */
    public void init(Application application) {
        if (!initialized) {
            initialized = true;
            BleManager.getInstance().init(application);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Registers for BLE callbacks before recording the device, so events that follow are received;
     * the flag is set without waiting for any BleManager reply.
     */
    public void connect(DeviceInfo info) {
        registerCallbacks();
        this.deviceInfo = info;
        this.connected = true;
    }

    @Override
    public void onStateChanged(int state, int data) {
        // State 3 stores data in batteryLevel and state 4 in signalStrength; any other state is
        // only forwarded. For example, onStateChanged(3, 80) sets batteryLevel to 80, then each
        // listener gets onDataUpdated(3, 80).
        switch (state) {
            case 3:
                batteryLevel = data;
                break;
            case 4:
                signalStrength = data;
                break;
        }
        dispatchValue(state, data);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onByteReceived(byte data) {

    }

    @Override
    public void onCommandByte(byte data) {

    }

    @Override
    public void onReset() {
        resetCounters();
    }

    /**
     * Clears the device before notifying, so listeners that call isConnected or getDeviceInfo see
     * the disconnected state; counters are reset afterwards.
     */
    @Override
    public void onDisconnect() {
        deviceInfo = null;
        connected = false;
        notifyDisconnected();
        resetCounters();
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
    }

    /**
     * A listener already in the list is not added twice, so it gets each event once.
     */
    public synchronized void addListener(DeviceStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeListener(DeviceStateListener listener) {
        if (listeners != null) listeners.remove(listener);
    }
    
    public final void registerCallbacks() {
        if(!listening) {
            listening = true;
            BleManager.getInstance().setEnabled(true);
            BleManager.getInstance().addListener(this, true);
        }
    }

    /**
     * -1 separates a cleared reading from any value received since.
     */
    public final void resetCounters() {
        batteryLevel = -1;
        signalStrength = -1;
    }

    public final void unregisterCallbacks() {
        if (listening) {
            listening = false;
            BleManager.getInstance().setEnabled(false);
            BleManager.getInstance().removeListener(this);
        }
    }

    /**
     * Disconnects at BleManager, stops receiving its callbacks, then runs the same cleanup as a
     * reported disconnect, so listeners get onDisconnected even though BleManager no longer calls
     * this instance.
     */
    public void release() {
        BleManager.getInstance().disconnect();
        unregisterCallbacks();
        onDisconnect();
    }

    /**
     * Returns null when no listener was ever added; otherwise a copy, so callbacks run without the
     * lock held and without a concurrent modification error if the list changes.
     */
    private synchronized List<DeviceStateListener> snapshotListeners() {
        return listeners == null ? null : new ArrayList<>(listeners);
    }

    public final void dispatchValue(int state, int data) {
        List<DeviceStateListener> copy = snapshotListeners();
        if (copy != null) {
            for (int i = 0, s = copy.size(); i < s; i++) {
                copy.get(i).onDataUpdated(state, data);
            }
        }
    }

    public final void notifyDisconnected() {
        List<DeviceStateListener> copy = snapshotListeners();
        if (copy != null) {
            for (int i = 0, s = copy.size(); i < s; i++) {
                copy.get(i).onDisconnected();
            }
        }
    }
}
