/*
 * Hands out sequence numbers from 0 to 255. It keeps one counter per Bluetooth device address and
 * a shared counter for null devices. Each assignId returns the current value and advances that
 * counter, wrapping 255 to 0. peekId reads the same value without advancing it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DeviceIdAllocator implements SnGenerator {
    public final Map<String, Integer> deviceIds = new HashMap<>();
    /**
     * The shared counter starts at a random value from 1 to 255, because nextInt(255) gives 0 to
     * 254 and one is added.
     */
    public int nextId = (new Random().nextInt(255) + 1) % 256;

    @Override
    public int getDeviceId(BluetoothDevice bluetoothDevice) {
        return assignId(bluetoothDevice);
    }

    public synchronized int assignId(BluetoothDevice bluetoothDevice) {
        int peekId;
        peekId = peekId(bluetoothDevice);
        if (bluetoothDevice != null) {
            int nextDeviceId = peekId + 1;
            // A device seen for the first time starts from the shared counter but does not advance
            // it. For example, with nextId at 255 the call returns 255 and stores 0 for that
            // address.
            this.deviceIds.put(bluetoothDevice.getAddress(), Integer.valueOf(nextDeviceId < 256 ? nextDeviceId : 0));
        } else {
            int nextSharedId = peekId + 1;
            this.nextId = nextSharedId < 256 ? nextSharedId : 0;
        }
        return peekId;
    }

    /**
     * Only the per-device counters are dropped; the shared counter keeps its value.
     */
    public void clear() {
        this.deviceIds.clear();
    }

    /**
     * An unknown address falls back to the shared counter, so devices seen for the first time get
     * the same number until one of them is advanced.
     */
    public int peekId(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return this.nextId;
        }
        Integer num = this.deviceIds.get(bluetoothDevice.getAddress());
        if (num == null) {
            return this.nextId;
        }
        return num.intValue();
    }
}
