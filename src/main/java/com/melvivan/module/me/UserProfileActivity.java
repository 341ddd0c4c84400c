/*
 * Hosts a UserProfileFragment and forwards the loop-picker callbacks and the back press to it, so
 * the activity holds no profile logic of its own.
 */
package com.melvivan.module.me;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.loopview.LoopPopups;

public class UserProfileActivity extends BaseActivity implements LoopPopups.LoopViewListener {
    public UserProfileFragment mFragment;

    /**
     * Opens the screen with an enter animation and no exit animation for the calling activity.
     */
    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.v_fragment_enter, 0);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void initView() {
        // The tag "UserProfileFragment" identifies the fragment inside the container.
        mFragment = UserProfileFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_profile_container_fl, mFragment, "UserProfileFragment")
                .commit();
    }

    @Override
    public String getPageName0() {
        return "user_profile_page";
    }

    /**
     * Each picker callback goes to the fragment only once it exists.
     */
    @Override
    public void onResult(String data, boolean right, boolean center) {
        if (mFragment != null) {
            mFragment.onResult(data, right, center);
        }
    }

    @Override
    public void onConfirm(String date) {
        if (mFragment != null) {
            mFragment.onConfirm(date);
        }
    }

    @Override
    public void onWheelChanged(int proId, int cityId) {
        if (mFragment != null) {
            mFragment.onWheelChanged(proId, cityId);
        }
    }

    @Override
    public boolean handleBackPressed() {
        trackEvent("click_back");
        if (mFragment != null) {
            mFragment.handleBackPress();
        }
        return true;
    }
}
