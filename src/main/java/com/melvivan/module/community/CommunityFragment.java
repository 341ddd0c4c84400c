/*
 * Hosts the community home screen: an action bar with avatar, message and publish buttons, three
 * tabs (follow, featured, recent), and a ViewPager with one list fragment per tab. initData and
 * bindViews find the views, and the first layout of the follow tab measures it to size the
 * indicator line, which then builds the pager through setIndicatorPosition and setupViewPager.
 * After that, tab clicks, page swipes and publish events all go through switchTab, which keeps
 * currentTab, the pager position and the tab highlight in step. Login state, the unread message
 * count and the publish bus are observed so that the avatar, message icon and current tab can be
 * updated.
 */
package com.melvivan.module.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;
import com.melvivan.model.UserInfo;
import com.melvivan.module.adpater.NormalFragmentPagerAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.MessageActivity;
import com.melvivan.module.community.activity.PublishActivity;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.community.video.VideoTrimmerActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.dialog.CommunityFABDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtil;
import com.melvivan.application.GlideApp;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PostPublishBus;
import unnamed.TimeFormatter;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;
import unnamed.AndroidUtils;
import unnamed.MediaUtils;
import unnamed.MessageCountManager;

/**
 * 社区首页
 */

public class CommunityFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, UserStatusManager.StatusListener {
    public ImageView messageIcon, publishFab;
    public CircleImageView avatarView;
    public FrameLayout avatarContainer;
    public TextView followTab, featuredTab, recentTab;
    public View indicatorLine;
    public ViewPager viewPager;
    /**
     * Set only in setIndicatorPosition from the measured follow tab; onPageScrolled uses these to
     * place the indicator line.
     */
    public int indicatorWidth;//indicator_line width
    public int indicatorOffset;//indicator_line x pos

    /**
     * The three page fragments are created in setupViewPager and stay null until it runs.
     */
    public FollowFragment followFragment;
    public FeaturedFragment featuredFragment;
    public RecentFragment recentFragment;

    /**
     * Index of the highlighted tab: 0 follow, 1 featured, 2 recent. It starts at 0 so that
     * setupViewPager's switch to 1 counts as a change and updates the highlight.
     */
    public int currentTab = 0;

    public static CommunityFragment newInstance(Bundle bundle) {
        CommunityFragment fragment = new CommunityFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_community;
    }

    @Override
    public void initData() {
        viewPager = customFindViewById(R.id.frag_community_viewpager);
        publishFab = customFindViewById(R.id.community_fb);
        bindViews();
    }

    /**
     * 通过反射设置viewpager的当前游标位置
     *
     * @param param param
     */
    public final void setCurrentPageReflect(int param) {
        // Writes ViewPager's private current-item field directly, so the value is already in place
        // when setAdapter runs. Any reflection failure is only printed, and the pager keeps its
        // default position.
        try {
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(viewPager, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBar() {
        loadAvatar();
        // The listener delivers onLogin and logout; onDestroy removes it again.
        UserStatusManager.getInstance().addListener(this);
        MessageCountManager.getInstance().getUnreadCount().observe(this, this::updateMessageIcon);
        bindListeners();
    }

    /**
     * A null count is ignored; any count above zero shows the unread icon, and zero or negative
     * shows the plain icon.
     */
    public final void updateMessageIcon(@Nullable Integer integer) {
        if (integer == null) return;
        if (integer > 0)
            messageIcon.setImageResource(R.drawable.cm_icon_notice_un);
        else
            messageIcon.setImageResource(R.drawable.cm_icon_notice);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads the time suffixes from the context as soon as the fragment attaches.
        TimeFormatter.loadSuffixes(context);
    }

    public final void bindViews() {
        messageIcon = customFindViewById(R.id.action_bar_message_iv);
        avatarView = customFindViewById(R.id.action_bar_avatar_iv);
        avatarContainer = customFindViewById(R.id.avatar_container_fl);

        followTab = customFindViewById(R.id.action_bar_cm_follow_tv);
        featuredTab = customFindViewById(R.id.action_bar_cm_featured_tv);
        recentTab = customFindViewById(R.id.action_bar_cm_recent_tv);
        indicatorLine = customFindViewById(R.id.frag_cm_indicator_line);

        //计算indicator坐标和offset
        followTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width and left edge are measured once, after the first layout, when they are
                // known. The listener removes itself first so that later layouts do not rebuild
                // the pager.
                int offset = followTab.getLeft();
                int indicatorWidth = followTab.getRight() - followTab.getLeft();
                followTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setIndicatorPosition(indicatorWidth, offset);
            }
        });
    }

