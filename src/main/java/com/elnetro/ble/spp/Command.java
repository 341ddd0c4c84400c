package com.elnetro.ble.spp;

/**
 * 命令处理
 */
public interface Command {

    /**
     * 解析指令
     * @param buffer 设备数据
     * @param message 数据转成字符串后的
     */
    void parseCommand(byte[] buffer, String message);

    /**
     * 重置相关的缓存等等。
     */
    default void reset(){}
}
