/*
 * Shows one community post in a list-based detail screen, loaded either from the server or, for a
 * post published locally, rebuilt from a database record and the media files still on disk. The
 * factory methods put the post id and flags into the arguments, beforeInit copies them into
 * fields, and fetchExtraPosts picks the source from fromDb and wraps the result as a response
 * holding at most one Post. Deleting runs through a confirm dialog, a loading dialog held in
 * loadingDialogFragment, the shared postRepository, and on success a bus event followed by
 * backClick.
 */
package com.melvivan.module.community;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.melvivan.R;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.MessageActivity;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.BitmapUtils;
import com.melvivan.db.entity.PostEntity;
import unnamed.GsonUtils;
import unnamed.PostPublishBus;
import com.melvivan.module.community.manager.PostDataSourceProvider;
import unnamed.UserSessionManager;
import unnamed.VideoInfoReader;

/**
 * @Package: com.melvivan.module.community
 * @Description: 用于社区帖子详情的显示
 */
public class PostDetailNewFragment extends BaseListCommunityFragment {
    //帖子id
    public String tid;
    //是否来自推送
    public boolean fromPush;
    //是否来自本地数据
    public boolean fromDb;
    //帖子类型
    public String locPostType;
    //删除的时候用到的对话框
    public LoadingDialogFragment loadingDialogFragment;

