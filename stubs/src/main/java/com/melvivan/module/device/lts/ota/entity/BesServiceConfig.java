// Stand-in for the BES OTA SDK (not served): one earbud's update job and the service running it.
package com.melvivan.module.device.lts.ota.entity;

import com.melvivan.module.device.lts.ota.BesOtaService;

public class BesServiceConfig {
    public String locFilePath;
    public BesOtaService mOtaService;
    private HmDevice device;
    private int imageSideSelection;
    private int curUser;
    private boolean curAckType;

    public HmDevice getDevice() {
        return device;
    }

    public void setDevice(HmDevice device) {
        this.device = device;
    }

    public void setImageSideSelection(int imageSideSelection) {
        this.imageSideSelection = imageSideSelection;
    }

    public int getImageSideSelection() {
        return imageSideSelection;
    }

    public void setCurUser(int curUser) {
        this.curUser = curUser;
    }

    public void setCurAckType(boolean curAckType) {
        this.curAckType = curAckType;
    }

    /** The same settings for another earbud: no device, file or service yet. */
    public BesServiceConfig copy() {
        BesServiceConfig c = new BesServiceConfig();
        c.imageSideSelection = imageSideSelection;
        c.curUser = curUser;
        c.curAckType = curAckType;
        c.device = new HmDevice();
        return c;
    }
}
