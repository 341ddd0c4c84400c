/*
 * Home screen with a bottom navigation bar over a non-swipeable ViewPager of riding, team,
 * optional community, device and me pages. The static TAB_ indices are reassigned in onCreate to
 * match the order in which initPager adds the fragments. Every tab change goes through selectTab,
 * which updates the nav highlight, shows a one-time guide screen, moves the pager and resizes the
 * status bar background. LiveData observers tint the riding tab during a workout and show the feed
 * dot when messages are unread. A bobbing moon prompt appears on lazy load and hides after six
 * seconds or on a tab change.
 */
package com.melvivan.module.home;

import io.reactivex.Single;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.WorkoutData;
import com.melvivan.module.adpater.NormalFragmentPagerAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.community.CommunityFragment;
import com.melvivan.module.device.DeviceFragment;
import com.melvivan.module.me.MeFragment;
import com.melvivan.module.riding.RidingFragment;
import com.melvivan.module.team.TeamFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.AndroidUtils;
import com.melvivan.module.event.CyclingMoonManager;
import unnamed.MessageCountManager;
import unnamed.PreferenceUtils;
import unnamed.RidingRecordManager;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are static and mutable: the starting values fit the layout without the community page,
     * onCreate reassigns all five, and every instance shares them, so they must be set before
     * selectTab runs.
     */
    public static int TAB_RIDING = 0;
    public static int TAB_TEAM = 1;
    public static int TAB_COMMUNITY = 4;
    public static int TAB_DEVICE = 2;
    public static int TAB_ME = 3;

    public final AppLogger logger = new AppLogger("HomeFragment");

    public NoScrollViewPager viewPager;
    public NormalFragmentPagerAdapter pagerAdapter;
    /**
     * -1 matches no tab, so the first selectTab call from initPager is not skipped as a repeat.
     */
    public int currentIndex = -1;
    public boolean tabSwitchEnabled = true;

    public RidingFragment ridingFragment;
    public TeamFragment teamFragment;
    public DeviceFragment deviceFragment;
    public MeFragment meFragment;

    /**
     * The riding label's colors as first laid out, captured before any workout highlight so the
     * red text can later be undone.
     */
    public ColorStateList defaultTextColors;
    public FrameLayout moonPrompt;
    public ValueAnimator moonAnimator;
    /**
     * True while statusBarBg has the zero-height Me layout. Starting true means the first
     * selection of a non-Me tab always applies the status bar height.
     */
    public boolean statusBarExpanded = true;

    public ImageView meIcon;
    public TextView meText;
    public LinearLayout meNav;

    public ImageView deviceIcon;
    public TextView deviceText;
    public LinearLayout deviceNav;

    //update flag
    public ImageView newVersionPoint;

    public LinearLayout ridingNav;
    public TextView ridingText;
    public ImageView ridingIcon;

    public LinearLayout teamNav;
    public TextView teamText;
    public ImageView teamIcon;
    public LinearLayout communityNav;
    public TextView communityText;
    public ImageView communityIcon;

    public ImageView feedPoint;
    /**
     * Mirrors the prefers_feed_key preference, which stays true until the community tab is first
     * opened.
     */
    public boolean prefersFeed;

    public View statusBarBg;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Disabled: community gets 4, one past the last of the four pages, so selectTab rejects it
        // in its range check and the remaining tabs stay contiguous. Enabled: community takes page
        // 2 and device and me each move up by one.
        if (AppConfig.isCommunityDisabled) {
            TAB_RIDING = 0;
            TAB_TEAM = 1;
            TAB_DEVICE = 2;
            TAB_ME = 3;
            TAB_COMMUNITY = 4;
        } else {
            TAB_RIDING = 0;
            TAB_TEAM = 1;
            TAB_COMMUNITY = 2;
            TAB_DEVICE = 3;
            TAB_ME = 4;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "home_navigation_page";
    }

    @Override
    public void initData() {
        super.initData();
        viewPager = customFindViewById(R.id.frag_home_nsvp);
        statusBarBg = customFindViewById(R.id.status_bar_bg);
        ridingNav = customFindViewById(R.id.home_bottom_nag_riding_ll);
        ridingIcon = customFindViewById(R.id.home_nag_riding_icon);
        ridingText = customFindViewById(R.id.home_nag_riding_tv);

        teamNav = customFindViewById(R.id.home_bottom_nag_team_ll);
        teamIcon = customFindViewById(R.id.home_nag_team_icon);
        teamText = customFindViewById(R.id.home_nag_team_tv);

        communityNav = customFindViewById(R.id.home_bottom_nag_cm_ll);
        communityText = customFindViewById(R.id.home_nag_cm_tv);
        communityIcon = customFindViewById(R.id.home_nag_cm_icon);

        feedPoint = customFindViewById(R.id.feed_point_iv);

        // Only the community container is hidden; its inner views above are still looked up and
        // get a click listener later.
        if (AppConfig.isCommunityDisabled) {
            customFindViewById(R.id.home_bottom_nag_cm_rl).setVisibility(View.GONE);
        }
        deviceNav = customFindViewById(R.id.home_bottom_nag_hardware_ll);
        deviceIcon = customFindViewById(R.id.home_nag_hardware_icon);
        deviceText = customFindViewById(R.id.home_nag_hardware_tv);

        meNav = customFindViewById(R.id.home_bottom_nag_me_ll);
        meIcon = customFindViewById(R.id.home_nag_me_icon);
        meText = customFindViewById(R.id.home_nag_me_tv);

        newVersionPoint = customFindViewById(R.id.new_version_point_iv);
        newVersionPoint.setVisibility(View.GONE);

        // Captured before observeWorkoutState runs, so the default colors exist before any
        // highlight can replace them.
        defaultTextColors = ridingText.getTextColors();

        observeWorkoutState();
    }

    @Override
    public void initBar() {
        super.initBar();
        // Uses feedPoint, which initData looks up, so initData must have run first.
        prefersFeed = PreferenceUtils.getBoolean(getContext(), "prefers_feed_key", true);
        setFeedPointVisible(prefersFeed);

        initPager();
        setupObservers();
    }

    public final void observeWorkoutState() {
        RidingRecordManager.getInstance()
                .getWorkoutLiveData()
                .observe(this, this::onWorkoutStateChanged);
    }

    public final void onWorkoutStateChanged(WorkoutData data) {
        if (data == null) return;
        // States 1 and 3 turn the riding tab red, 2 restores it, and any other state leaves it as
        // it is; a null value is ignored.
        switch (data.workState) {
            case 1:
            case 3:
                setRidingTabHighlighted(true);
                break;
            case 2:
                setRidingTabHighlighted(false);
                break;
        }
    }

    public final void initPager() {
        pagerAdapter =
                new NormalFragmentPagerAdapter(getChildFragmentManager(), 1);
        List<Fragment> fragments = new ArrayList<>();
        ridingFragment = RidingFragment.newInstance(null);
        teamFragment = TeamFragment.newInstance(null);
        deviceFragment = DeviceFragment.newInstance(null);
        meFragment = MeFragment.newInstance();

        // The add order defines the page indices and must match the TAB_ values set in onCreate:
        // with community enabled, riding is 0, team 1, community 2, device 3 and me 4.
        fragments.add(ridingFragment);
        fragments.add(teamFragment);
        if (!AppConfig.isCommunityDisabled) {
            fragments.add(CommunityFragment.newInstance(null));
        }
        fragments.add(deviceFragment);
        fragments.add(meFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so the ViewPager keeps every page when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Runs after setFragments so that the range check in selectTab sees the real page count.
        selectTab(TAB_RIDING);
    }

    private void setupObservers() {
        setNavClickListeners();
        MessageCountManager.getInstance().getUnreadCount().observe(this, this::onUnreadCountChanged);
    }

    public final void onUnreadCountChanged(Integer count) {
        if (count == null) {
            return;
        }
        // A count above zero shows the feed dot and zero hides it, overriding whatever prefersFeed
        // set in initBar.
        setFeedPointVisible(count > 0);
    }

    public final void setFeedPointVisible(boolean visible) {
        feedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setNavClickListeners() {
        ridingNav.setOnClickListener(this);
        teamNav.setOnClickListener(this);
        deviceNav.setOnClickListener(this);
        meNav.setOnClickListener(this);
        communityNav.setOnClickListener(this);
    }

    /**
     * Single tab switch used by clicks, initPager, selectTabByIndex and openTeamTab. Example with
     * community enabled, tapping Device: index 3 passes the checks, all five tabs are cleared,
     * device is selected, its guide shows only on the first visit, the pager jumps to page 3 and
     * the status bar background gets the status bar height.
     */
    private void selectTab(int index) {
        if (!tabSwitchEnabled || pagerAdapter == null) {
            return;
        }
        // The moon prompt is hidden for any target except community, even when the request is then
        // rejected as out of range or as a repeat.
        if (index != TAB_COMMUNITY) {
            hideMoonPrompt();
        }

        if (index < 0 || index >= pagerAdapter.getCount()) {
            return;
        }
        // Re-selecting the current tab does nothing, so the toggleDeviceMenu call, the guides and
        // the status bar work run only on a real change.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;

        // 重置所有按钮的选中状态
        setRidingSelected(false);
        setTeamSelected(false);
        setCommunitySelected(false);
        setDeviceSelected(false);
        setMeSelected(false);

        tabSwitchEnabled = true;

        if (ridingFragment != null) {
            ridingFragment.toggleDeviceMenu();
        }

        if (index == TAB_RIDING) {
            setRidingSelected(true);
            showGuideIfNeeded("KEY_RIDING_GUIDE", AppConfig.isEnglish ? R.drawable.riding_guide_en : R.drawable.riding_guide);
        } else if (index == TAB_TEAM) {
            setTeamSelected(true);
            showGuideIfNeeded("KEY_TEAM_GUIDE", AppConfig.isEnglish ? R.drawable.team_guide_en : R.drawable.team_guide);
        } else if (index == TAB_COMMUNITY) {
            // The first visit to community clears the feed dot and stores false, so the preference
            // no longer brings the dot back, though unread messages can still show it.
            if (prefersFeed) {
                prefersFeed = false;
                PreferenceUtils.put(getContext(), "prefers_feed_key", Boolean.FALSE);
                feedPoint.setVisibility(View.GONE);
            }
            setCommunitySelected(true);
        } else if (index == TAB_DEVICE) {
            setDeviceSelected(true);
            showGuideIfNeeded("KEY_DEVICE_GUIDE", AppConfig.isEnglish ? R.drawable.device_guide_en : R.drawable.device_guide);
        } else if (index == TAB_ME) {
            setMeSelected(true);
        } else {
            setRidingSelected(true);
        }
        viewPager.setCurrentItem(currentIndex, false);

        adjustStatusBarBg(index == TAB_ME);
    }

    /**
     * 调整状态栏背景
     */
    public final void adjustStatusBarBg(boolean me) {
        // Each branch returns early when it is already in its state, so repeat calls do not
        // rebuild the layout params. For example, moving from Me to Team finds statusBarExpanded
        // true, sets it false and gives the view the status bar height; moving back sets the
        // height to zero.
        if(me) {//me
            if(statusBarExpanded) return;
            statusBarExpanded = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = 0;
            statusBarBg.setLayoutParams(params);
        }else{//other
            if(!statusBarExpanded) return;
            statusBarExpanded = false;
            int statusBarHeight = AndroidUtils.getStatusBarHeight(ElnetroApp.appContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarBg.setLayoutParams(params);
        }
    }

    public void selectTabByIndex(int index) {
        selectTab(index);
    }

    public void openTeamTab(String param) {
        selectTab(TAB_TEAM);
        // showTeam is called even when selectTab ignored the switch, for example while tab
        // switching is disabled or the team tab is already current.
        if (teamFragment != null) {
            teamFragment.showTeam(param);
        }
    }

    public final void setRidingSelected(boolean selected) {
        // While a riding record is active, the riding tab's selected state is left unchanged both
        // when clearing and when selecting; its look then comes from setRidingTabHighlighted.
        boolean isActive = RidingRecordManager.getInstance().isActive();
        if (isActive) {
            return;
        }
        ridingIcon.setSelected(selected);
        ridingText.setSelected(selected);
    }

    public final void setTeamSelected(boolean selected) {
        teamIcon.setSelected(selected);
        teamText.setSelected(selected);
    }

    public final void setDeviceSelected(boolean selected) {
        deviceIcon.setSelected(selected);
        deviceText.setSelected(selected);
    }

    public final void setMeSelected(boolean selected) {
        meIcon.setSelected(selected);
        meText.setSelected(selected);
    }

    public final void setCommunitySelected(boolean selected) {
        communityText.setSelected(selected);
        communityIcon.setSelected(selected);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_bottom_nag_riding_ll) {
            trackEvent("switch_to_riding");
            selectTab(TAB_RIDING);
        } else if (id == R.id.home_bottom_nag_team_ll) {
            trackEvent("switch_to_team");
            selectTab(TAB_TEAM);
        } else if (id == R.id.home_bottom_nag_cm_ll) {
            trackEvent("switch_to_community");
            selectTab(TAB_COMMUNITY);
        } else if (id == R.id.home_bottom_nag_hardware_ll) {
            trackEvent("switch_to_device");
            selectTab(TAB_DEVICE);
        } else if (id == R.id.home_bottom_nag_me_ll) {
            trackEvent("switch_to_me");
            selectTab(TAB_ME);
        }
    }

    public void refreshRiding() {
        if (ridingFragment != null) {
            ridingFragment.startRidingAction();
        }
    }

    public final void setRidingTabHighlighted(boolean highlighted) {
        if (ridingIcon == null || ridingText == null) {
            return;
        }
        // The red icon and the fixed text color override the selector-driven look; clearing the
        // highlight restores the selector background and the captured default colors.
        if (highlighted) {
            ridingIcon.setBackgroundResource(R.drawable.bottom_riding_red);
            ridingText.setTextColor(Color.parseColor("#d80e0e"));
        } else {
            ridingIcon.setBackgroundResource(R.drawable.home_bottom_riding_bg_selector);
            if (defaultTextColors != null) {
                ridingText.setTextColor(defaultTextColors);
            }
        }
    }

    //update flag
    public void setNewVersionInfo(boolean newVersion, long updateTime, String updateVersionInfo) {
        // The dot is only ever shown here; passing false does not hide it.
        if (newVersion) {
            showNewVersionPoint();
        }

        // meFragment exists only after initPager has run, so an earlier call only logs.
        if (meFragment != null) {
            meFragment.setNewVersionInfo(newVersion, updateTime, updateVersionInfo);
        } else {
            logger.error("lastAppVersion====null");
        }
    }

    public final void showNewVersionPoint() {
        if (newVersionPoint != null) {
            newVersionPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        showMoonPrompt();
    }

    public final void showMoonPrompt() {
        // Both CyclingMoonManager conditions must hold. The ViewStub is inflated only once, and
        // later calls reuse moonPrompt.
        if (CyclingMoonManager.getInstance().ridingMoonProcessing()
                && CyclingMoonManager.getInstance().isShowRidingMoonPrompt()) {
            if (moonPrompt == null) {
                ((ViewStub) customFindViewById(R.id.riding_moon_prompt_vtb)).inflate();
                moonPrompt = customFindViewById(R.id.riding_moon_prompt_fl);
            }
            // Created only when absent, so repeat calls do not stack animators. It moves the
            // prompt's translationY between 0 and -13 pixels over 600 ms and reverses without end,
            // until hideMoonPrompt cancels it and drops the reference.
            if (moonAnimator == null) {
                moonAnimator = ValueAnimator.ofFloat(0, -13);
                moonAnimator.setDuration(600);
                moonAnimator.setInterpolator(new LinearInterpolator());
                moonAnimator.setRepeatCount(ValueAnimator.INFINITE);
                moonAnimator.setRepeatMode(ValueAnimator.REVERSE);
                moonAnimator.addUpdateListener(this::onMoonAnimationUpdate);
                moonAnimator.start();
            }
            // Each call schedules its own six-second timer, held in compositeDisposable, and when
            // it fires the prompt is hidden.
            compositeDisposable.add(
                    Single.timer(6, TimeUnit.SECONDS)
                            .compose(new GenericSchedulersSingleTransformer<Long>())
                            .subscribe(this::onMoonPromptTimeout));
        }
    }

    public final void onMoonAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        moonPrompt.setTranslationY(val);
    }

    public final void onMoonPromptTimeout(Long aLong) throws Exception {
        hideMoonPrompt();
    }

    public void hideMoonPrompt() {
        if (moonPrompt != null) {
            // The listeners are removed and the reference cleared so that the next showMoonPrompt
            // builds a fresh animator.
            if (moonAnimator != null) {
                moonAnimator.removeAllUpdateListeners();
                moonAnimator.cancel();
                moonAnimator = null;
            }
            if (View.GONE != moonPrompt.getVisibility()) {
                moonPrompt.setVisibility(View.GONE);
            }
        }
    }

    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void setTabSwitchEnabled(boolean enabled) {
        tabSwitchEnabled = enabled;
    }

    private void showGuideIfNeeded(String key, int guideResourceId) {
        // Each key reads true until its guide has been launched once, and it is stored as false
        // before the launch, so each guide appears at most once while the preference is kept.
        Boolean isFirst = PreferenceUtils.getBoolean(requireActivity().getApplicationContext(), key, true);
        if (isFirst) {
            PreferenceUtils.put(requireActivity().getApplicationContext(), key, false);
            showFuncGuide(guideResourceId);
        }
    }

    private void showFuncGuide(int resId) {
        // The drawable id travels in KEY_IMAGE_RES_ID, which FuncGuideActivity reads; the override
        // applies push_bottom_in as the enter animation and no exit animation for this screen.
        Intent intent=new Intent(getContext(),FuncGuideActivity.class);
        intent.putExtra("KEY_IMAGE_RES_ID",resId);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
    }

}
