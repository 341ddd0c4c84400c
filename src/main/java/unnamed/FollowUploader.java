/*
 * Records follow and unfollow taps as pending user ids and sends them to the server one request at
 * a time. toggleFollow flips a post's state, updates pendingFollow or pendingUnfollow, aborts any
 * running upload and publishes the post on PostPublishBus. startUpload copies both lists into
 * uploadQueue as pooled items, and uploadNext sends them in turn; each response handler calls it
 * again until the queue is empty, and then the listeners are told. An upload removes an id from
 * its pending list only on a successful response, so failed or cancelled changes are sent again by
 * the next startUpload.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.Observable;
import android.text.TextUtils;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关注状态上传器
 */

public class FollowUploader {

    /**
     * Holder.instance is created when Holder is first used, so getInstance lazily returns one
     * shared uploader. The public constructor still allows other instances, each with its own
     * lists.
     */
    public static final class Holder {
        public static FollowUploader instance = new FollowUploader();
    }

    public static FollowUploader getInstance() {
        return Holder.instance;
    }

    public FollowUploader() {
        pendingFollow = new LinkedList<>();
        pendingUnfollow = new LinkedList<>();
        uploading = new AtomicBoolean(false);
    }

    public FollowApi followApi;

    public CompositeDisposable disposable;

    // 已关注但还没上传成功的用户 id
    public LinkedList<String> pendingFollow;
    // 已取消关注但还没上传成功的用户 id
    public LinkedList<String> pendingUnfollow;
    public LinkedList<PooledTopicItem> uploadQueue;      // 放到队列里的全部是上传项
    /**
     * Set by the first uploadNext call and cleared when the queue drains or cancelUpload runs.
     * startUpload and toggleFollow read it to tell whether a request is in flight.
     */
    public AtomicBoolean uploading;
    // 正在上传的用户 id 及其状态
    public String uploadingId;
    public FollowStatus uploadingStatus;
    public final LinkedList<CommentManager.Callback2> listeners = new LinkedList<>();

    /**
     * Any running upload is aborted first. No work is lost, because ids stay in the pending lists
     * until a successful response, and startUpload rebuilds the queue from them. Only the net
     * change per user is kept. Example: tapping an unfollowed user adds the id to pendingFollow;
     * tapping again removes it, leaving it in neither list, unless that user's request was in
     * flight and may have reached the server: then the opposite change is listed.
     */
    public void toggleFollow(PostModel item) {
        final FollowStatus currentState = item.mPost.getIs_follow();
        String userId = item.mPost.getUser_id();
        if (TextUtils.isEmpty(userId)){
            return;
        }
        // Read before cancelUpload, which clears uploading. Example: a followed user is tapped, so
        // pendingUnfollow holds the id and an unfollow request starts. A second tap finds sent ==
        // NOT_FOLLOW, removes the id from pendingUnfollow and adds it to pendingFollow, so the
        // follow is sent again.
        FollowStatus sent = uploading.get() && userId.equals(uploadingId) ? uploadingStatus : null;
        // 点击时如果正在上传，先取消上传，以用户点击的状态为准
        cancelUpload();
        switch (currentState) {
            case NOT_FOLLOW: {
                // 原来未关注，现在改为关注：在待取消列表中则移除，否则加入待关注列表
                item.mPost.setIs_follow(FollowStatus.FOLLOW);
                if(!pendingUnfollow.contains(userId)){
                    if (!pendingFollow.contains(userId)){
                        pendingFollow.add(userId);
                    }
                }else {
                    pendingUnfollow.remove(userId);
                    if (sent == FollowStatus.NOT_FOLLOW && !pendingFollow.contains(userId)) {
                        pendingFollow.add(userId);
                    }
                }
            }
            break;
            case FOLLOW: {
                // 原来已关注，现在改为不关注：在待关注列表中则移除，否则加入待取消列表
                item.mPost.setIs_follow(FollowStatus.NOT_FOLLOW);
                if(!pendingFollow.contains(userId)){
                    if (!pendingUnfollow.contains(userId)){
                        pendingUnfollow.add(userId);
                    }
                }else {
                    pendingFollow.remove(userId);
                    if (sent == FollowStatus.FOLLOW && !pendingUnfollow.contains(userId)) {
                        pendingUnfollow.add(userId);
                    }
                }
            }
            break;
            // Any other state leaves the item and the lists untouched, yet the item is still
            // published with action 1 below.
            default:
                break;
        }
        item.action = 1;
        //通知刷新关注状态
        PostPublishBus.getInstance().publish(item);
    }

    public boolean isUnfollowPending(String userId){
        return pendingUnfollow.contains(userId);
    }

    public boolean isFollowPending(String userId){
        return pendingFollow.contains(userId);
    }

