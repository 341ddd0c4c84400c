/*
 * Callbacks the home screen implements for app update prompts, account merging, app foreground and
 * background changes, page and web navigation, headset and helmet events, and badge counts.
 */
package com.melvivan.module.home.presenter;

import com.melvivan.entities.CommMsg;
import com.melvivan.presenter.IView;

public interface IHomeView extends IView {
    void showAppUpdateTips(String version, String updateUrl, long fileSize);

    void showForceUpdateHint(String version, String updateUrl);

    void mergeFbAccountAction(String phone);

    void lastAppVersion(boolean forced, long versionCode, String versionName);

    void onAppBackgroundAction();

    void onAppForegroundAction();

    void jumpPageEvent(CommMsg.PageType pageType);

    void openWebViewEvent(String url);

    void headsetConnectFailEvent(int reason);

    void triggerHelmetLossEvent();

    /**
     * 处理app角标事件
     */
    void notifyBadgeEvent(String type,String num,String content);
}
