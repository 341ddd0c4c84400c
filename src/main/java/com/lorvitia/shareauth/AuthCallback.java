package com.lorvitia.shareauth;

import java.util.Map;

/**
 * Listener for authorization results. onAuthSuccess delivers user info as string pairs, and
 * onAuthFail also carries an action code.
 */
public interface AuthCallback extends Callback {
    /**
     * 授权开始的回调
     */
    public void onStart();
    /**
     * 授权成功的回调
     *
     * @param data 用于传递授权后取到的用户信息
     */
    public void onAuthSuccess(Map<String, String> data);

    /**
     * 授权失败的回调
     *
     * @param action 操作类型
     * @param error  错误原因
     */
    public void onAuthFail(int action, String error);

    /**
     * 授权取消的回调
     */
    public void onAuthCancel();
}
