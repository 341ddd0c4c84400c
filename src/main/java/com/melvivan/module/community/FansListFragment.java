/*
 * Lists another user's fans, using the request and click hooks of the shared user list base. The
 * uid is stored under "args_uid", and a tapped fan opens their detail page by the fan's user id.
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

public class FansListFragment extends UserContextListFragment {

	public static FansListFragment newInstance(String uid) {
		Bundle bundle = new Bundle();
		bundle.putString("args_uid", uid);

		FansListFragment fragment = new FansListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onFansClick(Fans fans) {
		//启动detail_activity
		DetailActivity.startWithToken(getContext(), UserSessionManager.getInstance().getToken(),
				fans.getFan_user_id(), fans.getNick());
	}

	@Override
	public Observable<HttpResp<List<Fans>>> createRequest() {
		return pageRequest.fetchFans();
	}

	@Override
	public void initBar() {
		super.initBar();
		setToolbarTitle(getString(R.string.fans));
	}
}
