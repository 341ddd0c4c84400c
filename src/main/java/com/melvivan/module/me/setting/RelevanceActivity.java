/*
 * Lists seven login account types and marks the one saved under the LOGIN_TYPE preference. It
 * reuses the language row model and adapter: each row's pos holds the stored login type code from
 * 2 to 8, while selectedPos holds the list index, which is the code minus 2. A long press on
 * another row moves the mark and writes that row's code back to the preference.
 */
package com.melvivan.module.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.entities.LanguageBean;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.adpater.LanguageAdapter;
import com.melvivan.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceUtils;

/**
 * @Desc:关联账号
 */
public class RelevanceActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener {
    public List<LanguageBean> languages;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    /**
     * restoreLoginType stores the list index of the saved LOGIN_TYPE here, or -1 when none is
     * saved.
     */
    public int selectedPos;

    @Override
    public String getPageName0() {
        return "relevance_settings_page";
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_language_and_relevance;
    }

    @Override
    public void initBar() {
        ImageView top_bar_left_iv = customFindViewById(R.id.top_bar_left_iv);
        top_bar_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the screen without sending a tracking event.
                finish();
            }
        });
        top_bar_left_iv.setImageResource(R.drawable.left_back_icon);
        TextView top_bar_title_tv = customFindViewById(R.id.top_bar_title_tv);
        top_bar_title_tv.setText(getString(R.string.relevance_account));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        recyclerView = customFindViewById(R.id.act_lang_rv);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        languages = new ArrayList<>(7);
        // Rows must exist before restoreLoginType indexes into them.
        initLoginTypes();
        restoreLoginType();
        adapter = new LanguageAdapter(getApplicationContext(), languages);
        recyclerView.setAdapter(adapter);
    }

    public final void restoreLoginType() {
        // -1 is returned when no login type has been saved.
        int loginType = PreferenceUtils.getInt(getApplicationContext(), "LOGIN_TYPE", -1);
        switch (loginType) {
            case 2:
                languages.get(0).isSelected = true;
                break;
            case 3:
                languages.get(1).isSelected = true;
                break;
            case 4:
                languages.get(2).isSelected = true;
                break;
            case 5:
                languages.get(3).isSelected = true;
                break;
            case 6:
                languages.get(4).isSelected = true;
                break;
            case 7:
                languages.get(5).isSelected = true;
                break;
            case 8:
                languages.get(6).isSelected = true;
                break;
            default:
                break;
        }
        // For example, code 5 marks the wchat row at index 3 and sets selectedPos to 3; any code
        // outside 2 to 8 marks nothing and gives -1.
        selectedPos = (loginType >= 2 && loginType <= 8) ? loginType - 2 : -1;
    }

    /**
     * Builds seven rows whose pos is the list index plus 2, which is the code restoreLoginType
     * reads and onItemLongClick writes.
     */
    private void initLoginTypes() {
        for (int i = 0; i < 7; i++) {
            LanguageBean type = new LanguageBean();
            type.isSelected = false;
            switch (i) {
                case 0:
                    type.name = getString(R.string.login_type_phone);
                    type.pos = 2;
                    break;
                case 1:
                    type.name = getString(R.string.login_type_email);
                    type.pos = 3;
                    break;
                case 2:
                    type.name = getString(R.string.qq);
                    type.pos = 4;
                    break;
                case 3:
                    type.name = getString(R.string.wchat);
                    type.pos = 5;
                    break;
                case 4:
                    type.name = getString(R.string.sina);
                    type.pos = 6;
                    break;
                case 5:
                    type.name = getString(R.string.face_book);
                    type.pos = 7;
                    break;
                case 6:
                    type.name = getString(R.string.twitter);
                    type.pos = 8;
                    break;
                default:
                    break;
            }
            languages.add(type);
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Pressing the row already chosen writes nothing.
        if (selectedPos == position) return;
        // The guard skips clearing when selectedPos is -1, so no row lookup happens with a
        // negative index when nothing was saved.
        if (selectedPos >= 0) languages.get(selectedPos).isSelected = false;
        LanguageBean type = languages.get(position);
        type.isSelected = true;
        // Saves the row's code, not its index; for example index 6 saves 8, which restoreLoginType
        // maps back to index 6.
        PreferenceUtils.putInt(getApplicationContext(), "LOGIN_TYPE", type.pos);
        selectedPos = position;
        // Refreshed after both flags and selectedPos are updated, so the redraw shows only the new
        // row marked.
        adapter.notifyDataSetChanged();
    }
}
