/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The send side of a host: what it sends is pulled from the queued
 * item when its turn comes.
 */
package com.lorvevel.liblinker.host;

public class TxScheduler {

    public interface ITxScheduledData {
        byte[] getData();
    }
}
