/*
 * Hosts the join-team verification screen: a top bar with a back button that closes the activity
 * and a title, and a container where initView places JoinTeamVerifyNewFragment, passing on the
 * starting intent's extras as its arguments.
 */
package com.melvivan.module.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

public class JoinTeamVerifyActivity extends BaseActivity {

    /**
     * Adds no extras, so starting from here gives the fragment a null bundle.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JoinTeamVerifyActivity.class);
        context.startActivity(intent);
    }
    @Override
    public String getPageName0() {
        return "team_join_verify_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_join_team_verify;
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim=true;
        initTopBar();
        // replace leaves a single fragment in the container, tagged so that it can be found later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.join_team_container_fl, JoinTeamVerifyNewFragment.newInstance(getIntent().getExtras()), "JoinTeamVerifyFragment")
                .commit();
    }

    private void initTopBar() {
        ImageView topBarLeftButton = customFindViewById(R.id.top_bar_left_iv);

        topBarLeftButton.setImageResource(R.drawable.left_back_icon);
        topBarLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = customFindViewById(R.id.top_bar_title_tv);
        title.setText(getString(R.string.team));
    }
}
