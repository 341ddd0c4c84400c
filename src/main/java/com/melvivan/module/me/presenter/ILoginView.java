/*
 * Callbacks for the login screen: verify-code countdown, the result of requesting a code, and the
 * outcome of an account check.
 */
package com.melvivan.module.me.presenter;

import com.melvivan.presenter.IView;

public interface ILoginView extends IView {
    void countDownTime(long time);

    void requestFinish();

    void acquireVerifyCodeResult(boolean success, int msg,String loinType);

    void checkAccountState(boolean isRegister,String account,String zone,String loginType,int loginCode);
    void checkAccountFail(int loginCode);
}
