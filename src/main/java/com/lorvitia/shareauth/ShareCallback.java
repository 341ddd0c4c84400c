package com.lorvitia.shareauth;

/**
 * Listener for share results. Unlike AuthCallback's success callback, onShareSuccess carries no
 * data.
 */
public interface ShareCallback extends Callback {
    /**
     * 分享开始的回调
     */
    public void onStart();

    /**
     * 分享成功的回调
     */
    public void onShareSuccess();

    /**
     * 分享失败的回调
     *
     * @param action 错误码
     * @param error  错误原因
     */
    public void onShareFail(int action, String error);

    /**
     * 分享取消的回调
     */
    public void onShareCancel();
}
