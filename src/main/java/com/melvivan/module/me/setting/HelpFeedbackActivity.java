/*
 * Hosts FeedbackFragment as the help-and-feedback screen. The isPika2 intent extra passed to
 * startHelpFeedback decides whether the fragment offers to upload the device log.
 */
package com.melvivan.module.me.setting;

import android.content.Context;
import android.content.Intent;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class HelpFeedbackActivity extends BaseActivity {

    public static void startHelpFeedback(Context context, boolean isPika2){
        Intent intent = new Intent(context, HelpFeedbackActivity.class);
        intent.putExtra("isPika2", isPika2);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_help_feedback;
    }

    /**
     * Empty override, so menu providers passed through this overload are never registered.
     */
    @Override
    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {

    }

    @Override
    public String getPageName0() {
        return "help_feedback_page";
    }

    @Override
    public void initView() {
        super.initView();
        // Missing extra defaults to false, which turns the upload-log prompt off.
        boolean isPika2 = getIntent().getBooleanExtra("isPika2", false);
        isTriggerExitAnim = true;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FeedbackFragment feedbackFragment= FeedbackFragment.newInstance(null);
        // Must be set before the transaction commits, since the fragment checks it once its view
        // is set up.
        feedbackFragment.setUploadLogEnabled(isPika2);
        ft.replace(R.id.act_content_fl, feedbackFragment, "FeedbackFragment").commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
