package unnamed;

import com.elnetro.ble.VirtualDevice;

/**
 * Holds the virtual devices that reach the app through a host device: the handlebar remote (jet)
 * reported by a helmet, an LTS21 headset or a Pika 2. Only what the Pika 2 manager uses so far.
 */
public final class HelmetDeviceRegistry {
    private static final HelmetDeviceRegistry INSTANCE = new HelmetDeviceRegistry();

    private volatile VirtualDevice jetDevice;

    private HelmetDeviceRegistry() {
    }

    public static HelmetDeviceRegistry getInstance() {
        return INSTANCE;
    }

    public VirtualDevice getJetDevice() {
        return jetDevice;
    }

    public void setJetDevice(VirtualDevice device) {
        jetDevice = device;
    }

    /** Stores the remote's battery on the registered remote; ignored while none is registered. */
    public void setJetBattery(int battery) {
        VirtualDevice device = jetDevice;
        if (device != null) {
            device.battery = battery;
        }
    }
}
