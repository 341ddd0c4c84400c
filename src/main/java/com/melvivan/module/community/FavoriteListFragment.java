/*
 * Shows the current user's saved posts in the shared community list. Tapping favourite asks for
 * confirmation and then unfavourites the post. On success the post is removed from the list, and
 * the change is published on the post bus as action 5 so that other observers can update.
 * favoriteApi is built in initBar and used for every page fetch, so initBar has to run before the
 * first fetch.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.util.List;

import unnamed.UserSessionManager;
import unnamed.ApiServiceBuilder;
import unnamed.FollowApi;
import unnamed.PostPublishBus;
import unnamed.ApiConfig;

public class FavoriteListFragment extends BaseListCommunityFragment {
	/**
	 * Null until initBar creates it; fetchExtraPosts uses it.
	 */
	public FollowApi favoriteApi;

	public FavoriteListFragment() {
		//do nothing
	}

	public static FavoriteListFragment newInstance() {
		return new FavoriteListFragment();
	}

	@Override
	public void onFavoriteSuccess(final PostModel postModel, final boolean isRequest) {
		// Acts only when isRequest is true: it removes the post by id, marks it not favourited,
		// and publishes it with action 5.
		if (isRequest) {
			adapter.removePostById(postModel.mPost.getTid());
			postModel.mPost.setIs_collect(PostFavoriteState.NOT_FAVORITE);
			postModel.action = 5;
			PostPublishBus.getInstance().publish(postModel);
		}
	}

	@Override
	public Observable<HttpResp<List<Post>>> fetchExtraPosts() {
		// Pages by the inherited page and cursor, 20 posts per request, with the session token.
		favoriteApi.setPage(page).setCursor(cursor).setPageSize(20)
				.setToken(UserSessionManager.getInstance().getToken());
		return favoriteApi.fetchFavorites();
	}

	@Override
	public int getListType() {
		return 3;
	}

	/**
	 * In the favourites list the favourite action takes the post out of the favourites, after
	 * the user confirms.
	 */
	@Override
	public void onFavorite(PostModel postModel) {
		showCancelFavoriteDialog(postModel, -1);
	}

	public void showCancelFavoriteDialog(PostModel postModel, int position) {
		// The dialog closes on either button; only confirm sends the unfavourite request.
		final CommAlertDialog alertDialog = CommAlertDialog.withArguments(null);
		alertDialog.setMessage(getString(R.string.cancel_favorite));
		alertDialog.setPositiveText(getString(R.string.confirm));
		alertDialog.setNegativeText(getString(R.string.cancel));
		alertDialog.setDismissOnAction(true);
		alertDialog.setListener(new CommAlertDialog.ButtonListener() {
			@Override
			public void onConfirm() {
				requestFavorite(postModel, true);
			}

			@Override
			public void onCancel2() {

			}
		});

		alertDialog.show(getChildFragmentManager(), "FavoriteDialog");
	}

	@Override
	public void backClick() {
		FragmentActivity activity = getActivity();
		// Inside DetailActivity, back pops the detail fragment instead of using the default back
		// handling.
		if (activity instanceof DetailActivity) {
			((DetailActivity) activity).popDetailFragment();
		} else {
			super.backClick();
		}
	}

	@Override
	public void initBar() {
		super.initBar();
		setToolbarVisible(true);
		setToolbarBackgroundColor(R.color.white);
		setToolbarBackIcon(R.drawable.cm_icon_back);
		setToolbarTitleTextColor(R.color.color_333333);
		setToolbarTitle(getString(R.string.saved));
		setToolbarBottomLineVisible(true);
		favoriteApi = new ApiServiceBuilder(ApiConfig.getDefault()).build();
	}

}
