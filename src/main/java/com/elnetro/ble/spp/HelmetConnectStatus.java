/*
 * Adds headset connecting and connected states, numbered after the base values.
 */
package com.elnetro.ble.spp;

public interface HelmetConnectStatus extends ConnectStatus {

    /**
     * 耳机正在连接
     */
    int HEADSET_CONNECTING = 4;

    /**
     * 耳机已连接
     */
    int HEADSET_CONNECTED = 5;

}
