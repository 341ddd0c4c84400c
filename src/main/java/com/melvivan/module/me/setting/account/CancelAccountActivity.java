/*
 * Hosts the three-step account deletion flow in one container view. initView puts the info
 * fragment in first. That fragment calls showVerifyFragment, and showSubmitFragment hands the
 * verification token to the final fragment. Each step swaps the container's content and updates
 * step.
 */
package com.melvivan.module.me.setting.account;

import android.content.Context;
import android.content.Intent;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import unnamed.FragmentNavigator;

public class CancelAccountActivity extends BaseActivity {
    // current step of the deletion flow: 1 info, 2 verify, 3 submit
    public int step=1;
    public static void launch(Context context){
        Intent intent=new Intent(context,CancelAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void backClick() {
        super.backClick();
    }

    @Override
    public String getPageName0() {
        return "account_deletion_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle(getString(R.string.cancel_account));
        // The tag lets the first step be looked up by name, and replace leaves only this fragment
        // in the container.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.act_cancel_account_container,
                        CancelAccountFragment.newInstance(),"CancelAccountFragment").
                commit();
    }

    @Override
    public boolean handleBackPressed() {
        // Back presses are routed through backClick, and returning true reports the press as
        // consumed.
        backClick();
        return true;
    }

    public void showVerifyFragment(){
        step=2;
        FragmentNavigator.replace(getSupportFragmentManager(),
                CancelAccountVerifyFragment.newInstance(),R.id.act_cancel_account_container);
    }

    /**
     * The token is stored in the submit fragment's arguments and is later sent as the deletion
     * request's authorization.
     */
    public void showSubmitFragment(String token){
        step=3;
        FragmentNavigator.replace(getSupportFragmentManager(),
                CancelAccountSubmitFragment.newInstance(token),R.id.act_cancel_account_container);
    }

}
