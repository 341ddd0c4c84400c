package cc.norvaria.sdk.ble.utils;

import com.elnetro.ble.NorvaRiaDevice;

/**
 * A found NorvaRia body device as the GATT clients fill it: the scan's name, serial and versions,
 * plus the DFU version read after connecting.
 */
public class DeviceInfo extends NorvaRiaDevice {
    public String dfuVersion;
}
