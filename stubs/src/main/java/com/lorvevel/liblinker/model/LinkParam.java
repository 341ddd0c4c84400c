/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Where a link goes: the headset's Bluetooth address.
 */
package com.lorvevel.liblinker.model;

public class LinkParam {
    private final String mLinkAddress;

    public LinkParam(String linkAddress) {
        mLinkAddress = linkAddress;
    }

    public String getLinkAddress() {
        return mLinkAddress;
    }
}
