/*
 * Posted after a delay; when it runs it starts the callback's jet interaction if the helmet is
 * still connected, and otherwise only logs a warning.
 */
package unnamed;

public class JetInteractionTask implements Runnable {
    public final HelmetGattCallback gattCallback;

    public JetInteractionTask(HelmetGattCallback callback) {
        this.gattCallback = callback;
    }

    @Override
    public void run() {
        if (gattCallback.manager.isGattConnected()) {
            HelmetGattCallback.runJetInteraction(gattCallback);
        } else {
            DebugLog.warn("BLE scheduleJetInteraction fired but helmet disconnected");
        }
    }
}
