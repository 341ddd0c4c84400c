package com.elnetro.ble.spp;

/**
 * Ble 相关连接状态
 */
public interface ConnectStatus {
    /**
     * 未连接状态
     */
    int STATE_IDLE = 0;
    /**
     * 正在连接
     */
    int STATE_CONNECTING = 1;
    /**
     * 已连接
     */
    int STATE_CONNECTED = 2;
    /**
     * 已断开连接
     */
    int STATE_DISCONNECTED = 3;

}
