package com.melvivan.module.me.setting.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvivan.R$drawable;
import com.melvivan.R$id;
import com.melvivan.R$layout;
import com.melvivan.R$string;
import com.melvivan.module.base.BaseActivity;

import com.melvivan.utils.SafeOnClickListener;

/**
 * Account settings screen. Its one shown action opens the account deletion flow.
 */
public class AccountManagerActivity extends BaseActivity{

    public static void launch(Context context){
        Intent intent=new Intent(context,AccountManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R$layout.activity_acccount_manager;
    }

    @Override
    public void backClick() {
        // The back tap is tracked before the base class handles it.
        trackEvent("click_back");
        super.backClick();
    }

    @Override
    public String getPageName0() {
        return "account_manager_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarBackIcon(R$drawable.left_back_icon);
        setToolbarTitle(getString(R$string.app_account_manger));
        // The tap is logged, then the deletion flow opens on top of this screen, which stays
        // underneath it.
        findViewById(R$id.cancel_account_rl).setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent ("click_cancel_account");
                CancelAccountActivity.launch(AccountManagerActivity.this);
            }
        });
    }
}
