/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. What the SPP link reports (SppController).
 */
package com.lorvevel.liblinker.physical.spp;

public interface SppListener {
    void onSppInitialized();

    void onSppConnected();

    void onSppDisconnected();

    void onSppDataReceived(byte[] data);

    void onSppError(int errorCode);

    void onSppWaitingReady();

    void onSppReadyToReconnect();
}
