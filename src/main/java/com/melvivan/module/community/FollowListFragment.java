/*
 * Lists the users a given user follows, on the same base as the fans list. The uid is stored under
 * "args_uid", and a tapped entry opens that followed user's detail page by user id.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import android.os.Bundle;

import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.http.user.model.Fans;

import java.util.List;

import unnamed.UserSessionManager;

public class FollowListFragment extends UserContextListFragment {

    public static FollowListFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("args_uid", uid);

        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFansClick(Fans fans) {
        //启动detail_activity
        DetailActivity.startWithToken(getContext(), UserSessionManager.getInstance().getToken(),
                fans.getUser_id(), fans.getNick());
    }

    @Override
    public Observable<HttpResp<List<Fans>>> createRequest() {
        return pageRequest.fetchFollows();
    }

    @Override
    public void initBar() {
        super.initBar();
        setToolbarTitle(getString(R.string.cm_followed));
    }
}
