/*
 * Runnable that calls stopLeScan for the given BleService, then builds a message with what 110:
 * arg1 0 and the collection from BleService.C as obj when that collection is non-empty, otherwise
 * arg1 2 with no obj, and hands it to BleService.u.
 */
package unnamed;

import android.os.Message;

import cc.norvaria.sdk.ble.manger.BleService;

public final class ScanStopTask implements Runnable {

    public BleService service;

    public ScanStopTask(BleService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        BleService.B(this.service).stopLeScan(BleService.A(this.service));

        Message msg;
        if(BleService.C(this.service) != null && BleService.C(this.service).size() > 0) {
            msg = Message.obtain(null, 110);
            msg.arg1 = 0;
            msg.obj = BleService.C(this.service);
        } else {
            msg = Message.obtain(null, 110);
            msg.arg1 = 2;
        }

        BleService.u(this.service, msg);
    }
}
