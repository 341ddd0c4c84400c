/*
 * Callback contract that adds text-message delivery to the BleCallbacks events.
 */
package unnamed;

public interface BleMessageListener extends BleCallbacks {
    void onMessage(String message);
}
