/*
 * Receives verify-code countdown ticks and their finish, plus the results of linking and binding
 * an account.
 */
package com.melvivan.module.me.presenter;

import com.melvivan.presenter.IView;

public interface IAccountView extends IView {
    void requestFinish();

    void countDownTime(long time);

    void linkAccount(boolean success, String bindExportUid, int reason);

    void bindAccountResult(boolean success, int errorCode);
}
