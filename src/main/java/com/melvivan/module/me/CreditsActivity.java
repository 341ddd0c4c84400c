/*
 * Shows the signed-in user's points on a screen with a back button and a title.
 */
package com.melvivan.module.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;

import unnamed.UserSessionManager;

public class CreditsActivity extends BaseActivity {
    private TextView pointsText;

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;

        pointsText = customFindViewById(R.id.act_credit_tv);
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        UserInfo userInfo = sessionManager.getUserInfo();
        // The points are read once from the session when the view is built; with no user info the
        // text keeps whatever the layout gives it.
        if (userInfo != null) {
            pointsText.setText(String.valueOf(userInfo.points));
        }
    }

    @Override
    public void initBar() {
        ImageView backBtn = customFindViewById(R.id.top_bar_left_iv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backBtn.setImageResource(R.drawable.left_back_icon);

        TextView titleTV = customFindViewById(R.id.top_bar_title_tv);
        titleTV.setText(getString(R.string.point));
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_credits;
    }

    @Override
    public String getPageName0() {
        return "credits_page";
    }
}
