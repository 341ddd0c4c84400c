/*
 * Runnable that, when BleService.w returns false for the held service, passes the service and
 * BleService.y of it to BleService.f.
 */
package unnamed;

import cc.norvaria.sdk.ble.manger.BleService;

public final class ReconnectTask implements Runnable {
    public BleService service;

    public ReconnectTask(BleService bleService) {
        this.service = bleService;
    }

    @Override
    public final void run() {
        if (!BleService.w(this.service)) {
            BleService bleService = this.service;
            BleService.f(bleService, BleService.y(bleService));
        }
    }
}
