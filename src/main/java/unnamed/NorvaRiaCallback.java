/*
 * Scan-listener extension that also receives device connect and disconnect events, status codes
 * and light setting updates.
 */
package unnamed;

import com.elnetro.ble.NorvaRiaDevice;

public interface NorvaRiaCallback extends BleScanListener {

    void onDeviceConnected(NorvaRiaDevice norvaRiaDevice);

    void onDeviceDisconnected();

    void onStatusChanged(int status);

    void setLightAlwaysOnChecked(boolean isChecked);

    void setLightValue(String projectLabel);

}
