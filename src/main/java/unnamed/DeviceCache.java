/*
 * Keeps DeviceState entries in memory, keyed by a string built from a device address plus major
 * and device class. putEntry takes the classes from the entry itself, but lookups and removals
 * take them as arguments. Callers must pass those same class values to reach the same key.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;

public final class DeviceCache {

    public final HashMap<String, DeviceState> entries = new HashMap<>();

    public static String keyFor(BluetoothDevice device, int majorDeviceClass, int deviceClass) {
        // A null device is given a fixed placeholder address, so all null-device entries with
        // equal classes share one key.
        return formatKey(device == null ? "00:00:00:00:00:00" : device.getAddress(), majorDeviceClass, deviceClass);
    }

    public static String formatKey(String deviceAddress, int majorDeviceClass, int deviceClass) {
        // The pattern puts address, major class and device class in that order, separated by
        // hyphens.
        return StringFormatter.format("%s-%s-%s", deviceAddress, majorDeviceClass, deviceClass);
    }

    public DeviceState getEntry(BluetoothDevice device, int majorDeviceClass, int deviceClass) {
        return entries.get(keyFor(device, majorDeviceClass, deviceClass));
    }

    public void putEntry(BluetoothDevice device, DeviceState entry) {
        if (entry == null) {
            return;
        }
        // Entries in any other state are dropped, and any entry already stored under that key
        // stays in place.
        if (entry.getState() == 2 || entry.getState() == 3) {
            final String key = keyFor(device, entry.getMajorDeviceClass(), entry.getDeviceClass());
            entries.put(key, entry);
        }
    }

    public void clearEntries() {
        entries.clear();
    }

    public void removeEntry(BluetoothDevice device, int majorDeviceClass, int deviceClass) {
        entries.remove(keyFor(device, majorDeviceClass, deviceClass));
    }
}
