package com.melvivan.module.device.ota;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that OtaViewModel starts to send the helmet firmware; its notification
 * opens the firmware update screen.
 */
public class CommDfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DeviceDfuActivity.class;
    }
}
