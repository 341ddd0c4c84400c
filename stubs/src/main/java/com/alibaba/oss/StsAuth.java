package com.alibaba.oss;

import com.melvivan.module.community.data.StsModel;

/**
 * Stand-in for the OSS module's credential cache: the STS credentials last fetched, reused until
 * they are replaced.
 */
public class StsAuth {
    private static final StsAuth INSTANCE = new StsAuth();
    private volatile StsModel stsModel;

    public static StsAuth getInstance() {
        return INSTANCE;
    }

    public StsModel getStsModel() {
        return stsModel;
    }

    public void setStsModel(StsModel stsModel) {
        this.stsModel = stsModel;
    }
}
