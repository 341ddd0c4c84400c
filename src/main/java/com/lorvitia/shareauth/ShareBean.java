/*
 * Plain mutable holder for share content and display options, with public fields and no
 * validation; toString writes every field on one line.
 */
package com.lorvitia.shareauth;

/**
 * 分享内容实体bean
 *
 */
public class ShareBean {
    public boolean showContentEdit = true;//是否显示编辑界面
    public String platformToShare;
    /**
     * Both booleans start true, while every String field starts null until a caller sets it.
     */
    public boolean isShowDialog = true;
    public String adress;
    public String title;
    public String titleUrl;
    public String content;
    public String comment;
    public String imgPath;
    public String imgUrl;
    public String url;
    public String site;//当前应用的名称
    public String siteUrl;//当前应用的网址

    public String venueName;//内容：场馆名称
    public String venueDescription;//内容：场馆描述

    @Override
    public String toString() {
        // The output begins with the label ShareSDKbean rather than the class name, wraps each
        // String field in single quotes, and prints unset fields as null.
        return "ShareSDKbean{" +
                "showContentEdit=" + showContentEdit +
                ", platformToShare='" + platformToShare + '\'' +
                ", isShowDialog=" + isShowDialog +
                ", adress='" + adress + '\'' +
                ", title='" + title + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", content='" + content + '\'' +
                ", comment='" + comment + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                ", site='" + site + '\'' +
                ", siteUrl='" + siteUrl + '\'' +
                ", venueName='" + venueName + '\'' +
                ", venueDescription='" + venueDescription + '\'' +
                '}';
    }
}
