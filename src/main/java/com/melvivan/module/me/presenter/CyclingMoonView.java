/*
 * Callbacks for the cycling event: showing its layout, opening its page, and confirming sign-up.
 */
package com.melvivan.module.me.presenter;

import com.melvivan.presenter.IView;

public interface CyclingMoonView extends IView {
    void showEventLayout(boolean isRegisterEvent);
    void showCyclingMoonEventPage(String pageUrl,boolean isShowPage);
    void cyclingMoonSignUpSuccess();
}
