package unnamed;

/**
 * Progress of one OTA upgrade, as the session reports it: start, a request to reconnect to the
 * device (it may come back under another address), progress, stop (finished), cancel, error.
 */
public interface SessionListener {
    void onStartOta();

    /**
     * @param address        the address the device comes back under
     * @param needScanAgain  whether it must be found by a new scan first
     */
    void onNeedReconnect(String address, boolean needScanAgain);

    /**
     * @param type     the upgrade step (0 checking the file, 1 sending it)
     * @param progress percent, 0..100
     */
    void onProgress(int type, float progress);

    void onStopOta();

    void onCancelOta();

    void onError(ConnectError error);
}
