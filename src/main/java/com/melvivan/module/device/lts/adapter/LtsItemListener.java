package com.melvivan.module.device.lts.adapter;

/**
 * Callbacks from LTS device list items for function taps and the connect entry.
 */
public interface LtsItemListener {
    /**
     * 设置点击事件
     *
     * @param funcId 功能id
     */
    void onFuncEvent(int funcId);

    /**
     * 设置连接事件
     */
    void onConnectEvent();
}
