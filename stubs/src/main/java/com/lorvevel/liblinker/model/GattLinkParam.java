/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A GATT link: the address (or the scan record the headset
 * advertises), the service and its TX and RX characteristics.
 */
package com.lorvevel.liblinker.model;

import java.util.UUID;

public class GattLinkParam extends LinkParam {
    private final UUID mServiceUUID;
    private final UUID mTxUUID;
    private final UUID mRxUUID;
    private final byte[] mScanRecord;

    public GattLinkParam(String linkAddress, UUID serviceUUID, UUID txUUID, UUID rxUUID, byte[] scanRecord) {
        super(linkAddress);
        mServiceUUID = serviceUUID;
        mTxUUID = txUUID;
        mRxUUID = rxUUID;
        mScanRecord = scanRecord;
    }

    public UUID getServiceUUID() { return mServiceUUID; }

    public UUID getTxUUID() { return mTxUUID; }

    public UUID getRxUUID() { return mRxUUID; }

    public byte[] getScanRecord() { return mScanRecord; }
}
