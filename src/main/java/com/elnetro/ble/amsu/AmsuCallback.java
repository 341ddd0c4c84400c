package com.elnetro.ble.amsu;

import com.elnetro.ble.BleManagerCallbacks;

/**
 * On disconnect the manager reports all three values as 0.
 */
public interface AmsuCallback extends BleManagerCallbacks {
    /**
     * 数据返回  --- 0-255
     *
     * @param heartRate  心率
     * @param breathRate 呼吸率
     * @param hrv        心率变异性
     */
    void onDataReceived(int heartRate, int breathRate, int hrv);

}
