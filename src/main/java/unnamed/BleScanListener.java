/*
 * Callback contract through which Bluetooth scan, connection, bonding and device-status events
 * reach a view. Of the methods declared here, only onScanStateChanged has a body, so an
 * implementer must supply all the others.
 */
package unnamed;

import com.elnetro.ble.ScanResultData;

public interface BleScanListener extends BaseView {

    /**
     * The body is empty, so an implementer that does not need scan-state changes can leave this
     * out.
     */
    default void onScanStateChanged(boolean scanning) {}

    void onScanStarted();

    void onScanStopped();

    void onEnabled(boolean enabled);

    void onAutoBootStateChanged(boolean checked);

    void onReset();

    void onDeviceFound(ScanResultData mScanRes);

    void onConnecting();

    void onStateChanged(boolean success, int state);

    void onDisconnected();

    void onErrorReported(int errorCode, String address);

    void onVisibilityChanged(boolean visibility);

    void onModeChanged(int mode, boolean success);

    void onTimeout();

    void onBondChanged(boolean success, int state);

    void onProgress(int progress);

    void onPowerChanged(boolean powerState);

    void onSilentChanged(boolean mute);

    void onLockChanged(boolean lockState);

    void onSignalStrength(int signal);
}
