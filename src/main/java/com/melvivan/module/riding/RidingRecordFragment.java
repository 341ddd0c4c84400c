/*
 * Shows riding records in four pages (day, week, month and total) in a ViewPager, with a row of
 * tab labels and a sliding indicator line under them. initData binds the tabs, sizes the indicator
 * from the screen width, and builds four RecordFragment pages that differ only by a DISPLAY_KEY
 * from 1 to 4. initBar then attaches listeners, may open a one-time guide screen, and asks
 * RecordLabelManager for record labels. Tab clicks and page swipes both end in selectPage, which
 * keeps currentPage, the pager item and the selected tab in step, while onPageScrolled moves the
 * indicator with the swipe.
 */
package com.melvivan.module.riding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.adpater.NormalFragmentPagerAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.home.FuncGuideActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.engine.riding.RecordLabelManager;
import unnamed.PreferenceUtils;

/**
 * 骑行记录
 */
public class RidingRecordFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public TextView dayTab;
    public TextView weekTab;
    public TextView monthTab;
    public TextView totalTab;
    public View indicatorLine;

    /**
     * 底部条的偏移
     */
    public int indicatorOffset;
    /**
     * 底部条每次移动的距离
     */
    public int indicatorStep;
    /**
     * 当前页
     */
    public int currentPage;

    public NormalFragmentPagerAdapter pagerAdapter;

    /**
     * Set in initData and set to null by unbindPageListener in onDestroy.
     */
    public ViewPager viewPager;

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        // Needs viewPager and all four tabs already assigned by initData, or these calls throw a
        // NullPointerException.
        viewPager.addOnPageChangeListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        totalTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
    }

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static RidingRecordFragment newInstance(Bundle bundle){
        RidingRecordFragment detailFragment = new RidingRecordFragment();
        if(bundle!=null){
            detailFragment.setArguments(bundle);
        }
        return detailFragment;
    }

    /**
     * Does nothing when the position is already current, so tapping the active tab or an
     * onPageSelected for a page already applied causes no extra work. Example: on the day page,
     * tapping week moves the pager to 1, stores 1 and selects only the week tab.
     */
    public final void selectPage(int position) {
        if (currentPage != position) {
            viewPager.setCurrentItem(position);
            currentPage = position;
            updateTabState(position);
        }
    }

    /**
     * Positions 0 to 3 map to day, week, month and total. Any other value leaves all four tabs
     * unselected after the clear.
     */
    public final void updateTabState(int position){
        clearTabSelection();
        switch (position) {
            case 0:
                dayTab.setSelected(true);
                break;
            case 1:
                weekTab.setSelected(true);
                break;
            case 2:
                monthTab.setSelected(true);
                break;
            case 3:
                totalTab.setSelected(true);
                break;
        }
    }

    /**
     * 绑定TAB控件
     */
    public final void bindTabViews() {
        dayTab = (TextView) customFindViewById(R.id.frag_record_data_day_tv);
        weekTab = (TextView) customFindViewById(R.id.frag_record_week_tv);
        monthTab = (TextView) customFindViewById(R.id.frag_record_month_tv);
        totalTab = (TextView) customFindViewById(R.id.frag_record_total_tv);
        indicatorLine = customFindViewById(R.id.frag_record_indicator_line);
        // Matches the initial currentPage of 0, so the day tab shows as selected before any page
        // change.
        dayTab.setSelected(true);//默认先选中
        int screenWidth = AndroidUtils.getScreenWidth(ElnetroApp.appContext);
        LinearLayout.LayoutParams indicatorLP = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
        // Example with a 1080 px screen: the oversea layout gets a 270 px line, offset 0 and step
        // 270, so the line fills a whole tab.
        if (AppConfig.isOverseaVersion) {
            indicatorLP.width = screenWidth / 4;
            indicatorOffset = 0;
            indicatorStep = indicatorLP.width;
        } else {
            // Same 1080 px screen: the line is 135 px wide, the offset is 67 and the step is 270.
            // The line therefore covers 67 to 202 px, centred under the 270 px first tab.
            indicatorLP.width = (int) (screenWidth / 4 / 2 + 0.5f);
            indicatorOffset = (int) (screenWidth / 4 / 4 + 0.5f);
            indicatorStep = (int) (screenWidth / 4 + 0.5f);
        }
        indicatorLine.setLayoutParams(indicatorLP);
    }



    /**
     * Clears viewPager after removing the listener, so a second call does nothing.
     */
    public final void unbindPageListener() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
    }

    public final void clearTabSelection() {
        dayTab.setSelected(false);
        weekTab.setSelected(false);
        totalTab.setSelected(false);
        monthTab.setSelected(false);
    }

    /**
     * Each guide has its own preference flag, which defaults to true and is set to false before
     * the guide opens. Each guide therefore shows at most once while that flag is stored. The
     * ridingMoonProcessing result picks which of the two flags and guides applies.
     */
    public final void showGuideIfNeeded(){
        if(CyclingMoonManager.getInstance().ridingMoonProcessing()){
            boolean isShowGuide = PreferenceUtils.getBoolean(getContext(), "key_riding_moon_dis_share_guide",true);
            if(isShowGuide){
                PreferenceUtils.putBoolean(getContext(), "key_riding_moon_dis_share_guide",false);
                showGuide(true);
            }
        }else {
            boolean isShowGuide = PreferenceUtils.getBoolean(getContext(), "KEY_HISTORY_RECORD_GUIDE",true);
            if(isShowGuide){
                PreferenceUtils.putBoolean(getContext(), "KEY_HISTORY_RECORD_GUIDE",false);
                showGuide(false);
            }
        }
    }


    public final void showGuide(boolean isRidingMoon){
        // Picks one of four drawables: riding-moon share or history guide, in a Chinese or
        // non-Chinese version by the device language.
        int imageResId = isRidingMoon?R.drawable.riding_moon_dis_share_cn:R.drawable.history_record_guide;
        if(!LanguageUtils.isChinese(getContext())){
            imageResId = isRidingMoon?R.drawable.riding_moon_dis_share_en:R.drawable.history_record_guide_en;
        }
        Intent intent = new Intent(getContext(), FuncGuideActivity.class);
        intent.putExtra("KEY_IMAGE_RES_ID",imageResId);
        startActivity(intent);
        // getActivity() must be non-null here, so this runs only while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_riding_record;
    }

    @Override
    public void initData() {
        super.initData();
        bindTabViews();
        viewPager = (ViewPager) customFindViewById(R.id.frag_riding_record_vp);//viewpager
        // The four pages are added in tab order, so the list index equals the tab position used by
        // selectPage and updateTabState.
        List<Fragment> fragments = new ArrayList<>(4);
        pagerAdapter = new NormalFragmentPagerAdapter(getChildFragmentManager());
        //按天
        Bundle bundle1 = new Bundle();
        // DISPLAY_KEY values 1 to 4 map to pager positions 0 to 3. The fourth page, with key 4,
        // sits under the total tab.
        bundle1.putInt("DISPLAY_KEY",1);
        fragments.add(RecordFragment.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putInt("DISPLAY_KEY",2);
        //按周
        fragments.add(RecordFragment.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putInt("DISPLAY_KEY",3);
        //按月
        fragments.add(RecordFragment.newInstance(bundle3));

        Bundle bundle4 = new Bundle();
        bundle4.putInt("DISPLAY_KEY",4);
        fragments.add(RecordFragment.newInstance(bundle4));
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps every page alive, so switching tabs does not rebuild a
        // RecordFragment.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initBar() {
        // Listeners are attached here instead of in initData, where viewPager and the tabs are
        // assigned. initData must therefore have run first.
        bindListeners();
        showGuideIfNeeded();
        //触发标签逻辑
        RecordLabelManager.get().requestRecordLabelList();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example with step 270 and offset 67: halfway from page 1 to page 2 gives (1 + 0.5) * 270
        // + 67 = 472 px.
        float translationX = (position + positionOffset) * indicatorStep + indicatorOffset;
        indicatorLine.setTranslationX(translationX);
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Each tab click records its own tracking event before switching, so a click on the
        // current tab is still tracked.
        int id = v.getId();
        if (id == R.id.frag_record_data_day_tv) {
            trackEvent("click_record_day");
            selectPage(0);

        } else if (id == R.id.frag_record_week_tv) {
            trackEvent("click_record_week");
            selectPage(1);

        } else if (id == R.id.frag_record_month_tv) {
            trackEvent("click_record_month");
            selectPage(2);

        } else if (id == R.id.frag_record_total_tv) {
            trackEvent("click_record_total");
            selectPage(3);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pager listener after the base teardown, so no scroll callback reaches the
        // indicator afterwards.
        unbindPageListener();
    }

    @Override
    public String getPageName() {
        return "riding_record_detail_page";
    }
}
