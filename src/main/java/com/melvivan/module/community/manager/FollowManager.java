/*
 * Records follow and unfollow changes made on posts and later sends them to the server one user at
 * a time. followAction flips the post's is_follow and updates two pending uid lists so that a
 * change and its reversal cancel out. It then broadcasts the post through PostManager.
 * uploadFollowState snapshots both lists into a PostPoolData queue, follows first, and
 * uploadAction sends each entry from the previous request's callback. A successful reply removes
 * the uid from its list, so failures stay pending; toggling during an upload disposes the running
 * request.
 */
package com.melvivan.module.community.manager;

import android.text.TextUtils;

import unnamed.UserSessionManager;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.user.api.UserPostFuncApi;
import com.melvivan.module.community.http.user.request.UserPostRequest;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FollowManager {

    private LinkedList<String> followList;
    private LinkedList<String> cancelFollowList;

    //是否正在上传状态
    private AtomicBoolean isUploading;

    //当前已发出请求的用户及其状态
    private String mInFlightUid;
    private FollowStatus mInFlightStatus;

    private CompositeDisposable mCompositeDisposable;

    private UserPostRequest mUserPostRequest;
    private LinkedList<PostPoolData> uploadList;


    /**
     * Listeners told through onUploadDataFinish when an upload batch drains; registration ignores
     * duplicates.
     */
    private final LinkedList<CommentManager.UploadCallback> mUploadCallbacks;


    {
        followList = new LinkedList<>();
        cancelFollowList = new LinkedList<>();
        isUploading = new AtomicBoolean(false);
        mUploadCallbacks = new LinkedList<>();
    }


    private static final class Holder{
        static FollowManager sInstance = new FollowManager();
    }

    public static FollowManager getInstance(){
        return Holder.sInstance;
    }


    private FollowManager(){};


    /**
     * 关注
     * @param model
     */
    public void followAction(PostModel model){
        FollowStatus status = model.mPost.getIs_follow();
        String uid = model.mPost.getUser_id();
        if(TextUtils.isEmpty(uid)) return;
        // Read before cancelUploadState clears the flag: it holds the status being sent for this
        // uid, or null when no request for it is running.
        FollowStatus inFlight = isUploading.get() && uid.equals(mInFlightUid) ? mInFlightStatus : null;
        cancelUploadState();
        switch (status){
            case FOLLOW:
                //取消关注
                model.mPost.setIs_follow(FollowStatus.NOT_FOLLOW);
                // A pending follow for this uid that was never sent is simply dropped. If its
                // follow request was in flight and may have landed, an unfollow is queued to undo
                // it.
                if(followList.contains(uid)){
                    followList.remove(uid);
                    if(inFlight == FollowStatus.FOLLOW && !cancelFollowList.contains(uid))
                        cancelFollowList.add(uid);
                }else {
                    if(!cancelFollowList.contains(uid))
                        cancelFollowList.add(uid);
                }

                break;
            case NOT_FOLLOW:
                model.mPost.setIs_follow(FollowStatus.FOLLOW);
                // Same rule, mirrored for a pending unfollow.
                if(cancelFollowList.contains(uid)){
                    cancelFollowList.remove(uid);
                    if(inFlight == FollowStatus.NOT_FOLLOW && !followList.contains(uid))
                        followList.add(uid);
                }else {
                    if(!followList.contains(uid))
                        followList.add(uid);
                }

                break;
        }
        // The broadcast post carries action 1; the post sent after the last queued follow succeeds
        // carries 3.
        model.action = 1;
        PostManager.getInstance().setValue(model);

    }


    /**
     * Disposing drops the running request's callback, so the remaining queued entries are not sent
     * until the next uploadFollowState rebuilds the queue from the lists.
     */
    private void cancelUploadState(){
        if(isUploading.get()){
            logE( "uploadFollowState 正在上传, 取消上传数据");
            dispose();
            isUploading.set(false);
        }
    }


    public void registerUploadCallback(CommentManager.UploadCallback addListener) {
        if (!mUploadCallbacks.contains(addListener)) {
            mUploadCallbacks.add(addListener);
        }
    }

    public void removeUploadCallback(CommentManager.UploadCallback addListener) {
        mUploadCallbacks.remove(addListener);
    }

    private void dispatchUploadListener() {
        for (CommentManager.UploadCallback callback : mUploadCallbacks) {
            callback.onUploadDataFinish();
        }
    }



    /**
     * 将关注/取消关注列表上传列表
     */
    public boolean uploadFollowState() {

        // Returns true when a batch is already running or has just started, and false only when
        // both lists are empty.
        if(isUploading.get()){
            logE( "uploadFollowState 正在上传");
            return true;
        }

        if (followList.size() == 0 && cancelFollowList.size() == 0) {
            logE( "uploadFollowState 没有上传的数据");
            return false;
        }

        // The queue is rebuilt from the lists each time; the lists themselves are not cleared
        // here.
        if (uploadList == null) uploadList = new LinkedList<>();
        else uploadList.clear();

        fetchData(followList, FollowStatus.FOLLOW);
        fetchData(cancelFollowList, FollowStatus.NOT_FOLLOW);
        uploadAction();
        return true;
    }

    private void uploadAction() {
        isUploading.set(true);
        // Called once to start and then from each request's callback, so entries go out strictly
        // one after another.
        PostPoolData poolData = scheduleNext();
        if (poolData == null) {
            logE( "uploadFollowState 数据处理完成----");
            dispatchUploadListener();
            isUploading.set(false);
            return;
        }

        // Remembered so followAction can tell whether a toggle reverses a change that is already
        // on the wire.
        mInFlightUid = poolData.uid;
        mInFlightStatus = poolData.mFollowStatus;
        initApi();
        mUserPostRequest.withUid(poolData.uid)
                .withToken(poolData.token);
        Observable<HttpResp> observable = null;
        switch (poolData.mFollowStatus) {
            case FOLLOW:
                observable = mUserPostRequest.follow();
                break;
            case NOT_FOLLOW:
                observable = mUserPostRequest.cancelFollow();
                break;
        }
        if (observable != null) {
            initCompositeDisposable();
            mCompositeDisposable.add(Single.fromObservable(observable)
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(resp -> {
                        // Only a successful reply removes the uid from its pending list. An
                        // unsuccessful reply or an error just moves on, leaving the uid for the
                        // next batch.
                        if (resp != null) {
                            if (resp.isSuccessful()) {
                                updateCacheData(poolData.uid, poolData.mFollowStatus);
                            }
                        }
                        poolData.recycle();
                        uploadAction();
                    }, throwable -> {
                        poolData.recycle();
                        uploadAction();
                    }));

        }

    }

    private void updateCacheData(String uid, FollowStatus status) {
        switch (status) {
            case FOLLOW:
                removeUploadedData(uid, followList);
                // The entry was polled before the request, so an empty queue means this follow was
                // the last entry. Since unfollows are queued after follows, that happens only when
                // no unfollows were pending.
                if (uploadList == null || uploadList.size() == 0) {
                    PostModel model = new PostModel();
                    model.action = 3;
                    PostManager.getInstance().setValue(model);
                }
                break;
            case NOT_FOLLOW:
                removeUploadedData(uid, cancelFollowList);
                break;
        }
    }

    private void removeUploadedData(String uid, List<String> mSources) {
        // Stops right after the removal, because continuing a for-each over a list it just
        // modified would throw ConcurrentModificationException; only the first matching uid goes.
        for (String tmp : mSources) {
            if (uid.equals(tmp)) {
                mSources.remove(tmp);
                break;
            }
        }
    }

    private void initApi() {
        if (mUserPostRequest == null) {
            mUserPostRequest = new UserPostFuncApi(CommunityHttp.getDefault()).getUserPostRequest();
        }
    }

    private void initCompositeDisposable() {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }


    private void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = null;
    }

    private PostPoolData scheduleNext() {
        return uploadList == null ? null : uploadList.poll();
    }


    /**
     * Count of uids still waiting to be sent.
     */
    public int getFollowSize(){
        return followList.size();
    }

    public int getCancelFollowSize(){
        return cancelFollowList.size();
    }

    public boolean isFollow(String uid){
        return followList.contains(uid);
    }

    public boolean isCancelFollow(String uid){
        return cancelFollowList.contains(uid);
    }


    private void logE(String msg){
    }




    /**
     * 将列表数据加入上传队列
     */
    private void fetchData(List<String> source, FollowStatus status) {
        // Each entry takes the session token current at queue time.
        for (String uid : source) {
            PostPoolData data = PostPoolData.obtain();
            data.token = UserSessionManager.getInstance().getToken();
            data.uid = uid;
            data.mFollowStatus = status;
            uploadList.add(data);
        }
    }


}
