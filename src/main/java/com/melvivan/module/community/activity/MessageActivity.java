/*
 * Shows the community message screen: initView puts a PostMessageFragment in the container, and
 * showFragment opens a post detail page over it through NavigationHelper and sets fragmentShown.
 * Back presses read that flag: while it is set, hideFragment clears it and pops the back stack,
 * otherwise the base class handles back.
 */
package com.melvivan.module.community.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.PostMessageFragment;

import com.melvivan.utils.NavigationHelper;

/**
 * @describe 社区消息页
 */
public class MessageActivity extends BaseActivity {
    /**
     * Only showFragment sets this and only hideFragment clears it, so it decides whether a back
     * press closes the detail page or goes to the base handler.
     */
    public boolean fragmentShown = false;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_cm_msg;
    }




    @Override
    public void initView() {
        setStatusBarColor(R.color.white);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_cm_msg_container,
                PostMessageFragment.newInstance(), "CommListFragment").commit();
    }

    public void showFragment(String userId, String communityId) {
        fragmentShown = true;
        NavigationHelper.navigationToPostDetailPage(getSupportFragmentManager(), R.id.act_cm_msg_container, userId, communityId);
    }

    public void hideFragment() {
        if (fragmentShown) {
            fragmentShown = false;
            // Popping is skipped once the activity is destroyed, and any exception from it is
            // ignored, so the flag is cleared either way and the back press still counts as
            // handled.
            if (!isDestroyed()) {
                try {
                    getSupportFragmentManager().popBackStack();
                } catch (Exception ignore) {
                }
            }
        }
    }


    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public String getPageName0() {
        return "community_message_page";
    }

    @Override
    public boolean handleBackPressed() {
        if (fragmentShown) {
            hideFragment();
            return true;
        }
        return super.handleBackPressed();
    }
}
