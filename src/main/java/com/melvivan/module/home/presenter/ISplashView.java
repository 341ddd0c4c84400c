/*
 * Receives the splash ad's data when loading succeeds, or an error callback.
 */
package com.melvivan.module.home.presenter;

import com.melvivan.entities.AdRespData;
import com.melvivan.presenter.IView;

public interface ISplashView extends IView {
    void loadAdComplete(AdRespData.AdData result);
    void loadAdError();
}
