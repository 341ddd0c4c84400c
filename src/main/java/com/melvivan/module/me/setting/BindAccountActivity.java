/*
 * Shows the current login method, the user's nickname and the bound account, with that account
 * masked. For login types 4 to 9 with no account yet, it lets the user open AccountActivity to
 * bind one. needRefresh makes onResume reload the views only on first display and after the user
 * has left for the bind flow. Back and bind taps are recorded with trackEvent.
 */
package com.melvivan.module.me.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.me.AccountActivity;

import unnamed.DialogHelper;
import com.melvivan.utils.NetUtils;
import unnamed.PreferenceUtils;
import unnamed.SdkUtils;
import unnamed.UserSessionManager;

/**
 * 绑定账号
 * <p>
 */

public class BindAccountActivity extends BaseActivity {
    public TextView currAccountText, nicknameText;
    public TextView bindStatusText, bindActionText;
    public FrameLayout bindLayout;

    /**
     * Set true in initView and before opening the bind screen. onResume clears it once it has
     * reloaded the views.
     */
    public boolean needRefresh;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        super.initView();
        needRefresh = true;
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.relevance_account));
        currAccountText = (TextView) customFindViewById(R.id.curr_account_tv);
        nicknameText = (TextView) customFindViewById(R.id.curr_account_nickname_tv);
        bindLayout = customFindViewById(R.id.act_curr_ac_fl);
        bindStatusText = (TextView) customFindViewById(R.id.curr_bind_account_tv);
        bindActionText = (TextView) customFindViewById(R.id.act_bind_ac_tv);
        // Stays disabled until onResume finds a user with login type 4 to 9 and no account.
        bindLayout.setEnabled(false);
        bindLayout.setOnClickListener((v)-> onBindClick(v));
    }

    @Override
    public String getPageName0() {
        return "account_bind_page";
    }

    @Override
    public void backClick() {
        // Logs the back click before the base class handles it.
        trackEvent("click_back");
        super.backClick();
    }

    private void onBindClick(View bindLayout) {
        trackEvent("click_bind_unbind_account");
        // With no network it shows a message dialog, and needRefresh stays unchanged.
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            needRefresh = true;
            // Passes 5 to AccountActivity as given.
            AccountActivity.startFromActivity(this, 5);
        } else {
            DialogHelper.showMessage(this, getString(R.string.net_is_not_open));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            currAccountText.setText(getLoginTypeName());//当前登录方式
            //设置Nickname
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            // With no session user, only the login-method text is refreshed.
            if (userInfo != null) {
                nicknameText.setText(userInfo.nickName);
                bindActionText.setVisibility(View.VISIBLE);
                bindLayout.setVisibility(View.VISIBLE);
                int loginType = userInfo.loginType;//登录方式
                // Types 4 to 9 inclusive get bind handling. Any other type shows the account
                // unmasked and leaves the row in its current enabled state.
                if (loginType >= 4 && loginType <= 9) {
                    String account = userInfo.account;
                    if (TextUtils.isEmpty(account)) {//未绑定
                        bindStatusText.setText(R.string.unbind);
                        bindLayout.setEnabled(true);
                    } else {//已经绑定
                        String maskAccount;
                        if (account.matches("[0-9]+")) {//数字
                            // Keeps the first three and last two digits. For example,
                            // "13812345678" becomes "138****78". Digit strings shorter than six
                            // characters do not match and are shown unmasked.
                            maskAccount = account.replaceAll("(\\d{3})\\d+(\\d{2})","$1****$2");
                        } else {//上面的规则匹配不到，则认为是邮箱
                            // Keeps the first three characters and everything from the last "@"
                            // onward, because the greedy .+ backtracks to that point. For example,
                            // "abcdef@mail" becomes "abc****@mail". Text without "@" stays
                            // unchanged.
                            maskAccount = account.replaceAll("(.{3}).+(@.+)","$1****$2");
                        }
                        bindStatusText.setText(maskAccount);
                        bindLayout.setEnabled(false);
                    }
                } else {
                    bindStatusText.setText(userInfo.account);
                }
            }
        }
    }

    public final String getLoginTypeName() {
        // Reads the stored LOGIN_TYPE and uses -1 when it is missing. SdkUtils then turns that
        // number into a display name.
        int loginType = PreferenceUtils.getInt(getApplicationContext(),"LOGIN_TYPE",-1);
        return SdkUtils.getLoginTypeName(loginType,getResources());
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }
}
