/*
 * Loads and shows a paged list of community posts, merges recommend and ad cards into it, and
 * handles the actions a user takes on each post. A load starts in onLazyLoad, onPullRefresh or
 * onLoadMore, which call loadPosts with a refresh type: 0 for the first load, 1 for a pull
 * refresh, 2 for load more, and 3 for a pull refresh after pendingReload was set. loadPosts picks
 * a request by getListType. requestPosts zips that request with the recommend and ad requests.
 * parseListResponse and convertPosts filter the posts, and handleListResult syncs local like and
 * follow state, advances paging and passes everything to dispatchPosts. The fields page, cursor,
 * pendingReload, dataLoaded and the key-1 throttle entry tie these calls together. initBar needs
 * bindViews to have set recyclerView and refreshLayout, and it registers bus observers that only
 * onDestroy removes.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import io.reactivex.Single;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.model.HttpResp;
import com.melvivan.model.TranslateBean;
import com.melvivan.model.UserRoleBean;
import com.melvivan.module.community.activity.CommentActivity;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.data.CommentItem;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.ComplainEnum;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;
import com.melvivan.module.community.http.topic.model.PostLocation;
import com.melvivan.module.community.http.topic.model.PostShieldState;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.Recommend;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.community.view.DynamicExoRecyclerView;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.model.LiveDataRespData;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.CommonExoSwipeRefreshLayout;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.EditRecordNameDialogFragment;
import com.melvivan.widget.dialog.NumberEditDialog;
import com.melvivan.widget.dialog.ReportPostDialogFragment;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserStatusManager;
import unnamed.PostRequest2;
import unnamed.FollowUploader;
import unnamed.AppLogger;
import com.melvivan.application.GlideApp;
import unnamed.GsonUtils;
import unnamed.ApiBuilder;
import unnamed.CommentManager;
import unnamed.AppSettings;
import unnamed.UserSessionManager;
import com.melvivan.module.community.manager.LikeManager;
import com.melvivan.module.community.manager.PostManager;
import com.melvivan.livedatabus.LiveDataBus;
import unnamed.PostPublishBus;
import com.melvivan.utils.LanguageUtils;
import unnamed.ApiConfig;
import unnamed.ApiHosts;
import com.melvivan.utils.ToastUtils;

/**
 * Subclasses choose the feed by overriding getListType, and can supply cards and extra posts by
 * overriding fetchRecommends, fetchAds2 and fetchExtraPosts.
 */
