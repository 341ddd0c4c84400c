package com.elnetro.ble.lts;

/**
 * LTS 请求 操作
 */
public interface RequestAction {
    /**
     * 发送请求命令
     *
     * @param requestTask 操作命令
     */
    void sendCommand(final RequestTask requestTask);

    /**
     * 执行完成后响应 成功的回调
     *
     * @param type 1 read 2 write 3 通知回调
     */
    void responseSuccess(String suffix, String command, int type);
}
