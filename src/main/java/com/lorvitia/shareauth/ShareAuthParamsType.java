/*
 * String keys for the params map passed to ShareAuth.share; the value of each constant is its own
 * name.
 */
package com.lorvitia.shareauth;

/**
 * 分享参数的键名
 */
public class ShareAuthParamsType {
    //获取App的图标资源id
    public final static String APP_ICON_RES_ID =  "APP_ICON_RES_ID";
    //获取App的名字
    public final static String APP_NAME = "APP_NAME";
    //Facebook、Twitter分享所需
    public final static String CONTENT_LINK =  "CONTENT_LINK";
    /**
     * Holds an image web address, unlike CONTENT_IMG_LOCAL_URL, which holds a path to a local
     * file.
     */
    public final static String CONTENT_IMG_WEB_URL =  "CONTENT_IMG_WEB_URL";//网络图片地址
    public final static String CONTENT_IMG_LOCAL_URL = "CONTENT_IMG_LOCAL_URL";//本地图片路径

    //微信QQ分享所需
    public final static String TITLE = "TITLE";
    public final static String DESCRIBE = "DESCRIBE";

    //分享的文字内容
    public final static String CONTENT_TEXT = "CONTENT_TEXT";
}
