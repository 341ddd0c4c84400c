/*
 * Shows the posts from users the current user follows. Before reloading on pull-to-refresh, it
 * lets FollowUploader finish any upload it starts. Recommendations are fetched with the session
 * token, except for slot position 2.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.Recommend;

import java.util.List;

import unnamed.FollowUploader;
import unnamed.CommentManager;
import unnamed.UserSessionManager;

/**
 * 展示当前用户关注的列表
 */

public class FollowFragment extends BaseListCommunityFragment implements
        CommentManager.Callback2 {

    public FollowFragment() {
        //do nothing
    }

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public int getListType() {
        return 0;
    }

    @Override
    public Observable<HttpResp<List<Recommend>>> fetchRecommends(
            int addInPos) {
        if (2 == addInPos) {
            //该位置不加载推荐
            return Observable.just(new HttpResp<>());
        }
        //设置token
        postRepository.setToken(UserSessionManager.getInstance().getToken());
        return postRepository.fetchRecommendTopics();
    }

    @Override
    public void onPullRefresh() {
        // Registers before starting so that onComplete2 is not missed. If startUpload returns
        // false, the listener is removed and the list refreshes at once; otherwise the refresh
        // waits for onComplete2.
        FollowUploader.getInstance().addListener(this);
        if (!FollowUploader.getInstance().startUpload()) {
            FollowUploader.getInstance().removeListener(this);
            super.onPullRefresh();
        }
    }

    @Override
    public String getPageName() {
        return "community_follow_page";
    }

    @Override
    public void onComplete2() {
        //上传完成后移除监听并刷新列表
        FollowUploader.getInstance().removeListener(this);
        // Calls the base refresh directly so that the upload step is not run again.
        super.onPullRefresh();
    }
}