public class BaseListCommunityFragment extends BaseLoadingFragment implements
                                                                  PostDetailAdapter.PostActionCallback,
                                                                  BaseLoadAdapter.OnLoadMoreListener,
                                                                                         UserStatusManager.StatusListener {
    /**
     * Built in initBar from the default config; it is only used to create postRepository.
     */
    public ApiBuilder repoFactory;
    /**
     * One request builder shared by every call here. Each caller sets the fields its call needs
     * just before making it: applyPagingParams for lists, a topic id for favorite and complaint, a
     * uid for the shield call.
     */
    public PostRequest2 postRepository;
    /**
     * Set to the login state in initBar and cleared by logout. onLogin reads it: true means the
     * list was already loaded while logged in, so only the first login event after that is
     * skipped.
     */
    public boolean dataLoaded;
    /**
     * Applied in initBar only when setRecycledViewPool was called before it.
     */
    public RecyclerView.RecycledViewPool recycledPool;
    public final AppLogger logger = new AppLogger("BaseListCommunityFragment");

    public PostDetailAdapter adapter;
    public CommonExoSwipeRefreshLayout refreshLayout;
    public DynamicExoRecyclerView recyclerView;
    /**
     * When set, the next onPullRefresh loads with refresh type 3, so the adapter gets submitPosts
     * instead of setPosts; onPullRefresh clears it.
     */
    public boolean pendingReload;
    public TextView emptyView;

    /**
     * Registered on the "translate_event" bus in initBar. A null value is ignored, and the event
     * is tracked even when there is no adapter yet.
     */
    public final Observer<TranslateBean> translateObserver = new Observer<TranslateBean>() {
        @Override
        public void onChanged(TranslateBean translateBean) {
            if (translateBean != null) {
                if (adapter != null) {
                    adapter.updateTranslate(translateBean);
                }
                trackEvent("view_translate");
            }
        }
    };
    /**
     * Receives a user id posted to "post_shield_event", for example by onShieldResult after a
     * shield succeeds, and drops every listed post by that user.
     */
    public final Observer<String> shieldObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String shieldObserver) {
            adapter.removePostsByUser(shieldObserver);
        }
    };

    /**
     * Receives PostModel events from PostPublishBus, including the action-5 events that
     * onFavoriteSuccess publishes.
     */
    public final Observer<PostModel> postActionObserver = new Observer<PostModel>() {
        @Override
        public void onChanged(@Nullable PostModel postModel) {
            if (postModel == null) {
                return;
            }
            // Actions: 0 is a like change, 1 a follow change, 2 updates the post, 3 refreshes the
            // follow list only, and 5 updates the favorite state. Any other value is ignored.
            int action = postModel.action;
            if (action != 0) {
                if (action == 1) {
                    // Only the follow list drops the posts of an author no longer followed.
                    adapter.updateFollowState(postModel, getListType() == 0);
                } else if (action == 2) {
                    adapter.removePost(postModel);
                } else if (action == 3) {
                    if (getListType() == 0) {
                        showRefreshing();
                    }
                } else if (action == 5) {
                    // The favorite state is matched by post id and written from the event's own
                    // post.
                    adapter.updateFavoriteState(postModel.mPost.getTid(), postModel.mPost.getIs_collect());
                }
            } else {
                // The tracked event follows the post's new like state. Any other state updates the
                // adapter without tracking.
                LikeStatus isLike = postModel.mPost.getIs_like();
                if (isLike == LikeStatus.LIKE) {
                    trackEvent("like_post");
                } else if (isLike == LikeStatus.NOT_LIKE) {
                    trackEvent("unlike_post");
                }
                adapter.updateLikeState(postModel);
            }
        }
    };
    /**
     * State 0 calls updateComment with true and state 3 with false. Other states, and items
     * without a comment, leave the list unchanged.
     */
    public final Observer<CommentItem> commentObserver = new Observer<CommentItem>() {
        @Override
        public void onChanged(CommentItem commentItem) {
            if (commentItem != null) {
                Comment comment = commentItem.mComment;
                if (comment == null) {
                    return;
                }
                int state = commentItem.state;
                if (state == 0) {
                    adapter.updateComment(comment, true);
                } else if (state == 3) {
                    adapter.updateComment(comment, false);
                }
            }
        }
    };

    /**
     * initBar calls this, and the next method, before it registers, so a repeated initBar leaves
     * one registration. onDestroy calls both because observeForever observers are never removed by
     * a lifecycle.
     */
    public final void unregisterCommentObserver() {
        CommentManager.getInstance().getCommentEvent().removeObserver(commentObserver);
    }

    public final void unregisterFavoriteObserver() {
        PostPublishBus.getInstance().observePublish().removeObserver(postActionObserver);
    }

    @Override
    public View createView(ViewGroup parent) {
        // The parent only supplies layout params; the view is not attached here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_community_list, parent, false);
    }

    @Override
    public void bindViews(View root) {
        setToolbarVisible(false);
        emptyView = root.findViewById(R.id.empty_data_tv);
        // The empty-data text starts hidden and appears only through showEmptyMessage.
        hideEmptyView();
        refreshLayout = root.findViewById(R.id.community_list_srf);
        // The RecyclerView belongs to the refresh layout, so both must exist before initBar runs.
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Maps the refresh type to an adapter call: 0 and 1 replace the list, 2 appends, and 3 submits
     * with true. Any other type leaves the adapter unchanged.
     */
    public void dispatchPosts(List<PostModel> dataList, int refreshType) {
        switch (refreshType) {
            case 0:
                // The first load takes the same key-1 throttle entry that onPullRefresh checks, so
                // a pull right after the first load is throttled like a repeated pull.
                throttle.tryAcquire(1);
                // falls through
            case 1:
                adapter.setPosts(dataList);
                break;
            case 2:
                adapter.appendPosts(dataList);
                break;
            case 3:
                adapter.submitPosts(dataList, true);
                break;
        }
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        if (adapter == null) {
            return;
        }
        if (!isVisibleToUser) {
            Context context = getContext();
            if (context != null) {
                GlideApp.get(context).clearMemory();
            }
            PostPublishBus.getInstance().syncPendingData();
            if (recyclerView != null) {
                recyclerView.pausePlayback();
            }
            adapter.onPauseAll();
        } else {
            if (recyclerView != null) {
                recyclerView.resumePlayback();
            }
            adapter.onResumeAll();
        }
    }

    public final PostListResult parseListResponse(int refreshType, HttpResp<List<Post>> resp) throws Exception {
        PostListResult result = new PostListResult();
        // A null or failed response gives a result with a null filterList and an originalSize of
        // 0, which handleListResult treats as an empty page.
        if (resp == null || !resp.isSuccessful()) {
            return result;
        }
        if (2 == refreshType) {
            com.melvivan.preferences.AppSettings.getInstance();
        }
        List<Post> postList = resp.getData();
        // originalSize counts the posts the server sent before filtering, and paging relies on it.
        // For example, 20 posts with 3 shielded give originalSize 20 and 17 models, so another
        // page is still requested.
        if (postList != null && postList.size() > 0) {
            result.originalSize = postList.size();
            result.filterList = convertPosts(postList);
        }

        return result;
    }

    public final void handleListResult(int refreshType, PostListResult result) throws Exception {
        // The refresh animation ends on both paths, before any list change.
        stopRefreshing();
        List<PostModel> dataList = result.filterList;
        if (dataList != null && dataList.size() > 0) {
            List<PostModel> targetList = result.filterList;
            switchState(false);
            // Local like and follow state is applied before the cards are added, so both loops
            // only see real posts.
            syncLikeStatus(targetList);
            syncFollowStatus(targetList);

            // 20 matches the page size set in applyPagingParams. A full page advances the page and
            // keeps load more open (state 1); a short one sets state 4. For example, 20 sent moves
            // page 1 to 2, while 12 sent ends paging.
            if (result.originalSize >= 20) {
                incrementPage();
                adapter.setLoadState(1);
            } else {
                adapter.setLoadState(4);
            }
            // The recommend card goes in at index 0 first and the banner after it, also at 0, so
            // on the topic list the order is banner, recommend card, then posts.
            insertRecommendCard(result, targetList);
            if (getListType() == 1 && 2 != refreshType) {
                insertBannerCard(targetList, result);
            }
            dispatchPosts(targetList, refreshType);
        } else {
            // This branch also handles a full page whose posts were all filtered out, and that
            // case ends paging too. A load more (type 2) leaves the loading state as it is.
            handleEmptyResult(refreshType, result);
            adapter.setLoadState(4);
            if (refreshType != 2) {
                hideLoadingState();
            }
        }
    }

    public final void handleListError(int refreshType, Throwable throwable) throws Exception {
        stopRefreshing();
        // Only host and timeout failures get the network toast. Every error still reopens load
        // more (state 1) so that it can be retried.
        if (throwable instanceof UnknownHostException || throwable instanceof java.net.SocketTimeoutException) {
            logger.error("error =网络异常");
            ToastUtils.toast(R.string.net_is_not_open, getContext());
        }
        adapter.setLoadState(1);
        showError();
        // After a failed pull refresh, the key-1 entry is dropped so the next pull is not
        // throttled.
        if (1 == refreshType || 3 == refreshType) {
            throttle.evict(1);
        }
    }

    /**
     * Keeps only unshielded PIC and VIDEO posts and wraps each one in a PostModel with its parsed
     * content, location and labels. resultList must not be empty, because the cursor is read from
     * it; parseListResponse only calls this when it has posts.
     */
    public final List<PostModel> convertPosts(List<Post> resultList) {
        logger.error("handleData ==" + resultList.size());
        List<PostModel> postModelList = new ArrayList<>(resultList.size());
        for (Post postData : resultList) {
            PostTypeEnum postType = postData.getType();
            PostShieldState postShield = postData.getIs_deny();
            if (PostShieldState.SHIELD == postShield) {
                logger.error("SHIELD ==");
                continue;
            }
            if (isMediaPost(postType)) {
                PostModel postModel = new PostModel();
                String intro = postData.getIntro();
                if (!TextUtils.isEmpty(intro)) {
                    postData.setIntro(intro.trim());
                }

                String content = postData.getContent();
                // content must be non-null. It is only parsed as a JSON list when it contains
                // "url", so otherwise mContentData stays unset.
                if (content.contains("url")) {
                    List<Post.PostContentData> contentList = GsonUtils.fromJsonType(content,
                            new TypeToken<List<Post.PostContentData>>() {}.getType());
                    postModel.mContentData = contentList;
                }
                //解析地址
                String postion = postData.getPostion_text();
                PostLocation location = null;
                if (!TextUtils.isEmpty(postion)) {
                    try {
                        // The position text is a JSON object whose "cn" or "en" value, chosen by
                        // app language, is itself a JSON string parsed into PostLocation. A
                        // missing key leaves the location null, and a malformed object is logged
                        // and leaves it unset.
                        JSONObject object = new JSONObject(postion);
                        if (LanguageUtils.isChinese(ElnetroApp.appContext)) {
                            if (!object.isNull("cn")) {
                                String cnStr = object.getString("cn");
                                location = GsonUtils.fromJson2(cnStr, PostLocation.class);
                            } else {
                                logger.error("cn== null");
                            }
                        } else {
                            if (!object.isNull("en")) {
                                String enStr = object.getString("en");
                                location = GsonUtils.fromJson2(enStr, PostLocation.class);
                            } else {
                                logger.error("en== null");
                            }
                        }

                        postModel.mPostLocation = location;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                //解析标签
                String labelStr = postData.getLabel();
                // Labels are only parsed when the text contains "label_name".
                if (!TextUtils.isEmpty(labelStr) && labelStr.contains("label_name")) {
                    postModel.labelList = GsonUtils.fromJsonType(labelStr, new TypeToken<List<UserPostDetail.Label>>() {}.getType());
                }
                postModel.mPost = postData;
                postModelList.add(postModel);
            }
        }
        //更新分页
        if (!reverseOrder) {
            // The cursor comes from the unfiltered list, so it still moves when shielded or
            // non-media posts were dropped. It takes the first post's id normally and the last
            // one's when reverseOrder is set.
            cursor = resultList.get(0).getTid();
        } else {
            cursor = resultList.get(resultList.size() - 1).getTid();
        }
        return postModelList;
    }

    public final boolean isMediaPost(PostTypeEnum postType) {
        // Any other type, including the BANNER and RECOMMEND cards, is filtered out.
        return PostTypeEnum.PIC == postType || PostTypeEnum.VIDEO == postType;
    }

    public final void loadPosts(int refreshType) {
        int listType = getListType();
        Observable<HttpResp<List<Post>>> request = null;
        // List types: 0 is the follow list and needs a login, 1 the featured list, 2 the recent
        // list, and 3 or 5 come from fetchExtraPosts. With any other type, or when no request
        // results, the loading state is just hidden.
        if (listType == 0) {
            // Without a login the follow-list request stays null, so only the loading state is
            // hidden.
            if (UserSessionManager.getInstance().isLoggedIn()) {
                request = fetchHotPosts();
            }
        } else if (listType == 1) {
            request = fetchTopicPosts();
        } else if (listType == 2) {
            request = fetchFollowPosts();
        } else if (listType == 3 || listType == 5) {
            // The base fetchExtraPosts returns null, so types 3 and 5 load nothing unless a
            // subclass overrides it.
            request = fetchExtraPosts();
        }

        if (request != null) {
            requestPosts(refreshType, request);
        } else {
            hideLoadingState();
        }
    }

    public final void requestPosts(final int refreshType, Observable<HttpResp<List<Post>>> postRequest) {
        // All three sources become Singles and are zipped. The result waits for all three, and a
        // failure in any of them goes to handleListError with the same refresh type.
        Single<HttpResp<List<Post>>> main = Single.fromObservable(postRequest);

        Single<HttpResp<List<Recommend>>> recommendRequest = Single.fromObservable(fetchRecommends((refreshType)));

        Single<HttpResp<List<PostAdData>>> adRequest = Single.fromObservable(fetchAds2(refreshType));

        this.compositeDisposable.add(main     // 先加载列表
                .map(respPost -> parseListResponse(refreshType, respPost))
                .zipWith(recommendRequest, (result, respRecommend) -> {
                    if (respRecommend != null && respRecommend.isSuccessful()) {
                        List<Recommend> recommendList = respRecommend.getData();
                        if (recommendList != null) {
                            Iterator<Recommend> ite = recommendList.iterator();
                            while (ite.hasNext()) {
                                Recommend item = ite.next();
                                String uid = item.getUser_id();
                                // Only the first recommend for the current user is removed. The
                                // break right after remove stops the iterator before it can throw
                                // ConcurrentModificationException.
                                if (UserSessionManager.getInstance().getUserId().equals(uid)) {
                                    recommendList.remove(item);
                                    break;
                                }
                            }
                            result.recommendList = recommendList;
                        }
                    }

                    return result;
                })
                .zipWith(adRequest, (result, respAd) -> {
                    // Ads are kept only when the response succeeds and the list is non-empty, so
                    // adList stays null otherwise and insertBannerCard falls back to one empty ad.
                    if (respAd.isSuccessful()) {
                        List<PostAdData> adDataList = respAd.getData();
                        if (adDataList != null && adDataList.size() > 0) {
                            result.adList = adDataList;
                        }
                    }
                    return result;
                })
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(
                        result -> handleListResult(refreshType, result),
                        throwable -> handleListError(refreshType, throwable)));
    }

    @Override
    public void logout() {
        // The follow list needs a login, so it is simply cleared. Other lists reload through a
        // pending pull refresh, and only when they show posts.
        dataLoaded = false;
        int listType = getListType();
        if (listType == 0) {
            adapter.clearPosts();
        } else {
            if (adapter.getDataCount() != 0) {
                pendingReload = true;
                showRefreshing();
            }
        }
    }

    public void showEmptyMessage(String message) {
        if (emptyView != null) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isInitOnResume() {
        return true;
    }

    @Override
    public String getPageName() {
        return "";
    }

    public int getListType() {
        // The default -1 matches no branch in loadPosts, so the base class only hides the loading
        // state.
        return -1;
    }

    @Override
    public void initBar() {
        // This records whether the first load will run logged in; onLogin reads it.
        dataLoaded = UserSessionManager.getInstance().isLoggedIn();
        repoFactory = new ApiBuilder(ApiConfig.getDefault());
        postRepository = repoFactory.createPostRequest();
        // The adapter takes the RecyclerView and list type at construction, so recyclerView must
        // already be bound here.
        adapter = new PostDetailAdapter(getActivity(), recyclerView, getListType());
        adapter.actionCallback = this;
        adapter.setAvatarClickable(true);
        adapter.setLoadMoreListener(this);
        // Follow buttons are hidden on list type 0, the list that logout clears.
        adapter.setHideFollow(getListType() == 0);

        // Item change animations are turned off for this list.
        recyclerView.setItemAnimator(null);
        if (recycledPool != null) {
            recyclerView.setRecycledViewPool(recycledPool);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setPullRefreshEvent(() -> onPullRefresh());
        // Removing before observeForever keeps one registration per observer if initBar runs
        // again.
        unregisterCommentObserver();
        unregisterFavoriteObserver();

        PostPublishBus.getInstance().observePublish().observeForever(postActionObserver);
        CommentManager.getInstance().getCommentEvent().observeForever(commentObserver);
        UserStatusManager.getInstance().addListener(this);
        LiveDataBus.getInstance().<String>with("post_shield_event").observeForever(shieldObserver);
        LiveDataBus.getInstance().<TranslateBean>with("translate_event").observeForever(translateObserver);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Shows the loading state, which handleListResult and hideLoadingState clear again.
        switchState(true);
        loadPosts(0);
    }

    @Override
    public void onLoadMore() {
        // Uses the page and cursor left by the last successful load.
        loadPosts(2);
    }

    @Override
    public void onDelete(PostModel postModel, int position) {

    }

    public void hideLoadingState() {
        switchState(false);
    }

    /**
     * Runs only while resumed. It marks a pending reload and starts the refresh animation, the
     * same pair that logout and onLogin use.
     */
    public void refreshIfResumed() {
        if (isResumed()) {
            pendingReload = true;
            showRefreshing();
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes every adapter item when visible is true and pauses them otherwise; before initBar it
     * does nothing.
     */
    public void setAdapterRefreshing(boolean visible) {
        if (adapter == null) {
            return;
        }
        if (visible) {
            adapter.onResumeAll();
        } else {
            adapter.onPauseAll();
        }
    }

    public final void syncFollowStatus(List<PostModel> postModels) {
        for (PostModel itPostModel : postModels) {
            // A pending follow wins over a pending unfollow for the same user, because the loop
            // continues before the second check.
            if (FollowUploader.getInstance().isFollowPending(itPostModel.mPost.getUser_id())) {
                if (FollowStatus.FOLLOW != itPostModel.mPost.getIs_follow()) {
                    itPostModel.mPost.setIs_follow(FollowStatus.FOLLOW);
                }
                continue;
            }
            if (FollowUploader.getInstance().isUnfollowPending(itPostModel.mPost.getUser_id())) {
                if (FollowStatus.NOT_FOLLOW != itPostModel.mPost.getIs_follow()) {
                    itPostModel.mPost.setIs_follow(FollowStatus.NOT_FOLLOW);
                }
            }
        }
    }

    public final void syncLikeStatus(List<PostModel> list) {
        for (PostModel postModel : list) {
            // isLike is checked before isNotLike. The count only changes when the server state
            // differs: for example, a server NOT_LIKE with 10 likes and a local like becomes LIKE
            // with 11, and a server LIKE with 10 and a local unlike becomes NOT_LIKE with 9.
            if (LikeManager.getInstance().isLike(postModel)) {
                if (postModel.mPost.getIs_like() != LikeStatus.LIKE) {
                    postModel.mPost.setIs_like(LikeStatus.LIKE);
                    long likeCount = postModel.mPost.getLike_num();
                    postModel.mPost.setLike_num(likeCount + 1);
                }
            } else if (LikeManager.getInstance().isNotLike(postModel)) {
                if (postModel.mPost.getIs_like() != LikeStatus.NOT_LIKE) {
                    postModel.mPost.setIs_like(LikeStatus.NOT_LIKE);
                    long likeCount = postModel.mPost.getLike_num();
                    postModel.mPost.setLike_num(likeCount - 1);
                }
            }
        }
    }

    /**
     * Only takes effect when called before initBar, which applies the pool.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        this.recycledPool = pool;
    }

    public final void insertBannerCard(List<PostModel> postModels, PostListResult result) {
        // The banner is a placeholder post with fixed ids and the BANNER type. Its ads travel in
        // mPostAdDataList.
        PostModel adModel = new PostModel();
        Post adPost = new Post();
        adPost.setUser_id("00000");
        adPost.setTid("0");
        adPost.setType(PostTypeEnum.BANNER);
        adModel.mPost = adPost;

        List<PostAdData> adDataList = new ArrayList<>();
        List<PostAdData> adList = result.adList;
        if (adList != null && !adList.isEmpty()) {
            adDataList.addAll(result.adList);
        } else {
            // With no ads, one empty PostAdData still keeps the banner card in the list.
            adDataList.add(new PostAdData());
        }
        adModel.mPostAdDataList = adDataList;
        postModels.add(0, adModel);
    }

    public void scrollToTop() {
        if (adapter == null || adapter.getDataCount() <= 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisible = llm.findFirstVisibleItemPosition();
            // From far down the list it jumps to position 2 and then animates, so the smooth
            // scroll only covers two items; from 40 it jumps to 2 and glides to 0. Near the top it
            // animates all the way, and managers that are not linear jump straight to 0.
            if (firstVisible >= 5) {
                recyclerView.scrollToPosition(2);
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    public void requestFavorite(PostModel postModel, boolean isFavorite) {
        // Sets the topic id and token on the shared repository right before the call, since other
        // calls change its fields.
        postRepository.setTopicId(postModel.mPost.getTid()).setToken(UserSessionManager.getInstance().getToken());
        compositeDisposable.add(
                Single.fromObservable(postRepository.favoritePost(isFavorite))
                        .compose(new GenericSchedulersSingleTransformer<>())
                        .subscribe(
                                resp -> favoriteResult(postModel, isFavorite, resp),
                                throwable -> toastRequestError(throwable)));
    }

    @Override
    public void onAvatarClick(PostModel postModel, int position) {
        String uid = postModel.mPost.getUser_id();
        String nick = postModel.mPost.getNick();
        String accessToken = UserSessionManager.getInstance().getToken();
        trackEvent("open_post_detail");
        // Opens the author's detail screen with the current token, the author's id and nick.
        DetailActivity.startWithToken(getContext(), accessToken, uid, nick);
    }

    @Override
    public void onFollowUpdate(String uid, boolean isFollow) {
        // Wraps a bare user id in a minimal RECOMMEND post so it goes through the same login check
        // and confirmation as a post. Position -1 marks that no list row is involved.
        PostModel postModel = new PostModel();
        Post post = new Post();
        postModel.mPost = post;
        post.setIs_follow(isFollow ? FollowStatus.FOLLOW : FollowStatus.NOT_FOLLOW);
        post.setType(PostTypeEnum.RECOMMEND);
        post.setUser_id(uid);
        onFollowChange(postModel, isFollow, -1);
    }

    @Override
    public void onFollowChange(PostModel postModel, boolean isFollow, int position) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        // isFollow means the user follows now. true tracks an unfollow and asks for confirmation
        // first, while false toggles at once. Both paths go through toggleFollow.
        trackEvent(isFollow ? "unfollow_user" : "follow_user");
        if (isFollow) {
            CommAlertDialog dialog = CommAlertDialog.withArguments(null);
            dialog.setMessage(getString(R.string.cancel_follow_hint));
            dialog.setPositiveText(getString(R.string.confirm));
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setDismissOnAction(true);
            dialog.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    FollowUploader.getInstance().toggleFollow(postModel);
                }

                @Override
                public void onCancel2() {

                }
            });
            dialog.show(getChildFragmentManager(), "CancelFollow");
            return;
        }
        FollowUploader.getInstance().toggleFollow(postModel);
    }

    @Override
    public void onPostInfo(String taskId, String taskUid, String postTid, String postUid) {
        // When both task values are present, the detail screen opens without a token or a login
        // check. Otherwise the user must be logged in to open the post's comments.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(taskUid)) {
            DetailActivity.startWithToken(getContext(), null, taskId, taskUid);
        } else {
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                LoginActivity.start(getContext());
                return;
            }
            CommentActivity.start(getContext(), postTid, postUid);
        }
    }

    @Override
    public void onReport(PostModel postModel) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        final String tid = postModel.mPost.getTid();
        logger.error("reportPostEvent ==" + tid);
        ReportPostDialogFragment fragment = ReportPostDialogFragment.newInstance();
        // Choosing a reason dismisses the dialog and then sends the complaint for the captured
        // post id.
        fragment.setListener(complainEnum -> submitReport(fragment, tid, complainEnum));
        fragment.show(getChildFragmentManager(), "ReportPostDialogFragment");
    }

    public final void submitReport(ReportPostDialogFragment fragment, String topicId, ComplainEnum complainEnum) {
        logger.error("ComplainEnum ==" + complainEnum);
        fragment.dismiss();
        submitComplaint(complainEnum, topicId);
    }

    public final void submitComplaint(ComplainEnum complainEnum, String topicId) {
        // The topic id and complaint type are set on the shared repository just before submitting.
        postRepository.setTopicId(topicId).setComplainType(complainEnum);
        compositeDisposable.add(
                Single.fromObservable(postRepository.submitComplaint())
                        .compose(new GenericSchedulersSingleTransformer<>())
                        .subscribe(
                                resp -> onReportResult(resp),
                                throwable -> onReportError(throwable)));
    }

    public final void favoriteResult(PostModel postModel, boolean isFavorite, HttpResp<?> resp) throws Exception {
        // A null or failed response is ignored silently. Only success reaches onFavoriteSuccess.
        if (resp != null) {
            if (resp.isSuccessful()) {
                logger.error("favorite success");
                onFavoriteSuccess(postModel, isFavorite);
            }
        }
    }

    public final void onReportResult(HttpResp<?> resp) throws Exception {
        if (resp != null) {
            if (resp.isSuccessful()) {
                logger.error("report success");
            }
        }
    }

    public final void onReportError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        logger.error("throwable ==" + throwable.getMessage());
    }

    private void toastRequestError(Throwable throwable) {
        logger.error("throwable ==" + throwable.getMessage());
        // Host and timeout failures show the fixed network message, other errors show their own
        // message, and errors without a message show nothing.
        if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException) {
            ToastUtils.toast(R.string.net_is_not_open, getContext());
        } else if (throwable.getMessage() != null) {
            ToastUtils.toast(throwable.getMessage(), getContext());
        }
    }

    public void onFavoriteSuccess(PostModel postModel, boolean isFavorite) {
        // Only isFavorite false, the only value onFavorite passes, changes anything. The post is
        // marked FAVORITE and published with action 5, which postActionObserver applies to the
        // list.
        if (!isFavorite) {
            ToastUtils.toast(R.string.favorite_success, getContext());
            postModel.action = 5;
            postModel.mPost.setIs_collect(PostFavoriteState.FAVORITE);
            PostPublishBus.getInstance().publish(postModel);
        }
    }

    @Override
    public void onComment(PostModel postModel, int position) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        trackEvent("open_comment");
        // The comment screen takes the post id and the author's id; position is only logged.
        CommentActivity.start(getContext(), postModel.mPost.getTid(), postModel.mPost.getUser_id());
        logger.error("commentEvent ==" + position);
        logger.error("commentEvent ==" + postModel);
    }

    @Override
    public void onFavorite(PostModel postModel) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        requestFavorite(postModel, false);
    }

    @Override
    public void onShield(PostModel model) {
        if (model == null) {
            return;
        }
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        // Sends the post id and token to the manage endpoint. The response is observed with the
        // fragment as owner, so it stops being delivered once the fragment is destroyed.
        LiveData<LiveDataRespData<UserRoleBean>> remoteData = EasyHttp.post(ApiHosts.buildUrl("topic/Manage/disable"))
                .params("tid", model.mPost.getTid())
                .params("token", UserSessionManager.getInstance().getToken())
                .liveDataExecute(UserRoleBean.class, true);
        if (remoteData != null) {
            remoteData.observe(this, new Observer<LiveDataRespData<UserRoleBean>>() {
                @Override
                public void onChanged(LiveDataRespData<UserRoleBean> userRoleBeanLiveDataRespData) {
                    if (userRoleBeanLiveDataRespData.success) {
                        ToastUtils.toast(
                                R.string.req_success,
                                requireContext());
                    } else {
                        if (userRoleBeanLiveDataRespData.mException.getMessage() != null) {
                            ToastUtils.toast(
                                    userRoleBeanLiveDataRespData.mException.getMessage(),
                                    requireContext());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSort(PostModel postModel) {
        if (postModel == null) {
            return;
        }
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("sort_topic", true);
        NumberEditDialog dialog = NumberEditDialog.newInstance(args);
        dialog.setListener(new EditRecordNameDialogFragment.RecordNameCompleteListener() {
            @Override
            public void onComplete(String name) {
                logger.error("onComplete ==" + name);
                // 匹配数字
                if (TextUtils.isEmpty(name) || !name.matches("[0-9]+")) {
                    return;
                }
                LiveData<LiveDataRespData<UserRoleBean>> remoteData = EasyHttp
                                                              .post(ApiHosts.buildUrl("topic/Manage/updateSort"))
                                                              .params("tid", postModel.mPost.getTid())
                                                              .params("sort", name)
                                                              .params("token", UserSessionManager.getInstance().getToken())
                                                              .liveDataExecute(UserRoleBean.class, true);
                if (remoteData != null) {
                    // Unlike onShield, the response here is bound to the view lifecycle, so it
                    // stops when the view is destroyed.
                    remoteData.observe(
                            getViewLifecycleOwner(), new Observer<LiveDataRespData<UserRoleBean>>() {
                                @Override
                                public void onChanged(
                                          LiveDataRespData<UserRoleBean> userRoleBeanLiveDataRespData) {
                                    if (userRoleBeanLiveDataRespData.success) {
                                        ToastUtils.toast(
                                              R.string.req_success,
                                              requireContext());
                                    } else {
                                        if (userRoleBeanLiveDataRespData.mException.getMessage() != null) {
                                            ToastUtils.toast(
                                                  userRoleBeanLiveDataRespData.mException.getMessage(),
                                                  requireContext());
                                        }
                                    }
                                }
                            });
                }

            }
        });
        dialog.show(getChildFragmentManager(), "NumberEditDialog");
    }

    @Override
    public void onShare(PostModel model) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        // The dialog names the post's author, and the request only starts after confirmation.
        dialog.setMessage(getString(R.string.shield_tips_hint, model.mPost.getNick()));
        dialog.setPositiveText(getString(R.string.confirm));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setDismissOnAction(true);
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // The author id and token are set on the shared repository before setFansDisabled
                // is called.
                postRepository.setUid(model.mPost.getUser_id()).setToken(UserSessionManager.getInstance().getToken());
                compositeDisposable.add(
                        Single.fromObservable(postRepository.setFansDisabled(true))
                                .compose(new GenericSchedulersSingleTransformer<>())
                                .subscribe(
                                        resp -> onShieldResult(model, resp),
                                        throwable -> toastRequestError(throwable)));

            }

            @Override
            public void onCancel2() {

            }

            public void onShieldResult(PostModel model, HttpResp<?> resp) throws Exception {
                if (resp != null) {
                    if (resp.isSuccessful()) {
                        logger.error("shield success");
                        ToastUtils.toast(R.string.shield_tips_success, getContext());
                        // Posting the user id to "post_shield_event" reaches shieldObserver, which
                        // drops that user's posts from the list.
                        LiveDataBus.getInstance().<String>with("post_shield_event").setValue(model.mPost.getUser_id());
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager(), "ShieldDialog");
    }

    @Override
    public void onLogin() {
        logger.error("login ==" + isLazyLoaded);
        // Login before the first lazy load does nothing, since that load will fetch the list
        // anyway.
        if (isLazyLoaded) {
            if (!dataLoaded) {
                pendingReload = true;
                showRefreshing();
            } else {
                // The list was loaded while logged in, so this event only clears the flag, and a
                // later login reloads.
                dataLoaded = false;
                logger.error("login ==数据已加载");
            }
        }
    }

    public void onPullRefresh() {
        // When the throttle refuses, lists with 3 or more items just end the refresh animation.
        // Shorter lists still reload.
        if (!throttle.tryAcquire(1)) {
            if (adapter.getDataCount() >= 3) {
                logger.error("不触发动作");
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                return;
            }
        }

        // Every refresh that gets past the throttle starts again from page 1 with no cursor.
        resetPaging();
        if (pendingReload) {
            pendingReload = false;
            loadPosts(3);
        } else {
            loadPosts(1);
        }
    }

    public void stopRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }
    }

    public void showRefreshing() {
        // Clears the key-1 throttle entry that onPullRefresh checks before starting the refresh
        // animation.
        throttle.evict(1);
        if (this.refreshLayout != null) {
            this.refreshLayout.startRefresh();
        }
    }

    public final void resetPaging() {
        page = 1;
        cursor = null;
        // State 1 reopens load more after a list had reached state 4.
        adapter.setLoadState(1);
    }

    public final void applyPagingParams() {
        // A page size of 20 matches the full-page check in handleListResult. The token is read
        // each time, so it follows login changes.
        postRepository.setPage(page).setStartId(cursor)
                      .setPageSize(20).setToken(UserSessionManager.getInstance().getToken());
    }

    /**
     * The default returns one empty response, so the base class shows no recommend card.
     */
    public Observable<HttpResp<List<Recommend>>> fetchRecommends(int type) {
        return Observable.just(new HttpResp<>());
    }

    /**
     * The default returns one empty response; the banner then falls back to its single empty ad.
     */
    public Observable<HttpResp<List<PostAdData>>> fetchAds2(int type) {
        return Observable.just(new HttpResp<>());
    }

    public final Observable<HttpResp<List<Post>>> fetchHotPosts() {
        applyPagingParams();
        // Loads through fetchAttentionPosts with the current page, cursor and token.
        return postRepository.fetchAttentionPosts();
    }


    public final void insertRecommendCard(PostListResult result, List<PostModel> postModels) {
        List<Recommend> recommendList = result.recommendList;
        if (recommendList != null && recommendList.size() > 0) {
            List<Recommend> recommends = result.recommendList;
            PostModel recommendModel = new PostModel();
            Post recommendPost = new Post();
            // One card holds the whole recommend list. Its post takes the first recommend's user
            // id and that user's topic number as the id.
            Recommend recommendData = recommends.get(0);
            recommendPost.setUser_id(recommendData.getUser_id());
            recommendPost.setTid(String.valueOf(recommendData.getTopic_num()));
            recommendModel.mPost = recommendPost;

            recommendPost.setType(PostTypeEnum.RECOMMEND);

            recommendModel.mRecommendList = recommends;

            postModels.add(0, recommendModel);
        }
    }

    /**
     * The cards are dispatched together as one list with the caller's refresh type. The banner
     * follows the same rule as in handleListResult: topic list only, and never on load more.
     */
    public final void handleEmptyResult(int refreshType, PostListResult result) {
        List<?> recommendList = result.recommendList;
        List<PostModel> cardList = new ArrayList<>(2);
        if (recommendList != null && recommendList.size() > 0) {
            List<Recommend> recommends = result.recommendList;
            PostModel recommendModel = new PostModel();
            Post recommendPost = new Post();
            Recommend recommendData = recommends.get(0);
            recommendPost.setUser_id(recommendData.getUser_id());
            recommendPost.setTid(String.valueOf(recommendData.getTopic_num()));
            recommendModel.mPost = recommendPost;

            recommendPost.setType(PostTypeEnum.RECOMMEND);

            recommendModel.mRecommendList = recommends;

            cardList.add(0, recommendModel);
        }

        if (getListType() == 1 && 2 != refreshType) {
            insertBannerCard(cardList, result);
        }
        // With no cards nothing is dispatched, so a refresh that returns nothing leaves the posts
        // already shown.
        if (!cardList.isEmpty()) {
            dispatchPosts(cardList, refreshType);
        }
    }

    public final Observable<HttpResp<List<Post>>> fetchTopicPosts() {
        applyPagingParams();
        // Paging params are set right before this call because other calls change the shared
        // repository.
        return postRepository.fetchTopicPosts();
    }

    public final Observable<HttpResp<List<Post>>> fetchFollowPosts() {
        applyPagingParams();
        // Loads through fetchLatestPosts with the same paging params.
        return postRepository.fetchLatestPosts();
    }

    public Observable<HttpResp<List<Post>>> fetchExtraPosts() {
        // The base returns null, which loadPosts treats as nothing to load.
        return null;
    }

    @Override
    public void onDestroy() {
        // The bus observers were added with observeForever and would keep firing otherwise, so
        // they are removed before the adapter is released.
        LiveDataBus.getInstance().<String>with("post_shield_event").removeObserver(shieldObserver);
        LiveDataBus.getInstance().<TranslateBean>with("translate_event").removeObserver(translateObserver);
        unregisterCommentObserver();
        unregisterFavoriteObserver();
        logger.error("onDestroy============");
        UserStatusManager.getInstance().removeListener(this);
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is released with the view, while the fragment and its adapter live on until
        // onDestroy.
        if (recyclerView != null) {
            recyclerView.releasePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground; onResume restarts it.
        if (recyclerView != null) {
            recyclerView.pausePlayback();
        }
        // Likes and follows toggled in the list are queued; leaving the list sends them.
        PostManager.getInstance().uploadLikeAndFollowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.error("onResume============".concat(getClass().getSimpleName()));
        if (recyclerView != null) {
            recyclerView.resumePlayback();
        }
    }

    /**
     * Carries one page through the zip steps: the filtered models, the recommend and ad lists, and
     * the count before filtering that drives paging.
     */
    public static final class PostListResult {
        /**
         * Null when the response failed or was empty; otherwise only the PIC and VIDEO posts that
         * are not shielded.
         */
        public List<PostModel> filterList;
        public List<Recommend> recommendList;
        public List<PostAdData> adList;
        /**
         * Stays 0 for a failed or empty response, which keeps paging closed.
         */
        public int originalSize = 0;

        @Override
        public String toString() {
            return "RespPostData{" +
                  "filterList=" + filterList +
                  ", originalSize=" + originalSize +
                  ", mRecommendList=" + recommendList +
                  ", mPostAdList=" + adList +
                  '}';
        }
    }
}