    /**
     * @Description:创建fragment
     * @param tid 帖子id
     * @param fromPush 是否从推送过来的
     */
    public static PostDetailNewFragment newInstance(String tid, boolean fromPush){
        // These arguments leave loc_post_type_key and form_db_key absent, so beforeInit falls back
        // to "" and false and the post is fetched from the server.
        Bundle bundle = new Bundle();
        bundle.putString("tid_key",tid);
        bundle.putBoolean("navigation_from_push_key",fromPush);
        PostDetailNewFragment fragment = new PostDetailNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keys must match those read in beforeInit, including the "form_db_key" spelling; fromPush is
     * forced to false, so backClick first tries the hosting activity.
     */
    public static PostDetailNewFragment newInstanceFromDb(String tid,String locPostType, boolean fromDb) {
        Bundle bundle = new Bundle();
        bundle.putString("tid_key",tid);
        bundle.putString("loc_post_type_key",locPostType);
        bundle.putBoolean("navigation_from_push_key",false);
        bundle.putBoolean("form_db_key",fromDb);
        PostDetailNewFragment fragment = new PostDetailNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getListType() {
        return 5;
    }

    @Override
    public Observable<HttpResp<List<Post>>> fetchExtraPosts() {
        // Local path: tid must parse as an int here, since Integer.parseInt otherwise throws
        // NumberFormatException inside fromCallable and the stream ends with that error.
        if(fromDb) {// 本地发布完成的帖子
            return Observable.fromCallable(new Callable<PostEntity>() {
                @Override
                public PostEntity call() throws Exception {
                    return PostDataSourceProvider.providePostDataSource(requireContext()).findPost(Integer.parseInt(tid));
                }
            }).flatMap(new Function<PostEntity, ObservableSource<HttpResp<List<Post>>>>() {
                @Override
                public ObservableSource<HttpResp<List<Post>>> apply(PostEntity dynamicEntity) {
                    HttpResp<List<Post>> dynamicResp = new HttpResp<>();
                    final List<Post> posts = new ArrayList<>(1);
                    dynamicResp.setCode(0);
                    dynamicResp.setData(posts);
                    Post post = new Post();
                    post.isFromDb = true;
                    post.setTid(tid);
                    post.setNick(UserSessionManager.getInstance().getUserInfo().nickName);
                    // mLocalFilePath holds a JSON array of file paths; paths whose file no longer
                    // exists are dropped, and each remaining path becomes one content item with
                    // that path as its url.
                    final List<String> oldFilePaths = GsonUtils.fromJsonType(dynamicEntity.mLocalFilePath, new TypeToken<List<String>>() {}.getType());
                    final List<String> filePaths = new ArrayList<>(5);
                    final List<Post.PostContentData> mValuesPost = new ArrayList<>(5);
                    for(String oldFilePath : oldFilePaths) {
                        File file = new File(oldFilePath);
                        if(file.exists()) {
                            filePaths.add(oldFilePath);
                            Post.PostContentData contentData = new Post.PostContentData();
                            contentData.setUrl(oldFilePath);
                            mValuesPost.add(contentData);
                        }
                    }
                    PostTypeEnum postType = PostTypeEnum.getType(locPostType);
                    // Only the first surviving file is measured, and that size is given to every
                    // content item, e.g. three pictures all take the first picture's width and
                    // height.
                    if(filePaths.size() > 0) {
                        String oldFilePath = filePaths.get(0);
                        int dataWidth = 0;
                        int dataHeight = 0;
                        if(PostTypeEnum.PIC == postType) {
                            Point sizes = BitmapUtils.getImageSize(oldFilePath);
                            dataWidth = sizes.x;
                            dataHeight = sizes.y;
                        } else if(PostTypeEnum.VIDEO == postType) {
                            VideoInfoReader reader = new VideoInfoReader(oldFilePath);
                            Point sizes = reader.getVideoSize(2000L);
                            dataWidth = sizes.x;
                            dataHeight = sizes.y;
                            String rotation = reader.getRotation();
                            // The rotation must be all digits; at 90 or 270 degrees the frame is
                            // stored sideways, so width and height are swapped, e.g. a 1920x1080
                            // reading becomes 1080x1920.
                            if(!TextUtils.isEmpty(rotation) && rotation.matches("\\d+")) {
                                int degree = Integer.parseInt(rotation);
                                if(degree == 90 || degree == 270) {
                                    dataWidth = sizes.y;
                                    dataHeight = sizes.x;
                                }
                            }
                            reader.release();
                        }
                        for(Post.PostContentData item : mValuesPost) {
                            item.setWidth(dataWidth);
                            item.setHeight(dataHeight);
                        }

                        // The rebuilt post is marked not liked, carries its content items as a
                        // JSON string, and takes intro, creation time and user id from the
                        // database record.
                        post.setIs_like(LikeStatus.NOT_LIKE);
                        final String contentStr = GsonUtils.toJson(mValuesPost);
                        post.setContent(contentStr);
                        post.setIntro(dynamicEntity.mIntro);
                        post.setAdd_time(dynamicEntity.mCreateTime);
                        post.setUser_id(dynamicEntity.mUserId);
                        post.setType(postType);

                        posts.add(post);
                    } else {// 帖子的媒体文件不存在
                        // No media file survived, so the response gets code -1 and an empty list,
                        // with no Post added.
                        dynamicResp.setCode(-1);
                    }
                    return Observable.just(dynamicResp);
                }
            });
        }else {
            // postRepository is shared with deletePost, so the topic id and token are set right
            // before each request to point it at this post.
            postRepository.setTopicId(tid)
                    .setToken(UserSessionManager.getInstance().getToken());
            //网络请求
            return postRepository.fetchPostDetail().flatMap(resp -> {
                HttpResp<List<Post>> httpResp = new HttpResp<>();
                httpResp.setCode(resp.getCode());
                Post dynamic = resp.getData();
                if (dynamic != null) {
                    List<Post> dynamics = new ArrayList<>(1);
                    dynamics.add(dynamic);
                    httpResp.setData(dynamics);
                }
                httpResp.setElapsed_time(resp.getElapsed_time());
                return Observable.just(httpResp);
            });
        }
    }

    /**
     * @Description:删除帖子
     * @param item 数据
     * @param position 数据下标
     */
    @Override
    public void onDelete(PostModel item, int position) {
        // Deletion only starts from the confirm button; cancel just dismisses the dialog.
        CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setMessage(getString(R.string.delete_post));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setPositiveText(getString(R.string.delete));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deletePost(item,position);
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(),"CommAlertDialog");
    }

    @Override
    public void hideLoadingState() {
        super.hideLoadingState();
        // After the base handling, the empty message is set to the no-data string; showError does
        // the same.
        showEmptyMessage(getString(R.string.no_data));
    }

    @Override
    public void showError() {
        super.showError();
        showEmptyMessage(getString(R.string.no_data));
    }

    @Override
    public void backClick() {
        // A push-opened screen goes straight to the base back action; otherwise DetailActivity
        // pops this fragment or MessageActivity hides it, and any other host also falls to the
        // base action.
        if(!fromPush) {
            FragmentActivity activity = getActivity();
            if(activity instanceof DetailActivity) {
                ((DetailActivity) activity).popDetailFragment();
                return;
            } else if(activity instanceof MessageActivity) {
                ((MessageActivity) activity).hideFragment();
                return;
            }
        }
        super.backClick();
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog still shown from a pending delete before the fragment goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void beforeInit() {
        // Without arguments the fields keep their defaults: tid and locPostType stay null and both
        // flags false.
        Bundle bundle = getArguments();
        if(bundle != null) {
            tid = bundle.getString("tid_key",null);
            fromPush = bundle.getBoolean("navigation_from_push_key",false);
            fromDb = bundle.getBoolean("form_db_key", false);
            locPostType = bundle.getString("loc_post_type_key", "");
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // Avatar taps and auto-scroll are turned off for this single-post view.
        adapter.setAvatarClickable(false);
        adapter.autoScrollEnabled = false;
        setToolbarVisible(true);
        setToolbarBackgroundColor(R.color.white);
        setToolbarBackIcon(R.drawable.cm_icon_back);
        setToolbarTitleTextColor(R.color.color_333333);
        setToolbarTitle(getString(R.string.detail));
        setToolbarBottomLineVisible(true);
        // A local post is read from the database rather than the server, and pull-to-refresh is
        // disabled for it.
        if(fromDb) {
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * @Description:删除帖子
     * @param item 数据
     * @param position 数据坐标
     */
    public final void deletePost(PostModel item, int position) {
        // Id and like count are captured before the request and handed to onDeleteSuccess for
        // DetailActivity.updatePost.
        String tempTid = item.mPost.getTid();
        long tempLoveNum = item.mPost.getLike_num();
        // This replaces the topic id that fetchExtraPosts set on the shared repository.
        postRepository.setTopicId(tempTid)
                .setToken(UserSessionManager.getInstance().getToken());
        //网络请求
        compositeDisposable.add(Single.fromObservable(postRepository.deletePost())
                .compose(new GenericSchedulersSingleTransformer<>())
                .doOnSubscribe(disposable -> onDeleteStart(disposable))
                .subscribe(resp -> onDeleteSuccess(item, tempTid, tempLoveNum, resp), e -> onDeleteError(e)));
    }

    /**
     * Called on subscribe, so the loading dialog appears as the request starts.
     */
    public final void onDeleteStart(Disposable disposable) throws Exception {
        showLoadingDialog();
    }

    /**
     * The dialog closes in every case, but only a successful response removes the post: action 2
     * is set and the item published on PostPublishBus, DetailActivity gets the id and like count,
     * and backClick leaves the screen; a null or failed response keeps the screen as it is.
     */
    public final void onDeleteSuccess(PostModel item, String tempTid, long tempLoveNum, HttpResp resp) throws Exception {
        dismissLoadingDialog();
        if(resp != null && resp.isSuccessful()) {// 删除成功
            FragmentActivity activity = getActivity();
            item.action = 2;// 删除操作
            PostPublishBus.getInstance().publish(item);
            if(activity instanceof DetailActivity) {
                ((DetailActivity) activity).updatePost(tempTid, tempLoveNum);
            }
            backClick();
        }
    }

    /**
     * Errors only close the loading dialog; the post stays and no message is shown.
     */
    public final void onDeleteError(Throwable e) throws Exception {
        dismissLoadingDialog();
    }

    /**
     * @Description:删除请求的时候，展示对话框
     */
    private void showLoadingDialog() {
        // Any earlier dialog is closed first, so loadingDialogFragment refers to at most one shown
        // dialog.
        dismissLoadingDialog();
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        loadingDialogFragment.show(getChildFragmentManager(),"LoadingDialogFragment");
    }

    /**
     * @Description:关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // The null check and reset let showLoadingDialog and onDestroy call this whether or not a
        // dialog is open.
        if(loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
            loadingDialogFragment = null;
        }
    }
}
