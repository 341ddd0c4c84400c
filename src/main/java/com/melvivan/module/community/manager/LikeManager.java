/*
 * Tracks pending like and unlike changes on posts and uploads them one post at a time, using the
 * lists, flag and disposables of FeedAction. like records the post's current is_like in the
 * enabled or disabled list, letting a reversal cancel a pending change, and broadcasts the post
 * through PostManager. uploadLikeState copies both lists into a PostPoolData queue, likes first,
 * and uploadAction sends each entry from the previous request's callback. A successful reply
 * removes the matching post from its list, so failed ones remain pending.
 */
package com.melvivan.module.community.manager;

import unnamed.UserSessionManager;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.request.LikeRequest;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;

public class LikeManager extends FeedAction{

    /**
     * Shared request builder, created on the first upload.
     */
    private LikeRequest mLikeRequest;

    //当前已发出请求的帖子
    private String mInFlightTid;

    private static final class Holder{
        static final LikeManager sInstance = new LikeManager();
    }

    public static LikeManager getInstance(){
        return Holder.sInstance;
    }



    private LikeManager(){

    }

    /**
     * Reads the post's current is_like as the state to record and does not change it. A reversal
     * of a pending opposite change cancels it, unless its request was in flight and may have
     * reached the server.
     */
    public void like(final PostModel item){
        Post mPost = item.mPost;
        LikeStatus status = mPost.getIs_like();
        //先屏蔽之前的上传操作状态, 先更新
        item.action = 0;
        // Taken before cancelUploadState clears the flag. It is true only when a request for this
        // post's tid is running, and a post without a tid never counts.
        boolean inFlight = isUploading.get() && mPost.getTid() != null && mPost.getTid().equals(mInFlightTid);
        cancelUploadState();
        switch (status){
            case LIKE:
               // When the post now reads LIKE and a pending unlike sits in mDisabledList, the
               // unlike is dropped. Only if that unlike was in flight is a like queued to undo it
               // on the server.
               if(mDisabledList.contains(item)){
                   mDisabledList.remove(item);
                   if(inFlight && !mEnabledList.contains(item)){
                       mEnabledList.add(item);
                   }
               }else {
                   if(!mEnabledList.contains(item)){
                       mEnabledList.add(item);
                   }
               }
                break;
            case NOT_LIKE:
               // Mirror of the LIKE branch for a pending like.
               if(mEnabledList.contains(item)){
                   mEnabledList.remove(item);
                   if(inFlight && !mDisabledList.contains(item)){
                       mDisabledList.add(item);
                   }
               }else {
                   if(!mDisabledList.contains(item)){
                       mDisabledList.add(item);
                   }
               }
                break;
        }

        PostManager.getInstance().setValue(item);

    }


    /**
     * Disposing drops the running callback, so the rest of the queue waits until uploadLikeState
     * rebuilds it.
     */
    private void cancelUploadState(){
        if(isUploading.get()){
            logE( "当前处于上传状态, 取消上传状态");
            dispose();
            isUploading.set(false);
        }
    }

    private void initApi(){
        if(mLikeRequest == null){
            mLikeRequest = new TopicApi(CommunityHttp.getDefault()).getLikeRequest();
        }
    }

    public boolean isLike(PostModel model){
        return isEnabled(model);
    }

    public int getLikeSize(String uid){
        return getEnabledSize(uid);
    }

    public int getNotLikeSize(String uid){
        return getDisabledSize(uid);
    }


    public boolean isNotLike(PostModel model){
        return isDisabled(model);
    }


    public void uploadLikeState(){

        // Returns without starting a second chain; the running chain does not see entries added
        // after its queue was built.
        if(isUploading.get()){
            logE( "正在上传");
            return;
        }

        if(mEnabledList.size() == 0 &&
                mDisabledList.size() == 0
                ){

            logE( "没有上传的数据");
            return;
        }

        if(uploadList == null)
            uploadList = new LinkedList<>();
        else
            uploadList.clear();


        fetchData(mEnabledList);
        fetchData(mDisabledList);
        uploadAction();
    }

    /**
     * Each entry takes the tid and is_like as they are now, plus the current session token.
     */
    private void fetchData(List<PostModel> mSource){
        for(PostModel item:mSource){
            PostPoolData data = PostPoolData.obtain();
            data.tid = item.mPost.getTid();
            data.token = UserSessionManager.getInstance().getToken();
            data.mLikeStatus = item.mPost.getIs_like();
            uploadList.add(data);
        }
    }


    private PostPoolData scheduleNext(){
        return uploadList == null ? null : uploadList.poll();
    }

    private void uploadAction(){
        // The flag is set even when the queue turns out to be empty, and it is cleared just below.
        isUploading.set(true);
        PostPoolData data = scheduleNext();
        if(data == null) {
            logE( "列表数据上传完成-----");
            isUploading.set(false);
            return;
        }

        initApi();

        final String tid = data.tid;
        // Lets like tell whether a toggle concerns the post currently on the wire.
        mInFlightTid = tid;

        mLikeRequest.widthTid(tid)
                .withToken(data.token);
        Observable<HttpResp> observable = null;
        switch (data.mLikeStatus){
            case LIKE:
              observable = mLikeRequest.like();
                break;
            case NOT_LIKE:
              observable = mLikeRequest.cancelLike();
                break;
        }
        initCompositeCompose();

        if(observable != null){
            mCompositeDisposable.add(Single.fromObservable(observable)
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .subscribe(resp -> {
                        // Only a successful reply removes the post from its list; an unsuccessful
                        // reply or an error leaves it for the next batch.
                        if(resp != null){
                            if(resp.isSuccessful())
                                updateCacheData(tid,data.mLikeStatus);

                        }
                        data.recycle();
                        uploadAction();
                    }, throwable -> {
                        data.recycle();
                        uploadAction();
                    }));

        }

    }
    private void updateCacheData(String tid, LikeStatus status){
        logE("start ==" + mEnabledList.size());
        logE( "start mNotLikeList==" + mDisabledList.size());
        switch (status){
            case LIKE:
                removeUploadedData(tid,mEnabledList,status);
                break;
            case NOT_LIKE:
                removeUploadedData(tid,mDisabledList,status);
                break;
        }
        logE( "==" + mEnabledList.size());
        logE( "mDisabledList==" + mDisabledList.size());
    }


    /**
     * Removes the first post whose tid matches and whose is_like still equals the status that was
     * sent, then stops. Further for-each steps after a removal would throw
     * ConcurrentModificationException.
     */
    private void removeUploadedData(String tid, List<PostModel> mSources, LikeStatus status){
        for(PostModel item:mSources){
            Post mPost = item.mPost;
            if(tid.equals(mPost.getTid())
                    &&
                    mPost.getIs_like() == status){
                mSources.remove(item);
                break;
            }
        }

    }




    private void logE(String msg){
    }
}
