package unnamed;

public interface MessageListener2 extends BleCallbacks {
    /**
     * Receives messages as strings; the other callbacks come from BleCallbacks.
     */
    void onMessage(String message);
}
