/*
 * Shows one user's profile header and a three-column grid of that user's posts, and keeps the grid
 * in step with like, follow, favorite and delete events. loadData zips the profile response with
 * the first page of post summaries, then adds any not-yet-uploaded local posts when the profile is
 * the signed-in user's own, and hands the merged model to onDetailLoaded. Later pages come from
 * fetchMoreSummaries, which shares the cursor and page fields with requestSummaries; reloadAll
 * clears them first. Clicks on the grid and the toolbar menu are passed to the hosting
 * DetailActivity, and follow toggles go through FollowUploader.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.adpater.UserPostDetailAdapter;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.data.UserPostDetailItem;
import com.melvivan.module.community.data.UserPostDetailModel;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.rxbus.GenericSchedulersTransformer;
import com.melvivan.rxbus.event.VideoOperationEvent;
import com.melvivan.widget.CommonSwipeRefreshLayout;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiServiceBuilder;
import unnamed.AppLogger;
import com.melvivan.db.entity.PostEntity;
import unnamed.FollowApi;
import unnamed.FollowUploader;
import unnamed.GsonUtils;
import com.melvivan.module.community.manager.LikeManager;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.widget.CommContextPopMenu;
import com.melvivan.utils.NetUtils;
import unnamed.PostPublishBus;
import unnamed.PostUploadManager;
import com.melvivan.module.community.manager.PostDataSourceProvider;
import io.reactivex.functions.BiFunction;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;

public class UserPostDetailFragment extends BaseLoadingFragment implements UserPostDetailAdapter.ActionListener, UserStatusManager.StatusListener {
    /**
     * Every message in this class is logged at error level, including plain progress messages.
     */
    public AppLogger logger=new AppLogger("DetailFragment");
    public String token,userId,userNick;
    public ApiServiceBuilder requestFactory;
    public CommonSwipeRefreshLayout refreshLayout;
    public UserPostDetailAdapter adapter;
    public CommContextPopMenu menuPopup;
    /**
     * Adapter position of the post last opened from the grid. -1 means none, so onPostDeleted
     * removes nothing.
     */
    public int deletePosition =-1;
    /**
     * Topic id of that same post. onPostDeleted compares it with the id it receives before
     * removing a row.
     */
    private String deleteTopicId;

    /**
     * Registered with observeForever in initBar, so it keeps receiving events while the fragment
     * is stopped. It is removed only in unregisterObserver, which onDestroy calls.
     */
    public final Observer<PostModel> postObserver = new Observer<PostModel>() {
        @Override
        public void onChanged(final PostModel postModel) {
            if (postModel != null) {
                switch (postModel.action) {
                    case 0:
                        String userId = postModel.mPost.getUser_id();
                        // The local userId shadows the field. The like state changes only when the
                        // post's author is the user this profile shows.
                        if (!TextUtils.isEmpty(UserPostDetailFragment.this.userId) && UserPostDetailFragment.this.userId.equals(userId)) {
                            adapter.updateLikeState(postModel.mPost.getIs_like());
                        }
                        break;
                    case 1:
                        adapter.updateFollowState(postModel);
                        break;
                    case 5:
                        // Favorite state changes only on the signed-in user's own profile, because
                        // favorites are shown there.
                        if (!TextUtils.isEmpty(UserPostDetailFragment.this.userId) && UserPostDetailFragment.this.userId.equals(UserSessionManager.getInstance().getUserId())) {
                            adapter.updateFavoriteState(postModel);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Stores the three values in the arguments bundle under keys that beforeInit reads back.
     * Because they live in the bundle, they survive the fragment being re-created.
     */
    public static UserPostDetailFragment newInstance(String token, String userId, String userNick) {
        UserPostDetailFragment fragment = new UserPostDetailFragment();
        Bundle args = new Bundle();
        args.putString("args_token", token);
        args.putString("args_user_id", userId);
        args.putString("args_user_nick", userNick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "community_post_detail_page";
    }

    @Override
    public void beforeInit() {
        // With no bundle the three fields stay null. Any missing key falls back to an empty
        // string.
        Bundle args = getArguments();
        if (args != null) {
            token = args.getString("args_token", "");
            userId = args.getString("args_user_id", "");
            userNick = args.getString("args_user_nick", "");
        }
        logger.error("user_id="+ userId);
    }

    @Override
    public void initBar() {
        // Starts uploading queued posts only when a network is available. If it is offline,
        // nothing is retried from here.
        if(NetUtils.isNetworkAvailable(ElnetroApp.appContext))PostUploadManager.getInstance().startUpload();
        requestFactory = new ApiServiceBuilder(ApiConfig.getDefault());
        // Removing the observer before observeForever drops any earlier registration of
        // postObserver before it is added again.
        unregisterObserver();
        UserStatusManager.getInstance().addListener(this);
        PostPublishBus.getInstance().observePublish().observeForever(postObserver);
        // This observer is bound to the fragment's lifecycle, unlike postObserver, so it needs no
        // manual removal. Only events flagged as successful trigger a full reload.
        LiveDataBus.getInstance().<VideoOperationEvent>with("video_operation_event").observe(this, new Observer<VideoOperationEvent>() {
            @Override
            public void onChanged(VideoOperationEvent videoOperationEvent) {
                if (videoOperationEvent != null && videoOperationEvent.success) {
                    reloadAll();
                }
            }
        });
    }

    @Override
    public void bindViews(View mRootView) {
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_icon_back);
        setToolbarTitleTextColor(R.color.color_333333);
        setToolbarBottomLineVisible(true);

        setToolbarRightActionIv(R.drawable.right_menu_icon);
        String curUserId = UserSessionManager.getInstance().getUserId();
        // Tints the menu icon black only when viewing one's own profile. This assumes userId is
        // non-null, which holds when the arguments bundle was set.
        if (userId.equals(curUserId)) {
            getToolbarRightIv().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        setToolbarTitle(userNick);

        // Turns the loading state on. onDetailLoaded and onDetailError are the calls that turn it
        // off again.
        switchState(true);
        refreshLayout = mRootView.findViewById(R.id.frag_cm_srf);
        refreshLayout.setPullRefreshEvent(this::onRefresh);

        final RecyclerView rv = refreshLayout.getRecyclerView();
        rv.setNestedScrollingEnabled(false);
        // Three columns. configureSpanSize lets the adapter decide how many columns each row
        // spans, so header rows can span the full width.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(manager);

        adapter = new UserPostDetailAdapter(getContext(), rv);
        // Must run after the adapter exists, because it writes the image size into the adapter.
        adjustImageSize();
        adapter.configureSpanSize(manager);
        adapter.setLoadMoreListener(this::onLoadMore);
        adapter.setListener(this);
        rv.setAdapter(adapter);
    }

    public final void adjustImageSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a screen 1080 px wide gives 360 px per column. The first size in the order
        // w_200, w_300, w_400, w_500 whose digital value is at least 360 is chosen. If none is,
        // w_600 is used.
        int width = dm.widthPixels / 3;
        if (width <= HttpImageSizeEnum.IMAGE_w_200.getDigitalValue()) {
            adapter.setImageSize(HttpImageSizeEnum.IMAGE_w_200);
        } else if (width <= HttpImageSizeEnum.IMAGE_w_300.getDigitalValue()) {
            adapter.setImageSize(HttpImageSizeEnum.IMAGE_w_300);
        } else if (width <= HttpImageSizeEnum.IMAGE_w_400.getDigitalValue()) {
            adapter.setImageSize(HttpImageSizeEnum.IMAGE_w_400);
        } else if (width <= HttpImageSizeEnum.IMAGE_w_500.getDigitalValue()) {
            adapter.setImageSize(HttpImageSizeEnum.IMAGE_w_500);
        } else {
            adapter.setImageSize(HttpImageSizeEnum.IMAGE_w_600);
        }
    }

    public final void onRefresh() {
        // A pull-to-refresh reloads only when throttle.tryAcquire(1) returns true. Otherwise the
        // spinner is stopped right away, so it does not keep spinning with no request behind it.
        if (throttle.tryAcquire(1)) {
            reloadAll();
        }else{
            logger.error("\u52a0\u8f7d\u65f6\u95f4\u672a\u5230");
            refreshLayout.stopRefresh();
        }
    }

    public final void onLoadMore() {
        logger.error( "fetchMoreData");
        fetchMoreSummaries();
    }

    @Override
    public void toolbarRightIvClick() {
        ImageView rightIv = getToolbarRightIv();
        if (null == rightIv) return;
        // The popup is built once and reused. It captures the userId that was current when it was
        // first built.
        if (menuPopup == null) {
            menuPopup = new CommContextPopMenu(getContext(), userId);
            menuPopup.setListener(new CommContextPopMenu.OnPopMenuItemListener() {
                @Override
                public void onItemClick() {
                    menuPopup.dismissContextMenu();
                    FragmentActivity activity = getActivity();
                    if (activity instanceof DetailActivity) {
                        ((DetailActivity) activity).showTopic(userId);
                    }
                }
            });
        }
        menuPopup.showContextMenuFromView(rightIv);
    }

    @Override
    public void onLazyLoad() {
        // The first page is loaded lazily, not in bindViews, so requests start only when the base
        // class triggers lazy loading.
        super.onLazyLoad();
        loadData();
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLogin() {
        // After a login the token is replaced with the session's token, then everything reloads.
        // This lets follow and like state come back for the new user.
        token=UserSessionManager.getInstance().getToken();
        reloadAll();
    }

    @Override
    public View createView(final ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_cm_detail, container, false);
    }

    @Override
    public void onDestroy() {
        // Paired with the registrations in initBar. Without it, postObserver and the status
        // listener would outlive the fragment.
        unregisterObserver();
        UserStatusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void unregisterObserver(){
        PostPublishBus.getInstance().observePublish().removeObserver(postObserver);
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        super.setVisibleToUser(isVisibleToUser);
        // When the page stops being visible, pending follow changes are pushed to the server.
        if(!isVisibleToUser){
            FollowUploader.getInstance().startUpload();
        }
    }

    @Override
    public void onFansClick(String userId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).showPostDetail(userId);
        }
    }

    @Override
    public void onFavoriteClick() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).clearDetail();
        }
    }

    @Override
    public void onFollowClick(String tId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).showPostById(tId);
        }
    }

    @Override
    public void onFollowChanged(UserPostDetailItem item,int position,boolean isFollow) {
        // Guests are sent to the login screen and nothing is toggled.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        // Builds a minimal PostModel holding only the user id and the current follow state.
        // FollowUploader.toggleFollow works from that state.
        PostModel model=new PostModel();
        Post post=new Post();
        post.setUser_id(item.mUserPostDetail.getUser_id());
        post.setIs_follow(item.mUserPostDetail.getIs_follow());
        model.mPost = post;
        // When the user is already followed, a confirmation dialog is shown first. Only onConfirm
        // toggles; cancelling does nothing.
        if (isFollow) {//如果是取消关注
            CommAlertDialog dialog = CommAlertDialog.withArguments(null);
            dialog.setMessage(getString(R.string.cancel_follow_hint));
            dialog.setPositiveText(getString(R.string.confirm));
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setDismissOnAction(true);
            dialog.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    //取消关注
                    FollowUploader.getInstance().toggleFollow(model);
                }

                @Override
                public void onCancel2() {

                }
            });
            dialog.show(getChildFragmentManager(), "CancelFollow");
        } else {
            FollowUploader.getInstance().toggleFollow(model);
        }
    }

    @Override
    public void onPostClick(UserPostDetailItem item,int position) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailActivity) {
            // The clicked position is remembered so onPostDeleted can remove this row if the
            // opened post is deleted. It is kept until that removal, a reload or the next click.
            deletePosition=position;
            DetailActivity detailActivity = (DetailActivity) activity;
            PostSummary postSummary = item.mPostSummary;
            deleteTopicId = postSummary.getTid();
            // Local posts are opened by their database id and type raw value. Server posts are
            // opened by the token and the topic id.
            if (postSummary.isLocalSource) {
                detailActivity.showLocalPost(String.valueOf(postSummary.mLocalPostID), item.mPostSummary.getType().getRawValue());
            } else {
                detailActivity.showOtherPost(token, postSummary.getTid());
            }
        }
    }

    public final Observable<HttpResp<UserPostDetail>> requestDetail() {
        // A new FollowApi is built for each request from the current userId and token. A token
        // changed by onLogin is therefore picked up on the next call.
        FollowApi followApi=requestFactory.build();
        followApi.setUserId(userId).setToken(token);
        return followApi.getUserDetail();
    }

    public final Observable<HttpResp<List<PostSummary>>> requestSummaries() {
        FollowApi followApi=requestFactory.build();
        // Uses the current cursor and page values. The page size of 20 matches the thresholds in
        // onDetailLoaded and onMoreSummariesLoaded that decide whether more pages exist.
        followApi.setCursor(cursor).setPage(page).setUserId(userId).setPageSize(20).setToken(token);
        return followApi.getPostSummaries();
    }

    //本地帖子数据
    public final Observable<List<PostEntity>> loadLocalSummaries(){
        final String curUserId = UserSessionManager.getInstance().getUserId();
        // Pending local posts are read only for the signed-in user's own profile. Any other
        // profile gets an empty list, so the zipWith below still emits.
        if (!TextUtils.isEmpty(curUserId) && curUserId.equals(userId)) {
            return PostDataSourceProvider.providePostDataSource(ElnetroApp.appContext).getNotUploadPostList(2,curUserId);
        } else {
            return Observable.just(new ArrayList<>());
        }
    }

    private void loadData() {
        // zip waits for both network calls. zipWith then waits for the local list. An error from
        // any of the three sources goes to onDetailError, and no partial model is shown.
        compositeDisposable.add(
                Observable.zip(requestDetail(),
                        requestSummaries(), this::combineDetailResponses)
                        .zipWith(loadLocalSummaries(), new BiFunction<UserPostDetailModel, List<PostEntity>, UserPostDetailModel>() {
                            @Override
                            public UserPostDetailModel apply(UserPostDetailModel model, List<PostEntity> entityList) {
                                // Local posts are merged only when some exist, and mSummaryList is
                                // created if the server returned none.
                                if (entityList.size() > 0) {
                                    if (model.mSummaryList == null) {
                                        model.mSummaryList = new ArrayList<>();
                                    }
                                    List<PostSummary> summaryList = model.mSummaryList;
                                    PostTypeEnum[] typeList = PostTypeEnum.values();
                                    List<PostSummary> tmpList = new ArrayList<>();
                                    for (PostEntity entity : entityList) {
                                        // mLocalFilePath holds a JSON array of file paths, so it
                                        // is parsed as a List of String.
                                        Type type = new TypeToken<List<String>>() {
                                        }.getType();
                                        List<String> picList= GsonUtils.fromJsonType(entity.mLocalFilePath, type);
                                        List<String> tmpPicList = new ArrayList<>(5);
                                        // Only paths whose files still exist are kept. A post with
                                        // no remaining files is skipped, which means resource_num
                                        // and the cover only reflect files still on disk. Example:
                                        // three paths with one file deleted gives resource_num 2,
                                        // and the cover is the first surviving path.
                                        for (String path : picList) {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                tmpPicList.add(path);
                                            }
                                        }
                                        if (tmpPicList.size() == 0) {
                                            continue;
                                        }
                                        PostSummary summary = new PostSummary();
                                        summary.isLocalSource = true;
                                        summary.mLocalPostID = entity.mId;
                                        PostTypeEnum typeEnum = null;
                                        // The type is matched by raw value. If no enum value
                                        // matches, typeEnum stays null and the summary gets a null
                                        // type.
                                        for (PostTypeEnum postType : typeList) {
                                            if (postType.getRawValue().equals(entity.mPostType)) {
                                                typeEnum = postType;
                                                break;
                                            }
                                        }
                                        summary.setResource_num(tmpPicList.size());
                                        summary.setType(typeEnum);
                                        summary.setCover_url(tmpPicList.get(0));
                                        tmpList.add(summary);
                                    }
                                    if (tmpList.size() > 0) {
                                        // Local posts go in front of the server page, in the order
                                        // the entity list returned them.
                                        summaryList.addAll(0, tmpList);
                                    }
                                }
                                return model;
                            }
                        }).compose(new GenericSchedulersTransformer<>()).subscribe(this::onDetailLoaded, this::onDetailError));
    }

    /**
     * Each half of the model is filled only from a successful response with non-null data. A
     * failed profile call leaves mUserPostDetail null, which makes onDetailLoaded show nothing.
     */
    public final UserPostDetailModel combineDetailResponses(HttpResp<UserPostDetail> userRes, HttpResp<List<PostSummary>> summaryRes) throws Exception {
        UserPostDetailModel model = new UserPostDetailModel();
        if (userRes.isSuccessful()) {
            UserPostDetail userPost = (UserPostDetail) userRes.getData();
            if (userPost != null) {
                String labelListStr = userPost.getLabel();
                // The label field is parsed into a list only when it is non-empty and contains
                // "label_name". Other label text is left as it is.
                if (!TextUtils.isEmpty(labelListStr) && labelListStr.contains("label_name")) {
                    userPost.setLabelList((List<UserPostDetail.Label>) GsonUtils.fromJsonType(labelListStr, new TypeToken<List<UserPostDetail.Label>>() {
                    }.getType()));
                }
                model.mUserPostDetail = userPost;
            }
        }
        if (summaryRes.isSuccessful()) {
            List<PostSummary> summaries = summaryRes.getData();
            if (summaries != null) {
                model.mSummaryList = summaries;
            }
        }
        return model;
    }

    public final void onDetailLoaded(UserPostDetailModel model) throws Exception {
        refreshLayout.stopRefresh();
        UserPostDetail detail = model.mUserPostDetail;
        // With no profile detail nothing is replaced, but the spinner and the loading state are
        // still turned off.
        if (detail != null) {
            UserPostDetailItem detailItem;
            List<UserPostDetailItem> items = new ArrayList<>();
            detailItem = new UserPostDetailItem();
            detailItem.mUserPostDetail = detail;
            setToolbarTitle(detail.getNick());
            // apply locally pending like changes to the like count
            int likeNum=detail.getLike_num();
            likeNum+= LikeManager.getInstance().getLikeSize(detail.getUser_id());
            likeNum-=LikeManager.getInstance().getNotLikeSize(detail.getUser_id());
            detail.setLike_num(likeNum);
            String followUserId=detail.getUser_id();
            FollowUploader followUploader=FollowUploader.getInstance();
            // A follow or unfollow still waiting to upload overrides the server's follow state.
            // The attention count changes by one only when the followed user is the signed-in
            // user.
            if(followUploader.isFollowPending(followUserId)){
                logger.error("loadData ==isFollow="+followUserId);
                detail.setIs_follow(FollowStatus.FOLLOW);
                if(UserSessionManager.getInstance().getUserId().equals(followUserId)){
                    detail.setAttention(detail.getAttention()+1);
                }
            }else if(followUploader.isUnfollowPending(followUserId)){
                detail.setIs_follow(FollowStatus.NOT_FOLLOW);
                if(UserSessionManager.getInstance().getUserId().equals(followUserId)){
                    detail.setAttention(detail.getAttention()-1);
                }
                logger.error("loadData ==NOT_FOLLOW="+followUserId);
            }

            // Row layout is the profile item first, then a title item carrying the count, then one
            // item per summary. Both the title and the summary items get the full count, local
            // posts included.
            items.add(detailItem);
            List<PostSummary> summaries = model.mSummaryList;

            if (summaries != null && summaries.size() > 0) {
                UserPostDetailItem titleItem = new UserPostDetailItem();
                titleItem.postCount = summaries.size();
                items.add(titleItem);
                for (PostSummary summary : summaries) {
                    UserPostDetailItem item = new UserPostDetailItem();
                    item.postCount = summaries.size();
                    item.mPostSummary = summary;
                    items.add(item);
                }
                updateCursor(summaries);
            }
            // A page of 20 or more sets load state 1 and advances the page, so the next scroll
            // fetches again. Fewer than 20, or none, sets state 4. Local posts count toward the
            // 20.
            if (summaries != null && summaries.size() >= 20) {
                adapter.setLoadState(1);
                incrementPage();
            } else {
                adapter.setLoadState(4);
            }
            // A successful load calls tryAcquire(1) again and ignores the result. A failed load
            // calls evict(1) in onDetailError instead.
            throttle.tryAcquire(1);
            // replaceItems swaps out the whole list, so a reload never duplicates rows.
            adapter.replaceItems(items);
        }
        switchState(false);
    }

    public final void onDetailError(Throwable throwable) throws Exception {
        switchState(false);
        refreshLayout.stopRefresh();
        // The spinner is stopped and the loading state cleared. Existing rows stay as they were.
        throttle.evict(1);
    }

    public final void fetchMoreSummaries() {
        compositeDisposable.add(requestSummaries().compose(new GenericSchedulersTransformer<>())
                .subscribe(this::onMoreSummariesLoaded, this::onMoreSummariesError));
    }

    public final void onMoreSummariesLoaded(HttpResp<List<PostSummary>> result) throws Exception {
        // Results that arrive after the fragment is destroyed are dropped before they touch the
        // adapter.
        if (isDestroyed) return;
        if (result != null && result.isSuccessful()) {
            List<PostSummary> summaryList = result.getData();
            if (summaryList != null && summaryList.size() > 0) {
                List<UserPostDetailItem> items = new ArrayList<>();
                for (PostSummary summary : summaryList) {
                    UserPostDetailItem item = new UserPostDetailItem();
                    // Unlike onDetailLoaded, postCount here is the size of this page only.
                    item.postCount = summaryList.size();
                    item.mPostSummary = summary;
                    items.add(item);
                }
                updateCursor(summaryList);
                // Rows are appended after the existing ones. The cursor is moved first so the next
                // request continues from this page.
                adapter.appendItems(items);

                //如果每页请求未满，就不再请求。
                if(items.size()>=20) {
                    incrementPage();
                    adapter.setLoadState(1);
                }else{
                    adapter.setLoadState(4);
                }
            } else {
                // A successful but empty page ends paging with state 4. A failed or null response,
                // handled below, sets state 3.
                adapter.setLoadState(4);
            }
        } else {
            adapter.setLoadState(3);
        }
    }

    public final void onMoreSummariesError(Throwable throwable) throws Exception {
        if (isDestroyed) return;
        adapter.setLoadState(3);
    }

    public final void reloadAll() {
        // Paging and delete tracking must be cleared before the request, because loadData reads
        // cursor and page through requestSummaries.
        resetPaging();
        loadData();
    }

    public final void updateCursor(List<PostSummary> summaries) {
        // With reverseOrder set, the cursor is the topic id of the page's last summary. Otherwise
        // it is the first one's.
        if (reverseOrder) {
            cursor = summaries.get(summaries.size() - 1).getTid();
        } else {
            cursor = summaries.get(0).getTid();
        }
    }

    private void resetPaging() {
        cursor = null;
        page = 1;
        // Clearing the delete tracking keeps an old grid position from being removed after the
        // rows have been replaced.
        deletePosition = -1;
        deleteTopicId = null;
        adapter.setLoadState(1);
    }

    /**
     * Called from outside this class after a post is deleted.
     */
    public void onPostDeleted(String topic_id, long deleteCount) {
        logger.error("deletePostComplete =="+deletePosition);
        // Nothing is removed unless the deleted post is the one last opened from this list.
        // deleteCount is passed on to the adapter unchanged.
        if(deletePosition!=-1 && (deleteTopicId==null || deleteTopicId.equals(topic_id))) {
            adapter.removeItem(deletePosition,deleteCount);
            // Both values are reset after a removal, so a repeated callback cannot remove a second
            // row at the same position.
            deletePosition=-1;
            deleteTopicId=null;
        }
    }

}
