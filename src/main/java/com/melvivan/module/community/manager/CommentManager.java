/*
 * Queues comments for posting and uploads them one at a time, retrying failures, and publishes
 * each outcome on the "post_comment_event" bus channel that getCommentData returns. addComment
 * appends to the queue and starts uploadCommentAction, and each request's callback calls it again,
 * so the chain drains the queue. One request object is shared by adding, deleting and listing
 * comments. One CompositeDisposable holds running requests until clearData. A small map also keeps
 * a CacheComment per topic id.
 */
package com.melvivan.module.community.manager;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import com.melvivan.application.MelviVanApp;
import unnamed.UserSessionManager;
import com.melvivan.livedatabus.BusLiveData;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.CacheComment;
import com.melvivan.module.community.data.CommentItem;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;
import com.melvivan.module.community.http.topic.request.CommentRequest;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.utils.NetUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CommentManager {

    /**
     * Keeps at most one add request running; it is set before the request and cleared in success
     * or fail.
     */
    private final AtomicBoolean isUploading = new AtomicBoolean(false);

    private LinkedList<CommentItem> mComments;

    private final BusLiveData<CommentItem> mCommentMutableLiveData;

    private CommentRequest mCommentRequest;

    private CompositeDisposable mCompositeDisposable;

    private ArrayMap<String,CacheComment> mCacheContent;

    private CommentManager(){
        mCommentMutableLiveData = LiveDataBus.getInstance().with("post_comment_event");
    }

    /**
     * The JVM creates the instance when Holder is first used, on the first getInstance call, and
     * class initialization is thread-safe.
     */
    private static final class Holder{
        static CommentManager sInstance = new CommentManager();
    }

    public static CommentManager getInstance(){
        return Holder.sInstance;
    }

    public void addComment(CommentItem comment){
        if(mComments == null)
            mComments = new LinkedList<>();
        mComments.add(comment);
        uploadCommentAction();
    }

    private CommentItem scheduleNext(){
        return mComments == null ? null : mComments.poll();
    }


    private void uploadCommentAction(){
        // While a request runs, the comment stays queued and the running request's callback picks
        // it up.
        if(isUploading.get()) return;
        final CommentItem comment = scheduleNext();
        if(comment == null) {
            return;
        }
        isUploading.set(true);
        initApi();
        mCommentRequest.withReplayId(comment.mComment.getReply_cid())
                .withTid(comment.mComment.getTid())
                .withContent(comment.mComment.getContent())
                .withCreateTime(comment.createTime)
                .withToken(UserSessionManager.getInstance().getToken());
        initCompositeDispose();
        mCompositeDisposable.add(Single.fromObservable(mCommentRequest.addComment())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> {
                    if(resp != null && resp.isSuccessful()){
                        CommentRespResult result = resp.getData();
                        if(result != null){
                            String cid = result.getCid();
                            // An empty cid from the server never overwrites the local one.
                            if(!TextUtils.isEmpty(cid))
                                comment.mComment.setCid(cid);
                        }
                        success(comment);
                    }else {
                        fail(comment);
                    }
                    // success or fail has already cleared isUploading, so this call starts the
                    // next queued comment.
                    uploadCommentAction();
                }, throwable -> {
                    fail(comment);
                    uploadCommentAction();
                }));

    }


    private void initCompositeDispose(){
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    private void success(CommentItem item){
        isUploading.set(false);
        item.state = 0;
        item.mComment.setAdd_time(getCurrentTime());
        mCommentMutableLiveData.setValue(item);
    }

    private void fail(CommentItem item){
        // Decremented first, so retryNum counts attempts: a comment starting at 3 is sent,
        // re-queued at 2 and 1, and given state 2 at 0. It gets state 2 at once when the network
        // is down.
        item.retryNum -- ;
        if(item.retryNum > 0
                    && NetUtils.isNetworkAvailable(MelviVanApp.sContext)){
            // The nested uploadCommentAction returns at once because isUploading is still true.
            // The callback's following call then sends the queue's head, which is this item only
            // if nothing else was waiting.
            addComment(item);
        }else {
            item.state = 2;
            mCommentMutableLiveData.setValue(item);
        }
        isUploading.set(false);
    }


    /**
     * Publishes the item with state 3 on a successful reply and with 5 on any other reply or
     * error; the upload queue and flag are untouched.
     */
    public void deleteComment(CommentItem item){
        initApi();
        initCompositeDispose();
        mCommentRequest.withCid(item.mComment.getCid())
                .withToken(UserSessionManager.getInstance().getToken());
        mCompositeDisposable.add(Single.fromObservable(mCommentRequest.delComment())
                      .compose(new GenericSchedulersSingleTransformer<>())
                      .subscribe(resp -> {
                          if(resp != null && resp.isSuccessful()){
                              item.state = 3;
                          }else {
                              item.state = 5;
                          }
                          mCommentMutableLiveData.setValue(item);
                      }, throwable -> {
                          item.state = 5;
                          mCommentMutableLiveData.setValue(item);
                      }));
    }


    public long getCurrentTime(){
        // Truncates to whole seconds: 5,999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Nulling the field lets initCompositeDispose build a new container, since a disposed
     * CompositeDisposable disposes anything added to it.
     */
    private void dispose(){
        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed()){
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = null;
    }


    private void initApi(){
        if(mCommentRequest == null){
            mCommentRequest  = new TopicApi(CommunityHttp.getDefault()).getCommentRequest();
        }
    }

    /**
     * Returns the query unsubscribed, with pages fixed at 20 items.
     */
    public Observable<HttpResp<List<Comment>>> getCommentList(String tid,int page,String startId){

        initApi();
        mCommentRequest.withTid(tid).withPage(page)
                .withPageSize(20)
                .withStartId(startId)
                .withToken(UserSessionManager.getInstance().getToken());
        return mCommentRequest.queryCommentList();
    }

    public LiveData<CommentItem> getCommentData(){
        return mCommentMutableLiveData;
    }

    /**
     * Putting again for the same tid replaces the earlier value; the map starts sized for 5 and
     * grows.
     */
    public void cacheComment(String tid, CacheComment id){
        if(mCacheContent == null)
            mCacheContent = new ArrayMap<>(5);
        mCacheContent.put(tid,id);
    }

    public CacheComment getCacheComment(String key){
        if(mCacheContent != null){
            return mCacheContent.get(key);
        }
        return null;
    }

    public void removeCacheComment(String key){
        if(mCacheContent != null){
            mCacheContent.remove(key);
        }
    }

    /**
     * Cancels running add and delete requests, drops queued comments without publishing them, and
     * forces a new request object on next use. Cached values stay.
     */
    public void clearData(){
        dispose();
        if(mComments != null){
            mComments.clear();
            mComments = null;
        }
        isUploading.set(false);
        mCommentRequest = null;
    }




    /**
     * FollowManager calls this when a follow upload batch drains.
     */
    public interface UploadCallback{
          void onUploadDataFinish();
     }


}
