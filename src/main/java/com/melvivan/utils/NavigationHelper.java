/*
 * Opens community and sharing screens by swapping fragments inside a container the caller names.
 * Every method starts from defaultTransition, puts its fragment into the container under a fixed
 * tag, adds the transaction to the back stack and commits it, so Back pops it and restores what
 * was there before. Most methods use replace; navigationAddPage uses add, which leaves the current
 * fragment in place underneath the new one.
 */
package com.melvivan.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvivan.R;
import com.melvivan.module.community.FansListFragment;
import com.melvivan.module.community.FavoriteListFragment;
import com.melvivan.module.community.FollowListFragment;
import com.melvivan.module.community.PostDetailNewFragment;
import com.melvivan.module.community.PreviewPictureFragment;
import com.melvivan.module.community.ShieldListFragment;
import com.melvivan.module.community.data.PublishData;
import com.melvivan.module.riding.share.TrackShareFragment;

import java.util.ArrayList;

public class NavigationHelper {

    private NavigationHelper(){}

    public static void openPreviewFragment(FragmentManager fm, int container, ArrayList<PublishData> photos, int currentPosition) {
        // replace removes whatever the container holds and shows the preview starting at
        // currentPosition; commit schedules the change, and committing after the activity has
        // saved its state throws IllegalStateException.
        NavigationHelper.defaultTransition(fm)
                .replace(container, PreviewPictureFragment.newInstance(photos, currentPosition), "PreviewFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * The four arguments are enter, exit, pop-enter and pop-exit: the new fragment plays
     * v_fragment_enter when shown and v_fragment_exit when popped, while the 0 values give the
     * fragment underneath no animation in either direction.
     */
    public static FragmentTransaction defaultTransition(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.v_fragment_enter, 0,
                        0, R.anim.v_fragment_exit);
    }

    /**
     * 跳转到帖子详情
     * @param fm Fragment Manager
     * @param container 容器
     * @param token 未使用
     * @param tid 帖子id
     */
    public static void navigationToPostDetailPage(FragmentManager fm, int container, String token, String tid){
        // Shares the "PostDetailFragment" tag with the local-post page, so findFragmentByTag
        // cannot tell the two apart.
        NavigationHelper.defaultTransition(fm)
                .replace(container, PostDetailNewFragment.newInstance(tid, false), "PostDetailFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * 跳转到本地帖子详情
     * @param fm Fragment Manager
     * @param container 容器
     * @param locTid 帖子id
     * @param locPostType 帖子类型
     */
    public static void navigationToLocPostDetailPage(FragmentManager fm, int container, String locTid,
                                                     String locPostType){
        // Builds the page with newInstanceFromDb from a local id and post type, passing true where
        // the page above passes false.
        NavigationHelper.defaultTransition(fm)
                .replace(container, PostDetailNewFragment.newInstanceFromDb(locTid, locPostType, true), "PostDetailFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * 跳转到粉丝页面
     * @param fm
     * @param container
     * @param userId
     */
    public static void navigationToFansListPage(FragmentManager fm, int container, String userId) {
        // The user id goes straight to the fragment; the shield and follow pages below follow the
        // same pattern.
        NavigationHelper.defaultTransition(fm)
                .replace(container, FansListFragment.newInstance(userId), "FansListFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * 跳转到黑名单页面
     * @param fm
     * @param container
     * @param userId
     */
    public static void navigationToShieldListPage(FragmentManager fm, int container, String userId){
        NavigationHelper.defaultTransition(fm)
                .replace(container, ShieldListFragment.newInstance(userId), "ShieldListFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * 跳转到关注页面
     * @param fm
     * @param container
     * @param userId
     */
    public static void navigationToFollowListPage(FragmentManager fm, int container, String userId) {
        NavigationHelper.defaultTransition(fm)
                .replace(container, FollowListFragment.newInstance(userId), "FollowListFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * 跳转到收藏页面
     * @param fm
     * @param container
     */
    public static void navigationToFavoriteListPage(FragmentManager fm, int container) {
        // Takes no user id, unlike the fans, shield and follow pages.
        NavigationHelper.defaultTransition(fm)
                .replace(container, FavoriteListFragment.newInstance(), "FavoriteListFragment")
                .addToBackStack(null)
                .commit();
    }

    public static void navigationToTrackSharePage(FragmentManager fm, int container){
        NavigationHelper.defaultTransition(fm)
                .replace(container, TrackShareFragment.newInstance(), "TrackShareFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * The caller builds the fragment; this method only supplies the animations, tag and back-stack
     * entry.
     */
    public static void navigationToAwardDetailPage(FragmentManager fm, Fragment f, int container){
        NavigationHelper.defaultTransition(fm)
                .replace(container, f, "AwardDetailFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * add stacks the fragment over the current one, which stays attached with its view, and
     * popping the back stack removes the added fragment again.
     */
    public static void navigationAddPage(FragmentManager fm, Fragment f, int container){
        NavigationHelper.defaultTransition(fm)
                .add(container, f, "AddFragment")
                .addToBackStack(null)
                .commit();
    }
}