    public final void bindListeners() {
        viewPager.addOnPageChangeListener(this);
        followTab.setOnClickListener(this);
        featuredTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
        publishFab.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // Publishing needs a session; without one, the user is sent to login.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity());
                } else {
                    trackEvent("click_publish_fab");
                    CommunityFABDialogFragment f = CommunityFABDialogFragment.newInstance(null);
                    f.setCancelOnTouchOutside(false);
                    f.setListener(new CommunityFABDialogFragment.CommunityListener() {
                        @Override
                        public void onScrollTop() {
                            // The dialog's scroll-to-top action refreshes whichever tab is
                            // current.
                            refreshCurrentTab();
                        }

                        @Override
                        public void onMediaSelected(List<Uri> paths, List<String> mimeTypes) {
                            trackEvent("start_publish_content");
                            publishMedia(paths, mimeTypes);
                        }
                    });
                    f.show(getChildFragmentManager(), "CommunityFABDialogFragment");
                }
            }
        });
        messageIcon.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_message");
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
            }
        });
        avatarContainer.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                trackEvent("click_user_avatar");
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // User info may be null even when logged in, in which case no nickname is
                    // passed.
                    UserInfo info = UserSessionManager.getInstance().getUserInfo();
                    DetailActivity.startWithToken(getActivity(),
                            UserSessionManager.getInstance().getToken(),
                            UserSessionManager.getInstance().getUserId(),
                            info != null ? info.nickName : null);
                }
            }
        });
        UserStatusManager.getInstance().getStatusMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                // Any non-null status message reloads the avatar.
                if (message != null) {
                    loadAvatar();
                }
            }
        });
        PostPublishBus.getInstance().observePublish().observe(this, new Observer<PostModel>() {
            @Override
            public void onChanged(@Nullable PostModel postModel) {
                //action 6：切换到最新页面并刷新列表
                if (postModel != null && postModel.action == 6) {
                    // A post with action 6 switches to the recent tab and shows its refresh
                    // spinner. The switch only happens when another tab is current, so it does not
                    // also trigger refreshCurrentTab.
                    if (currentTab != 2) {
                        selectTab(true, 2); //2: recent tab
                    }
                    if (recentFragment != null) {
                        recentFragment.showRefreshing();
                    }
                }
            }
        });
    }

    @Override
    public void onLogin() {
        loadAvatar();
    }

    @Override
    public void logout() {
        // Clears the message count cache and resets the unread count before resetting the avatar.
        clearUserData();
        //移除之前登录的头像
        if (avatarView != null)
            avatarView.setImageResource(R.drawable.user_avatar_default);
    }

    public final void publishMedia(List<Uri> paths, List<String> mimeTypes) {
        // Null or empty mime types end the call with nothing opened. mimeTypes is read at each
        // path index, so it needs at least as many entries as paths.
        if (mimeTypes == null || mimeTypes.size() <= 0) return;

        ArrayList<PublishData> publishDataArr = new ArrayList<>();
        boolean isVideo = false;
        // Each item becomes a PublishData with type 2 for video and 1 otherwise. The loop stops at
        // the first video, so isVideo ends up true only if a video was reached. For example, two
        // images give two type-1 entries and open PublishActivity, while a single video goes to
        // the trimmer with its resolved path.
        for (int i = 0, s = paths.size(); i < s; i++) {
            isVideo = MediaUtils.isVideo(mimeTypes.get(i));
            PublishData data = new PublishData();
            data.type = isVideo ? 2 : 1;
            //获取绝对路径
            data.url = FileUtil.getPath(requireActivity(), paths.get(i));
            publishDataArr.add(data);
            if (isVideo) break;
        }
        if (isVideo) {
            VideoTrimmerActivity.launch(getContext(), publishDataArr.get(0).url);
        } else {
            PublishActivity.start(getContext(), publishDataArr);
        }
    }

    /**
     * 刷新当前展示的列表
     */
    private void refreshCurrentTab() {
        // Dispatches to the fragment of the current tab; -1 and any other index do nothing.
        if (currentTab == -1) return;
        switch (currentTab) {
            case 0:
                followFragment.refreshIfResumed();
                break;
            case 1:
                featuredFragment.refreshIfResumed();
                break;
            case 2:
                recentFragment.refreshIfResumed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // Passes the host's visibility on to each page's adapter refreshing, skipping fragments
        // not yet created.
        super.setVisibleToUser(visible);
        if (followFragment != null)
            followFragment.setAdapterRefreshing(visible);
        if (featuredFragment != null)
            featuredFragment.setAdapterRefreshing(visible);
        if (recentFragment != null)
            recentFragment.setAdapterRefreshing(visible);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps caught by the double-click check are dropped before any tab change.
        if (AndroidUtils.isDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.action_bar_cm_follow_tv) {
            trackEvent("click_tab_follow");
            // The follow tab needs a session; without one, login is opened and the tab is not
            // changed.
            if (UserSessionManager.getInstance().isLoggedIn())
                selectTab(true, 0);
            else
                LoginActivity.start(getActivity());
        } else if (id == R.id.action_bar_cm_featured_tv) {
            trackEvent("click_tab_featured");
            selectTab(true, 1);
        } else if (id == R.id.action_bar_cm_recent_tv) {
            trackEvent("click_tab_recent");
            selectTab(true, 2);
        }
    }

    /**
     * 置当前Tab 并切换ViewPager
     *
     * @param index index
     */
    public final void selectTab(boolean forceRefresh, int index) {
        switchTab(forceRefresh, index, true);
    }

    /**
     * A different index updates currentTab and the highlight, and moves the pager only if
     * setViewPager is true. Pager callbacks pass false because the pager is already on that page.
     * Selecting the current tab again refreshes it only when forceRefresh is true.
     */
    public final void switchTab(boolean forceRefresh, int index, boolean setViewPager) {
        if (currentTab != index) {
            currentTab = index;
            if (setViewPager)
                viewPager.setCurrentItem(index);
            resetTabSelection();
            updateTabSelected(index);
        } else {
            if (forceRefresh)
                refreshCurrentTab();
        }
    }

    /**
     * Clears all three tabs so that updateTabSelected leaves exactly one selected.
     */
    public final void resetTabSelection() {
        featuredTab.setSelected(false);
        recentTab.setSelected(false);
        followTab.setSelected(false);
    }

    /**
     * Indexes outside 0 to 2 leave every tab unselected.
     */
    public final void updateTabSelected(int index) {
        switch (index) {
            case 0: //follow tab
                followTab.setSelected(true);
                break;
            case 1: //featured tab
                featuredTab.setSelected(true);
                break;
            case 2: //recent tab
                recentTab.setSelected(true);
                break;
        }
    }

    /**
     * fill Fragment list to viewPager
     */
    public final void setupViewPager() {
        //未附加到宿主时不处理
        if (getHost() == null) return;

        // One view pool is shared by all three lists, so their item views can be reused across
        // tabs.
        RecyclerView.RecycledViewPool recyclerViewPool = new RecyclerView.RecycledViewPool();
        List<Fragment> fragmentList = new ArrayList<>(3);
        followFragment = FollowFragment.newInstance();
        followFragment.setRecycledViewPool(recyclerViewPool);
        featuredFragment = FeaturedFragment.newInstance();
        featuredFragment.setRecycledViewPool(recyclerViewPool);
        recentFragment = RecentFragment.newInstance();
        recentFragment.setRecycledViewPool(recyclerViewPool);

        fragmentList.add(followFragment);
        fragmentList.add(featuredFragment);
        fragmentList.add(recentFragment);

        // The page is set to 1 before the adapter is attached, so the pager opens on the featured
        // page.
        setCurrentPageReflect(1);
        // With this behavior only the visible page is resumed; refreshCurrentTab calls
        // refreshIfResumed on it.
        NormalFragmentPagerAdapter fragmentPagerAdapter =
                new NormalFragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentPagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 keeps all three pages alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Marks featured as current and highlights it without moving the pager, which is already
        // at 1.
        switchTab(false, 1, false);
    }

    @Override
    public String getPageName() {
        return "community_home_page";
    }

    public final void loadAvatar() {
        // Loads nothing unless logged in with user info present, so any earlier avatar stays
        // shown.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            UserInfo info = UserSessionManager.getInstance().getUserInfo();
            if (info != null) {
                //load photo
                GlideApp.with(this).load(info.avatar).dontAnimate()
                        .placeholder(R.drawable.user_avatar_default)
                        .into(avatarView);
            }
        }
    }

    public final void clearUserData() {
        MessageCountManager.getInstance().clearCache();
        MessageCountManager.getInstance().resetUnreadCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //当前滚动距离=position + positionOffset
        float translation = (position + positionOffset) * indicatorWidth + indicatorOffset;
        // Moves the line by one measured tab width per page. For example, with width 120 and
        // offset 40, halfway from page 1 to 2 gives (1 + 0.5) × 120 + 40 = 220 px.
        indicatorLine.setTranslationX(translation);
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe takes the same path as a tab click, but leaves the pager where the swipe put it.
        switchTab(false, position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        // Removes the listeners registered in initBar and bindListeners; the LiveData observers
        // end with this fragment's lifecycle.
        UserStatusManager.getInstance().removeListener(this);
        viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    public final void setIndicatorPosition(int indicatorWidth, int indicatorOffset) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorLine.getLayoutParams();
        lp.width = indicatorWidth;
        this.indicatorOffset = indicatorOffset;
        this.indicatorWidth = indicatorWidth;
        indicatorLine.setLayoutParams(lp);
        // The pager is built only here, after the indicator has been measured.
        setupViewPager();
    }

}