    /**
     * Returns true when a run was already going or has just started, and false only when both
     * pending lists are empty. The queue is rebuilt from scratch each time, with follows before
     * unfollows, so items left over from a cancelled run are dropped.
     */
    public boolean startUpload() {
        if (uploading.get()) {
            log("uploadFollowState 正在上传");
            return true;                      // 还在上传流程中
        }
        if (pendingFollow.size() == 0 && pendingUnfollow.size() == 0) {
            log("uploadFollowState 没有上传的数据");
            return false;
        }
        if (uploadQueue == null) {
            uploadQueue = new LinkedList<>();
        } else {
            uploadQueue.clear();
        }
        // 关注
        enqueue(pendingFollow, FollowStatus.FOLLOW);
        // 取消关注
        enqueue(pendingUnfollow, FollowStatus.NOT_FOLLOW);
        // 开始上传
        uploadNext();
        return true;
    }

    /**
     * Each item takes the session token as read now, kept in authorName, and the target id in
     * content. The pooled item is handed back through recycle once its response or error is
     * handled.
     */
    public final void enqueue(List<String> list, FollowStatus type) {
        for (String id : list) {
            PooledTopicItem item = PooledTopicItem.obtain();
            item.authorName = UserSessionManager.getInstance().getToken();
            item.content = id;
            item.followStatus = type;
            uploadQueue.add(item);
        }
    }

    /**
     * Each response handler calls back here, so requests go out strictly one after another. When
     * poll finds nothing, the listeners are notified before uploading is cleared.
     */
    public final void uploadNext() {
        uploading.set(true);
        PooledTopicItem item = pollUpload();
        if (item == null) {
            log("uploadFollowState 数据处理完成----");
            notifyListeners();
            uploading.set(false);
            return;
        }

        uploadingId = item.content;
        uploadingStatus = item.followStatus;
        initApi();
        // 设置要上传的用户 id 和 item 中保存的 token
        followApi.setUserId(item.content).setToken(item.authorName);
        Observable<HttpResp> flow = null;
        switch (item.followStatus) {
            case FOLLOW: {
                flow = followApi.follow();
            }
            break;
            case NOT_FOLLOW:
                flow = followApi.unfollow();
                break;
        }
        if (flow != null) {
            ensureDisposable();
            // The subscription is kept in disposable so that cancelUpload can dispose it. Once it
            // is disposed, neither handler runs, and that ends the chain.
            disposable.add(Single.fromObservable(flow)
                    .compose(new GenericSchedulersSingleTransformer<HttpResp>())
                    .subscribe(resp -> onUploadSuccess(item, resp),
                            error -> onUploadError(item, error)));
        }
    }

    public final void initApi() {
        if (followApi == null) {
            followApi = new ApiServiceBuilder(ApiConfig.getDefault()).build();
        }
    }

    public final void ensureDisposable() {
        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
    }

    /**
     * Only a non-null response whose isSuccessful is true clears the id from its pending list. Any
     * other response leaves the id for the next startUpload. The item is recycled only after its
     * content and status have been read.
     */
    public final void onUploadSuccess(PooledTopicItem item, HttpResp resp) throws Exception {
        if (resp != null && resp.isSuccessful()) {
           updateLists(item.content,item.followStatus);
        }
        item.recycle();
        uploadNext();
    }

    /**
     * The error is dropped and the id stays pending, so one failed user does not stop the rest of
     * the queue.
     */
    public final void onUploadError(PooledTopicItem item, Throwable ignored) throws Exception {
        item.recycle();
        uploadNext();
    }

    public final void updateLists(String userId,FollowStatus type) {
        switch (type) {
            case FOLLOW: {
                //关注
                removeFromList(userId, pendingFollow);
                // uploadNext has already polled this item, so an empty queue means this follow was
                // the last request of the run. Only then is a fresh PostModel with action 3
                // published.
                if (uploadQueue == null || uploadQueue.size() == 0) {
                    PostModel regiesterModel = new PostModel();
                    regiesterModel.action = 3;
                    PostPublishBus.getInstance().publish(regiesterModel);
                }
            }
            break;
            case NOT_FOLLOW:
                removeFromList(userId, pendingUnfollow);
                break;
        }
    }

    /**
     * Removes only the first match. The break is needed because going on with the for-each loop
     * after removing from the list could throw ConcurrentModificationException.
     */
    public final void removeFromList(String id, List<String> list) {
        for (String string : list) {
            if (id.equals(string)) {
                list.remove(string);
                break;
            }
        }
    }

    /**
     * Does nothing when idle. The queue is not cleared here; startUpload clears it before the next
     * run.
     */
    public final void cancelUpload() {
        if (uploading.get()) {
            log("uploadFollowState 正在上传, 取消上传数据");
            disposeUpload();
            uploading.set(false);
        }
    }

    /**
     * Nulls the field even after dispose, so ensureDisposable builds a new container for the next
     * request.
     */
    public final void disposeUpload() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    public final PooledTopicItem pollUpload() {
        return (uploadQueue == null) ? null : uploadQueue.poll();
    }

    public final void notifyListeners() {
        for (CommentManager.Callback2 listener : listeners) {
            listener.onComplete2();
        }
    }

    public void addListener(CommentManager.Callback2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CommentManager.Callback2 listener) {
        listeners.remove(listener);
    }

    public final void log(String message) {
    }
}
