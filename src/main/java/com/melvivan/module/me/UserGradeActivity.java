/*
 * Shows ten fixed distance levels, LV1 to LV10, each marked against the signed-in user's total
 * distance, in a spaced vertical list. The list is filled before the adapter is attached, and
 * stays empty when there is no session user.
 */
package com.melvivan.module.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.UserGradeBean;
import com.melvivan.model.UserInfo;
import com.melvivan.module.adpater.UserGradeAdapter;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.itemdecoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.UserSessionManager;

public class UserGradeActivity extends BaseActivity{

    public List<UserGradeBean> grades;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_user_grade;
    }

    @Override
    public void initBar() {
        ImageView ivLeft=customFindViewById(R.id.top_bar_left_iv);
        ivLeft.setOnClickListener(this);
        ivLeft.setImageResource(R.drawable.left_back_icon);
        TextView tvTitle=customFindViewById(R.id.top_bar_title_tv);
        tvTitle.setText(getString(R.string.user_grade));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        RecyclerView rcyView=customFindViewById(R.id.act_user_grade_rv);
        rcyView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Adds 10dp of spacing between items, converted to pixels.
        rcyView.addItemDecoration(new SpacesItemDecoration(AndroidUtils.dpToPxInt(ElnetroApp.b, 10),true));
        // Must exist before loadGrades, which only appends to it.
        grades=new ArrayList<>();
        loadGrades();
        UserGradeAdapter adapter=new UserGradeAdapter(getApplicationContext(),grades);
        rcyView.setAdapter(adapter);
    }

    /**
     * Returns without adding anything when no user is in the session, so the list shows no rows.
     */
    public final void loadGrades() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // 等级及其距离区间
        grades.add(buildGrade(userInfo, "LV1", 0, 30));
        // The ranges run on from one another: each level starts where the previous one ends.
        grades.add(buildGrade(userInfo, "LV2", 30, 100));
        grades.add(buildGrade(userInfo, "LV3", 100, 200));
        grades.add(buildGrade(userInfo, "LV4", 200, 500));
        grades.add(buildGrade(userInfo, "LV5", 500, 1000));
        grades.add(buildGrade(userInfo, "LV6", 1000, 2000));
        grades.add(buildGrade(userInfo, "LV7", 2000, 5000));
        grades.add(buildGrade(userInfo, "LV8", 5000, 8000));
        grades.add(buildGrade(userInfo, "LV9", 8000, 10000));
        grades.add(buildGrade(userInfo, "LV10", 10000, 12000));
    }

    /**
     * A level counts as reached once totalDis is at least its start. For example, a total of 150
     * enables LV1 to LV3, since 150 ≥ 100 but 150 < 200.
     */
    public final UserGradeBean buildGrade(UserInfo userInfo, String levelLabel, int start, int end) {
        UserGradeBean grade = new UserGradeBean();
        grade.startValue = start;
        grade.endValue = end;
        grade.level = levelLabel;
        grade.distance = userInfo.totalDis;
        // Every caller passes end > start, so the divisor is never zero.
        grade.percent = (float) ((userInfo.totalDis - start) / (end - start));
        grade.isEnabled = userInfo.totalDis >= start;
        return grade;
    }

    @Override
    public String getPageName0() {
        return "user_grade_page";
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener.
        if(v.getId() == R.id.top_bar_left_iv)
            onBackPressed();
    }
}
