package com.lorvitia.shareauth;

import java.util.Map;

/**
 * 分享授权接口类
 *
 */
public interface ShareAuth {
    /**
     * 分享接口<br/>
     * 如果分享不成功先去 {@link ShareCallback#onShareFail(int, java.lang.String)} 中获取错误码
     *
     * @param shareAuthPlatformType
     *              分享的平台类型
     * @param params
     *              分享内容参数设置，参考{@link ShareAuthParamsType}
     */
    boolean share(ShareAuthPlatformType shareAuthPlatformType, Map<String, String> params);

    /**
     * 取消当前分享（有可能会取消不成功，见各实现类实现）
     *
     * @param shareAuthPlatformType
     *              取消分享的平台
     */
    boolean cancelShare(ShareAuthPlatformType shareAuthPlatformType);

    /**
     * 注册分享监听器
     *
     * @param shareCallback
     *              分享回调
     */
    boolean registerShareListener(ShareCallback shareCallback);

    /**
     * 判断当前授权状态
     *
     * @param shareAuthPlatformType
     *              查看的平台
     */
    boolean isAuth(ShareAuthPlatformType shareAuthPlatformType);

    /**
     * 请求授权
     *
     * @param shareAuthPlatformType
     *              需要授权的平台
     */
    boolean auth(ShareAuthPlatformType shareAuthPlatformType);

    /**
     * 取消授权
     *
     * @param shareAuthPlatformType
     *              取消授权的平台
     */
    boolean removeAuth(ShareAuthPlatformType shareAuthPlatformType);

    /**
     * 取消当前平台授权（有可能会取消不成功，见各实现类实现）
     *
     * @param shareAuthPlatformType
     *              取消授权的平台
     */
    boolean cancelAuth(ShareAuthPlatformType shareAuthPlatformType);

    /**
     * 注册授权监听器
     *
     * @param authCallback
     *              授权回调
     */
    boolean registerAuthListener(AuthCallback authCallback);

    /**
     * 触发当前分享、授权操作的 onActivityResult(...)
     */
    void onActivityResult(int requestCode, int resultCode, Object data);

    /**
     * 释放内部全部资源
     */
    void release();
}
