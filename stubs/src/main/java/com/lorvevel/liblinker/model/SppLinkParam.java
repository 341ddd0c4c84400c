/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. An SPP link: the address and the RFCOMM service UUID.
 */
package com.lorvevel.liblinker.model;

import java.util.UUID;

public class SppLinkParam extends LinkParam {
    private final UUID mSppUUID;

    public SppLinkParam(String linkAddress, UUID sppUUID) {
        super(linkAddress);
        mSppUUID = sppUUID;
    }

    public UUID getSppUUID() {
        return mSppUUID;
    }
}
