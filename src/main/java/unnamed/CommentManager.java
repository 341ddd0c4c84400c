/*
 * Queues new comments and posts them one at a time, publishing each result as a CommentItem on the
 * "post_comment_event" bus. enqueue appends to pendingComments and calls sendNext, which does
 * nothing while isPosting is set. The success and error callbacks clear that flag and call
 * sendNext again, so the queue drains in order, and failed posts are requeued by retryOrFail until
 * retries or the network run out. One commentService instance is configured and used by sendNext,
 * submitComment and fetchComments. reset disposes requests and drops the queue and service so
 * later calls rebuild them.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import com.melvivan.utils.NetUtils;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import com.melvivan.application.ElnetroApp;
import com.melvivan.livedatabus.BusLiveData;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.CacheComment;
import com.melvivan.module.community.data.CommentItem;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.utils.NetUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CommentManager {
    /**
     * Set when sendNext starts an add request and cleared when markSent or retryOrFail handles its
     * result, so only one post is in flight.
     */
    public final AtomicBoolean isPosting;
    public final BusLiveData<CommentItem> commentEvent;
    /**
     * FIFO of items waiting to be posted; created on first enqueue and set back to null by reset.
     */
    public LinkedList<CommentItem> pendingComments;
    public CommentRequest commentService;
    public CompositeDisposable disposables;
    /**
     * Created lazily with capacity 5 by putCache; getCache and removeCache treat a null map as
     * empty.
     */
    public ArrayMap<String, CacheComment> commentCache;

    public CommentManager() {
        this.isPosting = new AtomicBoolean(false);
        this.commentEvent = LiveDataBus.getInstance().with("post_comment_event");
    }

    public static final class SingletonHolder {
        public static CommentManager INSTANCE = new CommentManager();
    }

    public static CommentManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void putCache(String key, CacheComment item) {
        if (commentCache == null) {
            commentCache = new ArrayMap<>(5);
        }
        commentCache.put(key, item);
    }

    public CacheComment getCache(String key) {
        CacheComment item = null;
        if (commentCache != null) {
            item = commentCache.get(key);
        }
        return item;
    }

    public void removeCache(String key) {
        if (commentCache != null) {
            commentCache.remove(key);
        }
    }

    public LiveData<CommentItem> getCommentEvent() {
        return commentEvent;
    }

    /**
     * Sends the deleteComment request for the item's cid with the current token. A successful
     * response sets state 3; a null, unsuccessful or failed one sets state 5. Either way the item
     * is published. The posting queue and isPosting are left alone.
     */
    public void submitComment(final CommentItem item) {
        ensureApi();
        ensureDisposables();
        commentService.setCid(item.mComment.getCid())
                .setToken(UserSessionManager.getInstance().getToken());
        disposables.add(Single.fromObservable(commentService.deleteComment())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> onSubmitSuccess(item, resp),
                        throwable -> onSubmitError(item, throwable)));
    }

    /**
     * Sets a page size of 20 and returns the queryComments observable without subscribing, so the
     * caller decides when it runs.
     */
    public Observable<HttpResp<List<Comment>>> fetchComments(String tid, int page, String startCid) {
        ensureApi();
        commentService.setTid(tid)
                .setPage(page)
                .setPageSize(20)
                .setStartId(startCid)
                .setToken(UserSessionManager.getInstance().getToken());

        return commentService.queryComments();
    }

    public void enqueue(final CommentItem comment) {
        if (pendingComments == null) {
            pendingComments = new LinkedList<>();
        }
        pendingComments.add(comment);
        sendNext();
    }

    /**
     * Integer division drops the milliseconds, e.g. 12_345 ms becomes 12.
     */
    public long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private void ensureApi() {
        if (commentService == null) {
            commentService = new ApiBuilder(ApiConfig.getDefault()).build();
        }
    }

    private void ensureDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    private void onSubmitSuccess(CommentItem item, HttpResp<?> resp) throws Exception {
        if (resp != null && resp.isSuccessful()) {
            item.state = 3;
        } else {
            item.state = 5;
        }
        commentEvent.setValue(item);
    }

    private void onSubmitError(CommentItem item, Throwable throwable) throws Exception {
        item.state = 5;
        commentEvent.setValue(item);
    }

    private void onPostSuccess(CommentItem item, HttpResp<CommentRespResult> resp) throws Exception {
        if (resp != null && resp.isSuccessful()) {
            CommentRespResult result = resp.getData();
            if (result != null) {
                String cid = result.getCid();
                if (!TextUtils.isEmpty(cid)) {
                    item.mComment.setCid(cid);
                }
            }
            // markSent runs before sendNext so isPosting is already false when the next item is
            // polled.
            markSent(item);
        } else {
            retryOrFail(item);
        }
        sendNext();
    }

    private void onPostError(CommentItem item, Throwable throwable) throws Exception {
        retryOrFail(item);
        sendNext();
    }

    private CommentItem pollPending() {
        CommentItem item = null;
        if (pendingComments != null) {
            item = pendingComments.poll();
        }
        return item;
    }

    private void markSent(CommentItem item) {
        isPosting.set(false);
        item.state = 0;
        item.mComment.setAdd_time(currentTimeSeconds());
        commentEvent.setValue(item);
    }

    /**
     * Each failure uses one retry. With retryNum 3 the item drops to 2 and is queued again. With
     * retryNum 1 it drops to 0, gets state 2 and is published. No network also ends in state 2.
     */
    private void retryOrFail(CommentItem item) {
        item.retryNum = item.retryNum - 1;
        if (item.retryNum > 0 && NetUtils.isNetworkAvailable(ElnetroApp.b)) {
            enqueue(item);
        } else {
            item.state = 2;
            commentEvent.setValue(item);
        }
        // The enqueue above calls sendNext while this flag is still true, so the item is only
        // queued; the caller's following sendNext posts it.
        isPosting.set(false);
    }

    /**
     * Polls the head item, marks posting, fills the shared request from the item and token, and
     * subscribes to addComment. An empty queue leaves isPosting false.
     */
    private void sendNext() {
        if (isPosting.get()) {
            return;
        }
        final CommentItem item = pollPending();
        if (item != null) {
            isPosting.set(true);
            ensureApi();
            commentService.setReplyCid(item.mComment.getReply_cid())
                    .setTid(item.mComment.getTid())
                    .setContent(item.mComment.getContent())
                    .setCreateTime(item.createTime)
                    .setToken(UserSessionManager.getInstance().getToken());
            ensureDisposables();
            disposables.add(Single.fromObservable(commentService.addComment())
                    .compose(new GenericSchedulersSingleTransformer<HttpResp<CommentRespResult>>())
                    .subscribe(resp -> {
                        onPostSuccess(item, resp);
                    }, (throwable -> {
                        onPostError(item, throwable);
                    })));
        }
    }

    public void reset() {
        disposeRequest();
        if (pendingComments != null) {
            pendingComments.clear();
            pendingComments = null;
        }
        isPosting.set(false);
        commentService = null;
    }

    private void disposeRequest() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // Nulled because a disposed CompositeDisposable disposes anything added later;
        // ensureDisposables then creates a new one.
        disposables = null;
    }


    public interface Callback2 {
        void onComplete2();
    }
}
