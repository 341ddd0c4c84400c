/*
 * Lets the user pick the app's display language from a fixed list of twelve entries and applies
 * the choice by relaunching the home screen. initData builds the entries, marks the one matching
 * the stored language code, then hands the list to a LanguageAdapter that reports clicks back to
 * this activity. selectedPos and each entry's isSelected flag are kept in step so that one row at
 * a time shows as chosen. A long press on another row moves the mark, records the switch, rewrites
 * the language setting and starts the home screen with a language-switch action.
 */
package com.melvivan.module.me.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.LanguageBean;
import com.melvivan.module.adpater.BaseRecyclerViewAdapter;
import com.melvivan.module.adpater.LanguageAdapter;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.melvivan.utils.LanguageUtils;

/**
 * @Desc:支持语言选择
 */
public class LanguageActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Shared with the adapter by reference, so flag changes made here show up once
     * notifyDataSetChanged is called.
     */
    public List<LanguageBean> languages;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;
    //本次选择的语言
    public int selectedPos;

    @Override
    public String getPageName0() {
        return "language_settings_page";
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
                trackEvent("click_back");
                finish();
            }
        });
        top_bar_left_iv.setImageResource(R.drawable.left_back_icon);
        TextView top_bar_title_tv = customFindViewById(R.id.top_bar_title_tv);
        top_bar_title_tv.setText(getString(R.string.language));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        recyclerView = customFindViewById(R.id.act_lang_rv);
    }

    @Override
    public void initData() {
        // Removes the default item animator, so rows redrawn by notifyDataSetChanged after a
        // selection appear without change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        languages = new ArrayList<>(11);
        // Order matters: selectCurrentLanguage indexes into the list, so initLanguages must fill
        // it first, and both must finish before the adapter receives the list.
        initLanguages();
        selectCurrentLanguage();
        adapter = new LanguageAdapter(getApplicationContext(), languages);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps the stored language code to its row. In every case the index used equals the pos given
     * in initLanguages, so "ru" marks entry 5 and sets selectedPos to 5 whether the case reads pos
     * or writes the index directly. An unrecognised code marks no row and leaves selectedPos at
     * its default of 0.
     */
    public final void selectCurrentLanguage() {
        String language = LanguageUtils.getLanguage(getApplicationContext());
        switch (language) {
            case "cn":
                languages.get(0).isSelected = true;
                selectedPos = languages.get(0).pos;
                break;
            case "tw":
                languages.get(1).isSelected = true;
                selectedPos = languages.get(1).pos;
                break;
            case "en":
                languages.get(2).isSelected = true;
                selectedPos = languages.get(2).pos;
                break;
            case "it":
                // Writes the index directly; it matches the pos that initLanguages gives entry 3.
                selectedPos = 3;
                languages.get(selectedPos).isSelected = true;
                break;
            case "ge":
                selectedPos = 4;
                languages.get(selectedPos).isSelected = true;
                break;
            case "ru":
                selectedPos = 5;
                languages.get(selectedPos).isSelected = true;
                break;
            case "ko":
                selectedPos = 6;
                languages.get(selectedPos).isSelected = true;
                break;
            case "es":
                languages.get(7).isSelected = true;
                selectedPos = languages.get(7).pos;
                break;
            case "fr":
                languages.get(8).isSelected = true;
                selectedPos = languages.get(8).pos;
                break;
            case "jp":
                languages.get(9).isSelected = true;
                selectedPos = languages.get(9).pos;
                break;
            case "nl":
                languages.get(10).isSelected = true;
                selectedPos = languages.get(10).pos;
                break;
            case "pl":
                languages.get(11).isSelected = true;
                selectedPos = languages.get(11).pos;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the twelve entries in fixed order; index i is both the list position and pos, and
     * flag holds the code that selectCurrentLanguage matches and LanguageUtils receives.
     * Reordering these cases needs the same change in selectCurrentLanguage.
     */
    public final void initLanguages() {
        for (int i = 0; i < 12; i++) {
            LanguageBean item = new LanguageBean();
            item.isSelected = false;
            switch (i) {
                case 0:
                    item.name = getString(R.string.zh_lang);
                    item.flag = "cn";
                    item.pos = i;
                    break;
                case 1:
                    item.name = getString(R.string.zh_hant);
                    item.flag = "tw";
                    item.pos = i;
                    break;
                case 2:
                    item.name = getString(R.string.english);
                    item.flag = "en";
                    item.pos = i;
                    break;
                case 3:
                    item.name = getString(R.string.ita);
                    item.flag = "it";
                    item.pos = i;
                    break;
                case 4:
                    item.name = getString(R.string.de);
                    item.flag = "ge";
                    item.pos = i;
                    break;
                case 5:
                    item.name = getString(R.string.ru);
                    item.flag = "ru";
                    item.pos = i;
                    break;
                case 6:
                    item.name = getString(R.string.ko);
                    item.flag = "ko";
                    item.pos = i;
                    break;
                case 7:
                    item.name = getString(R.string.es);
                    item.flag = "es";
                    item.pos = i;
                    break;
                case 8:
                    item.name = getString(R.string.fr);
                    item.flag = "fr";
                    item.pos = i;
                    break;
                case 9:
                    item.name = getString(R.string.japanese);
                    item.flag = "jp";
                    item.pos = i;
                    break;
                case 10:
                    item.name = getString(R.string.nl);
                    item.flag = "nl";
                    item.pos = i;
                    break;
                case 11:
                    item.name = getString(R.string.polski);
                    item.flag = "pl";
                    item.pos = i;
                    break;
                default:
                    break;
            }
            // Added on every pass, so the list always ends with exactly twelve entries; the
            // default branch is never reached because i runs from 0 to 11.
            languages.add(item);
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 选中语言后，整体重启应用
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Pressing the row already chosen does nothing: no tracking event, no setting change, no
        // relaunch.
        if (selectedPos == position) return;
        // selectedPos still holds the old index here, so the old row is cleared before the new one
        // is marked; it is only updated further down.
        languages.get(selectedPos).isSelected = false;
        LanguageBean language_ = languages.get(position);
        language_.isSelected = true;
        adapter.notifyDataSetChanged();
        selectedPos = position;
        //上报切换语言
        Map<String, Object> params = new HashMap<>();
        // The tracking payload carries the entry's code, for example "fr" for entry 8.
        params.put("language", language_.flag);
        trackEvent("switch_language", params);
        //修改默认语言
        switchLanguage(language_.flag);
        //重启app
        toast(getString(R.string.toast_msg_restart_to_take_effect));
        //更新应用资源的语言
        LanguageUtils.switchLanguage(language_.flag, ElnetroApp.instance.getResources(), ElnetroApp.instance);
        // LanguageUtils.switchLanguage has just updated the application-level resources, so
        // screens created from here on use the new language.
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK is added to the flags; the custom action tags this launch as a language switch
        // rather than a plain open of the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("APP_SWITCH_LANGUAGE_ACTION");
        startActivity(intent);
    }
}
