// Stand-in for the BES OTA SDK (not served): the listener of one image transfer.
package com.melvivan.module.device.lts.ota;

import com.melvivan.module.device.lts.ota.entity.BesServiceConfig;
import com.melvivan.module.device.lts.ota.entity.OTAStatus;

public interface OTATask {

    interface StatusListener {
        void onOTAStatusChanged(BesServiceConfig config, OTAStatus status);

        void onOTAProgressChanged(BesServiceConfig config, int progress);
    }
}
