/*
 * Posted after a delay; when it runs it sends the helmet headset-address query command, but only
 * while the helmet GATT link is still connected.
 */
package unnamed;

import com.elnetro.ble.utils.HelmetCommand;

public class KeepAliveTask implements Runnable {
    public final HelmetGattCallback gattCallback;

    public KeepAliveTask(HelmetGattCallback callback) {
        this.gattCallback = callback;
    }

    @Override
    public void run() {
        if (gattCallback.manager.isGattConnected()) {
            gattCallback.manager.sendCommand(HelmetCommand.getHelmetHeadsetAddressCommand());
        }
    }
}
