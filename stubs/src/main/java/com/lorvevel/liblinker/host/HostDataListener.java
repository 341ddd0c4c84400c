/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Receives each complete RACE frame that reaches the host.
 */
package com.lorvevel.liblinker.host;

public interface HostDataListener {
    boolean onHostPacketReceived(byte[] data);
}
