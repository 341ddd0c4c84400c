package com.lorvitia.umeng.shareauth;

import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.Map;

/**
 * 兼容其他社会化组件的授权回调接口
 */
public interface UMAuthListenerWrapper {
    /**
     * 授权
     */
    int ACTION_AUTHORIZE = 0;
    /**
     * 取消授权
     */
    int ACTION_DELETE = 1;
    /**
     * 获取第三方平台个人信息
     */
    int ACTION_GET_PROFILE = 2;


    /**
     * @desc 授权成功的回调
     */
    public void onComplete(ShareAuthPlatformType shareMedia, int action, Map<String, String> data);

    /**
     * @param t    错误原因
     * @param code 错误状态码
     * @desc 授权失败的回调
     **/
    public void onError(ShareAuthPlatformType shareMedia, int code, Throwable t);

    /**
     * @desc 授权取消的回调
     */
    public void onCancel(ShareAuthPlatformType shareMedia, int code);

    /**
     * @desc 授权开始的回调
     */
    public void onStart(ShareAuthPlatformType shareMedia);
}
