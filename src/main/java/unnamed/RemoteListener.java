package unnamed;

/**
 * Listener of the scooter link (device type 6), as RemoteConnection reports it.
 */
public interface RemoteListener {
    void onConnectStarted();

    /** The link is up and its start-up queue done. */
    void onConnected();

    void onServicesReady();

    void onConnectFailed();

    void onConnectError(String message, int errorCode);

    void onConnectionLost();

    void onDisconnected();

    /** Each notified frame, hex-encoded. */
    void onDataReceived(String hexFrame);

    void onEnableChanged(boolean enabled);

    void onStateChanged(int state);
}
