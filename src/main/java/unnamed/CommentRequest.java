/*
 * Builds and sends the add, list and delete comment requests for a community article through
 * CommentApi. Callers chain setters on one instance to fill its fields, then call one send method.
 * Each send method first signs exactly the fields that request uses and stores the result in the
 * inherited sign field, then passes those same fields plus sign to the API. The signing step runs
 * right before its matching call, so a field changed after a send is only covered by the next
 * signature. Optional values (reply id, create time, start id) enter the signature only when
 * non-empty.
 */
package unnamed;

import io.reactivex.Observable;
import android.text.TextUtils;

import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;
import com.melvivan.module.community.http.topic.services.CommentApi;

import java.util.List;

/**
 * @Description: 评论请求
 */
public class CommentRequest extends CommonParams {
    public String tid;// 社区文章ID
    public String content;// 评论内容
    public String replyCid;// 被回复评论ID
    public String createTime;// 客户端评论时间
    public String cid;// 要删除的评论id
    /**
     * page starts at 1 and pageSize at 10; both are signed and sent as decimal strings.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * The empty default leaves start_id out of the signature, but it is still passed to
     * queryCommentList.
     */
    public String startId = "";
    public CommentApi commentApi;

    public CommentRequest(CommentApi commentApi) {
        this.commentApi = commentApi;
    }

    public CommentRequest setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public CommentRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public CommentRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CommentRequest setReplyCid(String replyCid) {
        this.replyCid = replyCid;
        return this;
    }

    /**
     * Stores the timestamp as its decimal text, so 42L becomes "42"; if this is never called,
     * createTime stays null and is skipped when signing.
     */
    public CommentRequest setCreateTime(long createTime) {
        this.createTime = String.valueOf(createTime);
        return this;
    }

    public CommentRequest setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public CommentRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public CommentRequest setStartId(String startId) {
        this.startId = startId;
        return this;
    }

    /**
     * The signature is recomputed from the current fields, and the arguments follow the parameter
     * order of CommentApi.addComment.
     */
    public Observable<HttpResp<CommentRespResult>> addComment() {
        signAddParams();
        return commentApi.addComment(device, version, lang, sign,
                appName, token, tid, content, createTime, replyCid);
    }

    /**
     * tid and content are put unconditionally, while reply_cid and create_time are put only when
     * non-empty, so a top-level comment is signed without them.
     */
    public final void signAddParams() {
        RequestParams params = createParams();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        params.put("app_name", appName);
        params.put("token", token);
        params.put("tid", tid);
        params.put("content", content);
        if (!TextUtils.isEmpty(replyCid)) {
            params.put("reply_cid", replyCid);
        }
        if (!TextUtils.isEmpty(createTime)) {
            params.put("create_time", createTime);
        }
        sign = params.buildSign();
    }

    public final void signListParams() {
        RequestParams params = createParams();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        params.put("app_name", appName);
        params.put("token", token);
        params.put("tid", tid);
        // page and pageSize are turned into strings the same way queryComments sends them, so the
        // signed values match the sent ones.
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(startId)) {
            params.put("start_id", startId);
        }
        sign = params.buildSign();
    }

    public final void signDeleteParams() {
        RequestParams params = createParams();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        params.put("app_name", appName);
        params.put("token", token);
        // The delete signature covers only the common fields and cid, not tid.
        params.put("cid", cid);//要删除的评论id
        sign = params.buildSign();
    }

    public Observable<HttpResp> deleteComment() {
        signDeleteParams();
        return commentApi.delComment(device, version, lang, sign,
                appName, token, cid);
    }

    /**
     * After signing, the list query sends page and pageSize as strings and startId as it stands,
     * even when it is empty.
     */
    public Observable<HttpResp<List<Comment>>> queryComments() {
        signListParams();
        return commentApi.queryCommentList(device, version, lang, sign,
                appName, token, tid, String.valueOf(page), String.valueOf(pageSize),startId);
    }
}
