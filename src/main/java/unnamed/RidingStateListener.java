package unnamed;

/**
 * Told when the connection to the riding service (in the ":riding" process) is made or lost.
 */
public interface RidingStateListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
