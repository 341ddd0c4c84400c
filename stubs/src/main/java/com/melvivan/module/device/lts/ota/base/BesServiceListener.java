// Stand-in for the BES OTA SDK (not served): what a BesOtaService reports about its connection.
package com.melvivan.module.device.lts.ota.base;

import com.melvivan.module.device.lts.ota.entity.BesServiceConfig;

/**
 * onStateChangedMessage codes: 666 connected, 444 connection failed, 2307 ready for the image,
 * 2328 progress (the percent in the text).
 */
public interface BesServiceListener {
    void onTotaConnectState(BesServiceConfig config, boolean connected);

    void onStateChangedMessage(BesServiceConfig config, int msg, String msgStr);

    void onSuccessMessage(BesServiceConfig config, int msg);

    void onErrorMessage(BesServiceConfig config, int msg);
}
