package com.melvivan.module.device.mcpro.adapter;

/**
 * Callback raised when a device function item is tapped, identified by funcId.
 */
public interface OnDeviceFuncItemClick {
    /**
     * 设置点击事件
     *
     * @param funcId 功能id
     */
    void onFuncItemClick(int funcId);
}
