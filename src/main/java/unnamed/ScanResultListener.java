package unnamed;

import com.elnetro.ble.ScanResultData;

/**
 * Receives each advertisement the scan filter accepts (a NorvaRiaDevice for scales).
 */
public interface ScanResultListener {
    void onScanResult(ScanResultData data);
}
