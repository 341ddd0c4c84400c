/*
 * Runnable carrying a BleService, a device and a DeviceInfo to run, which builds a BleStartup from
 * them plus a value read from the service, hands it to BleService.a, then calls b on whatever
 * BleService.H returns.
 */
package unnamed;

import cc.norvaria.sdk.ble.manger.BleService;
import cc.norvaria.sdk.ble.utils.DeviceInfo;
import cc.norvaria.sdk.ble.utils.MyBleDevice;

public final class BleConnectTask implements Runnable {
    public BleService service;
    public MyBleDevice device;
    public DeviceInfo deviceInfo;

    public BleConnectTask(BleService bleStartup, MyBleDevice myBleDevice, DeviceInfo deviceInfo2) {
        this.service = bleStartup;
        this.device = myBleDevice;
        this.deviceInfo = deviceInfo2;
    }

    @Override
    public final void run() {
        BleService bleStartup = this.service;
        BleService.a(bleStartup, new BleStartup(bleStartup, this.device.h(), this.deviceInfo, BleService.z(this.service)));
        BleService.H(this.service).b();
    }
}
